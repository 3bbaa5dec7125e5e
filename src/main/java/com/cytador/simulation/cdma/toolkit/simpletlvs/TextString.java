/*
 * Models a toolkit simple TLV that holds text as a one-byte data coding scheme followed by text
 * bytes, whose length is whatever data is available. The text item's coding reads the scheme byte,
 * and getCurrentCoding picks the converter for the String setters and getters, so the scheme must
 * be set before text is encoded. Changing the scheme through setDCS, packed or unpacked first
 * decodes the text with the old scheme and then re-encodes it with the new one. All instances
 * share one lazily built template.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.DynamicDcsTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.TextCoding;
import com.cytador.textcoding.UCS20x80Alphabet;

public class TextString extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -4472033859922184327L;
	
	public static final String TLV_NAME = "Text string";
	public static final int TLV_TAG = 0x0D;

	private static final String DCS_STR = "Data coding scheme";
	private static final String TEXT_STR = "Text";

		
	protected DataTemplate createDefaultTemplate() 
	{
		return getStaticTemplate();
	}

	/**
	 * Built once under the class lock and shared by every instance; the text item's coding is tied
	 * to this template's own scheme item.
	 */
	private static DataItemTemplate template;
	private synchronized static DataTemplate getStaticTemplate() 
	{
		if (template == null) {
		    template = new DataItemTemplate();
			ByteDI dcsByteDI = new ByteDI(DCS_STR, NumericCoding.HEX);
			template.addDataItem( dcsByteDI );
			template.addDataItem(new ByteFieldDI(TEXT_STR, new DynamicDcsTextCoding(new SMS_DCS(0), dcsByteDI), new AvailableDataLP()));
		}
		return template;
	}

	public TextString()
	{
		this(TLV_NAME, TLV_TAG);
		// initialise ends by calling unpacked, so a new instance starts with scheme 0x04.
		initialise();
	}

	public TextString(String text)
	{
		this();
		if (text != null) {
		    setTextString(text);
		}
		else {
		    ByteDI codingScheme = (ByteDI)find(DCS_STR);
		    codingScheme.clear();
		}
	}
	
	protected TextString(String name, int tag)
	{
		super(name, tag);
	}

	protected void initialiseImpl() 
	{
		super.initialiseImpl();
		unpacked();
	}
	
	public boolean setDCS(int dcs) 
	{
	    // Read before the scheme changes, because afterwards the stored bytes would be decoded
	    // with the new coding; e.g. going from 0x04 to 0x08, the text is decoded as unpacked 7-bit
	    // and then re-encoded as UCS2.
	    final String tempTextString = getTextString();
		boolean dcsSet = setByteDIValue(DCS_STR, dcs);
		// If the scheme cannot be stored, the text is left untouched.
		if (dcsSet == false) {
		    return false;
		}
		
		boolean setTextString = true;
		if (tempTextString != null) {
		    setTextString = setTextString(tempTextString);
		}
		return dcsSet & setTextString;
	}
	public boolean setDCSAndUpdateTextString(int dcs)
	{
	    return setDCS(dcs);
	}

	public int getDCS()
	{
		return getByteDIAsInt(DCS_STR);
	}

	public boolean setTextString(String textString)
	{
	    TextCoding coding = getCurrentCoding();
	    ByteFieldDI tempTextString = (ByteFieldDI)find(TEXT_STR);
	    if (tempTextString != null) {
	        if (textString != null) {
	            tempTextString.setValue(coding.toByteArray(textString));
	        }
	        else {
	            tempTextString.clear();
                ByteDI codingScheme = (ByteDI)find(DCS_STR);
                codingScheme.clear();
	        }
	        return true;
	    }
	    return false;
	}

    /**
     * Stores the bytes as given, without encoding; a null array clears both the text and the
     * scheme.
     */
    public boolean setTextString(byte[] data)
    {
        ByteFieldDI tempTextString = (ByteFieldDI)find(TEXT_STR);
        if (tempTextString != null) {
            if (data != null) {
                tempTextString.setValue(data);
            }
            else {
                tempTextString.clear();
                ByteDI codingScheme = (ByteDI)find(DCS_STR);
                codingScheme.clear();
            }
            return true;
        }
        return false;
    }
	
	public String getTextString()
	{
	    TextCoding coding = getCurrentCoding();
	    ByteFieldDI textString = (ByteFieldDI)find(TEXT_STR);
	    if (textString == null) {
	        return null;
	    }
	    return coding.toString(textString.toByteArray());

	}
	

    /**
     * 0x08 selects UCS2, 0x00 selects packed 7-bit, and 0x04 or any other value selects unpacked
     * 7-bit.
     */
    private TextCoding getCurrentCoding() {
        TextCoding coding = null;
        int intDCS = getDCS();
        if (intDCS == 0x08) {
        	coding = UCS20x80Alphabet.getInstance();
	    }
	    else if (intDCS == 0x00) {
	    	coding = GSM7BitAlphabetPacked.getInstance();
	    }
	    else if (intDCS == 0x04) {
	    	coding = GSM7BitAlphabetUnpacked.getInstance();
	    }
	    else {
	    	coding = GSM7BitAlphabetUnpacked.getInstance();
	    }
        return coding;
    }

	public boolean packed()
	{
		ByteDI tempDCS = (ByteDI)find(DCS_STR);
		if (tempDCS != null) {
			String tempStr = getTextString();
			// The text is captured with the current coding, the scheme becomes 0x00, and the text
			// is then re-encoded as packed 7-bit.
			tempDCS.setValue((byte)0x00);
			setTextString(tempStr);
			return true;
		}
		return false;
	}

	public boolean isPacked()
	{
		ByteDI tempDCS = (ByteDI)find(DCS_STR);
		if (tempDCS != null) {
			// Only the bits in 0x0C are tested, so 0x08 is neither packed nor unpacked, while a
			// scheme such as 0xF0 masks to 0 and counts as packed.
			return (tempDCS.toByte() & (byte)0x0C) == 0x00;
		}
		return false;
	}

	public boolean unpacked()
	{
		ByteDI tempDCS = (ByteDI)find(DCS_STR);
		if (tempDCS != null) {
			String tempStr = getTextString();
			// Same capture, switch and re-encode as packed, with scheme 0x04.
			tempDCS.setValue((byte)0x04);
			setTextString(tempStr);
			return true;
		}
		return false;
	}

	public boolean isUnpacked()
	{
		ByteDI tempDCS = (ByteDI)find(DCS_STR);
		if (tempDCS != null) {
			return (tempDCS.toByte() & (byte)0x0C) == 0x04;
		}
		return false;
	}
}
