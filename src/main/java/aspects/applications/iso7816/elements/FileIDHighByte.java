package aspects.applications.iso7816.elements;

import aspects.structure.util.Conversions;

public class FileIDHighByte extends ExplicitFileReference
{
    private int lowByte = 0;

    public FileIDHighByte (byte value)
    {
        // Only the high byte is stored in the field; the low byte is kept separately.
        super ("Wildcard : ", 1);
        setValue (new byte[] { value });
    }

    public void setLowByte (int  value)
    {
        this.lowByte = value;
    }

    /** The real file ID is the string of bytes formed from this item and
     * a subsequent arbitrary byte.
     */
    public FileID getCompleteFileID()
    {
        // This is built from the two bytes returned by the overridden toByteArray, high byte then
        // low byte.
        return new FileID (Conversions.toInt (toByteArray()));
    }

    public int getP1Value()
    {
        return SELECT_BY_FILE_ID;
    }

    public byte[] toByteArray()
    {
        byte highByte = super.toByteArray()[0];
        // The low byte is cut to 8 bits; it is 0 until setLowByte is called.
        return new byte[] { highByte, (byte) lowByte };
    }
}
