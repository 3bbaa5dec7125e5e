/*
 * Reads every record from the given number through the last one, but lists them from the last one
 * down.
 */
package aspects.filesystem;

/**
 * Usage 6 (Read Until Reverse)
 */
class Usage6 extends UsageOfRecordNumber {
	
	Usage6(RecordOrientedFile file) {
		super(file);
	}
	
	/**
	 * Decreasing record numbers
	 */
	@Override
	int[] getRecordsToBeRead(int recordNumber) {
		int[] recordsToBeRead = new int[file.getNumberOfRecords() - recordNumber + 1];
		for (int i = 0; i < recordsToBeRead.length; i++)
			recordsToBeRead[i] = recordsToBeRead.length - 1 - i + recordNumber;
		return recordsToBeRead;
	}
	
}
