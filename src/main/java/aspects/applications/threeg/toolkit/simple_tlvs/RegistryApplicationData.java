/*
 * Models a toolkit TLV holding a two-byte application port number, one data coding scheme byte,
 * one application type byte and an optional application name whose text coding depends on the
 * scheme byte. A shared, lazily built template fixes the first three items. While decoding, its
 * nextDataItem hook reads the scheme byte and builds the coding that the fourth, name item then
 * uses. When building an element by hand, setDataCodingScheme (or a decode) must come before
 * setApplicationName, because the name item is only created there and needs a coding.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.applications.threeg.elements.SMS_DCS;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

import com.cytador.DDFRuntime.CodingDecimal;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

public class RegistryApplicationData extends TKT_SIMPLE_TLV {
    private static final long serialVersionUID = -5027236112885793002L;

    public static final String FULL_TLV_NAME = "Registry Application Data";

    public static final int TLV_TAG = 113;

    public static final int EMAIL_APP = 0;

    public static final int SYNCHRONIZATION_APP = 1;

    public static final int NETWORK_MONITORING_APP = 2;

    public static final int VIDEO_STREAMING_APP = 3;

    public static final int AUDIO_STREAMING_APP = 4;

    public static final int GAME_APP = 5;

    public static final int BROWSING_APP = 6;

    /**
     * The three private type codes are used only by the ApplicationType table, so they have no
     * public accessor.
     */
    private static final int DEVICE_MANAGEMENT_APP_OMA = 7;

    private static final int DEVICE_MANAGEMENT_APP_OTHER = 8;

    private static final int DATA_SYNCHRONIZATION_APP_OMA = 9;

    public static final int UNSPECIFIED_APP = 0xFF;
    
    private static final String APPLICATION_PORT_NUMBER = "Application Port Number";

    private static final String DATA_CODING_SCHEME = "Data Coding Scheme";

    private static final String APPLICATION_TYPE = "Application Type";

    private static final String APPLICATION_NAME = "Application Name";

    /**
     * Built once on first use and then shared by every instance; the decode hook inside it keeps
     * its own name coding.
     */
    private static DynamicDataTemplate template = null;

    /**
     * Shared by the template's type item and by getApplicationTypeName, so both use the same
     * code-to-text table.
     */
    private static ApplicationType appTypeEnum = new ApplicationType();

    /**
     * Coding for the name bytes, derived from the scheme byte; it stays null until a scheme is set.
     */
    private ByteCoding coding;

    public RegistryApplicationData() {
        super(FULL_TLV_NAME, TLV_TAG);
        initialise();
    }

    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Instance-synchronized, so two instances could both see a null template.
     */
    private synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            final ByteFieldDI port = new ByteFieldDI(APPLICATION_PORT_NUMBER, CodingDecimal
                    .getInstance(), 2);
            final ByteDI dcs = new ByteDI(DATA_CODING_SCHEME, NumericCoding.HEX);
            final ByteDI appType = new ByteDI(APPLICATION_TYPE, appTypeEnum);

            // Decoding asks for items by index. Index 1 reads data[0] as the scheme byte and
            // builds nameCoding from it before the scheme item is returned. Index 3 then codes the
            // name with that coding and lets it take all remaining bytes. Any other index returns
            // null, which ends the list.
            template = new DynamicDataTemplate() {
                private ByteCoding nameCoding;

                @Override
                protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {
                    switch (index) {
                        case 0:
                            return (ByteFieldDI) port.createCopy(manager);
                        case 1:
                            nameCoding = new DCSTextCoding(new SMS_DCS(data[0]));
                            return (ByteDI) dcs.createCopy(manager);
                        case 2:
                            return (ByteDI) appType.createCopy(manager);
                        case 3:
                            return new ByteFieldDI(APPLICATION_NAME, nameCoding, new AvailableDataLP());
                        default:
                            return null;
                    }
                }
            };

            // Only three items are added here, so a fresh element has no name item until one is
            // decoded or set.
            template.addDataItem(port);
            template.addDataItem(dcs);
            template.addDataItem(appType);            
        }
        return template;
    }

    public int getPortNumber() {
        ByteFieldDI port = (ByteFieldDI) find(APPLICATION_PORT_NUMBER);
        byte[] portNumber = port.toByteArray();
        // Joins the two stored bytes back into one value, the reverse of splitTwoBytes in
        // setPortNumber. For example, 8080 is stored as 0x1F 0x90.
        return ByteUtils.twoBytesToInt(portNumber[0], portNumber[1]);
    }

    public void setPortNumber(int portNumber) {
        // The 0–65535 check makes sure the value fits the two-byte field before it is split.
        Preconditions.checkRange("Port Number", portNumber, 0, 65535);
        ByteFieldDI port = (ByteFieldDI) find(APPLICATION_PORT_NUMBER);
        port.setValue(ByteUtils.splitTwoBytes(portNumber));
    }

    public int getApplicationType() {
        ByteDI appTypeDI = (ByteDI) find(APPLICATION_TYPE);
        return ByteUtils.toInt(appTypeDI.toByte());
    }

    public String getApplicationTypeName(int appType) {
        Preconditions.checkRange("Application Type", appType, 0, 255);

        // Uses the argument, not the stored type byte. For example, 7 gives the OMA device
        // management text, and a code whose lookup returns null gives "RFU".
        return appTypeEnum.getText(appType) != null ? appTypeEnum.getText(appType) : "RFU";
    }

    public void setApplicationType(int appType) {
        Preconditions.checkRange("Application Type", appType, 0, 255);

        ByteDI appTypeDI = (ByteDI) find(APPLICATION_TYPE);
        appTypeDI.setValue(ByteUtils.toByte(appType));
    }

    public int getDataCodingScheme() {
        ByteDI dcs = (ByteDI) find(DATA_CODING_SCHEME);
        return ByteUtils.toInt(dcs.toByte());
    }

    public void setDataCodingScheme(int scheme) {
        Preconditions.checkRange("Data Coding Scheme", scheme, 0, 255);
        
        ByteDI dcs = (ByteDI) find(DATA_CODING_SCHEME);
        dcs.setValue(ByteUtils.toByte(scheme));
        // Also replaces the instance coding that setApplicationName uses for a new name item. A
        // name item that already exists keeps the coding it was built with.
        coding = new DCSTextCoding(new SMS_DCS(scheme));
    }

    public byte[] getApplicationName() {
        // No name item exists until one is set or decoded; the name is empty until then.
        ByteFieldDI appName = (ByteFieldDI) find(APPLICATION_NAME);
        return (appName != null) ? appName.toByteArray() : new byte[0];
    }

    public void setApplicationName(byte[] name) {
        ByteFieldDI appName = (ByteFieldDI) find(APPLICATION_NAME);
        if (appName != null) {
            appName.setValue(name);
        } else {
            // The name item cannot be built without a coding, so setDataCodingScheme or a decode must
            // come first; a decoded scheme byte gives the coding here.
            if (coding == null && getByteDIAsInt(DATA_CODING_SCHEME) != -1) {
                // getByteDIAsInt returns -1 here when no scheme value can be read, so a coding is
                // built only from a scheme byte that is actually present, for example one that
                // came from a decode.
                coding = new DCSTextCoding(new SMS_DCS(getDataCodingScheme()));
            }
            if (coding == null) {
                throw new IllegalStateException("No Data Coding Scheme has been set!");
            }
            // The coding is fixed when the item is made, and AvailableDataLP lets the name take
            // any length.
            appName  = new ByteFieldDI(APPLICATION_NAME, coding, new AvailableDataLP());
            appName.setValue(name); 
            // Appending after the type byte keeps the same item order as a decode, and later find
            // calls reach this item instead of creating a second one.
            getValue().addDataItem(appName);         
        }
    }

    /**
     * Maps type codes to text. Codes 0–9 and 0xFF have their own text, and other codes get the
     * unknown text "RFU".
     */
    private static class ApplicationType extends ByteEnumCoding {

        public ApplicationType() {
            addEnumItem(EMAIL_APP, "Email Application");
            addEnumItem(SYNCHRONIZATION_APP, "Synchronisation Application other than'\09'");
            addEnumItem(NETWORK_MONITORING_APP, "Network Monitoring Application");
            addEnumItem(VIDEO_STREAMING_APP, "Video Streaming Application");
            addEnumItem(AUDIO_STREAMING_APP, "Audio Streaming Application");
            addEnumItem(GAME_APP, "Game Application");
            addEnumItem(BROWSING_APP, "Browsing Application");
            addEnumItem(DEVICE_MANAGEMENT_APP_OMA,
                    "Device Management Application per OMA Device Management V1.2 specifications");
            addEnumItem(DEVICE_MANAGEMENT_APP_OTHER, "Device Management Application other than '07'");
            addEnumItem(DATA_SYNCHRONIZATION_APP_OMA,
                    "Data Synchronization Application as per OMA Data Synchronization V1.2.1 specifications");
            setUnknownText("RFU");
            addEnumItem(UNSPECIFIED_APP, "Unspecified Application Type");
        }
    }
}
