/*
 * Builds the Command Container proactive command (type 0x72), sent from identity 129 to identity
 * 130. The container wraps another command. Its template holds encapsulated command details and
 * encapsulated device identities, and the wrapped command's own TLVs are appended with
 * addEncapsulatedCommandTLVs. The protected setters forward to those two encapsulated items, so
 * the inner command's number, type, qualifier, source and destination are set separately from the
 * container's own.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.EncapsulatedCommandDetails;
import aspects.applications.threeg.toolkit.simple_tlvs.EncapsulatedDeviceIdentities;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

public class CommandContainer extends ProactiveCommand {

    public static final String TLV_NAME = "Command Container";

    public static final int CMD_TYPE = 0x72;

    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is built lazily under the class lock and is shared by all containers.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new EncapsulatedCommandDetails());
            template.addDataItem(new EncapsulatedDeviceIdentities());
        }
        return template;
    }

    public CommandContainer() {
        super(TLV_NAME);
        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setSource(129);
        setDestination(130);
    }

    /*
     * Encapsulated Command Container Methods
     */
    public void addEncapsulatedCommandTLVs(TKT_SIMPLE_TLV... tlvs) {
        for (DataItem dataItem : tlvs) {
            getValue().addDataItem(dataItem);
        }
    }

    public EncapsulatedCommandDetails getEncapsulatedCommandDetails() {
        return (EncapsulatedCommandDetails) find("Command details of encapsulated command");
    }

    public EncapsulatedDeviceIdentities getEncapsulatedDeviceIdentities() {
        return (EncapsulatedDeviceIdentities) find("Device identities of encapsulated envelope");
    }

    /**
     * Each setter returns the boolean result of the encapsulated item it forwards to. Each one
     * first looks that item up by name through find.
     */
    protected boolean setEncapsulatedCommandNumber(int commandNumber) {
        return getEncapsulatedCommandDetails().setCommandNumber(commandNumber);
    }

    protected boolean setEncapsulatedTypeOfCommand(int commandType) {
        return getEncapsulatedCommandDetails().setTypeOfCommand(commandType);
    }

    protected boolean setEncapsulatedCommandQualifier(int commandQualifier) {
        return getEncapsulatedCommandDetails().setCommandQualifier(commandQualifier);
    }

    protected boolean setEncapsulatedSource(int sdi) {
        return getEncapsulatedDeviceIdentities().setSource(sdi);
    }

    protected boolean setEncapsulatedDestination(int ddi) {
        return getEncapsulatedDeviceIdentities().setDestination(ddi);
    }
}
