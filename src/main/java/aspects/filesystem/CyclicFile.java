package aspects.filesystem;

import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;
import aspects.structure.util.Conversions;
import aspects.structure.util.DeniedOperationException;

/**
 * A type of {@link RecordOrientedFile} with a fixed number of records, where
 * new data replaces the oldest record.  A cyclic file can only access records
 * by numerical order (the first record is number one, the second record is
 * number two and so on) or by short or long selection in order (first record,
 * last record, next record and previous record).
 */
public class CyclicFile extends RecordOrientedFile {
	
	/** The length of the records in this file. */
	protected ShortDI recordLength;

	/** The number of records created for this file. This is not reset when
	 * new records are allocated. */
	protected transient int numberOfRecordsCreated =0;
	
	/**
	 * Creates a new cyclic file with the given <code>fileID</code>, a record 
	 * length of recordLength and a default selection behaviour as defined by 
	 * {@link RecordOrientedFile}. No short file identifier is associated 
	 * with the newly created object.
	 * @param fileID The hexadecimal file identifier of this file.  Ensure it is in the correct format.
	 * @param recordLength The size of each record within the file.
	 * @param numRecords The number of records created.
	 * @exception IllegalArgumentException If recordLength is not in the range [1-65535] or numRecords not in the range [1-255]
	 */
	public CyclicFile(int fileID,int recordLength,int numRecords) {
		// The record length is created before init because init writes its value.
		super(fileID);
		this.recordLength= new ShortDI("Record Length", NumericCoding.DECIMAL);
		init(fileID,recordLength,numRecords);
	}

	/**
	 * Creates a new cyclic file with the given file identifier and record length and the 
	 * given <code>sfi</code> and a default selection behaviour as defined by {@link RecordOrientedFile}.
	 * @param fileID the hexadecimal file identifier of the file. Ensure it is in the correct format.
	 * @param sfi the hexadecimal short file identifier of the file. Ensure it is in the correct format.
	 * @param recordLength the size of each record in the file.
	 * @param numRecords The number of records created.
	 * @exception IllegalArgumentException If recordLength is not in the range [1-65535] or numRecords not in the range [1-255]
	 */
	public CyclicFile(int fileID, int sfi, int recordLength,int numRecords) {
		super(fileID,sfi);
		this.recordLength= new ShortDI("Record Length", NumericCoding.DECIMAL);
		init(fileID,recordLength,numRecords);
	}

	/**
	 * Creates a new cyclic file with the given <code>fileID</code>, a record 
	 * length of <code>recordLength</code> and a default selection behaviour as
	 * defined by {@link RecordOrientedFile}.
	 * @param fileID hexadecimal file identifier of this file
	 * @param hasSfi A value indicating whether the file has an associated 
	 *        short file identifier.
	 * @param recordLength the length of each record. This must be in the range [1..65535]
	 * @param numRecords The number of records created.
	 * @exception IllegalArgumentException if <code>recordLength</code> is not in the range [1..65535] or numRecords not in the range [1-255]
	 */
	public CyclicFile(int fileID,boolean hasSfi, int recordLength,int numRecords) {
		super(fileID,hasSfi);
		
		this.recordLength= new ShortDI("Record Length", NumericCoding.DECIMAL);
		init(fileID,recordLength,numRecords);
	}
	
	private void init(int fileID, int recordLength,int numRecords)
	{
		// The record length is stored in a short item, hence the 65535 upper limit.
		if (recordLength<1 || recordLength>65535) 
			throw new IllegalArgumentException("recordLength out of range");
		if (numRecords<1 ||  numRecords>255)
			throw new IllegalArgumentException("number of records out of range");
		this.recordLength.setValue((short)recordLength);
		setImage(DEFAULT_IMAGE,"com/cytador/iso7816/gui/filesystem/images/cyclicFile.png");
		setName(Integer.toHexString(fileID).toUpperCase()+" Cyclic File");
		
		// All records share one zero-filled array as their initial content.
		byte[] emptyRecord = new byte[recordLength]; 
		for (int i=1; i<=numRecords;i++)
		    super.addRecord(i, new ByteFieldDI(emptyRecord));
		// Creation order starts from the initial records; later added records count on from here.
		numberOfRecordsCreated=numRecords;
	}
	
	/**
	 * Overwrites the last record with the given data and makes it the first
	 * record.
	 * @param data The data item to be added to the file (must be of size {@link #getRecordLength()}).
	 */
	public void setNewFirstRecord(DataItem data) throws DeniedOperationException {
		int numRecords = getNumberOfRecords();
		// The last record is the oldest, so it is overwritten and moved to the front.
		setRecord(numRecords,data);
		this.setAsFirstRecord(numRecords);
	}

	/** 
	 * This method overrides the addItem method in the superclass so that records
	 * can't be added to this cyclic file except as the first record (in which
	 * case any updating occurs automatically, the programmer needn't take it into 
	 * account).
	 * @param index the index to add the record at
	 * @param record the record to add
	 */	
	public void addItem(int index, Item record) {
		throw new DeniedOperationException("Can't add an item to a cyclic file");
	}

