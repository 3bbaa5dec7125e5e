/*
 * Models the Channel Data simple TLV, tag 0x36, whose one hex byte field carries user data being
 * sent or received. Either construct it empty and call setChannelData later, or pass the bytes to
 * the second constructor. That constructor runs the no-argument constructor first, so the
 * structure exists before the data is written.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This data object contains the user data to be sent or that has been received.
 */
public class ChannelData extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 6951198141445431557L;

    public static final String TLV_NAME = "Channel Data";

    public static final int TLV_TAG = 0x36;

    private static final String CHANNEL_DATA_STR = "Channel Data";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * One template, built on first use under a lock, serves every instance.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(CHANNEL_DATA_STR, NumericCoding.HEX,
                new AvailableDataLP()));
        }
        return template;
    }

    public ChannelData()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public ChannelData(byte[] channelData)
    {
        this();
        setChannelData(channelData);
    }

    /**
     * Null is rejected with false and leaves the field as it was; any other array is passed to
     * setByteFieldDIValue and true is returned.
     */
    public boolean setChannelData(byte[] channelData)
    {
        if (channelData == null)
            return false;

        setByteFieldDIValue(CHANNEL_DATA_STR, channelData);
        return true;
    }

    public byte[] getChannelData()
    {
        return getDataItemAsByteArray(CHANNEL_DATA_STR);
    }
}
