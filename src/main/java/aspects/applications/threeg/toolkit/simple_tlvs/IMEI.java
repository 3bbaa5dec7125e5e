/*
 * Models tag 20 as an eight-byte IMEI field. The field's coding is a static
 * MobileIdentityIEIValueCoding, set in initialiseImpl to the IMEI type with odd indication. The
 * shared template takes whatever that coding holds when it is first built, so the coding must
 * exist before the template is created. The setters accept raw bytes, a BCD string, or a digit
 * string handled by the field's own coding.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.applications.telecoms.codings.MobileIdentityIEIValueCoding;

public class IMEI extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 4358876278110220626L;

	public static final String TLV_NAME = "IMEI";
	public static final int TLV_TAG = 20;

	public static final String IMEI_STR = "IMEI of ME";

	private static DataItemTemplate template = null;
	private static MobileIdentityIEIValueCoding coding = null;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(IMEI_STR, coding, 8));
		}
		return template;
	}

	public IMEI() {
		super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override
	protected void initialiseImpl() {
		// The coding is created once, before super.initialiseImpl() runs, so the static coding is
		// already set when the superclass initialisation continues.
		if (null == coding) {
			coding = new MobileIdentityIEIValueCoding();
			coding.setTypeOfIdentity(MobileIdentityIEIValueCoding.TypeOfIdentity.IMEI);
			coding.setOddEvenIndication(MobileIdentityIEIValueCoding.OddEvenIndication.ODD);
		}
		super.initialiseImpl();
	}

	public boolean setIMEI(final byte[] imei) {
		// Only an eight-byte array is accepted; any other length returns false.
		if (8 == imei.length) {
			return setByteFieldDIValue(IMEI_STR, imei);
		} 
		return false;
	}

	public byte[] getIMEI() {
		return this.getDataItemAsByteArray(IMEI_STR);
	}

	public boolean setIMEIString(final String imei) {
		return setByteFieldDIFromString(IMEI_STR, imei, BCDCoding.BCD);
	}

	/**
	 * Decodes the stored bytes as plain BCD, whereas getIMEIDigits renders them through the item's
	 * identity coding.
	 */
	public String getIMEIString() {
		final byte[] bytes = this.getDataItemAsByteArray(IMEI_STR);
		return BCDCoding.BCD.toString(bytes);
	}

	public boolean setIMEIDigits(final String imei) {
		// Requires exactly 15 characters from the character class, with optional whitespace on
		// either side. For example, '123456789012345' passes, while 14 digits or null return
		// false.
		if ((null != imei) && imei.matches("\\s*[0-9|*|#|C|E]{15}\\s*")) {
			return setByteFieldDIFromString(IMEI_STR, imei, coding);
		} 
		return false;
	}

	public String getIMEIDigits() {
		return this.getDataItemAsString(IMEI_STR);
	}
}
