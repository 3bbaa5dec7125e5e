package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.File;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;

public class GSM_DF_FCI extends GSM_FCI {

	public final static String RFU2_STR = "RFU2";
	public final static String LEN_STR = "Length of following Data";
	public final static String CHAR_STR = "File Characteristics";
	public final static String CHILD_DF_STR = "Number of Child DF's";
	public final static String CHILD_EF_STR = "Number of Child EF's";
	public final static String NO_CODES_STR = "Number of Codes";
	public final static String RFU3_STR = "RFU3";
	public final static String CHV1_STATUS_STR = "CHV1 Status";
	public final static String UBCHV1_STATUS_STR = "UNBLOCK CHV1 Status";
	public final static String CHV2_STATUS_STR = "CHV2 Status";
	public final static String UBCHV2_STATUS__STR = "UNBLOCK CHV2 Status";
	public final static String RFU4_STR = "RFU4";
	public final static String ADMIN_STR = "Reserved for Administrative Management";

	private static DataItemTemplate template = null;
	private ApplicationData gsmAppData;

	/** Construct a DF select response from an array of bytes */

	public GSM_DF_FCI(byte[] data) {
		initialise();
		parseByteArray(data);
	}

	public GSM_DF_FCI() {
		initialise();
	
		// The no-argument form parses 22 zero bytes so every template item is created before any
		// setter runs.
		byte data[]  = new byte[22];    
		parseByteArray(data);
	}

	protected void initialiseImpl() {
		setName("DF Select Response Data");
		super.initialiseImpl();
		setFileType(GSM_FCI.DF_TYPE);
	}

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built once and shared by every DF response; synchronized so two first callers cannot both
	 * build it.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// Item order here is the wire order of the DF response bytes; reordering changes every
			// offset after it.
			template.addDataItem(new ShortDI(GSM_FCI.RFU_STR, NumericCoding.HEX, (short) 0));

			// will be set later
			template.addDataItem(new ShortDI(GSM_FCI.SIZE_STR, NumericCoding.HEX, (short) 0));

			template.addDataItem(new ShortDI(GSM_FCI.ID_STR, NumericCoding.HEX, (short) 0));
			template.addDataItem(new ByteDI(GSM_FCI.TYPE_STR, NumericCoding.HEX, (byte) 0));
			template.addDataItem(new ByteFieldDI(RFU2_STR, NumericCoding.HEX, 5));

