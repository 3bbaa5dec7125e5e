package aspects.structure.data;

import aspects.structure.util.CloneManager;
import aspects.structure.util.DataOffsetter;

import java.util.Vector;

public abstract class DynamicDataTemplate extends AbstractDataTemplate
{
  static final long serialVersionUID = -6032920979475675146L;

  /**
   * This is the one method that fields that wish to implement this class
   * should override.
   *
   * @param index  the index of the next data item.
   * @param data   the data that is to be parsed
   * @param manager a CloneManager used for referencing other fields
   *                within the parsing structure (eg for when the length
   *                of a field is determined by the value of another field).
   *
   * @return the next data item that represents the field at the specified
   *         index.  Using this index implementations are free to decide
   *         what DataItem should be created.  The return value is allowed
   *         to be null.
   */
  protected abstract DataItem nextDataItem(int index, byte data[],
                                           CloneManager manager);


    /**
     * Generates a set of DataItems based on the supplied byte array.
     *
     * @param source   the data that is to be parsed
     * @return an array containing several DataItems that represents the
     *         fields in the given byte array.
     */
    public DataItem[] parseByteArray(byte source[])
    {
        DataOffsetter o = new DataOffsetter(source);

        int dataLength = o.length();

        int amountParsed = 0;
        Vector items = new Vector();
        // Shared across the items so that internal fields can reference
        // other objects.
        CloneManager manager = new CloneManager();
        int index = 0;

        // An item that returns 0 consumed bytes does not advance amountParsed, yet index still
        // moves on, so the loop ends once the template returns null.
        while (amountParsed < dataLength)
        {
            // Each item is given the data from the current offset to the end, not a slice of its
            // own length.
            byte dataSegment[] = o.get(amountParsed);

            DataItem nextItem =
                nextDataItem(index, dataSegment, manager);

            if (nextItem == null)
                // There are no more data fields to add,
                // no matter if there is still more data to
                // be parsed.
                break;

            else
            {
                // The return value is trusted as the byte count consumed; a negative error value
                // would move amountParsed backwards.
                amountParsed += nextItem.parseByteArray(dataSegment);
                items.addElement(nextItem);

                index++;
            }
        }

        // By putting an exact sized object into here, we can avoid null
        // data items appearing at the end of the array.
        DataItem itemArray[] = new DataItem[items.size()];
        items.copyInto(itemArray);

        return itemArray;
    }
}
