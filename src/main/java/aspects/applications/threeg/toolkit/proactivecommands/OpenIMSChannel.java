/*
 * Builds the Open IMS Channel proactive command from a lazily created, shared template holding a
 * buffer size followed by an IARI, and exposes that IARI by name. It supplies its own IMS-specific
 * TLV map in place of the inherited one.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.IARI;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.applications.threeg.maps.OpenIMSChannelTLVMap;

public class OpenIMSChannel extends AbstractOpenChannel {
	protected static ProactiveCommand.ProactiveCommandTemplate template;
	public static final String TLV_NAME = "Open IMS Channel";
	
	public OpenIMSChannel()
	{
		super(TLV_NAME);
		initialise();
	}
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Synchronized so that concurrent first instances build the single shared template only once.
	 */
	private static synchronized DataTemplate getStaticTemplate() {		
		if (template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
		
			template.addDataItem(new BufferSize());
			template.addDataItem(new IARI());
		}
		return template;
	}
	
	public IARI getIARI() {
		return (IARI) find("IARI");
	}
	
	/**
	 * Returns the map from OpenIMSChannelTLVMap instead of the superclass's map.
	 */
	@Override
	public TLVMap getMap() {
		return OpenIMSChannelTLVMap.getTLVMap();
	}
}
