package aspects.applications.threeg.fcp;

public interface FileDescriptorTlv
	extends Tlv
{
	/**
	 * Only this package can construct these, and FileType has no equals, so compare results with
	 * ==.
	 */
	public static final FileType WORKING_EF = new FileType("Working EF");
	public static final FileType INTERNAL_EF = new FileType("Internal EF");
	public static final FileType DF_OR_ADF = new FileType("DF or ADF");
	
	/**
	 * The same applies to EfStructure: match getEfStructure results against these constants by
	 * identity.
	 */
	public static final EfStructure NO_INFORMATION_GIVEN = new EfStructure("No information given");
	public static final EfStructure TRANSPARENT = new EfStructure("Transparent");
	public static final EfStructure LINEAR_FIXED = new EfStructure("Linear fixed");
	public static final EfStructure CYCLIC = new EfStructure("Cyclic");
	public static final EfStructure BER_TLV = new EfStructure("BER-TLV");
	
	
	/**
	 * @return true if shareable, false if not
	 */
	public boolean isShareable();
	
	/**
	 * @return FileDescriptorTlv.WORKING_EF. FileDescriptorTlv.INTERNAL_EF,
	 * or FileDescriptorTlv.DF_OR_ADF
	 */
	public FileType getFileType();
	
	/**
	 * @return return FileDescriptorTlv.NO_INFORMATION_GIVEN,
	 * FileDescriptorTlv.TRANSPARENT, FileDescriptorTlv.LINEAR_FIXED,
	 * FileDescriptorTlv.CYCLIC, or FileDescriptorTlv.BER_TLV
	 */
	public EfStructure getEfStructure();
	
	/**
	 * @return the data coding byte.  Return -1 if no data coding byte present.
	 */
	public int getDataCodingByte();
	
	/**
	 * @return true if has a record length
	 */
	public boolean hasRecordLength();
	
	/**
	 * @return the record length, or zero if no record length present
	 */
	public int getRecordLength();
	
	/**
	 * @return true if has a number of records
	 */
	public boolean hasNumberOfRecords();
	
	/**
	 * @return the number of records, or zero if no number of records present
	 */
	public int getNumberOfRecords();
	
	/**
	 * checks if the data is consistent
	 */
	public boolean isConsistent();
}
