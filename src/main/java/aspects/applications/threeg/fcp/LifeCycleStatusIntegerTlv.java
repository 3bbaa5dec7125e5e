/*
 * Declares a TLV whose life cycle status is returned as one of the shared LifeCycleStatus
 * constants below.
 */
package aspects.applications.threeg.fcp;

public interface LifeCycleStatusIntegerTlv
	extends Tlv
{
	/**
	 * Seven fixed instances. LifeCycleStatus has no equals and a package-private constructor, so
	 * results are matched by identity against these constants.
	 */
	public final static LifeCycleStatus NO_INFORMATION_GIVEN = new LifeCycleStatus("No information given");
	public final static LifeCycleStatus CREATION_STATE = new LifeCycleStatus("Creation state");
	public final static LifeCycleStatus INITIALIZATION_STATE = new LifeCycleStatus("Initialization state");
	public final static LifeCycleStatus OPERATIONAL_STATE_ACTIVATED = new LifeCycleStatus("Operational state - activated");
	public final static LifeCycleStatus OPERATIONAL_STATE_DEACTIVATED = new LifeCycleStatus("Operational state - deactivated");
	public final static LifeCycleStatus TERMINATION_STATE = new LifeCycleStatus("Termination state");
	public final static LifeCycleStatus PROPRIETARY = new LifeCycleStatus("Proprietary");
	
	
	public LifeCycleStatus getLifeCycleStatusInteger();
	
	public boolean isConsistent();
}
