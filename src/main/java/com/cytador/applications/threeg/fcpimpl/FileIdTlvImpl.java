/*
 * Models the FCP TLV tagged 0x83, whose value is a single two-byte hex field named after the TLV.
 * getFileId converts those bytes to an int, and the inner FileIdImpl returns it only when the
 * value is exactly two bytes long, throwing FCPException otherwise.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.FileIdTlv;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class FileIdTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "File ID";
    public static final int TLV_TAG = 0x83;

    private static DataItemTemplate template;

    public FileIdTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Lazily builds the one-field template shared by every instance; synchronized so that only one
     * template is created.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(TLV_NAME, NumericCoding.HEX, 2));
        }
        return template;
    }

    /**
     * Throws IllegalStateException when the template produced no field, so it does not return a
     * sentinel for absence.
     */
    public int getFileId()
    {
        ByteFieldDI fid = (ByteFieldDI) Groups.findFlat(getValue(), TLV_NAME);
        if (fid == null)
        {
            throw new IllegalStateException("File Id DI not found");
        }
        return Conversions.toInt(fid.toByteArray());
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new FileIdImpl();
    }

    private class FileIdImpl extends FCP_BER_TLV.TlvImpl implements FileIdTlv
    {
    
        public int getFileId()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Identifier TLV does not contain consistent data.");
            }
            return FileIdTlvImpl.this.getFileId();
        }
        public boolean isConsistent()
        {
            return getLength() == 2;
        }

    }
}
