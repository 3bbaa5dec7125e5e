/*
 * Models the Cause simple TLV, tag 0x1a, as a single hex byte field. setCause and getCause move
 * the bytes by CAUSE_STR. isRadioLinkTimeout takes its answer from whether getCause yields null.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This TLV indicates the reason for the Channel status to become 'link dropped'
 */
public class Cause extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 5754806012342733632L;

    public static final String TLV_NAME = "Cause";

    public static final int TLV_TAG = 0x1a;

    private static final String CAUSE_STR = "Cause";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Lazy, synchronized creation of one template shared by all Cause instances.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            // The single field is named CAUSE_STR, so lookups by CAUSE_STR find it.
            template.addItem(new ByteFieldDI(CAUSE_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    }

    public Cause()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }

    public boolean setCause(byte[] cause)
    {
        return setByteFieldDIValue(CAUSE_STR, cause);
    }

    public byte[] getCause()
    {
        return getDataItemAsByteArray(CAUSE_STR);
    }

    /**
     * True exactly when getCause returns null; any non-null array, even one of length zero, yields
     * false.
     */
    public boolean isRadioLinkTimeout()
    {
        return getCause() == null;
    }
}
