package aspects.filesystem;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.BER_TLV;

import java.util.Arrays;

/**
 * This class adds the get/set methods for item in the file system
 */
public abstract class AbstractFileSystemAccess {

	/**
	 * Returns a byte array containing the data for a {@link TransparentFile}.
	 * @param path The path of the file.
	 * @return A byte array containing the file data. If the path does not exist
	 * or does not refer to a {@link TransparentFile}, null will be returned.
	 */
	public byte[] getTransparentFileData(int[] path) {
		File file = getFile(path);
		if(file != null && file instanceof TransparentFile) {
			// Returns a fresh serialization of the file data, not the stored array.
			return ((TransparentFile)file).getData().toByteArray();
		}
		return null;
	}

	/**
	 * Sets the data for a {@link TransparentFile}.
	 * @param path The path of the file.
	 * @param data The new data.
	 * @return True if the data was set, false if there was a problem setting the
	 * data. If the path does not exist, the file is not a {@link TransparentFile},
	 * or the size of the given <code>data</code> is different from the file size,
	 * false will be returned.
	 */
	public boolean setTransparentFileData(int[] path, byte[] data) {
		File file = getFile(path);
		if(file != null && file instanceof TransparentFile) {
			TransparentFile transparentFile = (TransparentFile)file;
			// Transparent files keep a fixed size, so a write must match it exactly; a null data
			// array throws here.
			if(transparentFile.getFileSize() != data.length) {
				return false;
			}
			transparentFile.getData().parseByteArray(data);
			// Parsing may normalize or reject bytes, so success means the reread content equals
			// the input.
			return Arrays.equals(data, transparentFile.getData().toByteArray());
		}
		return false;
	}

	/**
	 * Returns the size of a {@link TransparentFile}.
	 * @param path The path of the file.
	 * @return The size of the file in bytes. If the path does not exist, or
	 * the file is not a {@link TransparentFile}, -1 will be returned.
	 */
	public int getTransparentFileSize(int[] path) {
		File file = getFile(path);
		if(file != null && file instanceof TransparentFile) {
			TransparentFile transparentFile = (TransparentFile)file;
			return transparentFile.getFileSize();
		}
		return -1;
	}

	/**
	 * Returns a byte array containing the data for a record within a
	 * {@link RecordOrientedFile}.
	 * @param path The path of the file.
	 * @param recordNumber The number of the record to get data for.
	 * @return A byte array containing the record data. If the path does
	 * not exist or the file is not a {@link RecordOrientedFile}, null will
	 * be returned.
	 */
	public byte[] getRecordData(int[] path, int recordNumber) {
		File file = getFile(path);
		if(file instanceof RecordOrientedFile) {
			// The instanceof test is also false for null, so a missing path returns null here.
			return ((RecordOrientedFile)file).getRecord(recordNumber).toByteArray();
		}
		return null;
	}

	/**
	 * Sets the data for a record within a {@link RecordOrientedFile}.
	 * @param path The path of the file.
	 * @param recordNumber The number of the record to set data for.
	 * @param data The new data for the record.
	 * @return True if the data was set, false if there was a problem setting
	 * the data. If the path does not exist, the file is not a
	 * {@link RecordOrientedFile}, or the size of the given <code>data</code>
	 * is different from the record size, false will be returned.
	 */
	public boolean setRecordData(int[] path, int recordNumber, byte[] data) {
		File file = getFile(path);
		if(file != null && file instanceof RecordOrientedFile) {
			RecordOrientedFile recordOrientedFile = (RecordOrientedFile)file;
			DataItem record = recordOrientedFile.getRecord(recordNumber);
			// A record keeps its current length; a write of a different length is refused before
			// parsing.
			if(record.toByteArray().length != data.length) {
				return false;
			}
			record.parseByteArray(data);
			// Reports success only if the record now reads back exactly the given bytes.
			return Arrays.equals(data, record.toByteArray());
		}
		return false;
	}

	/**
	 * Returns the size of a record within a {@link RecordOrientedFile}. Files
	 * are normally initialised with all records being the same size. If the
	 * records are not the same size, the size of the first record is returned.
	 * @param path The path of the file.
	 * @return The size of each record in bytes. If the path does not exist,
	 * or the file is not a {@link RecordOrientedFile}, -1 will be returned.
	 */
	public int getRecordSize(int[] path) {
		File file = getFile(path);
		if(file != null && file instanceof RecordOrientedFile) {
			RecordOrientedFile recordOrientedFile = (RecordOrientedFile)file;
			// Record numbers start at 1, so this measures the first record.
			DataItem record = recordOrientedFile.getRecord(1);
			return record.toByteArray().length;
		}
		return -1;
	}

	/**
	 * Returns the number of records within a {@link RecordOrientedFile}.
	 * @param path The path of the file.
	 * @return The number of records in the file. If the path does not
	 * exist, or the file is not a {@link RecordOrientedFile}, -1 will be
	 * returned.
	 */
	public int getNumberOfRecords(int[] path) {
		File file = getFile(path);
		if(file != null && file instanceof RecordOrientedFile) {
			return((RecordOrientedFile)file).getNumberOfRecords();
		}
		return -1;
	}

	/**
	 * Returns a data object within a {@link BERTLVFile}.
	 * @param path The path of the file.
	 * @param tag The tag of the data object.
	 * @return A byte array containing the data object. If the path does not
	 * exist, the tag does not exist or is not valid within the file, or the
	 * file is not a {@link BERTLVFile}, null will be returned.
	 */
	public byte[] getBERTLVFileData(int[] path, int tag) {
		// 0x5C is the reserved TagList tag; it is built on demand and never stored.
		if(tag == 0x5C) {
			// Do not allow direct access to the TagList data object
			return null;
		}
		File file = getFile(path);
		if(file != null && file instanceof BERTLVFile) {
			BER_TLV tlv = ((BERTLVFile)file).getDataObject(tag);
			if(tlv != null) {
				return tlv.toByteArray();
			}
		}
		return null;
	}

	/**
	 * Sets the data for a data object within a {@link BERTLVFile}.
	 * @param path The path of the file.
	 * @param tag The tag of the data object.
	 * @param data The new data for the data object.
	 * @return True if the data was set, false if there was a problem setting
	 * the data. If the path does not exist, the tag is invalid, or the file
	 * is not a {@link BERTLVFile}, false will be returned.
	 */
	public boolean setBERTLVFileData(int[] path, int tag, byte[] data) {
		// Writes to the reserved TagList tag are refused up front rather than letting
		// addDataObject throw.
		if(tag == 0x5C) {
			// Do not allow direct changing of the TagList data object
			return false;
		}
		File file = getFile(path);
		if(file != null && file instanceof BERTLVFile) {
			// An existing data object with the same tag is replaced, not merged.
			BER_TLV tlv = new BER_TLV(tag);
			tlv.setValue(data);
			((BERTLVFile)file).addDataObject(tlv);
			return true;
		}
		return false;
	}

	/**
	 * Returns the list of tags within a {@link BERTLVFile}.
	 * @param path The path of the file.
	 * @return An array of tags in the file. If there are no tags in the
	 * file, an empty array of integers will be returned. If the path does
	 * not exist, or the file is not a {@link BERTLVFile}, null will be
	 * returned.
	 */
	public int[] getBERTLVFileTagList(int[] path) {
		File file = getFile(path);
		if(file != null && file instanceof BERTLVFile) {
			return((BERTLVFile)file).getTagList();
		}
		return null;
	}

	/**
	 * Get the file at the given path.
	 * @param path The path of the file to retrieve.
	 */
	public abstract File getFile(int[] path);
}
