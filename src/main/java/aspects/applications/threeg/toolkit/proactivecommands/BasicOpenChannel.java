/*
 * Builds a reduced Open Channel command with the same type 0x40 as AbstractOpenChannel. Its
 * template holds only Bearer Description and Buffer Size. initialiseImpl sets just the command
 * type, so source and destination stay as the superclass leaves them.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

public class BasicOpenChannel extends ProactiveCommand {

	private ProactiveCommandTemplate template;

	public static final int CMD_TYPE = 0x40;

	public BasicOpenChannel() {
		super("Open Channel");
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
	}
	protected DataTemplate createDefaultTemplate() {
		return createTemplateInstance();
	}

	/**
	 * Unlike the other commands in this package, this template is kept per instance and the lock
	 * is on the instance. Each BasicOpenChannel therefore builds its own template on first use.
	 */
	private synchronized DataTemplate createTemplateInstance() {
		if (template == null) {
			template = new ProactiveCommandTemplate();
			template.addDataItem(new BearerDescription());
			template.addDataItem(new BufferSize());
		}
		return template;
	}

	
	public BearerDescription getBearerDescription() {
		return (BearerDescription)find("Bearer Description");
	}

    /**
     * Delegates straight to the superclass with no change in behaviour.
     */
    @Override
    public DataItem find(String name) {
        return super.find(name);
    }
}
