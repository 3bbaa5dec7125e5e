package aspects.applications.threeg.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * A proactive command with an unknown or unsupported command type identifier.
 *
 */
public final class DummyProactiveCommand extends ProactiveCommand {
    /**
     * One template is shared by every instance and is created lazily on first use by
     * getStaticTemplate.
     */
    private static DataTemplate template;
    
    /** Creates a new DummyProactiveCommand. */
    public DummyProactiveCommand() {
        super("<Proactive Command>");
    }
    
    /** 
     * Creates a DummyProactiveCommand with specified {@link TLVMap}.
     * 
     * @param tlvMap the map to be used for data items of this command
     */
    public DummyProactiveCommand(TLVMap tlvMap) {
        // Runs the no-argument constructor first so the name is set before the map is applied.
        this();
        setMap(tlvMap);
    }
    
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Synchronized so that concurrent first calls cannot each build a different template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null)
            template = new ProactiveCommandTemplate();
        return template; 
    }
    
}
