package aspects.filesystem;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.DeniedOperationException;

/**
 * A container for an <em>Elementary File</em> with
 * <em>Transparent Structure</em>
 */
public class TransparentFile extends ElementaryFile implements Group {

	/**
	 * The file data
	 */
	private DataItem data;

	/**
	 * Flag that is set while this file is not yet initialized.
	 */
	private boolean addItemFlag = true;

	/**
	 * Secret flag for checking if removals of the record data item are allowed.
	 * This is needed for the immutable data item that definitely belongs to this record.
	 */
	private boolean removeFlag = false; // removal operations are denied unless replacing the data

	/**
	 * Initializes a <code>TransparentFile</code>.
	 * 
	 * @param fid
	 *            the fid of this file
	 * @param data
	 *            the data this file contains
	 */
	public TransparentFile(int fid, DataItem data) {
		super(fid);
		init(fid, data);
	}

	/**
	 * Initializes a <code>TransparentFile</code>.
	 * 
	 * @param fid
	 *            the fid of this file
	 * @param sfi
	 *            the sfi of this file
	 * @param data
	 *            the data this file contains
	 */
	public TransparentFile(int fid, int sfi, DataItem data) {
		super(fid, sfi);
		init(fid, data);
	}

	/**
	 * Initializes a <code>TransparentFile</code>.
	 * 
	 * @param fid
	 *            the fid of this file
	 * @param hasSfi
	 *            if the <em>SFI</em> for this file should be selected
	 *            automatically
	 * @param data
	 *            the data this file contains
	 */
	public TransparentFile(int fid, boolean hasSfi, DataItem data) {
		super(fid, hasSfi);
		init(fid, data);
	}

	/**
	 * Shared by all constructors; it runs after super, so the data's parent is this file once
	 * construction finishes.
	 */
	private void init(int fid, DataItem data) {
		if (data == null)
			throw new IllegalArgumentException("null data not allowed");

		// The bound 65535 is the largest value an unsigned 16-bit length or offset can hold.
		if (data.length() > 65535 || data.length() < 0)
			throw new IllegalArgumentException("data out of range. Must be between 0 and 65535 inclusive: " + data.length());

		this.data = data;
		// The parent is set here directly, not through setData, because setData would compare
		// against a length that does not exist yet.
		data.setParentItem(this);

		setImage(DEFAULT_IMAGE, "com/cytador/iso7816/gui/filesystem/images/transparentFile.png");

		setName(Integer.toHexString(fid).toUpperCase() + " Transparent File");
		
		// Cleared only after the data is installed; addItemFlag is not read anywhere in this
		// class.
		addItemFlag = false;
	}

	/**
	 * Creates a new file with a given fid and length. The data is
	 * initiaized to 0.
	 * 
	 * @param fileID
	 *            the fid of the file
	 * @param length
	 *            the length of the file
	 */
	public TransparentFile(int fileID, int length) {
		// With length 3 the file holds three zero bytes in one hex byte field named "Data".
		this(fileID, new ByteFieldDI("Data", NumericCoding.HEX, createByteArray(length)));
	}

	/**
	 * Creates a byte array of a given length. The byte array is initialized to 0.
	 * @param length the length of the byte array
	 * @return the created byte array
	 */
	private static byte[] createByteArray(int length) {
		// The same range as in init is checked here so that a bad length fails before the array
		// and data item are built.
		if (length > 65535 || length < 0)
			throw new IllegalArgumentException("data out of range: " + length + ". Must be between 0 and 65535 inclusive");
		return new byte[length];
	}

	/**
	 * Returns the data of this file. Changes to the returned object affect the
	 * content of this file.
	 * 
	 * @return the data this file contains
	 */
	public DataItem getData() {
		return data;
	}

	/**
	 * Adds a data to this file. A <code>DeniedOperationException</code> is
	 * always thrown.
	 * 
	 * @param index
	 *            position of the new data
	 * @param data
	 *            the data to be added
	 * @throws DeniedOperationException
	 *             in all cases
	 */
	@Override
	public void addItem(int index, Item data) throws DeniedOperationException {
		throw new DeniedOperationException();
	}

