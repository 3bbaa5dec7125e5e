/*
 * Models tag 98, which holds the terminal's IMEISV in a nine-byte field. initialiseImpl sets up a
 * static identity coding for IMEISV with even indication before calling the superclass. The lazily
 * built shared template uses that coding, so the coding must exist before the template is built.
 * Digits are written and read as text through the same coding.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.applications.telecoms.codings.MobileIdentityIEIValueCoding;

public class IMEISV extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 895808196987966402L;

	public static final String TLV_NAME = "IMEISV";
	public static final int TLV_TAG = 98;

	public static final String IMEISVOTT_STR = "IMEISV of the terminal";

	private static DataItemTemplate template = null;
	private static MobileIdentityIEIValueCoding coding = null;

	public IMEISV() {
        super(TLV_NAME, TLV_TAG);
		this.initialise();
	}

	@Override	
	protected void initialiseImpl() {
		if (null == coding) {
			coding = new MobileIdentityIEIValueCoding();
			coding.setTypeOfIdentity(MobileIdentityIEIValueCoding.TypeOfIdentity.IMEISV);
			coding.setOddEvenIndication(MobileIdentityIEIValueCoding.OddEvenIndication.EVEN);
		}
		super.initialiseImpl();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(IMEISVOTT_STR, coding, 9));
		}
		return template;
	}

	public boolean setIMEISVDigits(final String imeisv) {
		// Requires exactly 16 characters from the character class, with optional whitespace around
		// them. For example, '1234567890123456' passes, while 15 characters return false.
		if ((null != imeisv) && imeisv.matches("\\s*[0-9|*|#|C|E]{16}\\s*")) {
			return setByteFieldDIFromString(IMEISVOTT_STR, imeisv, coding);
		} else {
			return false;
		}
	}

	public String getIMEISVDigits() {
		return this.getDataItemAsString(IMEISVOTT_STR);
	}
}
