package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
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

import java.util.Arrays;

/**
 * <p>This class implements the concept of a simplified format TLV (compared with
 * the X.690 definition) from section 8.6 of specification TS 102 223.  This
 * TLV is intended to be used as part of an Open Channel terminal response,
 * but may be used outside the concept of a TLV.
 *
 * <p>An object of this class represents the "Channel Status" TLV structure as
 * defined in section 8.57 of specification TS 102 223.
 */
public class ChannelStatus extends TKT_SIMPLE_TLV {
    static final long serialVersionUID = -5749002029720924957L;

    // Define the tag for this TLV (see table 8.28 of TS 102 223)
    public static final String TLV_NAME     = "Channel Status";
    public static final int    TLV_TAG      = 0x38;

    // Define the parts for this TLV
    public static final String CHANNEL_IDENTIFIER_STR = "Channel Identifier";
    public static final String LINK_ESTABLISHMENT_STR = "Link Establishment";
    public static final String BYTE_4_STR = "Further Info";
    public static final ByteCoding FURTHER_INFO_CODING = new FurtherInfoCoding();

    private static final String COMBINED_STATUS = "Status";

    /**
     * Constructs an object storing the default template for this TLV
     */
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /*
     * Template Specification Section.
     *
     * The data items in this section define the contents of the TLV.
     */
    private static DataItemTemplate template;

    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // Define the data items - see specification table 8.57
            // Byte 3
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            // The channel identifier takes three bits, which is why setChannelIdentifier accepts
            // only 0 to 7; for example, 5 is stored as the three bits of binary 101.
            bitTemplate.addBitItem(new BitFieldDI(CHANNEL_IDENTIFIER_STR, new ChannelIdentifierCoding(), new boolean[3]));
            bitTemplate.addBitItem(new BitFieldDI("RFU",   NumericCoding.HEX,      new boolean[3]));
            // The two status bits are shared by the link state, the TCP state and the direct
            // communication channel state. The same bit pair therefore means a different thing
            // depending on which setter wrote it.
            bitTemplate.addBitItem(new BitFieldDI(COMBINED_STATUS,   new CombinedStatusCoding(),      new boolean[2]));

