/*
 * Starts the inherited identifier search at the record returned by the pointer's next(), with
 * direction code 5.
 */
package aspects.filesystem;

/**
 * Usage 2 (Read Next)
 */
class Usage2 extends UsageOfRecordIdentifier {
	
	Usage2(RecordOrientedFile file) {
		super(file);
	}
	
	/**
	 * Uses next
	 */
	@Override
	byte getDirection() {
		return 5;
	}

	@Override
	int getRecordNumber() throws ISOException {
			return file.getCurrentContext().getRecordPointer().next();
	}
		
}
