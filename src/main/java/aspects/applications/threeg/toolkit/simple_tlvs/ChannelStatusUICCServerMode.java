package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.applications.telecoms.codings.ChannelIdentifierCoding;

/**
 * <p>This class implements the concept of a simplified format TLV (compared with
 * the X.690 definition) from section 8.6 of specification TS 102 223.  This
 * TLV is intended to be used as part of an Open Channel terminal response for
 * a UICC which acts as a socket server,
 * but may be used outside the concept of a TLV.
 *
 * <p>An object of this class represents the "Channel Status UICC Server Mode" TLV structure as
 * defined in section 8.57 of specification TS 102 223.
 *
 * @see ChannelStatus
 */
public class ChannelStatusUICCServerMode extends TKT_SIMPLE_TLV {
    static final long serialVersionUID = -3708845999161960119L;

    // Define the tag for this TLV (see table 8.28 of TS 102 223)
    public static final String TLV_NAME     = "Channel Status UICC Server Mode";
    /**
     * This shares tag 0x38 with ChannelStatus; only the coding of the two status bits differs.
     */
    public static final int    TLV_TAG      = 0x38;

    // Define the parts for this TLV
    public static final String CHANNEL_IDENTIFIER_STR = "Channel Identifier";
    public static final String TCP_STATE_STR = "TCP State";
    public static final String BYTE_4_STR = "Further Info";

    // For section 8.57.3 (these are shared with ChannelStatus).
    private static final ByteCoding FURTHER_INFO_CODING = new ChannelStatus.FurtherInfoCoding();

    private static final TCPStateCoding TCP_STATE_CODING = new TCPStateCoding();

    /**
     * Creates a new <code>ChannelStatusUICCServerMode</code> object.
     */
    public ChannelStatusUICCServerMode() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Other methods in this class rely on the presence of
     * a particular data item in the base classes template. If this code has not
     * been executed, then those methods will behave in their default manner
     * e.g. size methods will return zero rather than the default value for that
     * field.
     * <p>Once this object has been constructed, its format should not be changed unless
     * this tag is individually reset.
     *
     * <p>Based on section 8.57 of specification TS 102 223.
     */
    protected void initialiseImpl() {
        // Only Further Info is given a value here; the channel identifier and TCP state keep their
        // template defaults.
        super.initialiseImpl();

        // Set default values
        setFurtherInfo(0);
    }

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
            bitTemplate.addBitItem(new ChannelIdentifierCoding(CHANNEL_IDENTIFIER_STR));
            bitTemplate.addBitItem(new BitFieldDI("RFU",   NumericCoding.HEX,      new boolean[3]));

            // TCP STATE (byte 3)
            bitTemplate.addBitItem(new BitFieldDI(TCP_STATE_STR,   TCP_STATE_CODING,      2));

            BitContainer byteContainer = new BitContainer("Byte 3", bitTemplate);
            template.addDataItem(byteContainer);
            // Byte 4
            template.addDataItem(new ByteDI(BYTE_4_STR, FURTHER_INFO_CODING));
        }
        return template;
    }

    /**
     * <p>Set the contents of the Channel Identifier in
     * the structure. The value should be 0-7 (00-07).
     *
     * @param channelIdentifier The Channel Identifier valued 0-7 (00-07)
     */
    public boolean setChannelIdentifier(int channelIdentifier) {
        // See how many bits we need to check
        if (channelIdentifier >= 0 && channelIdentifier <= 7) {
            BitFieldDI temp = (BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
            if (temp == null) return false;
            boolean[] bitArray = Conversions.toBitArray((byte)channelIdentifier, 3, null);
            temp.setValue(bitArray);
            return true;
        }
        return false;
    }

    /**
     * @return the Channel Identifier, 00-07, or -1 if not set
     */
    public int getChannelIdentifier() {
        BitFieldDI temp = (BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
        if (temp == null) return -1;
        boolean[] bitArray = temp.toBitArray();
        // A missing bit array gives -1, the same result as a missing item.
        if (bitArray == null) return -1;
        return Conversions.toInt(bitArray, null);
    }

    /**
     * <p>Set the contents of the TCP state in
     * the structure. The value should be 0-3 (00-03).
     *
     * @param tcpState The TCP State value 0-3 (00-03)
     */
    public boolean setTCPState(int tcpState) {
        if (tcpState >= 0 && tcpState <= 3) {
            BitFieldDI temp = (BitFieldDI)find(TCP_STATE_STR);
            if (temp == null) return false;
            // The value has already been checked to be in 0 to 3, so the cast keeps it intact; for
            // example, 2 is stored as binary 10, the ESTABLISHED code.
            boolean[] bitArray = Conversions.toBitArray((byte)tcpState, 2, null);
            temp.setValue(bitArray);
            return true;
        }
        return false;
    }

    /**
     * @return the TCP State, (00-03), or -1 if not set
     */
    public int getTCPState() {
        BitFieldDI temp = (BitFieldDI)find(TCP_STATE_STR);
        if (temp == null) return -1;
        boolean[] bitArray = temp.toBitArray();
        if (bitArray == null) return -1;
        return Conversions.toInt(bitArray, null);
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

    /**
     * Class to identify TCP State (from table 8.58)
     */
    private static class TCPStateCoding extends BitEnumCoding {
        static final long serialVersionUID = 326050832386919142L;

        public TCPStateCoding() {
            addEnumItem(0x00, 2, "TCP in CLOSED state");
            addEnumItem(0x01, 2, "TCP in LISTEN state");
            addEnumItem(0x02, 2, "TCP in ESTABLISHED state");
            addEnumItem(0x03, 2, "reserved");
        }
    }
}