	/**
	 * Returns the data. Throws an <code>IndexOutOfBoundsException</code> if the
	 * <code>index</code> is not <code>0</code>.
	 * 
	 * @param index
	 *            position of the data
	 * @return the data of the card
	 */
	@Override
	public Item getItem(int index) {
		// A transparent file has exactly one child, the data item, at index 0, which matches
		// size() returning 1.
		if (index == 0)
			return data;
		else
			throw new IndexOutOfBoundsException();
	}

	@Override
	public FieldType[] getSupportedFieldsOfChildren() {
		FieldType[] f = { Item.PRIMARY, Item.SECONDARY };
		return f;
	}

	/**
	 * Removes the data from this file. A
	 * <code>DeniedOperationException</code> is thrown unless the data is
	 * being replaced by {@link #setData(DataItem)}.
	 * 
	 * @throws DeniedOperationException
	 *             if not called while replacing the data
	 */
	@Override
	public boolean removeItem(Item data) throws DeniedOperationException {
		// removeFlag is true only inside setData while the old data is detached, so other removals
		// are denied.
		if (!removeFlag) // not called from setData
			throw new DeniedOperationException();
		else
			return false;
	}

	/**
	 * Returns <code>1</code>.
	 */
	@Override
	public int size() {
		return 1;
	}

	/**
	 * Replaces all data.
	 * 
	 * @param data
	 *            the data of the file
	 * @throws IllegalArgumentException
	 *             if the data is <code>null</code> or its length has changed
	 */
	public void setData(DataItem data) throws DeniedOperationException {
		if (data == null)
			throw new IllegalArgumentException("Can not set data to null");

		// The length may never change once set; the new data must be exactly as long as the
		// current data.
		checkDataLength(data.toByteArray().length);

		DataItem oldData = this.data;

		// The new data is attached before the old data is detached, so this file always has a data
		// item while the flag is raised.
		data.setParentItem(this);
		this.data = data;

		if (oldData != null) {
			// Detaching the old data is expected to call removeItem back; the flag lets that call
			// pass without an exception.
			this.removeFlag = true;
			oldData.setParentItem(null);
			this.removeFlag = false;
		}
		// now the data is replaced. However, the access structure of the
		// children is the same.
		// we have to fire nevertheless an event since
		// the parent has set its old content to null and now refills it with "new" children
		acquireNotifier().fireItemStructureChanged(this);
	}

	/**
	 * Checks if the length of the data does not change.
	 * 
	 * @param length
	 *            the length of the new data
	 * @throws IllegalArgumentException
	 *             if the data length differ
	 */
	protected void checkDataLength(int length) throws IllegalArgumentException {
		if (data.length() != length)
			throw new IllegalArgumentException("Can not change the length of the data from " + data.length() + " to " + length);
	}

	/**
	 * Replaces all data keeping the access structure. This is an internal
	 * method to be used from <em>ISO7816-4 APDUs</em>.
	 * 
	 * @param data
	 *            the data of the file.
	 */
	private void setData(byte[] data) {
		// Parses into the existing data item rather than replacing it, so its structure and parent
		// link stay the same.
		this.data.parseByteArray(data);
	}

