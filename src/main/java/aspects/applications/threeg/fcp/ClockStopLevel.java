/*
 * Holds a description that toString returns; only this package can construct instances.
 */
package aspects.applications.threeg.fcp;

public class ClockStopLevel
{
	private String description;
	
	
	ClockStopLevel(String description)
	{
		this.description = description;
	}
	
	
	public String toString()
	{
		return description;
	}
}
