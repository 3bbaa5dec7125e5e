package aspects.structure.data;

import java.io.Serializable;

/**
 * This interface provides the methods needed to generate an array of
 * DataItems based on parsing a supplied array of bytes.
 */
public interface DataTemplate extends Serializable
{
    /**
     * Creates a set of DataItems that represent the data that is to be parsed.
     * This method can return null.
     *
     * @return an array containing several DataItems that can be used to
     *         populate a DataGroup.  This can return null if none are
     *         known.
     */
      public DataItem[] createBasicStructure();


    /**
     * Generates a set of DataItems based on the supplied byte array.
     *
     * @param data   the data that is to be parsed
     * @return an array containing several DataItems that represents the
     *         fields in the given byte array.
     */
    public DataItem[] parseByteArray(byte data[]);


    /**
     * Creates the data for the set of DataItems.
     *
     * @param items The items that are to be coverted to a byte array.
     * @return a byte array representing the supplied set of DataItems.
     */
    public byte[] toByteArray(DataItem items[]);
}
