package aspects.filesystem;

/**
 * Usage using record identifiers and the previously defined record pointer.
 *
 */
abstract class UsageOfRecordIdentifier extends Usage {

	UsageOfRecordIdentifier(RecordOrientedFile file) {
		super(file);
	}
	
	/**
	 * Finds the record matching the record identifier, moves the record pointer to it
	 * and returns its data.
	 * @param recordId the searched record identifier
	 * @return the data of the found record
	 * @throws ISOException if no such record was found or the access fails
	 */
	@Override
	public byte[] readRecord(int recordId) throws ISOException {
		byte direction = getDirection();
		int recordPointer = getRecordNumber();
		
		int recordNumber = file.findRecord(direction, recordPointer, recordId);
		// A result of 0 or less means no match was found, and the record pointer is then left
		// unchanged.
		if(recordNumber > 0) {
			// The pointer moves only after a match, so a failed search keeps the previous
			// position.
			file.getCurrentContext().getRecordPointer().setRecordPointer(recordNumber);
			return file.getRecord(recordNumber).toByteArray();
		} else // no record found
			throw new ISOException((short) 27267);
	}

	
	@Override
	public void updateRecord(int recordId, byte[] data) throws ISOException {
		// The record comes from the pointer and the usage only; recordId is ignored for updates.
		int recordNumber = getRecordNumber();
		
		file.setRecordAt(recordNumber, data);
		file.getCurrentContext().getRecordPointer().setRecordPointer(recordNumber);
	}
	
	@Override
	public void writeRecord(int recordId, byte[] data) throws ISOException {
		int recordNumber = getRecordNumber();
		
		file.orRecordAt(recordNumber, data);
		// The pointer is moved after the write, so a failing orRecordAt leaves it where it was.
		file.getCurrentContext().getRecordPointer().setRecordPointer(recordNumber);
	}
	
	/**
	 * Returns the record pointer according to USAGE and record identifier.
	 * @return the record pointer
	 * @throws ISOException if no such record exists
	 */
	abstract int getRecordNumber() throws ISOException;
	
	/**
	 * Returns the direction to move when searching for a record.
	 * @return the direction
	 */
	abstract byte getDirection();
	
	
	
}
