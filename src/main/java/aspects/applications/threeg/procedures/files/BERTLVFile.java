package aspects.applications.threeg.procedures.files;

/**
 * An elementary file whose content is a set of BER-TLV data objects, each
 * identified by its tag.
 */
public interface BERTLVFile extends Ef {

    /**
     * Returns how many data objects the file holds, one per distinct tag.
     */
    int getDataObjectCount();

    int[] getTagList();

    /**
     * Returns the value bytes of the data object carrying the given tag.
     */
    byte[] getData(final int tag);

}
