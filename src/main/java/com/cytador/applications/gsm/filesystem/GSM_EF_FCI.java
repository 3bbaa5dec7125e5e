package com.cytador.applications.gsm.filesystem;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;

public class GSM_EF_FCI extends GSM_FCI {

	/** EF structure types. */
	public final static byte TRANSPARENT_FILE = 0x00;
	public final static byte LINEAR_FIXED_FILE = 0x01;
	public final static byte CYCLIC_FILE = 0x03;

	/** Each of these strings represents the name of an item of data. */
	public final static String INC_STR = "INCREASE allowed (Cyclic Only) : ";
	public final static String ACC_STR = "Access Conditions : ";
	public final static String FILE_STATUS_STR = "File Status : ";
	public final static String DATA_LEN_STR = "Length of Following Data : ";
	public final static String STRUCTURE_STR = "Structure of EF : ";
	public final static String RECORD_LEN_STR = "Length of a Record : ";
	public final static String RFU2_STR = "RFU2 : ";

	private static DataItemTemplate template = null;

	byte[] data2 = {
		(byte) 0, (byte) 0
	};
	byte[] data3 = {
		(byte) 0, (byte) 0, (byte) 0
	};


	/** Construct an EF select response from an array of bytes. */
	public GSM_EF_FCI(byte[] data) {
		// Runs the template setup and file type before parsing, so parsed bytes overwrite the
		// default type.
		this();
		parseByteArray(data);
	}

	/* set name and file type */
	public GSM_EF_FCI() {
		setName("EF Select Response Data");
		initialise();
		setFileType(GSM_FCI.EF_TYPE);
	}

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Shared by all EF responses and built once; synchronized for the first concurrent callers.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ShortDI(RFU_STR, NumericCoding.HEX, (short) 0));

			// will be set later
			template.addDataItem(new ShortDI(SIZE_STR, NumericCoding.HEX, (short) 0));

			template.addDataItem(new ShortDI(ID_STR, NumericCoding.HEX, (short) 0));
			template.addDataItem(new ByteDI(TYPE_STR, NumericCoding.HEX, (byte) 0));
			template.addDataItem(new ByteDI(INC_STR, NumericCoding.HEX, (byte) 0));
			// Access conditions are a fixed 3 bytes; setAccessConditions rejects longer arrays.
			template.addDataItem(new ByteFieldDI(ACC_STR, NumericCoding.HEX, 3));

			template.addDataItem(new ByteDI(FILE_STATUS_STR, NumericCoding.HEX, (byte) 0));

			// this is the length of the following data relating to the record structure
			// i.e. length of structure and length of record
			template.addDataItem(new ByteDI(DATA_LEN_STR, NumericCoding.DECIMAL, (byte)2));
			template.addDataItem(new ByteDI(STRUCTURE_STR, NumericCoding.HEX, (byte) 0));
			template.addDataItem(new ByteDI(RECORD_LEN_STR, NumericCoding.DECIMAL, (byte) 0));
			// Takes all remaining bytes, so extra trailing input is kept here.
			template.addDataItem(new ByteFieldDI(RFU2_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	public void setStructureType(byte s) {
		((ByteDI) find(STRUCTURE_STR)).setValue(s);
	}

	public byte getFileStructure() {
		return ((ByteDI) find(STRUCTURE_STR)).toByte();
	}

	public byte binaryStructure() {
		return TRANSPARENT_FILE;
	}

	/* returns the record size in bytes */
	public int getRecordSize() {
		// Transparent files have no records, so any stored record length is ignored.
		if (getFileStructure() == TRANSPARENT_FILE)
			return 0;
		// the record length is an unsigned byte
		return ((ByteDI) find(RECORD_LEN_STR)).toByte() & 0xFF;
	}
	public int getMaxRecords() {
		return 100;
	}

	public boolean isInvalidated() {
		int b = ((ByteDI) find(FILE_STATUS_STR)).toByte() & 0xFF;
		// Bit 0x01 clear means invalidated, since the flag is stored inverted.
		return (b & 1) == 0;
	}
	public boolean isAccessibleWhenInvalidated() {
		int b = ((ByteDI) find(FILE_STATUS_STR)).toByte() & 0xFF;
		return (b & 4) == 4;
	}

	
	/** set the length of the file in bytes. */
	public void setLength(int i) {
		((ShortDI) find(SIZE_STR)).setValue((short) i);
	}

	/** set the record length in bytes */
	public void setRecordLength(int i) {
		((ByteDI) find(RECORD_LEN_STR)).setValue((byte) i);
	}

	/** return the access conditions bytes */
	public byte[] getAccessConditions() {
		return ((ByteFieldDI) find(ACC_STR)).toByteArray();
	}

	private void setAccessConditions(byte[] b) {
		if (b.length > 3){
			throw new RuntimeException("Access conditions - max 3 bytes");
		}
		((ByteFieldDI) find(ACC_STR)).setValue(b);
	}

	/** Set the invalidation status */
	public void setFileStatus(GSMFile file) {

		/* bit 0x01 is invalidation status, bit 0x04 is whether file is
		accessible when invalidated, all other bits are 0 */

		int statusByte = 0x00;

		// GSM uses a negative method of invalidation
		// i.e. 1 if not invalidated
		// therefore, if the file is invalidated set bit 0x01 to 0,
		// and if not set it to 1
		statusByte |= (file.invalidated?(byte)0:(byte)0x01);

		//whether accessible when invalidated
		statusByte |= (file.accessibleWhenInvalidated?(byte)0x04:(byte)0);

		((ByteDI) find(FILE_STATUS_STR)).setValue((byte)statusByte);
	}
	public void rehabilitate() {
		byte b = ((ByteDI) find(FILE_STATUS_STR)).toByte();
		// Only bit 0x01 is touched; the accessible-when-invalidated bit is kept.
		b |= 0x01;
		((ByteDI) find(FILE_STATUS_STR)).setValue(b);
	}
	public void invalidate() {
		byte b = ((ByteDI) find(FILE_STATUS_STR)).toByte();
		b &= ~0x01;
		((ByteDI) find(FILE_STATUS_STR)).setValue(b);
	}

	/**
	 * Requires setFile with a file whose current policy is a GSMSecurityPolicy, else the cast or
	 * null access throws.
	 */
	public byte[] toByteArray() {

		// set up access conditions
		GSMSecurityPolicy policy = (GSMSecurityPolicy)file.getCurrentSecurityPolicy();
		byte[] ac = policy.getAccessConditions();
		setAccessConditions(ac);


		return super.toByteArray();
	}
}
