/*
 * Models a simple TLV that holds a data coding scheme byte followed by encoded text, and keeps the
 * two consistent. One lazily built template is shared by all instances. The coding is derived from
 * the DCS byte on every read and write: 0x08 selects UCS2, 0x00 selects packed 7-bit, and anything
 * else selects unpacked 7-bit. So setDCS, packed and unpacked first read the text with the old
 * coding and then re-encode it with the new one.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;

import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.UCS20x80Alphabet;

public class TextString extends TKT_SIMPLE_TLV {
	
	static final long serialVersionUID = -9165010494995544144L;

	public static final String TLV_NAME = "Text string";

	public static final int TLV_TAG = 0x0D;

	public static final String DCS_STR = "Data coding scheme";

	public static final String TEXT_STR = "Text";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Built once under the class lock and reused by every instance; the DCS byte is added before
	 * the text field, which fixes their order.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(
				new ByteDI(DCS_STR, NumericCoding.HEX));
			template.addDataItem(
				new ByteFieldDI(TEXT_STR, TextCoding.TEXT, new AvailableDataLP()));
		}
	
		return template;
	}
	
	public TextString() {
		this(TLV_NAME, TLV_TAG);

		initialise();
	}

	/**
	 * A null argument clears the DCS item instead of encoding any text.
	 */
	public TextString(String textString) {
		this();

		if (textString != null) {
			setTextString(textString);
		} else {
			ByteDI codingScheme = (ByteDI) find(DCS_STR);
			codingScheme.clear();
		}
	}
	
	/**
	 * Unlike the public constructors, this one does not call initialise, so subclasses that use it
	 * must do so themselves.
	 */
	protected TextString(String name, int tag) {
		super(name, tag);
	}

	/**
	 * Defaults the DCS to 0x04, the unpacked 7-bit coding.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		unpacked();
	}

	/**
	 * The text is read with the old coding before the DCS changes so it can be re-encoded
	 * afterwards; e.g. text stored under 0x04 is rewritten as UCS2 bytes when the new DCS is 0x08.
	 */
	public boolean setDCS(int dcs) {
		String tempTextString = getTextString();

		boolean dcsSet = setByteDIValue(DCS_STR, dcs);

		if (!dcsSet)
			return false;

		boolean setTextString = true;
		if (tempTextString != null)
			setTextString = setTextString(tempTextString);

		return dcsSet & setTextString;
	}

	public int getDCS() {
		return getByteDIAsInt(DCS_STR);
	}

	/**
	 * Encodes with whatever coding the current DCS selects, so set the DCS first; a null string
	 * clears both the text and the DCS.
	 */
	public boolean setTextString(String textString) {
		com.cytador.textcoding.TextCoding coding = getCurrentCoding();
		ByteFieldDI tempTextString = (ByteFieldDI) find(TEXT_STR);

		if (tempTextString != null) {
			if (textString != null) {
				tempTextString.setValue(coding.toByteArray(textString));
			} else {
				tempTextString.clear();
				ByteDI codingScheme = (ByteDI) find(DCS_STR);
				codingScheme.clear();
			}
			return true;
		}

		return false;
	}

	/**
	 * Stores the bytes as given, without re-encoding, so they must already match the current DCS.
	 */
	public boolean setTextString(byte[] data) {
		ByteFieldDI tempTextString = (ByteFieldDI) find(TEXT_STR);

		if (tempTextString != null) {
			if (data != null) {
				tempTextString.setValue(data);
			} else {
				tempTextString.clear();
				ByteDI codingScheme = (ByteDI) find(DCS_STR);
				codingScheme.clear();
			}
			return true;
		}

		return false;
	}

	public String getTextString() {
		com.cytador.textcoding.TextCoding coding = getCurrentCoding();

		ByteFieldDI textString = (ByteFieldDI) find(TEXT_STR);
		if (textString == null)
			return null;
		return coding.toString(textString.toByteArray());
	}

	private com.cytador.textcoding.TextCoding getCurrentCoding() {
		com.cytador.textcoding.TextCoding coding = null;

		int intDCS = getDCS();

		// Any DCS other than 0x08 and 0x00, including 0x04, falls back to the unpacked 7-bit
		// alphabet.
		if (intDCS == 0x08)
			coding = UCS20x80Alphabet.getInstance();
		else if (intDCS == 0x00)
			coding = GSM7BitAlphabetPacked.getInstance();
		else if (intDCS == 0x04)
			coding = GSM7BitAlphabetUnpacked.getInstance();
		else
			coding = GSM7BitAlphabetUnpacked.getInstance();

		return coding;
	}

	public boolean packed() {
		ByteDI tempDCS = (ByteDI) find(DCS_STR);

		if (tempDCS != null) {
			String tempStr = getTextString();

			tempDCS.setValue((byte) 0x00);
			if (tempStr != null)
				setTextString(tempStr);
			return true;
		}

		return false;
	}

	public boolean isPacked() {
		ByteDI tempDCS = (ByteDI) find(DCS_STR);

		if (tempDCS != null) {
			// Only bits 2 and 3 are tested: 0x08 & 0x0C gives 0x08, so a UCS2 DCS reports neither
			// packed nor unpacked.
			return (tempDCS.toByte() & 0x0C) == 0x00;
		}

		return false;
	}

	public boolean unpacked() {
		ByteDI tempDCS = (ByteDI) find(DCS_STR);

		if (tempDCS != null) {
			String tempStr = getTextString();

			tempDCS.setValue((byte) 0x04);
			if (tempStr != null)
				setTextString(tempStr);
			return true;
		}

		return false;
	}

	public boolean isUnpacked() {
		ByteDI tempDCS = (ByteDI) find(DCS_STR);

		if (tempDCS != null) {
			return (tempDCS.toByte() & 0x0C) == 0x04;
		}

		return false;
	}
}
