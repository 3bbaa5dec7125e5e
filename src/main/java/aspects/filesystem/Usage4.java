/*
 * Addresses exactly one record by number: reads return it alone, updates overwrite it and writes
 * OR the data into it.
 */
package aspects.filesystem;

/**
 * Usage 4 (Read Record(s))
 */
class Usage4 extends UsageOfRecordNumber {
	
	Usage4(RecordOrientedFile file) {
		super(file);
	}
	
	@Override
	int[] getRecordsToBeRead(int recordNumber) {
		return new int[]{recordNumber};
	}

	@Override
	public void updateRecord(int recordId, byte[] data) throws ISOException {
		// Zero selects the current record; out-of-range numbers throw before the file is touched.
		int recordNumber = getRecordNumber(recordId);

		file.setRecordAt(recordNumber, data);		
	}

	@Override
	public void writeRecord(int recordId, byte[] data) throws ISOException {
		int recordNumber = getRecordNumber(recordId);
		
		file.orRecordAt(recordNumber, data);
	}

	
	
}
