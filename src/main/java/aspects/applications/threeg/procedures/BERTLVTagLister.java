/*
 * Lists the tags present in a BER-TLV file by reading data object 0x5C and splitting its bytes
 * into consecutive tags, each stored as an int.
 */
package aspects.applications.threeg.procedures;

import aspects.filesystem.BERTLVTagUtils;
import aspects.structure.util.Conversions;
import aspects.structure.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class BERTLVTagLister extends ThreeGTerminalProcedure {
	private static final int[] EMPTY = new int[0];
	private DataObjectReader reader = null;
	/**
	 * Null until a successful run, and stays null if the read fails or a tag cannot be parsed.
	 */
	private int[] tags = null;
	private boolean procedureRun = false;

	public BERTLVTagLister() {
		reader = new DataObjectReader(0x5C);
	}

	@Override
	protected void run() {
		procedureRun = true;
		run(reader);
		if (reader.getData() == null) {
			return;
		}
		// An empty tag list maps to the shared EMPTY array.
		if (reader.getData().length == 0) {
			this.tags = EMPTY;
		}
		byte[] data = reader.getData();
		List<Integer> tagList = new ArrayList<Integer>();
		while (true) {
			byte[] tag = BERTLVTagUtils.extract(data);
			// Returning here skips convert, so a malformed tag leaves tags unset.
			if (tag == null) {
				return;
			}
			tagList.add(Conversions.toInt(tag));
			// Drops the tag just parsed from the front so the next pass parses the following tag.
			data = DataUtil.trim(data, tag.length, data.length - tag.length);
			if (data.length <= 0) {
				break;
			}
		}
		convert(tagList);
	}

	private void convert(List<Integer> tagList) {
		tags = new int[tagList.size()];
		int counter = 0;
		for (Integer integer : tagList) {
			int tag = integer.intValue();
			tags[counter] = tag;
			counter++;
		}
	}

	public int[] getTags() {
		if (!this.procedureRun) {
			throw new IllegalStateException("Procedure not run yet.");
		}
		return this.tags;
	}
}
