/*
 * Builds the Activate proactive command (type 0x70), sent from identity 129 to identity 130 and
 * carrying a single ActivateDescriptor TLV. All instances share one template, which is built
 * lazily; getActivateDescriptor finds the descriptor by name.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ActivateDescriptor;
import aspects.structure.data.DataTemplate;

public class Activate extends ProactiveCommand {
    private static final long serialVersionUID = 2063676091678425686L;

    public static final String TLV_NAME = "Activate";

    public static final int CMD_TYPE = 0x70;

    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The static synchronized method runs under the class lock, so concurrent first calls build
     * only one template. Every Activate instance receives this same template object.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new ActivateDescriptor());
        }
        return template;
    }

    public Activate() {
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

    public ActivateDescriptor getActivateDescriptor() {
        return (ActivateDescriptor) find("Activate descriptor");
    }
}
