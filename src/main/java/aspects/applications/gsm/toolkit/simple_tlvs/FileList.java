package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * 
 * This class represents the <em> File List Simple TLV</em> of GSM 11.14.<br>
 * This TLV is identified by the tag <em>12</em>
 * <p>
 * <br>
 * 
 *
 *
 */
public class FileList extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 4878771768141918839L;
	public static final String TLV_NAME = "File list";
	public static final int TLV_TAG = 0x12;
	public static final String FC_STR = "Number of files";
	public static final String FL_STR = "Files";

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template;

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
		initialise();
	}

	/**
	 * Constructor
	 */
	public FileList(byte[] fileList) {
		this();
		setFileList(fileList);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
		setByteDIValue(FC_STR, 0);
	}

	/**
	 * The count looks only at even offsets, taking each entry as a sequence of two-byte
	 * identifiers, and counts every identifier whose first byte is 0x3F. For example, 3F00 7F20
	 * 6F07 3F00 2FE2 counts 2. A list of odd length still reads its last single byte.
	 */
	private int determineNumberOfFiles(byte[] fileList) {
		int count = 0;

		for (int i = 0; i < fileList.length; i = i + 2) {
			if (fileList[i] == (byte) 0x3F) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Sets the number of files included in the file list
	 * 
	 * @param fileCount
	 *            the number of files in the file list
	 * @return <code>true</code> if setting number of files succeeded
	 */
	public boolean setNumberOfFiles(int fileCount) {
		return setByteDIValue(FC_STR, fileCount);
	}

	/**
	 * Returns the number of files included in the file list
	 * 
	 * @return the number of files in the file list
	 */
	public int getNumberOfFiles() {
		return getByteDIAsInt(FC_STR);
	}

	/**
	 * Sets the files id of files that require updating after a refresh command
	 * 
	 * @param fileList
	 *            a byte array of the file ids
	 * @return <code>true</code> if setting the file list succeeded
	 */
	public boolean setFileList(byte[] fileList) {
		// The file count is recomputed from the list, which overwrites any count set earlier
		// through setNumberOfFiles. If storing the list fails, the count is left as it was.
		boolean success = setByteFieldDIValue(FL_STR, fileList);
		if (success) {
			success = (setByteDIValue(FC_STR, determineNumberOfFiles(fileList)));
		}
		return success;
	}

	/**
	 * Returns the files id of files that require updating after a refresh command
	 * 
	 * @return a byte array of the file ids
	 */
	public byte[] getFileList() {
		return getDataItemAsByteArray(FL_STR);
	}
}
