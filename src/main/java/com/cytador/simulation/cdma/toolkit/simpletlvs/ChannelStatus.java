/*
 * Models the Channel Status simple TLV, tag 0x38, as two bytes. The first is a bit container
 * holding a 3-bit channel identifier, 3 RFU bits and a 2-bit combined status; the second is a
 * Further Info byte. The 2-bit status serves as both link state and TCP state, so the link and TCP
 * setters and getters all work on the same two bits, using CombinedStatusCoding's constant
 * patterns. initialiseImpl zeroes the structure through setFurtherInfo and resetChannelStatus,
 * leaving identifier 0, status {false,false} and further info 0x00.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

import java.util.Arrays;

/**
 * Status of the channel: channel identifier, link / TCP state and further info.
 */
public class ChannelStatus extends TKT_SIMPLE_TLV
{

    private static final long serialVersionUID = 6857024430177430864L;

    public static final String TLV_NAME = "Channel Status";

    public static final int TLV_TAG = 0x38;

    private static final String CHANNEL_IDENTIFIER_STR = "Channel Identifier";

    private static final String BYTE_4_STR = "Further Info";

    /**
     * Single coding instance shared by the Further Info byte of every ChannelStatus.
     */
    private static final ByteCoding FURTHER_INFO_CODING = new FurtherInfoCoding();

    private static DataItemTemplate template;

    private static final String COMBINED_STATUS = "Status";

