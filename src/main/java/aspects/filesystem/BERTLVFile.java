package aspects.filesystem;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.util.DataUtil;
import aspects.structure.util.DeniedOperationException;

import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An elementary file where the records are formatted according to the rules for
 * Basic Encoding Rules Tag Length Value (BER-TLV) (clause "Coding
 * of the data objects of the files" in ISO/IEC 7816-4). A {@link BER_TLV} item
 * is used for both the BER-TLV records and the BER-TLV data objects in this
 * file. Only BER-TLV data objects can be added to the file.
 */
public class BERTLVFile extends ElementaryFile implements Group {
	// Tag used for the TagList data object within the file - this is a constant
	// tag defined within ISO/IEC 7816-4 
	private static final int TAG_LIST_TAG = 0x5C;
	// The data objects in this file - keyed by tag
	private Map<Integer, BER_TLV> data = new HashMap<Integer,BER_TLV>();
	// List of tags in this file
	private List<Integer> tags = new ArrayList<Integer>();

	/**
	 * Creates a new BERTLVFile with the given fileID, and no short file
	 * identifier.
	 * 
	 * @param fileID The hex file identifier of this file.  Ensure it is in the correct format.
	 */
	public BERTLVFile(int fileID) {
		// The fileID is used here only to build the display name and image.
		super(fileID);
		init(fileID);
	}

	/**
	 * Creates a new BERTLVFile with the given fileID and short file identifier.
	 * 
	 * @param fileID The hex file identifier of this file.  Ensure it is in the correct format.
	 * @param sfi	 The hexadecimal value of the SFI of this file
	 */
	public BERTLVFile(int fileID, int sfi) {
		super(fileID, sfi);
		init(fileID);
	}	
	
	/**
	 * Creates a new BERTLVFile with the given fileID with or without an sfi.
	 * @param fileID The hex file identifier of this file.  Ensure it is in the correct format.
	 * @param hasSFI A boolean value indicating whether or not the file has a short file identifier.
	 */
	public BERTLVFile(int fileID, boolean hasSFI) {
		super(fileID, hasSFI);
		init(fileID);
	}

	private void init(int fileID) {
		setImage(DEFAULT_IMAGE,"com/cytador/iso7816/gui/filesystem/images/berTlvFile.png");
		setName(Integer.toHexString(fileID).toUpperCase()+" BER-TLV File");
	}

	/**
	 * Returns true if a data object with the given tag exists in this file.
	 * @param tag The tag of the data object.
	 */
	public boolean isTagAllocated(int tag) {
		// Boxing makes this an equality lookup on the tag value.
		return tags.contains(tag);
	}
	
	/**
	 * Adds the given <code>dataObject</code> to this file. If a data object
	 * already exists with the same tag within the file, it will be replaced.
	 * @param dataObject The data object to add.
	 * @exception IllegalArgumentException If the <code>dataObject</code> is null
	 * or if <code>dataObject</code>'s tag is the reserved tag 'TAG_LIST_TAG'.
	 */
	public void addDataObject(BER_TLV dataObject) {
		Preconditions.checkForNull("dataObject", dataObject);
		int tag = dataObject.getTag().getTagAsInt();
		// The TagList object is derived from the other tags, so it can never be stored.
		if (tag == TAG_LIST_TAG)
			throw new IllegalArgumentException("Data object contains a reserved tag :'" + Integer.toHexString(TAG_LIST_TAG).toUpperCase() + "'.");
		dataObject.setName("Data object");
		// The map and the sorted tag list must stay in step; only a new tag grows the list.
		BER_TLV oldData = data.put(tag, dataObject);
		// If the data object did not previously exist, add it to the tags list
		// and sort the tags
		if (oldData == null) {
			tags.add(tag);
			// Keeping tags sorted gives getTagList, getItem and the TagList object ascending
			// order.
			Collections.sort(tags);
		}	
		acquireNotifier().fireItemStructureChanged(this);
	}

	/**
	 * Returns the data object within this file with the given tag.
	 * @param tag The tag of the data object.
	 * @return The data object for this tag, null if there is no data
	 * object for the tag.
	 */
	public BER_TLV getDataObject(int tag) {
		return data.get(tag);
	}

	/**
	 * Removes the data object within the file with the given tag.
	 * @param tag The tag of the data object.
	 * @return The deleted data object, null if there is no data
	 * object for the tag.
	 */
	public BER_TLV deleteDataObject(int tag) {
		BER_TLV oldData = data.remove(tag);
		if (oldData != null) {
			// Boxing selects remove(Object); a bare int would remove by index.
			tags.remove(new Integer(oldData.getTag().getTagAsInt()));
			acquireNotifier().fireItemStructureChanged(this);
		}
		return oldData;
	}

	/**
	 * Returns the 'Tag List' data object for this file. This allows
	 * a card reader to query the list of tags for data objects
	 * within this file. The Tag List data object contains the list of
	 * data objects in the file (note these are the tags of the
	 * data objects, not complete data objects) concatenated in
	 * ascending numerical order. The Tag List data object cannot be
	 * added to the file so changes to the file will not be reflected
	 * in the Tag List data object returned by this method.
	 * @return The Tag List data object.
	 */
	public BER_TLV getTagListTLV() {
		// Create a byte array of arrays of the tags of data objects in the file
		byte[][] tagList = new byte[data.size()][];
		// Get the tags in ascending numerical order and copy their tags
		// to the array
		int count = 0;
		// Iterating the sorted list keeps the concatenated tags in ascending order, as the TagList
		// object requires.
		for (int tag: tags) {
			tagList[count] = data.get(tag).getTag().toByteArray();
			count++;
		}
		// Create a Tag List data object for the array of tags
		BER_TLV tlv = new BER_TLV("Tag list", TAG_LIST_TAG);
		tlv.setValue(DataUtil.concatenate(tagList));
		return tlv; 
	}
	
	public int getFileSize() {		
		int[] tagList = getTagList();
		int filesize = 0;
		for (int count = 0; count < tagList.length; count++) {
			BER_TLV ber_tlv = getDataObject(tagList[count]);
			// This call discards its result; only the next line adds to the size.
			ber_tlv.length();
			// The size is the sum of the encoded lengths of all data objects, excluding the
			// TagList object.
			filesize += ber_tlv.length();
		}
		return filesize;
	}
	
	/**
	 * Returns the list of tags for data objects within this file, in
	 * ascending numerical order.
	 * @return The list of tags for data objects.
	 */
	public int[] getTagList() {
		// Create an array for the tags used within the file
		int[] tagList = new int[tags.size()];
		// Copy the tags set for the file into the array
		int count = 0;
		for (int tag: tags) {
			tagList[count] = tag;
			count++;
		}
		return tagList;
	}

	// Overridden group methods
	@Override
	public void addItem(int index, Item item) throws ArrayIndexOutOfBoundsException, IllegalArgumentException, DeniedOperationException {
		throw new DeniedOperationException("Cannot add items directly to a BER-TLV structure file.");
	}

	@Override
	public Item getItem(int index) throws ArrayIndexOutOfBoundsException {
		// An item index is the position in the sorted tag list, so item 0 has the lowest tag.
		if (index < 0 || index >= tags.size()) {
			throw new ArrayIndexOutOfBoundsException("Index: " + index + ", Size: " + tags.size());
		}
		return data.get(tags.get(index));
	}
	
	/**
	 * This method is used to determine the FieldType to be used by the 
	 * GroupNode, when the group represents a complex structure or data item.  
     * @return A FieldType array containing the primary and secondary field types.  
	 */	
	public FieldType[] getSupportedFieldsOfChildren() {
		FieldType[] f={PRIMARY,SECONDARY};
		return f;
	}

	@Override
	public boolean removeItem(Item item)
			throws DeniedOperationException {
		throw new DeniedOperationException("Cannot remove items directly from a BER-TLV structure file.");
	}
	
	@Override
	public int size() {
		return data.size();
	}
}
