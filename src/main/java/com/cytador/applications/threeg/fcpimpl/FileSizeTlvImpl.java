/*
 * Models the FCP TLV tagged 0x80, whose value is one hex byte field named after the TLV and sized
 * by AvailableDataLP instead of a fixed count. Two readers share that field: getFileSize returns
 * an int and throws once the bytes no longer fit in one, while getFileSizeSafe returns a
 * BigInteger with no such limit. The inner FileSizeImpl exposes both and accepts the TLV only when
 * its value is at least two bytes long.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.FileSizeTlv;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

public class FileSizeTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "File Size";
    public static final int TLV_TAG = 0x80;

    private static DataItemTemplate template;

    public FileSizeTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public int getFileSize()
    {
        ByteFieldDI fs = (ByteFieldDI) Groups.findFlat(getValue(), TLV_NAME);
        if (fs == null)
        {
            throw new IllegalStateException("File Size DI not found");
        }
        byte[] data = fs.toByteArray();
        // The bytes are tested before converting, so a size too large for an int raises
        // IllegalStateException instead of returning a truncated value.
        if (Conversions.isIntConvertable(data) == true)
        {
            return Conversions.toInt(data);
        }
        throw new IllegalStateException("File size is larger than the maximum allowed int value.");
    }

    /**
     * Use this when the size may exceed an int; it reads the same field through
     * ByteUtils.toBigInteger with no range check.
     */
    public BigInteger getFileSizeSafe()
    {
        ByteFieldDI fs = (ByteFieldDI) Groups.findFlat(getValue(), TLV_NAME);
        if (fs == null)
        {
            throw new IllegalStateException("File Size DI not found");
        }
        return ByteUtils.toBigInteger(fs.toByteArray());
    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // AvailableDataLP sets the field length, so the same template serves values of
            // different lengths.
            template.addDataItem(new ByteFieldDI(TLV_NAME, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new FileSizeImpl();
    }

    private class FileSizeImpl extends FCP_BER_TLV.TlvImpl implements FileSizeTlv
    {
        public int getFileSize()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Size TLV does not contain consistent data.");
            }
            return FileSizeTlvImpl.this.getFileSize();
        }

        public BigInteger getFileSizeSafe()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Size TLV does not contain consistent data.");
            }
            return FileSizeTlvImpl.this.getFileSizeSafe();
        }

        public boolean isConsistent()
        {
            // Only a lower bound is set, so a one-byte size is rejected while sizes of any greater
            // length pass.
            return getLength() >= 2;
        }

    }
}
