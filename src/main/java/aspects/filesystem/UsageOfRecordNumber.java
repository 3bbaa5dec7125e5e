package aspects.filesystem;

import aspects.structure.data.DataItem;

import java.util.Vector;

/**
 * Usage using record numbers
 */
abstract class UsageOfRecordNumber extends Usage {

	UsageOfRecordNumber(RecordOrientedFile file) {
		super(file);
	}

	/**
	 * Reads a range of records without changing the record pointer.
	 * @param recordId the number of the first record to be read.
	 * recordId == 0 means the record currently pointed by the record pointer is used.
	 * @return the concatenated records
	 * @throws ISOException if the record number is out of range or the access fails
	 */
	@Override
	public byte[] readRecord(int recordId) throws ISOException {
		// Only the starting record is validated here; each record in the range is checked inside
		// getRecord.
		int recordNumber = getRecordNumber(recordId);
			
		int[] recordsToBeRead = getRecordsToBeRead(recordNumber);
		
		// get the records 
		Vector records = new Vector();
		for (int i = 0; i < recordsToBeRead.length; i++) { 
		  // checks are done in getRecord()
			records.addElement(file.getRecord(recordsToBeRead[i]));
		}
		
		// compute the sum of the length of the data
		int recordsLength = 0;
		// The total length is summed first so the response array is allocated once with its exact
		// size.
		for(int i=0;i<records.size();i++) {
			DataItem currentRecord = (DataItem) records.elementAt(i);
			recordsLength += currentRecord.toByteArray().length;
		}
				
		byte[] responseData = new byte[recordsLength];


		int offset = 0;
		for(int i=0;i<records.size();i++) {
			DataItem currentRecord = (DataItem) records.elementAt(i);
			// Records are concatenated in the order returned by getRecordsToBeRead; for records of
			// 4 and 6 bytes, the second starts at offset 4.
			System.arraycopy(currentRecord.toByteArray(), 0, responseData, offset, currentRecord.toByteArray().length);
			offset += currentRecord.toByteArray().length;
		}
		
		return responseData;
		}


	/**
	 * Returns the current record number and perform basic checks. If <code>recordId</code> is <code>0</code>
	 * then the current record pointer is used.
	 * @param recordId the record identifier read from the command header
	 * @return the record number
	 * @throws ISOException if a parameter is wrong
	 */
	protected int getRecordNumber(int recordId) throws ISOException {
		int recordNumber;
		if(recordId == 0) {
			// Id 0 stands for the current record; if no record is current, the range check below
			// rejects the value.
			recordNumber = file.getCurrentContext().getRecordPointer().current();
		}
		else {
			recordNumber = recordId;
		}
		
		// Record numbers start at 1, so valid values run from 1 to the number of records
		// inclusive.
		if(recordNumber > 0 && recordNumber <= file.getNumberOfRecords()) {
			return recordNumber;
		} else
			throw new ISOException((short) 27267);
	}
	
	
	/**
	 * Get all record numbers that are to be read 
	 * @param recordNumber the first record to be read
	 * @return the record numbers
	 */
	abstract int[] getRecordsToBeRead(int recordNumber);

}