	/**
	 * Sets the record as the new first record, forcing all other records to obey
	 * the record selection policy (that is shuffling them up/down as in a 
	 * cyclic buffer).
	 * @param recordNumber The record number to set as the first record.
	 * @exception IndexOutOfBoundsException If recordNumber not between 1 and numRecords.
	 */
	public void setAsFirstRecord(int recordNumber) throws IndexOutOfBoundsException {
		
		if (recordNumber > getNumberOfRecords() || recordNumber < 1)
			throw new IndexOutOfBoundsException("illegal record number");
		
		DataItem firstRecord=getRecord(recordNumber);
		firstRecord.setName("Record 1");
		// Rotates the front record to the end recordNumber-1 times, so the chosen record ends at
		// position 1; e.g. with 5 records, choosing 3 rotates twice to give the order 3,4,5,1,2.
		for (int i=1;i<recordNumber;i++)
		{
			// Always index 1, because each removal shifts the records forward.
			DataItem record=getRecord(1);//always get the first record as this will change each time
			record.setName("Record "+(i+1));
			records.removeElementAt(0);
			records.addElement(record);
		}
		acquireNotifier().fireItemStructureChanged(this);
	}

	/**
	 * Returns the record length for this file.
	 */
	public int getRecordLength() {
		// Reads the stored short back as an unsigned int value.
		return Conversions.toInt(recordLength.toByteArray());
	}
	
	protected void checkRecordLength(int length) throws DeniedOperationException {
		// Only exact lengths are accepted, even though the message mentions only longer data.
		if (length!=getRecordLength())
			throw new DeniedOperationException("length supplied is greater than record length");
	}
	
	/**
	 * Returns the logical record number for the given <code>creationIndex</code>.
	 * Records are numbered in reverse order of creation, so the most recently
	 * created record is number 1.
	 * @param creationIndex Logical index to get record number for.
	 * @return The record number, 0 if <code>creationIndex</code> is 0.
	 */
	int getRecordNumberFor(int creationIndex) {
		if (creationIndex == 0) return 0;
		// Reverses creation order: with 5 records created, creation index 5 is record 1 and index
		// 1 is record 5.
		return numberOfRecordsCreated+1-creationIndex;
	}

	int getCreationRecordNumberFor(int recordNumber) {
		if (recordNumber == 0) {return 0;}
		// Same mapping in reverse; it is its own inverse.
		return numberOfRecordsCreated+1-recordNumber;
	}

	public String toString()
	{
		return super.toString();		
	}
	
	RecordPointer createRecordPointer() {
		return new CyclicFileRecordPointer(this);
	}

	void appendRecordImpl(int sfi, byte[] data) 
			throws ISOException {
		if (isValidSFI(sfi)) {
			// the EF is referenced by SFI; the parent DF appends to it
			getParentDF().appendRecordImpl(sfi, data);
			return;
		}
		// Validation comes first so a rejected append leaves the records untouched.
		checkAppendRecordImpl(sfi, data.length);
		// This adds the new record as the 'first' record, 
		// and forces the rest of the records to be re-sorted
		this.setNewFirstRecord(new ByteFieldDI(data));
	}

	void checkUpdateRecordImpl(int sfi, int p1, int usage, int length)
			throws ISOException {
		super.checkUpdateRecordImpl(sfi, p1, usage, length);		
		// 0x6700 is the ISO 7816 wrong-length status; cyclic records must match the record length
		// exactly.
		if(isCurrentEF(sfi) && length != getRecordLength()) {
			// Wrong length
			throw new ISOException((short) 0x6700);
		}
	}
	
	/**
	 * Adds a record of the given <code>record</code> at the given <code>index</code>
	 * and counts it as a newly created record.
	 */
	public void addRecord(int index, DataItem record) throws DeniedOperationException {
		// add the record
		super.addRecord(index, record);
		// Counted so the logical numbering stays in line with creation order.
		numberOfRecordsCreated ++;
}

	/**
	 * Sets a record of the given <code>record</code> at the given <code>index</code>.
	 * The old data will be deleted.
	 */
	public void setRecordAt(int index, DataItem record) throws DeniedOperationException {
		if(record == null) {
			throw new IllegalArgumentException("Record is null");
		}
		// The length is checked before anything changes, so a rejected record leaves the file
		// intact.
		checkRecordLength(record.length());
		
		// First assign the parent to be this object
		record.setParentItem(this);
		
		// Second replace the record in the RecordOrientedFile class - at the correct position
		records.setElementAt(record, index - 1);
				
		// Third call fireItemInserted passing through it the record inserted
		acquireNotifier().fireItemInserted(this,record,index);
		
		// Lastly, re-set all the record's names to make sure they're in the correct order
		for (int i=index;i<=getNumberOfRecords();i++)
		{
			// Renames from the replaced position onward; these names have no space, unlike those
			// set by setAsFirstRecord.
			DataItem aRecord1=(DataItem)getItem(i-1);
			aRecord1.setName("Record"+i);
		}	
	}
}
