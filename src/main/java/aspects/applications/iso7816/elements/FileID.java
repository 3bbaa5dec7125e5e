package aspects.applications.iso7816.elements;

import aspects.structure.util.Conversions;

import com.cytador.utilities.ByteUtils;

/**
 * The reference used to select a file either by its identifier or to select
 * the Master File.
 */
public class FileID extends ExplicitFileReference
{
    public FileID (int value)
    {
        // The ID 0x3f00 is labelled as the Master File; other IDs as plain files. The field is
        // always two bytes.
        super ((value == 0x3f00) ? "Master File : " : "File with ID : ", 2);
        setValue (ByteUtils.toByteArray (value));
    }

    public short getFileID()
    {
        return Conversions.toShort (toByteArray());
    }

    public void setFileID (int  fileID)
    {
        setValue (ByteUtils.toByteArray (fileID));
    }

    public int getP1Value()
    {
        // P1 0x00 selects by file ID.
        return SELECT_BY_FILE_ID;
    }
}
