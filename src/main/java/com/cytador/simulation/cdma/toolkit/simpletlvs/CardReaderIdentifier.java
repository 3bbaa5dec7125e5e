/*
 * Models the Card Reader Identifier simple TLV, tag 0x3a, as one hex-coded byte field.
 * Construction passes name and tag up and calls initialise, which takes its structure from the
 * shared template. setIdentifier and getIdentifier then move raw bytes in and out of that field by
 * IDENTIFIER_STR.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Simple TLV carrying the identifier of a card reader.
 */
public class CardReaderIdentifier extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 559130700895948074L;

    public static final String TLV_NAME = "Card Reader Identifier";

    public static final int TLV_TAG = 0x3a;

    public static final String IDENTIFIER_STR = "Identifier of card reader";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Lazily creates one template shared by all instances; synchronized so that concurrent first
     * calls cannot build two.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            template.addDataItem(new ByteFieldDI(IDENTIFIER_STR, NumericCoding.HEX, new AvailableDataLP()));
        }

        return template;
    }

    public CardReaderIdentifier()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Adds nothing to the parent step, so no default identifier is written during initialise.
     */
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
    }

    public boolean setIdentifier(byte[] identifier)
    {
        return setByteFieldDIValue(IDENTIFIER_STR, identifier);
    }

    public byte[] getIdentifier()
    {
        return getDataItemAsByteArray(IDENTIFIER_STR);
    }
}
