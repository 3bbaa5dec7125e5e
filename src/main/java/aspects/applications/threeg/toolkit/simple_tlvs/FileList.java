package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * File list value is one decimal byte with the file count followed by the raw hex path bytes.
 */
public class FileList extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 1_336_649_407_657_795_693L;
	
	public final static String TLV_NAME = "File list";
	public static final int TLV_TAG = 0x12;

	public final static String FC_STR = "Number of files";
	public final static String FL_STR = "Files";

	/* Static Template */
	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built once and shared by all instances; synchronized so concurrent first use builds it only
	 * once.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			template.addDataItem(new ByteDI(FC_STR, NumericCoding.DECIMAL));
			template.addDataItem(new ByteFieldDI(FL_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	/**
	 * Constructor
	 */
	public FileList() {
		super(TLV_NAME, TLV_TAG);

		this.initialise();
	}

	/**
	 * Constructor.
	 * 
	 * @param fileList the list of file to attach
	 */
	public FileList(byte[] fileList) {
		this();

		this.setFileList(fileList);

	}

	/*
	 * Determines how many files are in the file list.
	 * 
	 * The list is examined in steps of two bytes; every step
	 * starting with 0x3f is counted as the start of a file.
	 */
	private int determineNumberOfFiles(byte[] fileList) {
		int count = 0;

		for (int i = 0; i < fileList.length; i += 2)
			if (fileList[i] == 0x3f)
				count++;

		return count;
	}

	/** {@inheritDoc} */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();

		// A new list starts with a count of zero to match its empty file field.
		this.setByteDIValue(FC_STR, 0);
	}

	/**
	 * Sets the number of files in this Entry
	 *
	 * @param fileCount the number of files
	 * 
	 * @return true for success
	 */
	public boolean setNumberOfFiles(int fileCount) {
		// Sets the stored count directly; it is not checked against the file bytes.
		return this.setByteDIValue(FC_STR, fileCount);
	}

	/**
	 * Returns the stored number of files.
	 * 
	 * @return the number of files
	 */
	public int getNumberOfFiles() {
		return this.getByteDIAsInt(FC_STR);
	}

	/**
	 * Sets the file list
	 *
	 * @param fileList the list of file to set
	 * 
	 * @return true for success
	 */
	public boolean setFileList(byte[] fileList) {
		// The count is only updated when the file bytes were stored, so a failed set leaves both
		// fields as they were.
		boolean success = this.setByteFieldDIValue(FL_STR, fileList);

		if (success)
			success = setByteDIValue(FC_STR, determineNumberOfFiles(fileList));

		return success;
	}

	/**
	 * Returns the list of files
	 *
	 * @return the list of files in the form of a byte array.
	 * 
	 */
	public byte[] getFileList() {
		return this.getDataItemAsByteArray(FL_STR);
	}

}