    @Override
    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    /**
     * Built once and shared; the widths 3 + 3 + 2 fill exactly one byte, and the Further Info
     * ByteDI adds the second byte.
     */
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitFieldDI(CHANNEL_IDENTIFIER_STR,
                new ChannelIdentifierCoding(), new boolean[3]));
            bitTemplate.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, new boolean[3]));
            bitTemplate.addBitItem(new BitFieldDI(COMBINED_STATUS,
                new CombinedStatusCoding(), new boolean[2]));
            template.addDataItem(new BitContainer("Byte 3", bitTemplate));

            template.addDataItem(new ByteDI(BYTE_4_STR, FURTHER_INFO_CODING));
        }

        return template;
    }

    public ChannelStatus()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setFurtherInfo(0x00);
        resetChannelStatus();
    }

    /**
     * Rejects values outside 0 to 7, the range three bits can hold, before writing; for example 8
     * returns false and leaves the field unchanged. A missing item also yields false.
     */
    public boolean setChannelIdentifier(int channelIdentifier)
    {
        if (channelIdentifier < 0 || channelIdentifier > 7)
        {
            return false;
        }

        BitFieldDI temp = (BitFieldDI) find(CHANNEL_IDENTIFIER_STR);

        if (temp != null)
        {
            boolean[] bitArray = Conversions.toBitArray((byte) channelIdentifier, 3, null);
            temp.setValue(bitArray);
            return true;
        }

        return false;
    }

    /**
     * Converts the three identifier bits back to an int; -1 is returned when the item is not
     * found.
     */
    public int getChannelIdentifier()
    {
        BitFieldDI temp = (BitFieldDI) find(CHANNEL_IDENTIFIER_STR);

        if (temp != null)
        {
            boolean[] bitArray = temp.toBitArray();
            return Conversions.toInt(bitArray, null);
        }

        return -1;
    }

    /**
     * Writes the same patterns the TCP states use, so setLinkEstablished(true) also makes
     * getTCPState report ESTABLISHED, and false makes it report CLOSED.
     */
    public boolean setLinkEstablished(boolean established)
    {
        return setBitFieldDIValue(
            COMBINED_STATUS,
            (established ? CombinedStatusCoding.LINK_EST_OR_TCP_EST
                : CombinedStatusCoding.LINK_NOT_EST_OR_TCP_CLOSED));
    }

    /**
     * Only the first status bit decides: both {true,false} and {true,true} count as established,
     * and a missing item gives false.
     */
    public boolean isLinkEstablished()
    {
        BitFieldDI status = (BitFieldDI) find(COMBINED_STATUS);
        if (status != null)
        {
            return CombinedStatusCoding.isLinkEstablished(status.toBitArray());

        }
        return false;
    }

    public boolean setFurtherInfo(int furtherInfo)
    {
        return setByteDIValue(BYTE_4_STR, furtherInfo);
    }

    public int getFurtherInfo()
    {
        return getByteDIAsInt(BYTE_4_STR);
    }

    /**
     * Maps each TCP state to its 2-bit pattern; UNKNOWN has no pattern, reaches the default branch
     * and throws IllegalArgumentException.
     */
    public boolean setTCPState(TCPState state)
    {
        switch (state)
        {
            case LISTEN:
                return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.TCP_LISTEN);
            case ESTABLISHED:
                return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.LINK_EST_OR_TCP_EST);
            case CLOSED:
                return setBitFieldDIValue(COMBINED_STATUS,
                    CombinedStatusCoding.LINK_NOT_EST_OR_TCP_CLOSED);
            default:
                throw new IllegalArgumentException("Cannot set UNKNOWN TCP state");
        }
    }

    /**
     * Zeroes the identifier, the status and Further Info; the RFU bits are not written here.
     */
    public void resetChannelStatus()
    {
        setBitDIFieldFromInt(CHANNEL_IDENTIFIER_STR, 0x00);
        setBitDIFieldFromInt(COMBINED_STATUS, 0x00);
        setByteDIValue(BYTE_4_STR, 0x00);
    }

    /**
     * Returns UNKNOWN both when the status item is missing and when the bits hold {true,true},
     * which the coding's getTCPState does not map to a state.
     */
    public TCPState getTCPState()
    {
        BitFieldDI bits = (BitFieldDI) find(COMBINED_STATUS);
        if (bits != null)
        {
            return CombinedStatusCoding.getTCPState(bits.toBitArray());
        }
        return TCPState.UNKNOWN;
    }

    /**
     * Enum coding for the Further Info byte: 0x00 and 0x05 carry meanings, 0x01 to 0x04 are
     * labelled unused, and any other value displays as reserved.
     */
    public static class FurtherInfoCoding extends ByteEnumCoding
    {

        static final long serialVersionUID = 6613645273270097734L;

        public FurtherInfoCoding()
        {
            setUnknownText("reserved");
            addEnumItem(0x00, "No further info can be given");
            addEnumItem(0x01, "Not used (01)");
            addEnumItem(0x02, "Not used (02)");
            addEnumItem(0x03, "Not used (03)");
            addEnumItem(0x04, "Not used (04)");
            addEnumItem(0x05, "Link dropped");
        }
    }

    /**
     * Text coding for the two status bits. Its constant arrays are also the values the setters
     * write and the ones getTCPState and isLinkEstablished compare against. Any pattern not listed
     * displays as RFU.
     */
    private static class CombinedStatusCoding extends BitEnumCoding
    {

        static final boolean[] LINK_NOT_EST_OR_TCP_CLOSED = { false, false };

        static final boolean[] LINK_EST_OR_TCP_EST = { true, false };

        static final boolean[] LINK_EST_OR_RESERVED = { true, true };

        static final boolean[] TCP_LISTEN = { false, true };

        public CombinedStatusCoding()
        {
            addEnumItem(
                LINK_NOT_EST_OR_TCP_CLOSED,
                "Link not established or Packet data service not activated (or) "
                    + "TCP in CLOSED state (or) Unused/Direct communication channel "
                    + "closed (or) BIP channel not established");
            addEnumItem(LINK_EST_OR_TCP_EST,
                "Link established or Packet data service activated (or) TCP in ESTABLISHED state");
            addEnumItem(LINK_EST_OR_RESERVED,
                "Link established or Packet data service activated (or) reserved");
            addEnumItem(TCP_LISTEN, "TCP in LISTEN state (or) reserved");
            setUnknownText("RFU");
        }

        /**
         * Compares whole arrays with Arrays.equals, so an array of another length, or {true,true},
         * falls through to UNKNOWN.
         */
        public static TCPState getTCPState(boolean[] bits)
        {
            if (Arrays.equals(LINK_EST_OR_TCP_EST, bits))
            {
                return TCPState.ESTABLISHED;
            }
            else if (Arrays.equals(TCP_LISTEN, bits))
            {
                return TCPState.LISTEN;
            }
            else if (Arrays.equals(LINK_NOT_EST_OR_TCP_CLOSED, bits))
            {
                return TCPState.CLOSED;
            }
            return TCPState.UNKNOWN;
        }

        /**
         * An empty array counts as not established instead of failing on bits[0].
         */
        public static boolean isLinkEstablished(boolean[] bits)
        {
            if (bits.length > 0)
            {
                return bits[0];
            }
            return false;
        }
    }

    /**
     * Labels the 3-bit channel identifier: the all-false pattern reads as no channel available,
     * and the patterns for 1 to 7 show their number. They are produced by the same
     * Conversions.toBitArray call that setChannelIdentifier uses, so written values match these
     * entries.
     */
    private static class ChannelIdentifierCoding extends BitEnumCoding
    {

        public ChannelIdentifierCoding()
        {
            addEnumItem(new boolean[] { false, false, false }, "No Channel Available");
            for (int i = 1; i <= 7; i++)
            {
                addEnumItem(Conversions.toBitArray((byte) i, 3, null), String.valueOf(i));
            }
        }
    }
}
