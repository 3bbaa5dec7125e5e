package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.fcp.FileSizeTlv;
import aspects.applications.threeg.procedures.files.Tf;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

/**
 * The <code>TfReader</code> class is responsible for reading data from a UMTS
 * Transparent File (Tf). The Tf is specified either via a length, or via a File
 * Control Parameter (FCP). 
 * 
 * @see EfFcpTemplate
 * @see Tf
 */
public class TfReader extends ThreeGTerminalScript {

	/**
	 * Replaced with a fresh instance on every run, so a Tf from an earlier run is not changed by a
	 * later one.
	 */
	private TfImpl tf;

	private int fileSize;

	/**
	 * Create a new <code>TfReader</code> for the specified length of the Tf.
	 * 
	 * @param fileSize -
	 *            the length of the Tf to read. Must be between 1 and 65535.
	 * @see #getTf()
	 */
	public TfReader(int fileSize) {
		initialise(fileSize);

		tf = new TfImpl();
	}

	/**
	 * Create a new <code>TfReader</code> for the specified EF File Control
	 * Parameters. The File Control Parameters must be consistent and specify a
	 * Transparent File. When the <code>TfReader</code> has been run, the FCP
	 * can be retrieved as part of the Tf.
	 * 
	 * @param fcp -
	 *            the EF File Control Parameters.
	 * @see #getTf()
	 */
	public TfReader(EfFcpTemplate fcp) {
		if (!fcp.isConsistent())
			throw new IllegalArgumentException("FCP is not consistent");

		FileDescriptorTlv fd = fcp.getFileDescriptorTlv();

		if (!fd.getEfStructure().equals(
				FileDescriptorTlv.TRANSPARENT))
			throw new IllegalArgumentException(
					"FCP does not indicate a Transparent File");

		FileSizeTlv fileSizeTlv = fcp.getFileSizeTlv();

		initialise(fileSizeTlv.getFileSize());
		tf = new TfImpl(fcp);
	}

	private void initialise(int fileSize) {
		// The 65535 limit keeps the size within the 16-bit offset range that READ BINARY is given.
		if ((fileSize <= 0) || (fileSize > 65535))
			throw new IllegalArgumentException("length " + fileSize
					+ " must be between 1 and 65535");
		this.fileSize = fileSize;
	}

	@Override
	protected void run() {
		EfFcpTemplate fcp = tf.getFcp();

		// Keeps only the FCP; file identifier and SFI of the earlier object are not carried over.
		tf = new TfImpl(fcp);

		byte[] data = new byte[fileSize];

		// Use READ BINARY to read file
		for (int offset = 0; offset < fileSize; offset += 256) {
			// Reads in chunks of at most 256 bytes; for 600 bytes that is offsets 0, 256 and 512
			// with lengths 256, 256 and 88.
			int length = Math.min(256, (fileSize - offset));
			// Le 0 asks for 256 bytes, since a one-byte Le cannot hold 256.
			int le = (length == 256) ? 0 : length;

			Response response = send(readBinary().offset(offset).le(le));

			// 0x9000: normal ending of the command
			boolean read = response.getStatusWord() == 0x9000;

			if (!read) {
				// On a failed read the data is trimmed to the bytes read so far, which is empty if
				// the first read fails.
				byte[] actualData = new byte[offset];
				System.arraycopy(data, 0, actualData, 0, actualData.length);
				data = actualData;
				break;
			}

			byte[] responseData = getLastResponse().getResponseData();

			// Copies as many bytes as the card returned, so a response longer than the chunk would
			// overrun the next slot or the array.
			System.arraycopy(responseData, 0, data, offset, responseData.length);
		}

		tf.setData(data);
	}

	/**
	 * Get the Tf object that contains the data read, and the FCP (if the Tf has
	 * been <code>run()</code> from the FCP).
	 * 
	 * @return the Tf object.
	 * @see Tf
	 */
	public Tf getTf() {
		return tf;
	}

}