	/**
	 * Returns the size of this file's data.
	 * 
	 * @return the size of this file's data
	 */
	public int getFileSize() {
		return getData().length();
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public String toString() {
		return super.toString() + ", " + getFileSize() + " bytes";
	}

	// **** Command APDU implementation methods *************

	/**
	 * Checks for common file specific errors
	 * 
	 * @param offset
	 *            the offset for reading/writing
	 * @param length
	 *            the length of data for reading/writing
	 * @throws ISOException
	 *             if the offset does not fit into the file
	 */
	private void checkXBinary(int offset, int length) throws ISOException {
		// Offsets start at 0. For a 10-byte file, offset 9 with length 1 passes, offset 10 fails
		// as out of range, and offset 8 with length 3 fails as too long.
		checkSecurity();
		byte data[] = getData().toByteArray();

		if (offset >= data.length)
			throw new ISOException((short) 27392);

		if (offset + length > data.length)
			throw new ISOException((short) 26368);
	}

	/**
	 * Checks for read binary errors of a concrete file
	 * 
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 */
	@Override
	void checkReadBinaryImpl(int sfi, int offset, int length) throws ISOException {
		if (isCurrentEF(sfi)) {
			checkSecurity();
			// Only the offset is checked for reads; a length past the end is clipped later in
			// readBinaryImpl.
			byte data[] = getData().toByteArray();
			if (offset >= data.length)
				throw new ISOException((short) 27392);
		} else {
			if (isValidSFI(sfi))
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().checkReadBinaryImpl(sfi, offset, length);
			else
				throw new IllegalArgumentException("Invalid SFI");

		}

	}

	/**
	 * Reads binary data from this <em>Transparent Elementary File</em> using a
	 * <em>SFI</em>.
	 * 
	 * @param sfi
	 *            the SFI of the cpntained <em>Binary Elementary File</em> or
	 *            the <em>current EF</em>
	 * @param offset
	 *            the offset within the <em>Binary Elementary File</em>
	 * @param length
	 *            the maximum number of bytes to read
	 * @return ibid
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 * @see #checkReadBinaryImpl(int, int, int)
	 */
	@Override
	byte[] readBinaryImpl(int sfi, int offset, int length) throws ISOException {
		checkReadBinaryImpl(sfi, offset, length);
		if (isCurrentEF(sfi)) {

			byte[] data = getData().toByteArray();
			// For example, a 10-byte file with offset 8 and length 5 returns only 2 bytes.
			int responseLength = Math.min(length, data.length - offset);
			byte responseData[] = new byte[responseLength];
			System.arraycopy(data, offset, responseData, 0, responseLength);
			return responseData;
		} else {
			if (isValidSFI(sfi))
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				return getParentDF().readBinaryImpl(sfi, offset, length);
			else
				throw new IllegalArgumentException("Invalid SFI");
		}
	}

	/**
	 * Checks for read write errors of a concrete file
	 * 
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 */
	@Override
	void checkWriteBinaryImpl(int sfi, int offset, int length) throws ISOException {
		if (isCurrentEF(sfi)) {
			checkXBinary(offset, length);
		} else {
			if (isValidSFI(sfi))
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().checkWriteBinaryImpl(sfi, offset, length);
			else
				throw new IllegalArgumentException("Invalid SFI");

		}
	}

	/**
	 * Writes content to this <em>Transparent File</em> using a <em>SFI</em>.
	 * The command performs a binary <code>or</code> operation with existing
	 * file content.
	 * 
	 * @param sfi
	 *            the SFI of the cpntained <em>Binary Elementary File</em> or
	 *            the <em>current EF</em>
	 * @param offset
	 *            the offset within the <em>Binary Elementary File</em>
	 * @param data
	 *            the data to write
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 * @see #checkWriteBinaryImpl(int, int, int)
	 */
	@Override
	void writeBinaryImpl(int sfi, int offset, byte data[]) throws ISOException {
		// Null data is treated as an empty write, so only the checks take effect.
		if (data == null)
			data = new byte[0];
		checkWriteBinaryImpl(sfi, offset, data.length);
		if (isCurrentEF(sfi)) {
			byte currentData[] = getData().toByteArray();
			for (int i = 0; i < data.length; i++)
				currentData[i + offset] |= data[i];
			setData(currentData);
		} else {
			if (isValidSFI(sfi)) {
				// route the access to the sfi to the parent <em>Dedicated File</em>
				getParentDF().writeBinaryImpl(sfi, offset, data);
			} else {
				throw new IllegalArgumentException("Invalid SFI");
			}
		}
	}

	/**
	 * Checks for read update errors of a concrete file
	 * 
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 */
	@Override
	void checkUpdateBinaryImpl(int sfi, int offset, int length) throws ISOException {
		if (isCurrentEF(sfi)) {
			checkXBinary(offset, length);
		} else {
			if (isValidSFI(sfi))
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().checkUpdateBinaryImpl(sfi, offset, length);
			else
				throw new IllegalArgumentException("Invalid SFI");
		}
	}

	/**
	 * Writes content to the <em>Transparent File</em> using a <em>SFI</em>.
	 * 
	 * @param sfi
	 *            the SFI of the cpntained <em>Binary Elementary File</em> or the <em>current EF</em>
	 * @param offset
	 *            the offset within the <em>Binary Elementary File</em>
	 * @param data
	 *            the data to write
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 * @see #checkUpdateBinaryImpl(int, int, int)
	 */
	@Override
	void updateBinaryImpl(int sfi, int offset, byte data[]) throws ISOException {
		if (data == null)
			data = new byte[0];
		checkUpdateBinaryImpl(sfi, offset, data.length);
		if (isCurrentEF(sfi)) {
			byte currentData[] = getData().toByteArray();
			// Unlike the write command, this overwrites the bytes in place.
			System.arraycopy(data, 0, currentData, offset, data.length);
			setData(currentData);
		} else {
			if (isValidSFI(sfi)) {
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().updateBinaryImpl(sfi, offset, data);
			} else {
				throw new IllegalArgumentException("Invalid SFI");
			}
		}
	}

	/**
	 * Checks for erase binary errors of a concrete file
	 * 
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 */
	@Override
	void checkEraseBinaryImpl(int sfi, int startOffset) throws ISOException {
		if (isCurrentEF(sfi)) {
			// A length of 0 checks only that the start offset lies inside the file.
			checkXBinary(startOffset, 0);
		} else {
			if (isValidSFI(sfi)) {
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().checkEraseBinaryImpl(sfi, startOffset);
			} else {
				throw new IllegalArgumentException("Invalid SFI");
			}
		}
	}

	/**
	 * Erases content of the <em>Transparent File</em> using a <em>SFI</em>.
	 * 
	 * @param sfi
	 *            the SFI of the cpntained <em>Binary Elementary File</em> or
	 *            the <em>current EF</em>
	 * @param startOffset
	 *            the start offset
	 * @param endData
	 *            the endOffset, or <code>null</code> if the rest of the file
	 *            content should be erased
	 * @throws ISOException
	 *             if there are some errors with the given parameters
	 * @see #checkEraseBinaryImpl(int, int)
	 */
	@Override
	void eraseBinaryImpl(int sfi, int startOffset, DataItem endData) throws ISOException {
		checkEraseBinaryImpl(sfi, startOffset);
		if (isCurrentEF(sfi)) {
			byte data[] = getData().toByteArray();

			byte endOffsetBytes[] = null;

			if (endData != null)
				endOffsetBytes = endData.toByteArray();

			int endOffset;
			if (endOffsetBytes != null) {
				// A one-byte end offset is unsigned; two bytes are read big-endian, so 0x01 0x00
				// gives 256.
				if (endOffsetBytes.length == 1)
					endOffset = endOffsetBytes[0] & 0xFF;
				else if (endOffsetBytes.length == 2)
					endOffset = ((endOffsetBytes[0] & 0xFF) << 8) | (endOffsetBytes[1] & 0xFF);
				else
					throw new ISOException((short) 26368);
				// The end offset must lie beyond the start and inside the file; bytes from start
				// up to but not including the end are zeroed.
				if (endOffset <= startOffset || endOffset >= data.length)
					throw new ISOException((short) 27392);
			} else
				endOffset = data.length;
			for (int i = startOffset; i < endOffset; i++)
				data[i] = 0;
			setData(data);
		} else {
			if (isValidSFI(sfi)) {
				// route the access to the sfi to the parent <em>Dedicated
				// File</em>
				getParentDF().eraseBinaryImpl(sfi, startOffset, endData);
			} else {
				throw new IllegalArgumentException("Invalid SFI");
			}
		}
	}
}
