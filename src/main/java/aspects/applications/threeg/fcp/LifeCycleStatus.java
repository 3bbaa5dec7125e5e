/*
 * Holds a description that toString returns; its instances are the LifeCycleStatusIntegerTlv
 * constants.
 */
package aspects.applications.threeg.fcp;

public class LifeCycleStatus
{
	private String description;
	
	
	LifeCycleStatus(String description)
	{
		this.description = description;
	}
	
	
	public String toString()
	{
		return description;
	}
}
