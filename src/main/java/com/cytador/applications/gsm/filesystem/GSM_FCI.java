package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.File;
import aspects.structure.Item;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;
import aspects.structure.util.Groups;

/**
 * This data structure represents the file control information
 * that is sent in response to a select command.
 */
public class GSM_FCI extends DataGroup {


	public final static byte RFU_TYPE = 0x00;
	public final static byte MF_TYPE = 0x01;
	public final static byte DF_TYPE = 0x02;
	public final static byte EF_TYPE = 0x04;

	/** names of various data items */
	public final static String RFU_STR = "RFU : ";
	public final static String SIZE_STR = "File Size : ";
	public final static String ID_STR = "File ID : ";
	public final static String TYPE_STR = "Type of File : ";

	byte[] data = {
		(byte) 0, (byte) 0
			};
	protected File file;

	private static DataItemTemplate template = null;

	/** Construct a GSMFileControlInformation from an array of bytes */
	public GSM_FCI(byte[] data) {
		this();
		parseByteArray(data);
	}

	public GSM_FCI() {
		setName("Select Response Data");
		initialise();
	}


	/** Return the root DataTemplate */
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Base layout shared by every FCI: RFU, size, ID, type, in that wire order.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ShortDI(RFU_STR, NumericCoding.HEX, (short) 0));

			// will be set later
			template.addDataItem(new ShortDI(SIZE_STR, NumericCoding.HEX, (short) 0));
			template.addDataItem(new ShortDI(ID_STR, NumericCoding.HEX, (short) 0));
			template.addDataItem(new ByteDI(TYPE_STR, NumericCoding.HEX, (byte) 0));
		}
		return template;
	}

	protected Item find(String s) {
		// Returns the first item with this exact name, so names must stay unique in each template.
		return Groups.find(this, s, 0);
	}

	public byte getTypeOfFile() {
		return ((ByteDI) find(TYPE_STR)).toByte();
	}

	public int getSize() {
		// Masked to read the short as unsigned, so 0xFFFF gives 65535 rather than -1.
		return ((ShortDI) find(GSM_FCI.SIZE_STR)).toShort() & 0xFFFF;
	}

	public int getFID() {
		return ((ShortDI) find(GSM_FCI.ID_STR)).toShort() & 0xFFFF;
	}

	public String toString() {
		String s = getName() + "\n";
		for (int i = 0; i < size(); i++) {
			s += "   " + getItem(i).getName() + getItem(i).toString() + "\n";
		}
		return s;
	}

	/** Sets the file type to the type passed in */
	public void setFileType(byte type) {
		// Accepts 0 to 4, so the unnamed value 3 also passes.
		if (type >= 0x00 && type <= 0x04){
			((ByteDI) find(GSM_FCI.TYPE_STR)).setValue(type);
		}else{
			throw new RuntimeException("File Type not Recognised");
		}
	}
	 
	/** Sets the file ID to the ID passed in */
	public void setFileID(short i) {
		((ShortDI) find(GSM_FCI.ID_STR)).setValue(i);
	}

	/* Sets the file this control information describes */
	public void setFile(File f) {
		file = f;
	}

}
