/*
 * Defines a simple TLV that has a name and tag but no value layout: createDefaultTemplate returns
 * null instead of a template, so the value has no data items.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataTemplate;

public class ImmediateResponse extends TKT_SIMPLE_TLV
{
	static final long serialVersionUID = 8486626490906035013L;

	public static final String TLV_NAME = "Immediate response";

    public static final int    TLV_TAG  = 0x2B;

	public ImmediateResponse()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Because there are no data items, the class has no getters or setters.
	 */
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return null;

	}
}
