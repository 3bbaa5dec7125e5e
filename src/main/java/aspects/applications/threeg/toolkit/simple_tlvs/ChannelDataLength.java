package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * <p>This class implements the concept of a simplified format TLV (compared with
 * the X.690 definition) from section 8.6 of specification TS 102 223.  This
 * TLV is intended to be used as part of an Open Channel fetched command,
 * but may be used outside the concept of a TLV.
 *
 * <p>An object of this class represents the "Channel Data Length" TLV structure as
 * defined in section 8.56 of specification TS 102 223.
 */
public class ChannelDataLength extends TKT_SIMPLE_TLV {
    /**
     * Serialization identifier for this TLV class.
     */
    static final long serialVersionUID = 4645047811565280996L;

    // Define the tag for this TLV (see table 8.28 of TS 102 223)
    public static final String TLV_NAME     = "Channel Data Length";
    public static final int    TLV_TAG      = 0x37;

    // Define the parts for this TLV
    public static final String CHANNEL_DATA_LENGTH_STR   = "Channel Data Length";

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

    /**
     * The template is built once and shared by every instance; synchronization keeps two threads
     * that both see null from building it twice.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

            // Define the data items - see specification table 8.56
            // Channel Data Length
            template.addDataItem(new ByteDI(CHANNEL_DATA_LENGTH_STR, NumericCoding.DECIMAL));
        }
        return template;
    }

    /**
     * Creates a new <code>ChannelDataLength</code> object with arbitrary data - See
     * {@link #initialiseImpl}.
     */
    public ChannelDataLength() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * Creates a new <code>ChannelDataLength</code> object with the supplied channel data length.
     */
    public ChannelDataLength(int length) {
        // this() runs initialise() first, so the byte item exists before the length is written; an
        // out-of-range length then leaves the default of 0.
        this();
        setChannelDataLength(length);
    }

    /**
     * This method overrides the one in super class to add some specific
     * initialisation code. Here, we implicitly initialise a single Channel Data Length
     * byte. Until initialise() is called, interfaces cannot be queried. This is
     * necessary in case the Channel Data Length is updated before the full structure
     * is needed.
     *
     * <p>Once this object has been constructed, its format should not be changed unless
     * this tag is individually reset.
     *
     * <p>Based on section 8.56 of specification TS 102 223.
     */
    protected void initialiseImpl() {
        super.initialiseImpl();

        // Set default values
        setChannelDataLength(0);
    }

    /**
     * Set the Channel Data Length in
     * the structure. The value should be 0-255 (0x00-0xFF).
     *
     * @param channelDataLength The length of the channel data to be set in the BYTE DI.
     * @return false if the value is out of range
     */
    public boolean setChannelDataLength(int channelDataLength) {
        // Values outside 0 to 255 are rejected here and leave the stored byte unchanged; 255 is
        // the largest value one unsigned byte can carry.
        if (channelDataLength >= 0 && channelDataLength <= 255) {
            setByteDIValue(CHANNEL_DATA_LENGTH_STR, channelDataLength);
            return true;
        }
        return false;
    }

    /**
     * @return the length of the channel data or -1 if not set
     */
    public int getChannelDataLength() {
        // This reads the byte as an int, so a stored 0xFF comes back as 255.
        return getByteDIAsInt(CHANNEL_DATA_LENGTH_STR);
    }
}
