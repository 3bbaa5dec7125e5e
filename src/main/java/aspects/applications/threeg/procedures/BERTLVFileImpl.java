/*
 * In-memory BER-TLV file holding each data object's bytes keyed by tag, filled through
 * package-private addData by the structured file reader.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.procedures.files.BERTLVFile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class BERTLVFileImpl extends EfImpl implements BERTLVFile {
	/**
	 * LinkedHashMap keeps insertion order, so getTagList reports tags as added; adding an existing
	 * tag replaces its bytes but keeps its position.
	 */
	Map<Integer, byte[]> data = new LinkedHashMap<Integer, byte[]>();
  
  BERTLVFileImpl() {}
  
  BERTLVFileImpl(EfFcpTemplate fcp) {
    super(fcp);
  }
  
  public int getDataObjectCount() {
    return data.size();
  }

  public int[] getTagList() {
    Set<Integer> tagSet = data.keySet();
    int[] tags = new int[tagSet.size()];
    int counter = 0;
    for (int tag : tagSet) {
      tags[counter] = tag;
      counter++;
    }
    return tags;
  }

  public byte[] getData(int tag) {
    // Null for a tag never added.
    return data.get(tag);
  }
  
  void addData(int tag, byte[] data) {
    this.data.put(tag, data);
  }
}