            BitContainer byteContainer = new BitContainer("Byte 3", bitTemplate);
            template.addDataItem(byteContainer);
            // Byte 4
            template.addDataItem(new ByteDI(BYTE_4_STR, FURTHER_INFO_CODING));
        }
        return template;
    }

    /**
     * Creates a new <code>ChannelStatus</code> object with arbitrary data - See
     * {@link #initialiseImpl}.
     */
    public ChannelStatus() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Here, we set the Further Info to zero and reset the
     * channel identifier and status bits. Until initialise() is
     * called, interfaces cannot be queried.
     *
     * <p>Once this object has been constructed, its format should not be changed unless
     * this tag is individually reset.
     *
     * <p>Based on section 8.57 of specification TS 102 223.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Set default values
        setFurtherInfo(0);
        // This also clears Further Info, so the setFurtherInfo(0) call just before it writes a
        // value that is already zero.
        resetChannelStatus();
    }

    /**
     * <p>Set the contents of the Channel Identifier in
     * the structure. The value should be 0 (00) for no channel available, or 1-7
     * (01-07) for a channel available.
     *
     * @param channelIdentifier The Channel Identifier valued 0 (00) for no channel
     * available, or 1-7 (01-07) for a channel available.
     */
    public boolean setChannelIdentifier(int channelIdentifier) {
        // See how many bits we need to check
        if (channelIdentifier >= 0 && channelIdentifier <= 7) {
            BitFieldDI temp = (BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
            if (temp != null) {
                // The cast to byte is lossless because the value has already been checked to be in
                // 0 to 7; only the low three bits are kept.
                boolean[] bitArray = Conversions.toBitArray((byte)channelIdentifier, 3, null);
                temp.setValue(bitArray);
                return true;
            }
            // The value was in range but the item could not be found, for example because the
            // template is not yet in place.
            return false;
        }
        return false;
    }

    /**
     * @return the Channel Identifier, 0-7, or -1 if the field cannot be found
     */
    public int getChannelIdentifier() {
        BitFieldDI temp = (BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
        if (temp != null) {
            boolean[] bitArray = temp.toBitArray();
            return Conversions.toInt(bitArray, null);
        }
        return -1;
    }

    /**
     * Indicate if the link is established. Rules for the setting are:<br>
     * <li>establishLink == true => "link established or PDP active"</li>
     * <li>establishLink == false => "link not established or PDP not active"</li>
     * TR only => don't call for envelope!
     *
     * @param establishLink true => "link established or PDP active"<br>
     * false => "link not established or PDP not active"<br>
     *
     * @return false if the field to set cannot be found
     */
    public boolean setLinkEstablished(boolean establishLink) {
        boolean[] toSet;
        if ( establishLink) {
            // Setting the link as established writes the same bits as the TCP ESTABLISHED state,
            // so getTCPState will then report ESTABLISHED.
            toSet = CombinedStatusCoding.LINK_EST_OR_TCP_EST;
        } else {
            toSet = CombinedStatusCoding.LINK_NOT_EST_OR_TCP_CLOSED;
        }
        return setBitFieldDIValue(COMBINED_STATUS, toSet);
    }

    /**
     * @return true if link/PDP is established
     * @see #setLinkEstablished
     */
    public boolean isLinkEstablished() {
        BitFieldDI status = (BitFieldDI)find(COMBINED_STATUS);
        if (status != null) {
            boolean[] bits = status.toBitArray();
            // Only the first status bit is tested, so both {true,false} and the reserved
            // {true,true} count as established.
            return CombinedStatusCoding.isLinkEstablished(bits);
        }
        return false;
    }

    /**
     * Set the Further Info value
     *
     * @param furtherInfo
     * @return false if the field to set cannot be found
     */
    public boolean setFurtherInfo(int furtherInfo) {
        return setByteDIValue(BYTE_4_STR, furtherInfo);
    }

    /**
     * @return the Further Info value or -1, if the value is not set
     */
    public int getFurtherInfo() {
        return getByteDIAsInt(BYTE_4_STR);
    }

    public boolean setTCPState(TCPState tcpState) {
        // A null tcpState throws a NullPointerException when the switch runs, before any case is
        // reached.
        switch (tcpState) {
            case LISTEN : return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.TCP_LISTEN);
            case ESTABLISHED : return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.LINK_EST_OR_TCP_EST);
            case CLOSED : return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.LINK_NOT_EST_OR_TCP_CLOSED);
            // UNKNOWN has no bit pattern, so it is rejected instead of being written.
            default : throw new IllegalArgumentException("Cannot set UNKNOWN TCP state");
        }
    }

    /**
     * Resets the Channel Status to indicate no channel available with link not established
     */
    public void resetChannelStatus() {
        setBitDIFieldFromInt(CHANNEL_IDENTIFIER_STR, 0);
        setBitDIFieldFromInt(COMBINED_STATUS, 0);
        setByteDIValue(BYTE_4_STR, 0);
    }

    /**
     * Returns the current TCP state based on the Channel Status.
     * Note: this assumes that the channel status has an exclusive mapping to a TCP state. If this is not the case,
     * this method should be overridden.
     * @return the current TCPState
     */
    public TCPState getTCPState() {
        BitFieldDI bits = (BitFieldDI)find(COMBINED_STATUS);
        if (bits != null) {
            // The reserved pattern {true,true} maps to UNKNOWN.
            return CombinedStatusCoding.getTCPState(bits.toBitArray());
        }
        return TCPState.UNKNOWN;
    }

    /**
     * Returns the current state of the channel, an aggregated version of the TCPState codings.
     * However, note that this only applies to the CS/server modes, not the PS mode.
     * @return the current DirectCommunicationChannelState
     *  (which is a simplified representation of the TCPState)
     */
    public DirectCommunicationChannelState getDirectCommunicationChannelState() {
        BitFieldDI bits = (BitFieldDI)find(COMBINED_STATUS);
        if (bits != null) {
            // LISTEN is folded into UNKNOWN here because this state has only ESTABLISHED and
            // CLOSED.
            TCPState currentState = CombinedStatusCoding.getTCPState(bits.toBitArray());
            if (currentState == TCPState.ESTABLISHED) {
                return DirectCommunicationChannelState.ESTABLISHED;
            } else if (currentState == TCPState.CLOSED) {
                return DirectCommunicationChannelState.CLOSED;
            }
        }
        return DirectCommunicationChannelState.UNKNOWN;
    }

    /**
     * Sets the DirectCommunicationChannelState by being an aggregated version of the TCPState codings
     * (note, this only applies to the CS/server modes).
     * @param newState
     * @return if the value was able to be set in the structure
     */
    public boolean setDirectCommunicationChannelState(DirectCommunicationChannelState newState) {
        switch (newState) {
            case ESTABLISHED : return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.LINK_EST_OR_TCP_EST);
            case CLOSED : return setBitFieldDIValue(COMBINED_STATUS, CombinedStatusCoding.LINK_NOT_EST_OR_TCP_CLOSED);
            default : throw new IllegalArgumentException("Cannot set UNKNOWN Direct Communication Channel state");
        }
    }

    /**
     * Class to identify the "nature of the link"
     */
    public static class FurtherInfoCoding extends ByteEnumCoding {
        static final long serialVersionUID = 6613645273270097734L;

        public FurtherInfoCoding() {
            // Codes above 0x05 are shown as "reserved".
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
     * Class to identify the meanings of the status byte.  This combines DC state and PS (GPRS) state
     */
    private static class CombinedStatusCoding extends BitEnumCoding {
        /**
         * Bit order follows the reversed bit template, with element 0 as the first bit of the
         * pair.
         */
        static final boolean[] LINK_NOT_EST_OR_TCP_CLOSED = {false, false};
        static final boolean[] LINK_EST_OR_TCP_EST = {true, false};
        static final boolean[] LINK_EST_OR_RESERVED = {true, true};
        static final boolean[] TCP_LISTEN = {false,true};

        public CombinedStatusCoding() {
            addEnumItem(LINK_NOT_EST_OR_TCP_CLOSED, "Link not established or Packet data service not activated (or) TCP " +
                    "in CLOSED state (or) Unused/Direct communication channel closed (or) BIP channel not established");
            addEnumItem(LINK_EST_OR_TCP_EST, "Link established or Packet data service activated (or) TCP in ESTABLISHED state");
            addEnumItem(LINK_EST_OR_RESERVED, "Link established or Packet data service activated (or) reserved");
            addEnumItem(TCP_LISTEN, "TCP in LISTEN state (or) reserved");
            setUnknownText("RFU");
        }

        /**
         * Comparisons use Arrays.equals, so an array of a different length, or null, gives
         * UNKNOWN.
         */
        public static TCPState getTCPState(boolean[] bits) {
            if (Arrays.equals(LINK_EST_OR_TCP_EST, bits)) {
                return TCPState.ESTABLISHED;
            } else if (Arrays.equals(TCP_LISTEN, bits)) {
                return TCPState.LISTEN;
            } else if (Arrays.equals(LINK_NOT_EST_OR_TCP_CLOSED, bits)) {
                return TCPState.CLOSED;
            } else
                return TCPState.UNKNOWN;
        }

        public static boolean isLinkEstablished(boolean[] status) {
            // An empty array counts as not established, so no index error is thrown.
            if (status.length > 0)
                return status[0];
            return false;
        }
    }

    /**
     * Class to identify Channel Identifiers (from table 8.58)
     */
    private static class ChannelIdentifierCoding extends BitEnumCoding {
        public ChannelIdentifierCoding() {
            addEnumItem(new boolean[] {false, false, false}, "No Channel Available");
            // Entries 1 to 7 are labelled with their own number; 0 keeps the "No Channel
            // Available" label.
            for (int i=1; i<=7; i++) {
                addEnumItem(Conversions.toBitArray((byte)i, 3, null), String.valueOf(i));
            }
        }
    }
}
