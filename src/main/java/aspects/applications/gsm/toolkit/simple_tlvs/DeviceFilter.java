/*
 * Models the simple TLV with tag 0x42: a one-byte local bearer technology identifier, displayed
 * through a LocalBearerTechnologyIdentifierCoding, followed by a hex byte field that holds the
 * filter. Both items are found by name; setters return false, and getters return -1 or null, when
 * an item is missing.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class DeviceFilter extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 4149956117188060472L;
	public static final String TLV_NAME = "Device Filter";
	/**
	 * Declared as a byte; 0x42 fits in one, so the value matches the int tags used elsewhere.
	 */
	public static final byte TLV_TAG = 0x42;

	// - DeviceFilter Elements -
	public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = 	
									"Local Bearer Technology Identifier";
	public static final String DEVICE_FILTER_STR = "Device Filter";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// The coding is built along with the cached template, so one coding instance serves
			// every DeviceFilter.
			template.addDataItem(
				new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR, 
						new LocalBearerTechnologyIdentifierCoding()));
		
			template.addDataItem(
				new ByteFieldDI(DEVICE_FILTER_STR, NumericCoding.HEX,
								new AvailableDataLP()));
		}

		return template;
	}

	public DeviceFilter() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public boolean setLocalBearerTechnologyIdentifier(
								int localBearerTechnologyIdentifier){
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if (temp != null){
			// There is no range check: the int is cast to a byte, so 0x142 is stored as 0x42.
			temp.setValue((byte)localBearerTechnologyIdentifier);
			return true;
		} else {
			return false ;
		}
	}
	
	public int getLocalBearerTechnologyIdentifier(){
		ByteDI temp = 
				(ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if (temp != null){
			// The stored byte is passed through Conversions.toUnsigned instead of being returned
			// as a signed Java byte.
			return Conversions.toUnsigned(temp.toByte());
		} else {
			return -1;
		}
	}
	
	public boolean setDeviceFilter(byte[] deviceFilter){
		ByteFieldDI item = (ByteFieldDI)find(DEVICE_FILTER_STR);
		if (item != null){
			// The array goes to the item as given.
			item.setValue(deviceFilter);
			return true;
		} else {
			return false;
		}
	}
	
	public byte[] getDeviceFilter(){
		ByteFieldDI item = (ByteFieldDI)find(DEVICE_FILTER_STR);
		
		if (item != null && item instanceof ByteFieldDI){
			
			return item.toByteArray();
		} else {
			return null;
		}
	}
}
