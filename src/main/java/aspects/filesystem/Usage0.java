/*
 * Starts the inherited record-identifier search at the record pointer's first record, passing
 * direction code 7 to findRecord.
 */
package aspects.filesystem;

/**
 * Usage 0 (Read First)
 *
 */
class Usage0 extends UsageOfRecordIdentifier {
	
	Usage0(RecordOrientedFile file) {
		super(file);
	}
	
	@Override
	byte getDirection() {
		return 7;
	}
	
	@Override
	int getRecordNumber() throws ISOException {
		return file.getCurrentContext().getRecordPointer().first();
	}
			
}
