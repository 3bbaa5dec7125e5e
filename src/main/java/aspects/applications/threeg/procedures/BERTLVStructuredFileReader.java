/*
 * Reads a whole BER-TLV structured file: it first lists the file's tags, then reads each data
 * object in that order into a BERTLVFileImpl that getBERTLVFile returns.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.procedures.files.BERTLVFile;

public class BERTLVStructuredFileReader extends ThreeGTerminalProcedure {
	private BERTLVFileImpl berTLVFile = null;
	private boolean procedureRun = false;

	public BERTLVStructuredFileReader() {
		berTLVFile = new BERTLVFileImpl();
	}

	@Override
	protected void run() {
		this.procedureRun = true;
		BERTLVTagLister tagLister = new BERTLVTagLister();
		run(tagLister);
		int[] tags = tagLister.getTags();
		// A failed tag listing leaves the file empty.
		if (tags == null) {
			return;
		}
		for (int tag : tags) {
			DataObjectReader reader = new DataObjectReader(tag);
			run(reader);
			byte[] data = reader.getData();
			// The first failed read stops run, keeping only the objects read before it.
			if (data == null) {
				return;
			}
			berTLVFile.addData(tag, data);
		}
	}

	public BERTLVFile getBERTLVFile() {
		if (!this.procedureRun) {
			throw new IllegalStateException("Procedure hasn't been run yet.");
		}
		return this.berTLVFile;
	}
}
