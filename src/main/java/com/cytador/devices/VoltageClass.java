package com.cytador.devices;

import java.util.HashSet;
import java.util.Set;

/**
 * Supported voltage classes for the {@link CardReaderControl CardReaderControl}
 */
public enum VoltageClass
{
	/**
	 * 5V, 4.5-5.5V
	 */
	CLASS_A(5.0f, 4.5f, 5.5f),
	
	/**
	 * 3V, 2.7-3.3V
	 */
	CLASS_B(3.0f, 2.7f, 3.3f),
	
	/**
	 * 1.8V, 1.62-1.98V
	 */
	CLASS_C(1.8f, 1.62f, 1.98f),
	
	/**
	 * 1.2V, 1.08-1.32V
	 */
	CLASS_D(1.2f, 1.08f, 1.32f);
	
	public static final VoltageClass[] getVoltages() {
		// CLASS_D is left out and the order runs from lowest to highest voltage; a new array is
		// returned each call.
		VoltageClass[] possibleClass = {CLASS_C, CLASS_B, CLASS_A};
		return possibleClass;
	}
	
	/**
	 * Constructor for <code>VoltageClass</code> enumeration items.
	 * @param value the value associated to the <code>VoltageClass</code> instance.
	 */
	VoltageClass(float value, float min, float max)
	{
		this.voltage = value;
		this.minimum = min;
		this.maximum = max;
	}
	
	/**
	 * @return the voltage of the current instance
	 */
	public float getVoltage()
	{
		return voltage;
	}
	
	/**
	 * @return the maximum of the current VoltageClass instance
	 */

	public float getMaximum() {
		return maximum;
	}
	
	/**
	 * @return the minimum of the current VoltageClass instance
	 */
	
	public float getMinimum() {
		return minimum;
	}
	
	/**
	 * Returns a set with the voltage classes passed in function arguments.
	 * @param args The voltage classes
	 * 	@return A set containing the list of provided voltage classes
	 */
	public static final Set<VoltageClass> getSet(VoltageClass...args) {
		// Duplicate arguments collapse to one entry.
		HashSet<VoltageClass> set = new HashSet<VoltageClass>(args.length);
		for(VoltageClass i : args)
			set.add(i);
		return set;
	}
	
	private final float voltage;
	private final float minimum;
	private final float maximum;

}
