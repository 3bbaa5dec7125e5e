/*
 * Models the Channel Data Length simple TLV, tag 0x37, as one decimal-coded byte. initialise runs
 * initialiseImpl, which sets the length to 0, so a fresh object starts at 0. The int constructor
 * then writes its value through the same range-checked setter.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This data object holds a channel data length as a single byte, from 0 to 255.
 */
public class ChannelDataLength extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 1267604571012155242L;

    public static final String TLV_NAME = "Channel Data Length";

    public static final int TLV_TAG = 0x37;

    private static final String CHANNEL_DATA_LENGTH_STR = "Channel Data Length";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Shared template, created once on the first call; synchronized so it cannot be built twice.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(CHANNEL_DATA_LENGTH_STR, NumericCoding.DECIMAL));
        }
        return template;
    }

    public ChannelDataLength()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * The setter's boolean result is not passed on, so an out-of-range length leaves the default:
     * new ChannelDataLength(300) still holds 0.
     */
    public ChannelDataLength(int length)
    {
        this();
        setChannelDataLength(length);
    }

    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setChannelDataLength(0);
    }

    /**
     * Accepts 0 to 255, the range of one unsigned byte; for example 256 or -1 returns false
     * without touching the stored value.
     */
    public boolean setChannelDataLength(int channelDataLength)
    {
        if (channelDataLength < 0 || channelDataLength > 255)
            return false;

        setByteDIValue(CHANNEL_DATA_LENGTH_STR, channelDataLength);
        return true;
    }

    public int getChannelDataLength()
    {
        return getByteDIAsInt(CHANNEL_DATA_LENGTH_STR);
    }
}
