package aspects.applications.threeg.terminal;

import com.cytador.utilities.Preconditions;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Represents a Terminal Power Supply TLV object.
 *
 */
public class TerminalPowerSupply implements TLV {
    
    /**
     * 0x0A..0x3C is 10..60, the allowed maximum available power supply in mA.
     */
    private static final int MIN_POWER_SUPPLY_RANGE = 0x0A;
    private static final int MAX_POWER_SUPPLY_RANGE = 0x3C;
    
   private byte[] bytes = {(byte)0x80, // Tag
		                (byte)0x03, // Length
		                (byte)0x00, // Voltage class field
		                (byte)0x00, // Maximum available power supply
		                (byte)0x00  // Clock frequency coding field
                       };

   /**
    * Every factory funnels through here. bytes[] is a per-instance array, so each object encodes
    * its own values.
    */
   private TerminalPowerSupply(final Voltage voltageClass, final int maximumAvailablePowerSupply, final int clockFrequencyCoding){

		Preconditions.checkForNull("voltage Class", voltageClass);
		// The voltage constant must fall between those of class A and class C, inclusive.
		Preconditions.checkRange("voltage Range", voltageClass.getConstant(), Voltage.CLASS_A.getConstant(), 
				                 Voltage.CLASS_C.getConstant());
		Preconditions.checkRange("power supply range", maximumAvailablePowerSupply, 
				                 MIN_POWER_SUPPLY_RANGE,
	                             MAX_POWER_SUPPLY_RANGE);
		// 0xFF is admitted here because createWithNoFrequency uses it.
		Preconditions.checkRange("clockFrequencyCoding", clockFrequencyCoding, 0x0A, 0xFF);

		bytes[2] = (byte) voltageClass.getConstant();
		bytes[3] = (byte)maximumAvailablePowerSupply;
		bytes[4] = (byte)clockFrequencyCoding;
	} 
	
	private static int convertFrequencyToInteger(final double clockFrequency){
		
	    // Going through Double.toString avoids binary artefacts. For example, 3.25 gives "3.25",
	    // which rounds to 3.3 and becomes 33.
	    BigDecimal bigDecimal = new BigDecimal(Double.toString(clockFrequency));
	    bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP); //round to 1 dp
		bigDecimal = bigDecimal.multiply(new BigDecimal(10)); //multiply by ten
		
		return bigDecimal.intValue();
	}
	
	/**
	 * Builds and returns a <code>TerminalPowerSupply</code> from the supplied parameters.
	 * 
	 * @param voltageClass the Voltage Class for the terminal
	 * @param maximumAvailablePowerSupply the maximum available power supply, in mA, from the terminal
	 * @param clockFrequencyMHz the clock frequency, in Mhz, of the terminal. Note only one decimal place is
	 * kept; the value is rounded half up if more are supplied.
	 * 
	 * @return  a <code>TerminalPowerSupply</code> built from the supplied parameters
	 */
	public static final TerminalPowerSupply createWithFrequencyMHz(final Voltage voltageClass, final int maximumAvailablePowerSupply,
	                                                    final double clockFrequencyMHz){

		int clkFreqAsInt = convertFrequencyToInteger(clockFrequencyMHz);
		// The upper limit here is 0xFE, one below the constructor's, so a frequency can never
		// produce 0xFF. For example, 3.57 MHz becomes 36, and 25.5 MHz becomes 255 and is
		// rejected.
		Preconditions.checkRange("clockFrequencyMHz", clkFreqAsInt, 0x0A, 0xFE);
		
		return new TerminalPowerSupply(voltageClass, maximumAvailablePowerSupply, clkFreqAsInt);
	}
	
	/**
	 * 
	 * Builds and returns a <code>TerminalPowerSupply</code> from the supplied parameters.
	 * 
	 * @param voltageClass the Voltage Class for the terminal
	 * @param maximumAvailablePowerSupply the maximum available power supply, in mA, from the terminal
	 * @param clockFrequencyCoding the clock frequency coding for the terminal
	 *                                        
	 * @return  a <code>TerminalPowerSupply</code> built from the supplied parameters
	 */
	public static final TerminalPowerSupply createWithFrequencyCoding(final Voltage voltageClass, final int maximumAvailablePowerSupply,
	                                                    final int clockFrequencyCoding){

		return new TerminalPowerSupply(voltageClass, maximumAvailablePowerSupply, clockFrequencyCoding);
	}
	
	/**
	 * 
	 * Builds and returns a <code>TerminalPowerSupply</code> from the supplied parameters.
	 * 
	 * @param voltageClass the Voltage Classes supported by the terminal
	 * @param maximumAvailablePowerSupply the maximum available power supply, in mA, from the terminal
	 *                                        
	 * @return  a <code>TerminalPowerSupply</code> built from the supplied parameters
	 */
	public static final TerminalPowerSupply createWithNoFrequency(final Voltage voltageClass, final int maximumAvailablePowerSupply){

		// 0xFF is the coding used when no frequency is given.
		return new TerminalPowerSupply(voltageClass, maximumAvailablePowerSupply, 0xFF);
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] toByteArray() {
        
        // A copy is returned, so callers cannot alter this object's encoding.
        return bytes.clone();
    }

}
