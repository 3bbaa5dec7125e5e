/*
 * Rejects reads with status 27392, while update and write keep the base class's rejection with
 * 27267.
 */
package aspects.filesystem;

/**
 * Usage 7 (not supported for reading)
 */
class Usage7 extends Usage {
	
	Usage7(RecordOrientedFile file) {
		super(file);
	}
	
	@Override
	public byte[] readRecord(int recordId) throws ISOException {
		throw new ISOException((short) 27392);
	}
	
}
