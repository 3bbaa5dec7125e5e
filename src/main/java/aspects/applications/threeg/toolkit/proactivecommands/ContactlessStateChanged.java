/*
 * Builds the Contactless State Changed proactive command (type 0x71), carrying one Contactless
 * Functionality State TLV from a lazily built template shared by all instances. Only the
 * destination is set here, to 130, so the source stays as the superclass initialisation leaves it.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.ContactlessFunctionalityState;
import aspects.structure.data.DataTemplate;

public class ContactlessStateChanged extends ProactiveCommand {

    public static final String TLV_NAME = "Contactless State Changed";
    
    public static final int CMD_TYPE = 0x71;
    
    private static ProactiveCommandTemplate template;
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The class lock makes concurrent first calls build a single shared template.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            
            template = new ProactiveCommandTemplate();
            template.addDataItem(new ContactlessFunctionalityState());
        }
        return template;
    }
    
    public ContactlessStateChanged() {
        super(TLV_NAME);
        initialise();
    }
    
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setDestination(130);
    }
    
    public ContactlessFunctionalityState getContactlessFunctionalityState() {
        return (ContactlessFunctionalityState) find("Contactless Functionality State");
    }
    
}
