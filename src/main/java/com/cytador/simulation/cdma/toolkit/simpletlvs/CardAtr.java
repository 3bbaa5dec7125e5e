/*
 * Models the Card ATR simple TLV, tag 0x21, as one hex-coded byte field holding the ATR bytes. The
 * constructor passes name and tag to TKT_SIMPLE_TLV and then calls initialise, which builds the
 * item structure from createDefaultTemplate. getATR and setATR then read and write that single
 * field by the name ATR_STR.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Simple TLV carrying the ATR (Answer To Reset) sequence of a card.
 */
public class CardAtr extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = -2175151688361084356L;

    public static final String TLV_NAME = "Card ATR";

    public static final int TLV_TAG = 0x21;

    private static final String ATR_STR = "ATR sequence";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Builds the template on the first call and hands the same object to every instance;
     * synchronized keeps two threads from each creating one.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(ATR_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    public CardAtr()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    public int[] getATR()
    {
        return getDataItemAsIntArray(ATR_STR);
    }

    public boolean setATR(int[] atr)
    {
        return setByteFieldDIValue(ATR_STR, atr);
    }

}
