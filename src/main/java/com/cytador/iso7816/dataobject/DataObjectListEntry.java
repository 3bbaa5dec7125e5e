package com.cytador.iso7816.dataobject;

/**
 * An entry in the Data Object List. 
 */
public class DataObjectListEntry {

    private final int tag;
    private final int length;

    public DataObjectListEntry(int tag, int length) {

        this.tag = tag;
        // No range checks; values are stored as given.
        this.length = length;
    }

    /**
     * @return The tag of the data object.
     */
    public int getTag() {
        return tag;
    }

    /**
     * @return The length of the data object (without the tag and length headers).
     */
    public int getLength() {
        return length;
    }
}
