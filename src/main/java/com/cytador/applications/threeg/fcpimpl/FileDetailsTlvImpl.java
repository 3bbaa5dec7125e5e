/*
 * Models the FCP TLV tagged 0x84, whose one-byte value is parsed into a bit container named after
 * the TLV, holding a one-bit DER-coding flag and seven RFU bits. The inner view reports the flag
 * only when the value length is exactly 1.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.fcp.FileDetailsTlv;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

public class FileDetailsTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "File Details";
    public static final int TLV_TAG = 0x84;

    private static DataItemTemplate template;

    public FileDetailsTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Reads the whole container byte by the TLV name and tests bit 0 alone, so 0x81 and 0x01 both
     * give true and 0x80 gives false.
     */
    public boolean isDerCodingOnlySupported()
    {
        ByteDI value = (ByteDI) Groups.findFlat(getValue(), TLV_NAME);
        if (value == null)
        {
            throw new IllegalStateException("File details DI not found");
        }
        return (value.toByte() & 0x01) == 1;
    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new FileDetailsImpl();
    }

    /**
     * Built lazily once and shared by all instances; the container is given the TLV name, which is
     * the name the lookup in isDerCodingOnlySupported searches for.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();

            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitDI("DER coding only is supported", BooleanEnumCoding.TRUE_FALSE));
            bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
            BitContainer bitContainer = new BitContainer(TLV_NAME, bitTemplate);

            template.addDataItem(bitContainer);
        }
        return template;
    }

    private class FileDetailsImpl extends FCP_BER_TLV.TlvImpl implements FileDetailsTlv
    {
        public boolean isDerCodingOnlySupported()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Details TLV does not contain consistent data.");
            }
            return FileDetailsTlvImpl.this.isDerCodingOnlySupported();
        }

        public boolean isConsistent()
        {
            // A value of any length other than one byte makes the getter throw FCPException.
            return (getLength() == 1);
        }
    }
}
