/*
 * Holds static argument checks used by the file-selecting commands. Each check throws
 * IllegalArgumentException when a file id, short file identifier, DF name or path is out of range,
 * and returns normally otherwise.
 */
package aspects.applications.threeg.terminal;

class Files {
	
	/**
	 * The range 0x0000-0xFFFF matches what ByteUtilities.intToTwoBytes accepts, so an id that
	 * passes here always encodes to two bytes.
	 */
	static void checkFileId(int fileId) {
		if (fileId < 0x0000 || fileId > 0xFFFF) {
			throw new IllegalArgumentException("fileId value " + fileId + " not in the range 0-0xFFFF");
		}
	}
	
	static void checkSfi(int sfi) {
		if (sfi < 0x01 || sfi > 0x1E) {
			throw new IllegalArgumentException("sfi value " + sfi + "not in the range 1-30");
		}
	}
	
	static void checkDfName(byte[] dfName) {
		if (dfName == null) {
			throw new IllegalArgumentException("null dfName supplied");
		}
		if (dfName.length < 1 || dfName.length > 16) {
			throw new IllegalArgumentException("dfName length " + dfName.length + " not in the range 1-16 bytes");
		}
	}
	
	static void checkPath(byte[] path) {
		if (path == null) {
			throw new IllegalArgumentException("null path supplied");
		}
		if (path.length == 0) {
			throw new IllegalArgumentException("path has zero length");
		}
		if (path.length > 255) {
			throw new IllegalArgumentException("path length of " + path.length + "bytes is > 255 bytes");
		}
		// A path is a run of two-byte file ids, so an odd length such as 3 is rejected. Together
		// with the 255 limit, the longest path accepted is 254 bytes.
		if (path.length%2 != 0) {
			throw new IllegalArgumentException("path length of " + path.length + "bytes is not even");
		}
	}
	
}
