/*
 * Reads every record from the given number through the last one, in increasing order.
 */
package aspects.filesystem;

/**
 * Usage 5 (Read Until)
 */
class Usage5 extends UsageOfRecordNumber {
	
	Usage5(RecordOrientedFile file) {
		super(file);
	}
	
	/**
	 * Increasing record numbers
	 */
	@Override
	int[] getRecordsToBeRead(int recordNumber) {
		// For example, 5 records starting at 3 give the list 3, 4, 5.
		int[] recordsToBeRead = new int[file.getNumberOfRecords() - recordNumber + 1];
		for (int i = 0; i < recordsToBeRead.length; i++)
			recordsToBeRead[i] = i + recordNumber;
		return recordsToBeRead;
	}
	
}
