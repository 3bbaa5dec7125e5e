/*
 * Starts the inherited identifier search at the record returned by the pointer's previous(),
 * searching with direction code 6.
 */
package aspects.filesystem;

/**
 * Usage 3 (Read Previous)
 */
class Usage3 extends UsageOfRecordIdentifier {
	
	Usage3(RecordOrientedFile file) {
		super(file);
	}

	/**
	 * Uses previous
	 */
	@Override
	byte getDirection() {
		return 6;
	}

	@Override
	int getRecordNumber() throws ISOException {
		return file.getCurrentContext().getRecordPointer().previous();
	}
	
	
}
