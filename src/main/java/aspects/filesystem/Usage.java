package aspects.filesystem;

/**
 * Abstract base class for all usages of record oriented file structures.
 *
 */
abstract class Usage {
	
	/**
	 * The file the usage works on
	 */
	RecordOrientedFile file;
	
	/**
	 * Creates a record access mode
	 * @param file the file the usage works on
	 */
	Usage(RecordOrientedFile file) {
		// Every usage in this package is bound to one file and reads its record pointer through
		// that file's current context.
		this.file = file;
	}
	
	/**
	 * Reads the data of a record of the file.
	 * @param recordId the record identifier according to the <em>USAGE</em>.
	 * @return the data of the record
	 * @throws ISOException if the access fails
	 */
	public byte[] readRecord(int recordId) throws ISOException {
		// All three operations reject by default; subclasses override only the ones their usage
		// supports.
		throw new ISOException((short) 27267);
	}
	
	/**
	 * Overwrites the data of a record.
	 * @param recordId the record identifier according to the <em>USAGE</em>.
	 * @param data the data to write to the record
	 * @throws ISOException if the access fails
	 */
	public void updateRecord(int recordId, byte[]data) throws ISOException {
		throw new ISOException((short) 27267);
	}
	
	/**
	 * Performs a bitwise "or" operation using the data and the currently saved data 
	 * of the record and saves the result as new data of that record.
	 * @param recordId the record identifier according to the <em>USAGE</em>.
	 * @param data the data to write to the record
	 * @throws ISOException if the access fails
	 */
	public void writeRecord(int recordId, byte[]data) throws ISOException {
		throw new ISOException((short) 27267);
	}
	
}
