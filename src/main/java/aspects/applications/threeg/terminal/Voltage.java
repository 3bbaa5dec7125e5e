package aspects.applications.threeg.terminal;

/**
 * Defines constants representing the various power levels supported by
 * smart cards. Three levels are currently supported, 5V, 3V and
 * 1.8V, represented by <code>CLASS_A</code>, <code>CLASS_B</code>, and
 * <code>CLASS_C</code> respectively.
 */
public class Voltage {

    /**
     * Voltage level constant representing 5.0V.
     * 
     */
    public static final Voltage CLASS_A =
        new Voltage("Class A", 5.0, 0x01);

    /**
     * Voltage level constant representing 3.0V.
     * 
     */
    public static final Voltage CLASS_B =
        new Voltage("Class B", 3.0, 0x02);
    
    /**
     * Voltage level constant representing 1.8V.
     * 
     */
    public static final Voltage CLASS_C =
        new Voltage("Class C", 1.8, 0x04);
    
    /* ---------------------------------------------------- *\
     *                       Implementation
     \* ---------------------------------------------------- */
	
    /**
     * The class name (A, B and so on).
     * 
     */
    private String className;
    
    /**
     * The voltage value associated with this voltage constant. 
     */
	private double voltage;
	
    /**
	 * The constant used in the PPS and other places.
	 */
	private int constant;
	
	/**
	 * Constructor is private so user cannot create new constants.
	 * 
	 * @param  className the name of the class, used as the toString value.
	 * @param  voltage   voltage value, between around 1V and 5V.
	 * @param  constant  internal constant used in places like PPS response.
	 */
	private Voltage(String className, double voltage, int constant) {
        this.className = className;
		this.voltage = voltage;
		// The constant values 0x01, 0x02 and 0x04 are single bits, so several classes can be
		// combined into one mask.
		this.constant = constant;
	}

    /**
     * Accesses the voltage associated with this constant.
     *
     * @return the voltage associated with this constant.
     */
	public double getVoltage() {
		return voltage;
	}
	
    /**
     * Returns the <code>String</code> representation of this object.
     *
     * @return a <code>String</code> representation of this object.
     */
    @Override
    public String toString() {
        // Example output: "Class C (1.8 volts)".
        return className + " (" + voltage + " volts)";
    }
	
    /**
     * Used by internal implementation.
     */
	int getConstant() {
		// Package-private, so the raw constant is visible only inside this package.
		return constant;
	}

}
