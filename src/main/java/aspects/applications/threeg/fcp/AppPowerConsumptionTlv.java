/*
 * Declares a TLV giving an application's power consumption, its supply voltage class and its
 * reference frequency, with a consistency check.
 */
package aspects.applications.threeg.fcp;

public interface AppPowerConsumptionTlv
	extends Tlv
{
	/**
	 * Fixed instances compared by identity, since their class has no equals and a package-private
	 * constructor.
	 */
	public static final PowerConsumptionVoltageClass SUPPLY_VOLTAGE_CLASS_A = new PowerConsumptionVoltageClass("Supply voltage class A");
	public static final PowerConsumptionVoltageClass SUPPLY_VOLTAGE_CLASS_B = new PowerConsumptionVoltageClass("Supply voltage class B");
	public static final PowerConsumptionVoltageClass SUPPLY_VOLTAGE_CLASS_C = new PowerConsumptionVoltageClass("Supply voltage class C");
	
	
	public PowerConsumptionVoltageClass getSupplyVoltageClass();
	public int getAppPowerConsumption();
	public int getPowerConsumptionRefFrequency();
	
	public boolean isConsistent();
}
