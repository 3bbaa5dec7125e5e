package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class implements Attribute Information structure.
 * 
 */
public class AttributeInformation extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -2066394956125166565L;

	public static final String TLV_NAME = "Attribute Information";

	public static final byte TLV_TAG = 0x44;

	public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";

	public static final String ATTRIBUTE_INFORMATION_STR = "Attribute Information";

	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(
					LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
					new LocalBearerTechnologyIdentifierCoding(), (byte) 0x00));
			template.addDataItem(new ByteFieldDI(ATTRIBUTE_INFORMATION_STR,
					NumericCoding.HEX, new AvailableDataLP()));
		}

		return template;
	}

	public AttributeInformation() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Set Local Bearer Technology Identifier.
	 * 
	 * @param localBearerTechnologyIdentifier
	 *            the Local Bearer Technology
	 *            Identifier
	 * @return set operation success
	 */
	public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier) {
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if (temp != null) {
			// Only the low eight bits are kept; for example 0x1FF is stored as 0xFF.
			temp.setValue((byte)localBearerTechnologyIdentifier);
			return true;
		}
		else
			return false;
	}

	/**
	 * Read coding for Local Bearer Technology Identifier.
	 * 
	 * @return a <code>int</code> representing the Local Bearer Technology
	 *         Identifier coding, or -1 if not present
	 */
	public int getLocalBearerTechnologyIdentfier() {
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if (temp != null) {
			// Converted unsigned so 0xFF reads as 255, not -1; -1 is kept to mean the item is
			// absent.
			return Conversions.toUnsigned(temp.toByte());
		} else {
			return -1;
		}
	}

	/**
	 * The attribute information for this TLV
	 * 
	 * @param attributeInformation
	 *            Attribute information of value to access this service for the
	 *            command
	 * @return operation success
	 */
	public boolean setAttributeInformation(byte[] attributeInformation) {
		ByteFieldDI item = (ByteFieldDI)find(ATTRIBUTE_INFORMATION_STR);
		if (item != null) {
			item.setValue(attributeInformation);
			return true;
		}

		return false;
	}

	/**
	 * Get Attribute information for this TLV.
	 * 
	 * @return Attribute information of value to access this service for the
	 *         command, or <code>null</code> if not present
	 */
	public byte[] getAttributeInformation() {
		ByteFieldDI item = (ByteFieldDI)find(ATTRIBUTE_INFORMATION_STR);
		// Null means the item is absent.
		if (item != null)
			return item.toByteArray();

		return null;
	}
}
