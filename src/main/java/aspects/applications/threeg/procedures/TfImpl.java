package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.procedures.files.Tf;

/**
 * A transparent file whose data is never null after setData; an unread file reports an empty
 * array.
 */
class TfImpl extends EfImpl implements Tf {

	private static final byte[] EMPTY_BYTE_ARRAY = {};

	private byte[] data;

	/**
	 * Creates a new Transparent File.
	 * 
	 * @param fileId -
	 *            the fileId (which is 16 bits) as returned by SELECT.
	 * @param sfi -
	 *            the short file identifier (which is 5 bits long) as the file
	 *            is selected/created.
	 * @param fcp -
	 *            the FCP Template as returned by SELECT.
	 * @param data -
	 *            the contents of <code>this</code> Transparent File, or
	 *            <code>null</code> if the contents have not been read.
	 */
	TfImpl(int fileId, int sfi, EfFcpTemplate fcp, byte[] data) {
		super(fileId, sfi, fcp);

		setData(data);
	}

	TfImpl() {
		setData(null);
	}
	
	/**
	 * Leaves data null until setData is called, unlike the other constructors.
	 */
	TfImpl(EfFcpTemplate fcp) {
		super(fcp);
	}
	
	void setData(byte[] data) {
		if (data != null) {
			// The array is stored without copying, so later changes by the caller show through
			// getData.
			this.data = data;
		} else {
			this.data = EMPTY_BYTE_ARRAY;
		}
	}

	/**
	 * Retrieves the contents of this Transparent File.
	 * 
	 * @return the contents of this Transparent File.
	 * @see aspects.applications.threeg.procedures.files.Tf#getData()
	 */
	@Override
	public byte[] getData() {
		return data;
	}
}
