package aspects.applications.threeg.elements;

import aspects.structure.Item;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

// //////////////////////////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////////////////////////
/**
 * A dialling number associated with a USIM EFphoneBook, EFadn and EFfdn.
 */
public class DiallingNumber extends DataGroup {
	/**
	 * Fixed serial version so serialized instances stay compatible while the field layout is
	 * unchanged.
	 */
	static final long serialVersionUID = 2422430864100707271L;
	public static final String NAME = "Dialling Number";
	public static final String ALPHA_STR = "Alpha identifier";
	public static final String LGTH_STR = "Length of number";
	public static final String TON_STR = "Type of number";
	public static final String NPI_STR = "Numbering plan identification";
	public static final String NUM_STR = "Dialling number string";
	public static final String CCP_STR = "Capability Configuration Identifier";
	public static final String EXT_STR = "Extension Record Identifier";

	/**
	 * Size in bytes of the BCD number field; two digits fit in each byte, so at most 20 digits.
	 */
	public static final int MAX_DN_LENGTH = 10;
	/**
	 * Tail length after the alpha identifier: AvailableDataLP gives the alpha field all record
	 * bytes except the last 14.
	 */
	public static final int NON_ALPHA_TAG = 14;

	/**
	 * Padding source for createPaddedArray; anything shorter than this array is filled out to its
	 * length with 0xFF.
	 */
	protected static byte[] CLEAR = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
			(byte) 0xFF };

	private static DataItemTemplate template;

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Standard constructor.
	 */
	public DiallingNumber() {
		super(NAME);
		initialise();
	}

	/**
	 * A new entry starts with TON 0 and NPI 1, the same pair setNumber(String) writes for a number
	 * without a leading '+'.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		this.setTON(0);
		this.setNPI(1);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Create the default template for this Group.
	 * 
	 * @return Returns a default instance of the template for this Group.
	 */
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	private synchronized static DataTemplate getStaticTemplate() {

		// The template is built once and shared by every instance; the method is synchronized so
		// two threads cannot both build it.
		if (template == null) {
			template = new DataItemTemplate();
			// Field order here is the record layout: alpha, length, TON/NPI byte, number, CCP,
			// extension.
			template.addDataItem(new ByteFieldDI(ALPHA_STR, TextCoding.TEXT,
					new AvailableDataLP(NON_ALPHA_TAG)));
			template.addDataItem(new ByteDI(LGTH_STR, NumericCoding.DECIMAL));

			BitItemTemplate bitTemplate = new BitItemTemplate();
			// The top bit of the TON/NPI byte is held apart, so TON takes the next 3 bits and NPI
			// the low 4 bits.
			bitTemplate.addBitItem(new BitDI("MSB", NumericCoding.HEX, true));
			bitTemplate.addBitItem(new BitFieldDI(TON_STR,
					NumericCoding.DECIMAL, 3));
			bitTemplate.addBitItem(new BitFieldDI(NPI_STR,
					NumericCoding.DECIMAL, 4));

			template.addDataItem(new BitContainer("TON and NPI",
					bitTemplate));
			template.addDataItem(new ByteFieldDI(NUM_STR, BCDCoding.BCD,
					MAX_DN_LENGTH));
			// CCP and extension both default to 0xFF.
			template.addDataItem(new ByteDI(CCP_STR, NumericCoding.DECIMAL,
					(byte) 0xFF));
			template.addDataItem(new ByteDI(EXT_STR, NumericCoding.DECIMAL,
					(byte) 0xFF));
		}
		return template;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index item with the given name.
	 */
	private Item find(String name) {
		// Returns whatever Groups.find yields; the getters below check for null or catch the
		// failure.
		return Groups.find(this, name, 0);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index alpha identifer.
	 */
	private ByteFieldDI alpha() {
		return (ByteFieldDI) find(this.ALPHA_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index length of number.
	 */
	private ByteDI getLength() {
		return (ByteDI) find(this.LGTH_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index numbering plan identification
	 * field.
	 */
	private BitFieldDI npi() {
		return (BitFieldDI) find(this.NPI_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index type of number field.
	 */
	private BitFieldDI ton() {
		return (BitFieldDI) find(this.TON_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index dialling number string field.
	 */
	private ByteFieldDI diallingNumber() {
		return (ByteFieldDI) find(this.NUM_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index CCP field.
	 */
	private ByteDI ccp() {
		return (ByteDI) find(this.CCP_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to find the zero-th index extension value field.
	 */
	private ByteDI ext() {
		return (ByteDI) find(this.EXT_STR);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	private static byte[] createPaddedArray(byte[] source) {

		// Pad the byte-array out to the size of the CLEAR array with 0xFF.
		if (source.length < CLEAR.length) {
			// Cloned so callers never write into the shared CLEAR array.
			byte[] dest = (byte[]) CLEAR.clone();
			System.arraycopy(source, 0, dest, 0, source.length);
			return dest;
		} else {
			// A source that is already as long as CLEAR or longer is returned as is, not copied
			// and not truncated.
			return source;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the alpha identifier as a string.
	 * 
	 * @return the alpha identifier of the dialling number as a string.
	 */
	public String getAlphaIdentifier() {
		try {
			String retStr = alpha().toString();
			// The alpha text is cut at the first 0xFFFF character, where the 0xFF padding starts
			// in the decoded string.
			int end = retStr.indexOf((char) 0xFFFF);
			if (end == -1) {
				return retStr;
			} else {
				return retStr.substring(0, end);
			}
		} catch (Exception any) {
			// Any failure, such as a missing field, gives an empty string, not an exception.
			return "";
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the dialling number length as a byte.
	 * 
	 * @return the length of the dialling number.
	 */
	public int getNumberLength() {
		try {
			// Masked so the stored byte reads as 0 to 255; -1 means the field could not be read.
			return getLength().toByte() & 0xFF;
		} catch (Exception any) {
			return -1;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the type of number. Note that the type of number
	 * is held in a 3 bit field.
	 * 
	 * @return the type of number.
	 */
	public int getTON() {

		BitFieldDI ton = ton();

		if (ton != null) {
			boolean[] array = ton.toBitArray();
			int tonAsInt = Conversions.toInt(array, null);

			return tonAsInt;
		}

		return -1;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the numbering plan identification. Note that the
	 * numbering plan identification is held in a 4 bit field.
	 * 
	 * @return the numbering plan identification.
	 */
	public int getNPI() {

		BitFieldDI npi = npi();

		if (npi != null) {

			boolean[] array = npi.toBitArray();
			int npiAsInt = Conversions.toInt(array, null);

			return npiAsInt;
		}
		return -1;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the dialling number.
	 * 
	 * @return the dialling number as a byte array.
	 */
	public byte[] getNumber() {

		if (diallingNumber() != null) {
			return diallingNumber().toByteArray();
		} else {
			return null;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get get the dialling number as a string.
	 * 
	 * @return a String representation of the dialling number.
	 */
	public String getNumberString() {
		try {
			String num = BCDCoding.BCD.toString(diallingNumber()
					.toByteArray());
			// Only TON 1 together with NPI 1 gets the '+' prefix, the reverse of how
			// setNumber(String) handles a leading '+'.
			if (getTON() == 1 && getNPI() == 1) {
				return "+" + num;
			} else {
				return num;
			}
		} catch (Exception any) {
			return "";
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the capability configuration ID.
	 * 
	 * @return the capability configuration ID as a byte.
	 */
	public int getCapabilityConfigurationId() {
		try {
			return ccp().toByte() & 0xFF;
		} catch (Exception any) {
			return -1;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to get the extension record identifier.
	 * 
	 * @return the entry of the EXT1 for additional data about the dialling number.
	 */
	public int getExtensionRecordId() {
		try {
			return ext().toByte() & 0xFF;
		} catch (Exception any) {
			return -1;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the length (assuming that the length is unknown) of the alpha
	 * identifier.
	 * 
	 * @return true if the length was successfully set.
	 */
	public boolean setAlphaIdentifierLength(int length) {

		ByteFieldDI alpha = alpha();

		if (alpha != null) {

			byte[] currentData = alpha.toByteArray();
			// Shorter lengths truncate the current data; longer ones add zero bytes, not 0xFF.
			byte[] newData = new byte[length];

			System.arraycopy(currentData, 0, newData, 0, Math.min(
					currentData.length, length));

			alpha.setValue(newData);

			return true;
		}
		return false;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Convenience method to set the alpha identifier from a string.
	 * 
	 * @return true if the alpha identifier was successfully set.
	 */
	public boolean setAlphaIdentifier(String alphaIDString) {

		try {
			// String.getBytes uses the platform default charset, so non-ASCII text may encode
			// differently from one machine to another.
			alpha().parseByteArray(
					createPaddedArray(alphaIDString.getBytes()));
			return true;
		} catch (Exception any) {
			return false;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the length of the number.
	 * 
	 * @return true if the length was successfully set.
	 */
	public boolean setNumberLength(int newLength) {

		try {
			// Values are cast to a byte, so only the low 8 bits are kept; 300 is stored as 44.
			getLength().setValue((byte) newLength);
			return true;
		} catch (Exception any) {
			return false;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the type of number.
	 * 
	 * @return false if the type of number has not been set correctly.
	 */
	public boolean setTON(int newTon) {

		// TON is a 3-bit field, so only 0 to 7 is accepted and nothing is written otherwise.
		if (newTon < 0 || newTon > 7) {
			return false;
		}

		if (ton() != null) {
			boolean[] bits = Conversions.toBitArray((byte) newTon, 3, null);
			ton().setValue(bits);
		} else {
			return false;
		}

		return true;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the numbering plan identification.
	 * 
	 * @return false if the numbering plan identification has not been set
	 *         correctly.
	 */
	public boolean setNPI(int newNPI) {

		// NPI is a 4-bit field, so only 0 to 15 is accepted.
		if (newNPI < 0 || newNPI > 15) {
			return false;
		}

		BitFieldDI npi = npi();
		if (npi != null) {
			boolean[] bits = Conversions.toBitArray((byte) newNPI, 4, null);
			npi.setValue(bits);
		} else {
			return false;
		}
		return true;

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the dialling number by byte array.
	 * 
	 * @param number
	 *          the number to set
	 * @return true if the dialling number was successfully set.
	 */
	public boolean setNumber(byte[] number) {

		if (diallingNumber() != null) {
			// A null array throws here; this overload catches nothing, unlike setNumber(String).
			diallingNumber().parseByteArray(createPaddedArray(number));
			return true;
		}
		return false;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the dialling number using the string.
	 * 
	 * @return true if the dialling number was successfully set.
	 */
	public boolean setNumber(String number) {
		try {
			boolean result = true;

			// An empty string throws on charAt and falls through to the catch, which returns
			// false.
			if ((number.charAt(0) == '+')) {
				result = setTON(1); // international format
				number = number.substring(1);
			} else {
				result = setTON(0); // unknown format
			}
			if (!result) {
				return false;
			}

			// NPI is always set to 1 whatever the number's format.
			result = setNPI(1);
			if (!result) {
				return false;
			}

			// The current field bytes are passed in, presumably as the target size for the
			// encoding.
			byte[] initialArray = BCDCoding.BCD.toByteArray(number,
					diallingNumber().toByteArray());

			byte[] paddedArray = createPaddedArray(initialArray);

			diallingNumber().parseByteArray(paddedArray);

			// The stored length counts the TON/NPI byte plus the digit bytes. For example, 12
			// digits give 6 + 1 = 7, and 11 digits give 6 + 1 = 7 as well.
			int l = number.length();
			if (l % 2 == 0) {
				// Including TON/NPI byte.
				setNumberLength(l / 2 + 1);
			}
			else {
				setNumberLength(l / 2 + 2);
			}
			// The length-setting result above is not checked, so a failure there still returns
			// true.
			return result;
		} catch (Exception e) {
			return false;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Use this to set the capability configuration ID.
	 * 
	 * @return true if the identifier was successfully set.
	 */
	public boolean setCapabilityConfigurationId(int newCCId) {

		try {
			// Only the low 8 bits of the argument are stored.
			ccp().setValue((byte) newCCId);
			return true;
		} catch (Exception any) {
			return false;
		}

	}

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Use this to set the extension record identifier.
	 * 
	 * @return true if the identifier was successfully set.
	 */
	public boolean setExtensionRecordId(int newExt) {

		try {
			ext().setValue((byte) newExt);
			return true;
		} catch (Exception any) {
			return false;
		}

	}

}
