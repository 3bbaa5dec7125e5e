package aspects.applications.iso7816.elements;

public class DFName extends ExplicitFileReference
{
    public DFName (byte[] name)
    {
        // The item length follows the name length; a null name throws here.
        super ("Dedicated File : ", name.length);
        setValue (name);
    }

    /** Obtain the application's file name as a byte array. */
    public byte[] getDFName()
    {
        return toByteArray();
    }

    public int getP1Value()
    {
        // P1 0x04 selects by DF name.
        return SELECT_BY_DF_NAME;
    }
}
