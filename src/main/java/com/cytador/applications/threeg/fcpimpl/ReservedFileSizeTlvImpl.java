/*
 * Models the Reserved File Size FCP TLV (tag 0x85), whose value is a single byte field. All
 * instances share one lazily built template. It holds a single HEX-coded ByteFieldDI named
 * Reserved File Size with an AvailableDataLP length, and the getters find that item by name. The
 * inner ReservedFileSizeImpl is the API view: it refuses values whose getLength() is below 2, then
 * delegates to the outer getters.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.ReservedFileSizeTlv;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

public class ReservedFileSizeTlvImpl extends FCP_BER_TLV
{
    /**
     * Shared by every instance and built once, under the class lock, in getStaticTemplate.
     */
    private static DataItemTemplate template = null;

    public static final String TLV_NAME = "Reserved File Size";
    public static final int TLV_TAG = 0x85;

    public ReservedFileSizeTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Throws IllegalStateException when the bytes do not fit an int, as decided by
     * Conversions.isIntConvertable; getReservedFileSizeSafe handles larger sizes.
     */
    public int getReservedFileSize()
    {
        ByteFieldDI size = (ByteFieldDI)Groups.findFlat(getValue(), "Reserved File Size");
        if (size == null)
        {
            throw new IllegalStateException("Reserved File Size DI not found");
        }
        byte[] data = size.toByteArray();
        if (Conversions.isIntConvertable(data))
        {
            return Conversions.toInt(data);
        }
        else
        {
            throw new IllegalStateException("Reserved file size is larger than the maximum allowed int value.");
        }
    }

    /**
     * Uses the same lookup, but converts the whole byte array to a BigInteger, so no size is
     * rejected for being too large.
     */
    public BigInteger getReservedFileSizeSafe()
    {
        ByteFieldDI size = (ByteFieldDI)Groups.findFlat(getValue(), "Reserved File Size");
        if (size == null)
        {
            throw new IllegalStateException("Reserved File Size DI not found");
        }
        return ByteUtils.toBigInteger(size.toByteArray());
    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Being synchronized stops two threads from each creating a template on first use.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            ByteFieldDI di = new ByteFieldDI("Reserved File Size",
                NumericCoding.HEX, new AvailableDataLP());
            template.addDataItem(di);
        }
        return template;
    }

    private class ReservedFileSizeImpl extends FCP_BER_TLV.TlvImpl
        implements ReservedFileSizeTlv
    {
        public int getReservedFileSize()
        {
            if (!isConsistent())
            {
                throw new FCPException("The Reserved File Size TLV does not contain consistent data.");
            }
            return ReservedFileSizeTlvImpl.this.getReservedFileSize();
        }

        public BigInteger getReservedFileSizeSafe()
        {
            if (!isConsistent())
            {
                throw new FCPException("The Reserved File Size TLV does not contain consistent data.");
            }
            return ReservedFileSizeTlvImpl.this.getReservedFileSizeSafe();
        }

        /**
         * A getLength() of 0 or 1 makes both getters throw FCPException before any decoding.
         */
        public boolean isConsistent()
        {
            return getLength() >= 2;
        }
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new ReservedFileSizeImpl();
    }

}