			// will be set later
			template.addDataItem(new ByteDI(LEN_STR, NumericCoding.DECIMAL, (byte) 0));
			template.addDataItem(new ByteDI(CHAR_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(CHILD_DF_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(CHILD_EF_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(NO_CODES_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(RFU3_STR, NumericCoding.HEX, (byte) 0));

			// will be set later
			template.addDataItem(new ByteDI(CHV1_STATUS_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(UBCHV1_STATUS_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(CHV2_STATUS_STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(UBCHV2_STATUS__STR, NumericCoding.HEX));
			template.addDataItem(new ByteDI(RFU4_STR, NumericCoding.HEX, (byte) 0));
			// Takes whatever bytes remain after the fixed items, so a longer input still parses.
			template.addDataItem(new ByteFieldDI(ADMIN_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}
	public void setGSMAppData(ApplicationData data) {
		gsmAppData = data;
	}

	/** Returns maximum number of children
	 */
	public int getMaxChildren() {
		return 100;
	}

	/** Returns whether CHV1 is disabled */
	public boolean isCHV1Disabled() {
		// Bit b8 of the file characteristics byte set means CHV1 is disabled.
		return (((ByteDI) find(CHAR_STR)).toByte() & 0xFF & 0x80) == 0x80;
	}
	
	/** Returns whether CHV is blocked
	 */
	public boolean isCHV1Blocked() {
		if (numberCHV1AttemptsLeft() == 0)
			return true;
		return false;
	}

	/** Returns number of attempts left
	 *  0 if not initialised
	 */
		
	public int numberCHV1AttemptsLeft() {
		// With b8 clear the status reads as not initialised and reports 0 attempts, so
		// isCHV1Blocked is also true then.
		if (((((ByteDI) find(CHV1_STATUS_STR)).toByte() & 0xFF) &0x80) ==0)
			return 0;
		//else we need to mask out the last 4 bits
		return (((ByteDI) find(CHV1_STATUS_STR)).toByte() & 0xFF)&0x0F;
	}
	
	public boolean rehabilitate() {
		System.out.println("Method rehabilitate in GSMSelectDFResponseData to be finished");
		return true;	
	}
	
	public boolean invalidate() {
		System.out.println("Method invalidate in GSMSelectDFResponseData to be finished");
		return true;	
	}
	
	/**
	 * Needs setGSMAppData and setFile called first, and the file must be a DedicatedFile;
	 * otherwise this throws.
	 */
	public byte[] toByteArray() {

		// File Size not used for Dedicated Files
		((ShortDI) find(GSM_FCI.SIZE_STR)).setValue( (short) 0);

		//construct File Characteristics byte
		// b8 : 1 if CHV1 is disabled
		int fileCharacteristicByte = 0x00;
		// The supply voltage step may rewrite any bits set so far, so the CHV1 bit goes in before
		// it.
		if (!gsmAppData.getCHV1().isEnabled())
			fileCharacteristicByte |= 0x80;
		// supply voltage bits
		fileCharacteristicByte = gsmAppData.getSupplyVoltageIndication().modifyFileCharacteristics(fileCharacteristicByte);
		// b1
		if ((gsmAppData.getClockStopMode() & 0x04) != 0) 	
			fileCharacteristicByte |= 0x01;
		// b3
		if ((gsmAppData.getClockStopMode() & 0x02) != 0)
			fileCharacteristicByte |= 0x04;
		// b4
		if ((gsmAppData.getClockStopMode() & 0x01) != 0) 
			fileCharacteristicByte |= 0x08;
		// b2
		if (gsmAppData.getAlgorithmFrequency() == 4)
			fileCharacteristicByte |= 0x02;
		((ByteDI) find(CHAR_STR)).setValue((byte)fileCharacteristicByte);

		// set up number of child files and directories
		int totalDFs = 0, totalEFs = 0;
		DedicatedFile df = (DedicatedFile) file;
		File child;
		// Children that are neither DF nor EF are counted in neither total.
		for (int i = 0; i < df.getNumberOfFiles(); i++) {
			child = df.getFile(i);
			if (child instanceof DedicatedFile)
				totalDFs++;
			else if (child instanceof ElementaryFile)
				totalEFs++;
		}
		((ByteDI) find(CHILD_DF_STR)).setValue((byte) totalDFs);
		((ByteDI) find(CHILD_EF_STR)).setValue((byte) totalEFs);

		((ByteDI) find(NO_CODES_STR)).setValue((byte)0x07); 
		
		//construct  CHV1 Status byte as follows
		/* b8 : 1 if initialised
		b4 to b1 : Number of Attempts Remaining */
		int chvStatusByte = gsmAppData.getCHV1().getAttemptsRemaining();
		 // b8
		if (gsmAppData.getCHV1().isInitialised())
			chvStatusByte |= 0x80;
			((ByteDI) find(CHV1_STATUS_STR)).setValue((byte)chvStatusByte);

		
		//construct  UNBLOCK CHV1 Status byte as follows
		/* b8 : 1 if initialised
		b4 to b1 : Number of Attempts Remaining */
		int ubChvStatusByte = gsmAppData.getUCHV1().getAttemptsRemaining();
		 // b8
		if (gsmAppData.getUCHV1().isInitialised())
			ubChvStatusByte |= 0x80;
			((ByteDI) find(UBCHV1_STATUS_STR)).setValue((byte)ubChvStatusByte);

		//construct  CHV2 Status byte as follows
		/* b8 : 1 if initialised
		b4 to b1 : Number of Attempts Remaining */
		int chv2StatusByte = gsmAppData.getCHV2().getAttemptsRemaining();
		 // b8
		if (gsmAppData.getCHV2().isInitialised())
			chv2StatusByte |= 0x80;
			((ByteDI) find(CHV2_STATUS_STR)).setValue((byte)chv2StatusByte);

		
		//construct  UNBLOCK CHV2 Status byte as follows
		/* b8 : 1 if initialised
		b4 to b1 : Number of Attempts Remaining */
		int ubChv2StatusByte = gsmAppData.getUCHV2().getAttemptsRemaining();
		 // b8
		if (gsmAppData.getUCHV2().isInitialised())
			ubChv2StatusByte |= 0x80;
			((ByteDI) find(UBCHV2_STATUS__STR)).setValue((byte)ubChv2StatusByte);

		
		// First pass only measures the encoded length.
		byte[] arr = super.toByteArray();

		// set up length of following data
		((ByteDI) find(LEN_STR)).setValue((byte) (arr.length - 13));
		
		// Encode again so the output carries the new length byte.
		arr = super.toByteArray();
		return arr;
	}

}
