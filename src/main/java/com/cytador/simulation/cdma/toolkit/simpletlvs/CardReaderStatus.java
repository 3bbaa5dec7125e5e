/*
 * Models the Card Reader Status simple TLV, tag 0x20, as one byte split into named bits: a 3-bit
 * identity followed by five one-bit flags for removable, reader present, ID1, card present and
 * powered. The shared template wraps these bit items in a BitContainer named after the TLV.
 * Identity is read and written through find and a BitFieldDI, converted with Conversions. Each
 * flag's setter and getter goes through setParameter and getParameter, which address the bit item
 * by its name.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This TLV provides information on the characteristics of the external Card Reader.
 */
public class CardReaderStatus extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 481461815286058452L;

    public static final String TLV_NAME = "Card Reader Status";

    public static final int TLV_TAG = 0x20;

    private static final String IDENTITY_STR = "Identity";

    private static final String REMOVABLE_STR = "Card reader removable";

    private static final String READER_PRESENT_STR = "Card reader present";

    private static final String ID1_STR = "ID1 Card reader";

    private static final String CARD_PRESENT_STR = "Card present";

    private static final String POWERED_STR = "Card powered";

    private static DataItemTemplate template;

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Built once and shared; the bit widths 3 + 1 + 1 + 1 + 1 + 1 add up to exactly 8, so the
     * container fills one byte.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitFieldDI(IDENTITY_STR, NumericCoding.DECIMAL, 3));
            bitTemplate.addBitItem(new BitDI(REMOVABLE_STR, NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(READER_PRESENT_STR, NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(ID1_STR, NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(CARD_PRESENT_STR, NumericCoding.HEX));
            bitTemplate.addBitItem(new BitDI(POWERED_STR, NumericCoding.HEX));
            template.addDataItem(new BitContainer(TLV_NAME, bitTemplate));
        }

        return template;
    }

    public CardReaderStatus()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Casts id to byte and writes it as three bits via Conversions.toBitArray; returns false only
     * when the identity item cannot be found.
     */
    public boolean setIdentity(int id)
    {
        BitFieldDI temp = (BitFieldDI) find(IDENTITY_STR);

        if (temp != null)
        {
            boolean[] bitArray = Conversions.toBitArray((byte) id, 3, null);
            temp.setValue(bitArray);
            return true;
        }

        return false;
    }

    /**
     * Reads the three identity bits back as an int via Conversions.toInt; -1 is returned when the
     * identity item is not found.
     */
    public int getIdentity()
    {
        BitFieldDI temp = (BitFieldDI) find(IDENTITY_STR);
        int intValue;
        if (temp != null)
        {
            boolean[] bitArray = temp.toBitArray();
            intValue = Conversions.toInt(bitArray, null);
            return intValue;
        }

        return -1;
    }

    /**
     * Each flag pair below differs only in the bit name it hands to setParameter or getParameter.
     */
    public boolean setRemovable(boolean removable)
    {
        return setParameter(REMOVABLE_STR, removable);
    }

    public boolean getRemovable()
    {
        return getParameter(REMOVABLE_STR);
    }

    public boolean setReaderPresent(boolean present)
    {
        return setParameter(READER_PRESENT_STR, present);
    }

    public boolean getReaderPresent()
    {
        return getParameter(READER_PRESENT_STR);
    }

    public boolean setID1(boolean id1)
    {
        return setParameter(ID1_STR, id1);
    }

    public boolean getID1()
    {
        return getParameter(ID1_STR);
    }

    public boolean setCardPresent(boolean present)
    {
        return setParameter(CARD_PRESENT_STR, present);
    }

    public boolean getCardPresent()
    {
        return getParameter(CARD_PRESENT_STR);
    }

    public boolean setPowered(boolean powered)
    {
        return setParameter(POWERED_STR, powered);
    }

    public boolean getPowered()
    {
        return getParameter(POWERED_STR);
    }

    /**
     * Both helpers give every flag accessor one shared path: the item name selects which single
     * bit of the container the parent's setBitDIValue and getBitDIAsBoolean act on.
     */
    private boolean setParameter(String name, boolean value)
    {
        return setBitDIValue(name, value);
    }

    private boolean getParameter(String name)
    {
        return getBitDIAsBoolean(name);
    }
}
