/*
 * Record pointer for a cyclic file that wraps around: next from the last record or from 0 gives 1,
 * and previous from 1 or 0 gives the last record; other moves use the superclass.
 */
package aspects.filesystem;

public class CyclicFileRecordPointer extends RecordOrientedFileRecordPointer {

	CyclicFileRecordPointer(CyclicFile file) {
		super(file);
		// Start at the first record unless the cyclic select policy is set
		FileSystem fileSystem = file != null? file.getFileSystem() : null;
		// The pointer is set to record 1 only when the file system is known and its cyclic select
		// policy is off.
		if (fileSystem != null && !fileSystem.getCyclicSelectPolicy()) {
			setRecordPointer(1);
		}
	}

	public int next() throws ISOException{
		int recordNumber = getRecordNumber();
		if ((recordNumber == file.getNumberOfRecords()) ||
			(recordNumber == 0)) {
			return 1;		
		}
		return super.next();
	}

	public int previous() throws ISOException{
		int recordNumber = getRecordNumber();
		if ((recordNumber == 1) ||
			(recordNumber == 0)) {
			return file.getNumberOfRecords();		
		}
		return super.previous();
	}
}
