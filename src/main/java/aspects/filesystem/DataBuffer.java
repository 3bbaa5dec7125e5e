package aspects.filesystem;

import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.util.DataUtil;

import com.cytador.iso7816.dataobject.BERTLVLengthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This could be used to extract complete data objects based on a Tag,
 * Length, Value structure from multiple data blocks (for example using a card
 * reader that supports block transmissions like T=1).
 */
public class DataBuffer {
	/**
	 * Default extractor for tag values in BER TLV structures.
	 */
	public final static TagExtractor BERTLV_TAG_EXTRACTOR =
			new TagExtractor() {
				public byte[] extract(byte[] data) {
					return BERTLVTagUtils.extract(data);
				}
			};
	/**
	 * Default extractor for length values in BER TLV structures.
	 */
	public final static LengthExtractor BERTLV_LENGTH_EXTRACTOR =
			new LengthExtractor() {
				public byte[] extract(byte[] data) {
					return BERTLVLengthUtils.extract(data);
				}
			};
	
	/**
	 * Sentinels stored in requiredLength: -1 means no length bytes seen yet, -2 means the header
	 * could not be parsed.
	 */
	private final static int NOT_SPECIFIED = -1;
	private final static int ILLEGAL_VALUE = -2;
	private int requiredLength;
	private byte[] tagBytes;
	private byte[] lengthBytes;
	private List<byte[]> dataList = new ArrayList<byte[]>();
	private int byteCount = 0;
	private final TagExtractor tagExtractor;
	private final LengthExtractor lengthExtractor;
	
	/**
	 * Creates a new DataBuffer. The Length, Value structure is detected using
	 * the <code>firstBlock</code> using the BER TLV rules. This is equivalent
	 * to calling <code>DataBuffer(BERTLV_TAG_EXTRACTOR, BERTLV_LENGTH_EXTRACTOR, firstBlock)</code>.
	 * @param firstBlock The first data block for the object.
	 * @see #DataBuffer(DataBuffer.TagExtractor, DataBuffer.LengthExtractor, byte[]) 
	 */
	public DataBuffer(byte[] firstBlock) {
		this(BERTLV_TAG_EXTRACTOR, BERTLV_LENGTH_EXTRACTOR, firstBlock);
	}

	/**
	 * Creates a new DataBuffer.
	 * @param tagExtractor Extractor to find the tag bytes in the
	 * <code>firstBlock</code>.
	 * @param lengthExtractor Extractor to find the length bytes in the
	 * <code>firstBlock</code>.
	 * @param firstBlock The first data block for the object.
	 */
	public DataBuffer(TagExtractor tagExtractor, LengthExtractor lengthExtractor, byte[] firstBlock) {
		this.tagExtractor = tagExtractor;
		this.lengthExtractor = lengthExtractor;
		processFirstBlock(firstBlock);
	}

	private void processFirstBlock(byte[] firstBlock) {
		tagBytes = tagExtractor.extract(firstBlock);
		if (tagBytes == null) {
			// Cannot determine the tag - invalid structure
			requiredLength = ILLEGAL_VALUE;
			return;
		}
		// remove the tag bytes
		firstBlock = DataUtil.trim(firstBlock, tagBytes.length, firstBlock.length - tagBytes.length);
		
		// A block holding only the tag leaves the length unknown, and nothing is kept as data.
		if(firstBlock.length == 0) {
			// We do not have length bytes yet
			requiredLength = NOT_SPECIFIED; 
		} else {
			// Check the length
			lengthBytes = lengthExtractor.extract(firstBlock);
			if (lengthBytes == null) {
				// Cannot determine the length - invalid structure
				requiredLength = ILLEGAL_VALUE;
				return;
			}
			// remove the length bytes
			firstBlock = DataUtil.trim(firstBlock, lengthBytes.length, firstBlock.length - lengthBytes.length);
			// data 
			byteCount = firstBlock.length;
			// Only value bytes count towards requiredLength; tag and length bytes are kept apart.
			requiredLength = new BER_TLVLength(lengthBytes).getEncodedLength();
			dataList.add(firstBlock);
		}
	}

	public byte[] getTagBytes() {
		if (tagBytes == null) {
			throw new IllegalStateException("First block did not contain valid tag");
		}
		return tagBytes;
	}
	
	public byte[] getLengthBytes() {
		checkValid();
		return lengthBytes;
	}

	/**
	 * Returns true if the complete structure contains length information.
	 */
	public boolean hasLength() {
		// False for both sentinels, since both are negative.
		return requiredLength >= 0;
	}
	
	public boolean isValidTagLength() {
		return requiredLength != ILLEGAL_VALUE;
	}
		
