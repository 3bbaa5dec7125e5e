/*
 * Starts the inherited identifier search at the record pointer's last record, with direction code
 * 7.
 */
package aspects.filesystem;

/**
 * Usage 1 (Read Last)
 *
 */
class Usage1 extends UsageOfRecordIdentifier {

	Usage1(RecordOrientedFile file) {
		super(file);
	}
	
	@Override
	byte getDirection() {
		return 7;
	}
	
	@Override
	int getRecordNumber() throws ISOException {
		return file.getCurrentContext().getRecordPointer().last();
	}
	
}
