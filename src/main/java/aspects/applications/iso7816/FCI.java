package aspects.applications.iso7816;

/**
 * 
 * <------------------------------------------- File Control Information -----------------------------------------> 
 * <---- File Descriptor and Data Coding Byte ---> ----- Creation Details ----><---------- Container ------------>
 * <----------------------- File Descriptor Byte ---------------------------->               <--- Control Parameters
 * 
 * 
 * mandatory mandatory
 *            optional      optional           proportional file: optional      optional 
 * Tag Length Value       Tag Length Value  Tag Length Value  Tag Length Value  Tag Length Value   - EF Begins, 
 * <------------------------------> Referenced Data from ISO 7816  <-----------------------------> - ISO 7816 Ends
 * <------------------------------------------------Repetitive part ---------------------------------------------->
 * 
 * 
 * File FCI FD Tag should be 82.
 * 
 *
 */
public abstract class FCI {
	
	/**
	 * Subclasses store the two-byte file identifier.
	 */
	protected abstract void setFID(short newFid);

	/**
	 * File type codes passed to setFileType, from MASTER_FILE at 0 up to CYCLIC_FILE at 5.
	 */
	public static final byte MASTER_FILE = 0x00;
	public static final byte DEDICATED_FILE = 0x01;
	public static final byte TRANSPARENT_FILE = 0x02;
	public static final byte LINEAR_VARIABLE_FILE= 0x03;
	public static final byte LINEAR_FIXED_FILE= 0x04;
	public static final byte CYCLIC_FILE = 0x05;
	
	
	protected abstract void setFileType(byte newFileType);
	
	/**
	 * Returns the encoded control information, whose file descriptor tag is 82.
	 */
	protected abstract byte[] getFCIBytes();

}