	public int getDataLength() {
		checkValid();
		return byteCount;
	}
	
	public int getRequiredLength() {
		checkValid();
		return requiredLength;
	}
	
	/**
	 * Adds a block of data. Data that would exceed the required length is
	 * not accepted.
	 * @param data The data to add.
	 * @return True if the data was accepted, false if it does not fit into
	 * the required length.
	 * @throws IllegalStateException If the first block did not contain
	 * valid tag and length bytes.
	 */
	public boolean appendData(byte[] data) {
		checkValid();
		// With a NOT_SPECIFIED length of -1, every append is refused.
		if (data.length + byteCount > requiredLength) {
			return false;
		}
		dataList.add(data);
		byteCount += data.length;
		return true;
	}
	
	/**
	 * Returns true if enough data for the object has been added.
	 * @throws IllegalStateException If the first block did not contain
	 * valid tag and length bytes.
	 */
	public boolean isDataComplete() {
		checkValid();
		return requiredLength == byteCount;
	}
	
	/**
	 * Returns the number of blocks used.
	 */
	public int getBlockCount() {
		return dataList.size();
	}

	/**
	 * Replaces the last data block in the buffer. If this is the only block
	 * added, it is treated like the first block. If the object does not have
	 * have valid tag and length values with this block they will be included.
	 * 
	 * @param data The new data block.
	 * @return True if accepted, false if the data does not fit into the
	 * calculated length.
	 * @throws IllegalStateException If more than one block has been added and
	 * the first block did not contain valid tag and length bytes.
	 */
	public boolean replaceLastBlock(byte[] data) {
		// With a single block, it is reparsed as a new first block, which may change the tag and
		// length.
		if (dataList.size() <= 1) {
			// If this is the only block, this is the same as processing the
			// first block
			dataList.clear();
			byteCount = 0;
			processFirstBlock(data);
			return true;
		} else {
			
			checkValid();
			// Remove the last block
			byte[] lastBlock = dataList.remove(dataList.size() - 1);
			// The old block's bytes are removed from the count before the new one is checked
			// against the limit.
			byteCount -= lastBlock.length;
			return appendData(data);
		}
	}
	
	/**
	 * Returns the data for complete data object (without the tag and length bytes).
	 * @return Data object.
	 * @throws IllegalStateException If object is not complete or the first
	 * block did not contain valid tag and length bytes.
	 */
	public byte[] getCompletedData() {
		checkValid();
		if (!isDataComplete()) {
			throw new IllegalStateException("Data is not complete");
		}
		byte[][] array = new byte[dataList.size()][];
		int index = 0;
		for (byte[] data: dataList) {
			array[index] = data;
			index++;
		}
		return DataUtil.concatenate(array);

	}
	
	/**
	 * Returns the complete data object (including tag and length bytes).
	 * @return Data object.
	 * @throws IllegalStateException If object is not complete or the first
	 * block did not contain valid tag and length bytes.
	 */
	public byte[] getCompletedDataObject() {
		// isDataComplete runs checkValid, so an invalid header throws here as well.
		if (!isDataComplete()) {
			throw new IllegalStateException("Data is not complete");
		}
		// Two extra slots hold the tag and length ahead of the value blocks.
		byte[][] array = new byte[dataList.size() + 2][];
		array[0] = tagBytes;
		array[1] = lengthBytes;
		int index = 2;
		for (byte[] data: dataList) {
			array[index] = data;
			index++;
		}
		return DataUtil.concatenate(array);

	}
	
	/**
	 * Only ILLEGAL_VALUE throws; NOT_SPECIFIED still passes.
	 */
	private void checkValid() {
		if (requiredLength == ILLEGAL_VALUE) {
			throw new IllegalStateException("First block did not contain valid tag and length.");
		}
	}
	
	/**
	 * Class used to extract tag values in completed data blocks. The tag must
	 * be at the beginning of the data block.
	 */
	public static interface TagExtractor {
		/**
		 * Tries to extract a tag from a data block.
		 * @param data The whole data block.
		 * @return Tag value, either the whole data block or the first part
		 * of it. Returns null if no tag was found.
		 */
		byte[] extract(byte[] data);
	}

	/**
	 * Class used to extract length values in completed data blocks. The
	 * length must be at the beginning of the data block.
	 */
	public static interface LengthExtractor {
		/**
		 * Tries to extract a length value from a data block.
		 * @param data The whole data block.
		 * @return Length value, either the whole data block or the first part
		 * of it. Returns null if no length was found.
		 */
		byte[] extract(byte[] data);
	}
}
