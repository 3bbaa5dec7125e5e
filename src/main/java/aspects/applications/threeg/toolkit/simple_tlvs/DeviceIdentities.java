/*
 * Models the device identities TLV (tag 0x02): a source byte and then a destination byte. Both
 * items are coded through one shared ByteEnumCoding table that maps identity values to display
 * names. The static initializer fills that table when the class loads, before any template that
 * refers to it is built. The template is built lazily, once, under the class lock. The protected
 * constructor lets a subclass use the same tag and layout under another TLV name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.HexStrings;

public class DeviceIdentities extends TKT_SIMPLE_TLV 
{
    static final long serialVersionUID = -122904336637157348L; /* This object is serializable */

    public static final String TLV_NAME = "Device identities";
    public static final int TLV_TAG = 0x02;

    /* List of device Identities */
    public static final int DEV_ID_KEYPAD = 1;
    public static final int DEV_ID_DISPLAY = 2;
    public static final int DEV_ID_EARPIECE = 3;
    public static final int DEV_ID_UICC = 0x81;
    public static final int DEV_ID_ME = 0x82;
    public static final int DEV_ID_NETWORK = 0x83;

    public static final String SDI_STR = "Source device identity";
    public static final String DDI_STR = "Destination device identity";

    /**
     * Shared value-to-name table used by both identity bytes.
     */
    private static ByteEnumCoding deviceTypes = new ByteEnumCoding();

    static {
	/* Add list of possible device types */
	deviceTypes.addEnumItem(DEV_ID_KEYPAD, "Keypad");
	deviceTypes.addEnumItem(DEV_ID_DISPLAY, "Display");
	deviceTypes.addEnumItem(DEV_ID_EARPIECE, "Earpiece");

	/* Additional card readers */
	for (int i = 0; i <= 7; i++) {
	    String text = "Additional Card Reader: " + i;
	    byte[] value = {(byte) (0x10 | i)};
	    deviceTypes.addEnumItem(value, text);
	}

	/* Channels */
	for (int i = 1; i <= 7; i++) {
	    String text = "Channel " + i;
	    byte[] value = {(byte) (0x20 | i)};
	    deviceTypes.addEnumItem(value, text);
	}

	/* eCAT client identifier */
	for (int i = 1; i <= 15; i++) {
	    String text = "eCAT client identifier " + HexStrings.toHexWord(i);
	    byte[] value = {(byte) (0x30 | i)};
	    deviceTypes.addEnumItem(value, text);
	}

	// Values 0x81 to 0x83 are passed as ints, in the same way as the small ids above.
	deviceTypes.addEnumItem(DEV_ID_UICC, "UICC");
	deviceTypes.addEnumItem(DEV_ID_ME, "ME");
	deviceTypes.addEnumItem(DEV_ID_NETWORK, "Network");
    }

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();

	    //Define a template for this TLV
	    template.addDataItem(new ByteDI(SDI_STR, deviceTypes));
	    // The source item is added first, so it comes before the destination in the data.
	    template.addDataItem(new ByteDI(DDI_STR, deviceTypes));
	}

	return template;
    }



    public DeviceIdentities()
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    //Same tag under a different TLV name
    protected DeviceIdentities(String tlvName)
    {
 	super(tlvName, TLV_TAG);
	initialise();
    }

    public boolean setSource(int device)
    {
	// The device value is passed as an int to the base class's byte-item helper.
	return setByteDIValue(SDI_STR, device);
    }
    public int getSource()
    {
	return getByteDIAsInt(SDI_STR);
    }

    public boolean setDestination(int device)
    {
	return setByteDIValue(DDI_STR, device);
    }
    public int getDestination()
    {
	return getByteDIAsInt(DDI_STR);
    }
}
