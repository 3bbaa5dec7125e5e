package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.DDFRuntime.CodingAlphaText;

/**
 * <p>
 * The <code>AlphaIdentifier</code> class implements Alpha identifier.
 * Supports default SMS 8 bit and 0x80 UCS2 alpha
 * identifier coding.
 * 
 */
public class AlphaIdentifier extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -5203172684129534294L;

	public static final String TLV_NAME = "Alpha identifier";

	public static final int TLV_TAG = 0x05;
	
	public static final String AID_STR = "Alpha identifier";
	
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(AID_STR, CodingAlphaText.getInstance(), new AvailableDataLP()));
		}
		
		return template;
	}
	
	/**
	 * Create empty alpha identifier TLV.
	 *  
	 */
	public AlphaIdentifier() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public AlphaIdentifier(String alphaID) {
		super(TLV_NAME, TLV_TAG);
		initialise();
		setAlphaID(alphaID);
	}

	/**
	 * Returns Alpha identifier string. User must ensure that the Alpha
	 * identifier is decoded with appropriate coding. SMS default and UCS2 0x80
	 * codings are supported.
	 * 
	 * @return alpha identifier as String
	 */
	public String getAlphaID() {
		return getDataItemAsString(AID_STR);
	}

	/**
	 * @return coding of alpha identifier
	 */
	public AlphaIDCoding getAlphaIDCoding() {
		// Falls back to the default coding when the item is missing or empty, so a fresh
		// identifier encodes as 8-bit text.
		ByteFieldDI textString = (ByteFieldDI)find(AID_STR);
		if (textString == null)
			return AlphaIDCoding.DEFAULT_SMS;
		byte[] data = textString.toByteArray();
		if (data == null || data.length == 0)
			return AlphaIDCoding.DEFAULT_SMS;
		byte firstByte = data[0]; // get the first byte
		return AlphaIDCoding.getAlphaIDCoding(firstByte);
	}

	/**
	 * Sets alpha identifier string. Coding of the string depends on current
	 * coding which is currently set for alpha ID.
	 * 
	 * @param alphaID
	 *            String as text to be encoded
	 * 
	 * @return set operation success
	 */
	public boolean setAlphaID(String alphaID) {
		// The coding is taken from the current first byte, so resetting text on a UCS2 identifier
		// keeps UCS2.
		return setAlphaID(getAlphaIDCoding(), alphaID);
	}

	/**
	 * Sets alpha identifier string. Coding of the string can be set from
	 * supported 8 bit coding and 0x80 UCS2 alpha ID coding described in
	 * AlphaIDCoding class.
	 * 
	 * @param coding
	 *            coding to used for encoding available alpha ID
	 * @param alphaID
	 *            String as text to be encoded
	 * @return set operation success
	 */
	public boolean setAlphaID(AlphaIDCoding coding, String alphaID) {
		// Passing null for coding throws a NullPointerException here.
		return setByteFieldDIFromString(AID_STR, alphaID, coding.getCoding());
	}

	/**
	 * Sets alpha identifier for all coding except the 0x80 UCS2 alpha ID
	 * coding (in which case it is possible that the string can contain alpha
	 * Identifier encoded with default SMS 8 bit coding, but not in a ByteCoding
	 * format)
	 * 
	 * @param alphaID
	 *            byte[] as alpha ID
	 * @return set operation success
	 */
	public boolean setAlphaID(byte[] alphaID) {
		// The bytes are stored as given, with no coding applied or checked.
		return setByteFieldDIValue(AID_STR, alphaID);
	}
}
