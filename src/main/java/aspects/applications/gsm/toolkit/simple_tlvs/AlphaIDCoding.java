package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.DCSTextCoding;
import aspects.structure.data.ByteCoding;

/**
 *         <p>
 *         The <code>AlphaIDCoding</code> simple class represents
 *         a coding used for alpha identifiers.
 *         <p>
 */
public final class AlphaIDCoding {

	/** 
	 * default alpha identifier encoding type
	 */
	public static final AlphaIDCoding DEFAULT_SMS = new AlphaIDCoding(DCSTextCoding.SMS8);

	/** 
	 * 0x80 alpha identifier encoding type
	 */
	public static final AlphaIDCoding UCS2_0x80 = new AlphaIDCoding(UCS2AlphaIDCoding.getInstance());
	
	// - member variables
	private ByteCoding coding = null;

	/**
	 * Given first octet in alpha ID, this method returns correct AlphaIDCoding
	 * object which describes character set used to encode data in alpha ID
	 * field. The method is called from
	 * {@link AlphaIdentifier#getAlphaIDCoding()}.
	 * 
	 * @param firstByte
	 *            of alpha ID field
	 * @return AlphaIDCoding object
	 */
	static AlphaIDCoding getAlphaIDCoding(byte firstByte) {

		// Only the top bit of the first byte is tested: any first byte from 0x80 to 0xFF selects
		// UCS2, everything else the default 8-bit coding.
		if ((firstByte & 0x80) == 0x80) {
			return UCS2_0x80;
		}

		return DEFAULT_SMS;
	}

	// - constructor
	private AlphaIDCoding(ByteCoding coding) {
		this.coding = coding;
	}

	// - get methods
	/** Gets the coding object. */
	ByteCoding getCoding() {
		return coding;
	}
}
