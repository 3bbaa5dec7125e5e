/*
 * Names a supply voltage class; only this package can create instances, such as the constants in
 * AppPowerConsumptionTlv.
 */
package aspects.applications.threeg.fcp;

public class PowerConsumptionVoltageClass
{
	private String description;
	
	
	PowerConsumptionVoltageClass(String description)
	{
		this.description = description;
	}
	
	
	public String toString()
	{
		return description;
	}

}
