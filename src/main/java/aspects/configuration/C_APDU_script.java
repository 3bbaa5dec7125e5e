package aspects.configuration;

import aspects.simulation.ATR;

import com.cytador.devices.CardReader;
import com.cytador.devices.CardReaderProperties;
import com.cytador.devices.SpotFrequency;
import com.cytador.devices.VoltageClass;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.Script;
import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the class that is inherited by all ported c_apdu scripts.
 * 
 * @see aspects.configuration.script
 */
public class C_APDU_script extends script implements Script
{
   
	/**
	 * Setup-byte forms of the spot frequencies, accepted directly by setClockFrequency(int).
	 */
	public final static int CLK_1_0 = SpotFrequency.CLK_1_0.getSetUpByte();
	public final static int CLK_2_0 = SpotFrequency.CLK_2_0.getSetUpByte();
	public final static int CLK_2_5 = SpotFrequency.CLK_2_5.getSetUpByte();
	public final static int CLK_3_57 = SpotFrequency.CLK_3_57.getSetUpByte();
	public final static int CLK_4_0 = SpotFrequency.CLK_4_0.getSetUpByte();
	public final static int CLK_4_92 = SpotFrequency.CLK_4_92.getSetUpByte();
	/**
	 * Script-level voltage class numbers, mapped to VoltageClass in setVoltage and
	 * isVoltageSupported; any other value is rejected there.
	 */
	public final static int CLASS_A = 5;
	public final static int CLASS_B = 3;
	public final static int CLASS_C = 18;

	/**
	 * Holds, in order, response copies from readResponse() and ATR sequences from readATR();
	 * getResults() returns them.
	 */
	private List<Object> results = new ArrayList<Object>();
	private ATR lastATR = null;
	private AtrSequence lastATRSequence = null;
	private ISOResponse lastResponse = null;

	/**
	 * Returns the class name as the name of the simulated script.
	 * @return The class name of the simulated script.
	 */
	@Override
	public String name()
	{
		String className = getClass().getName();
		int lastdot = className.lastIndexOf('.');
		// Without a package the full name is already the simple name.
		if(lastdot > -1)
			className = className.substring(lastdot + 1);
		return className;
	}
	
	
	/**
	 * Sets up the default application and runs the script.
	 */
	@Override
	public void run(ResourceMap resourceMap)
	{
		// No application is currently defined to provide legacy scripts with default
		// parameters at this level.
		setApplication(createDefaultApplication());
		// The application must be set before super.run, which runs the script body.
		super.run(resourceMap);
	}
	
	protected final void run(C_APDU_script script)
	{
		// A nested script borrows this script's resource map, so it may only be started while this
		// one is running.
		Preconditions.checkState(getResourceMap() != null, "No resource map is defined for the currently running script");
		Preconditions.checkForNull("script", script);
		
		script.run(getResourceMap());
	}


	/**
	 * The method to be overridden to implement the script.
	 */
	@Override
	public void script_body() throws IOException
	{
	}

	/**
	 * Creates a functionless <code>Application</code> object. This can be overridden
	 * to provide a more meaningful <code>Application</code> object for the c_apdu_script
	 * to work with.
	 * @return The <code>Application</code> object that will be used by the c_apdu_script.
	 */
	protected Application createDefaultApplication()
	{
		return new Application();
	}
	
	/**
	 * Writes one byte to the IUT.
	 * @param b The byte to write.
	 * @return true if successful, false otherwise.
	 */
	public boolean write(byte b)
	{
		byte[] buffer = new byte[1];
		buffer[0] = b;
		// The result is always true; a failure of the byte layer can only show up as an exception.
		getISOByteLevelTerminalLayer().write(buffer);
		return true;
	} 

	/**
	 * Reads one byte from the IUT.
	 * @return The byte read.
	 */
	public byte read()
	{
		byte[] result = getISOByteLevelTerminalLayer().read(1);
		return result[0];
	}

	/**
	 * Reads a specified number of bytes from the IUT.
	 * @param array An array to read into.  The number of bytes received from
	 * the IUT will equal the length of the array.
	 * @return The number of bytes read from the IUT. 
	 */
	public int read(byte[] array)
	{
		byte[] result = getISOByteLevelTerminalLayer().read(array.length);
		// Copies only as many bytes as the layer returned, but the return value is always the
		// requested length.
		System.arraycopy(result, 0, array, 0, result.length);
		return array.length;
	}
	
	/**
	 * Writes a specified number of bytes to the IUT.
	 * @param array The array containing the data to write.
	 * @return true if successful, false otherwise.
	 */
	public boolean write(byte[] array)
	{
		getISOByteLevelTerminalLayer().write(array);
		return true;
	}


	/**
   * Writes a command to the card.
   *     
	 * @param cr The command to write.
	 * @param dataLength The value sent as Lc when the command has data.
	 * @return true if successful, false otherwise.
	 */
	public boolean writeCommand(CCommandResponse cr,int dataLength)
	{
		// Cleared first so a failed send cannot leave an older response for readResponse() to
		// read.
		lastResponse = null;
		
		GenericISOCommand command = new GenericISOCommand(cr.describeInstruction());
		command.cla(cr.get_Class());
		command.ins(cr.getInstruction());
		command.p1(cr.getP1());
		command.p2(cr.getP2());
		if(cr.hasCommandData())
		{
			// Lc is the caller's value, which may differ from the real data length; the
			// two-argument form lets a script send a mismatched Lc.
			command.lc(dataLength);
			command.data(cr.getCommandDataByte());
		}
		if(cr.hasResponseData())
		{
			command.le(cr.getLe());
		}
		
		// The response is stored, not returned; readResponse() collects it.
		lastResponse = getISOApplicationTerminalLayer().send(command);
		
		return true;
	} 

	public boolean writeCommand(CCommandResponse cr)
	{
		// Normal case: Lc matches the command's own data length.
		return writeCommand(cr,cr.getCommandDataLength());
	}


	/**
	 * Reads a command response from the card.
	 * @param cr Fill in this object.
	 * @return true if successful, false otherwise.
	 * @see CCommandResponse
	 */
	public boolean readResponse(CCommandResponse cr)
	{
		// Each response can be read only once, since it is cleared below after use.
		Preconditions.checkState(this.lastResponse != null, "readResponse() can only be called if writeCommand() has been called successfully.");
		cr.setStatusWord(this.lastResponse.getStatusWord());
		cr.setResponseData(this.lastResponse.getResponseData());
		this.lastResponse = null;
		// A clone is recorded so later changes by the caller to cr do not alter the results list.
		this.results.add(cr.clone());
		return true;
	}


	/**
   * Reads the ATR from the card.
	 * @return true if successful, false otherwise.
	 * @see AtrSequence
	 */  
	public boolean readATR()
	{
		// Both are cleared first so a reset that throws leaves no stale ATR behind.
		lastATR = null;
		lastATRSequence = null;
		
		ATR atr = getISOApplicationTerminalLayer().reset();
		AtrSequence atrSequence = new AtrSequence(atr);
		atrSequence.answer();
		lastATRSequence = atrSequence;
		lastATR = atr;

		results.add(lastATRSequence);
	  return true;
	}


	/**
	 * Finalises the session with the card.
	 */
	@Override
	public void endSession()
	{
		//Card Commands are already finalised
	}

	/*
	 * The type returned is not readily available
	 */
	@Deprecated
  public byte getProcedureByte()
  {
  	// Kept so older scripts still compile; any call fails at run time.
  	throw new UnsupportedOperationException("getProcedureByte() is unsupported.");
  }

	@Deprecated
  public CCommandResponse getResentCommand()
  {
  	throw new UnsupportedOperationException("getResentCommand() is unsupported.");
  }

	@Deprecated
  public CCommandResponse getGetResponse()
  {
  	throw new UnsupportedOperationException("getGetResponse() is unsupported.");
  }

	@Deprecated
  public void PTSautomationEnable(boolean PTSautomation)
	{
		throw new UnsupportedOperationException("PTSautomationEnable() is unsupported.");
	}
	
	public Object[] getResults()
	{
		// Copied into a new array, so callers cannot change the internal list through it.
		Object[] results = new Object[this.results.size()];
		this.results.toArray(results);
		return results;
	}


	public AtrSequence getAtrSequence()
	{
		return lastATRSequence;
	}


	public byte[] getAtrSequenceByte()
	{
		byte[] result = null;
		// Null until readATR() has completed once.
		if(lastATR != null)
		{
			result = lastATR.getBytes();
		}
		return result;
	}

	
	
	/** 
	 * Attempts to set the clock frequency.
	 * 
	 * @param setUpByte The frequency in the same format as it would be found in the PSS byte:
	 * bit 8 | bit 7 | bit 6 | bit 5 | action
	 *   0	 |   0   |   0   |   0   | do not change the clock frequency
	 *   0	 |   0   |   0   |   1   | 1.0 MHz as specified in ISO/IEC 7816 (default)
	 *   0	 |   0   |   1   |   0   | 2.0 MHz as specified in ISO/IEC 7816
	 *   0	 |   0   |   1   |   1   | 2.5 MHz as specified in ISO/IEC 7816
	 *   0	 |   1   |   0   |   0   | 3.57 MHz as specified in ISO/IEC 7816
	 *   0	 |   1   |   0   |   1   | 4.0 MHz as specified in ISO/IEC 7816
	 *   0	 |   1   |   1   |   0   | 4.92 MHz as specified in ISO/IEC 7816
	 *   0	 |   1   |   1   |   1   | a different frequency is required.
	 * 
	 * The constants CLK_1_0, CLK_2_0, etc. of this class can be used here.
	 * However SetUpByte values can also be specified directly, as it is a numeric value
	 * which conveniently may also be specified with a Java literal.
	 * 
	 * @return True if the frequency was successfully set, false if no card reader is attached
	 * to the system or the setUpByte does not identify a known frequency.
	 */
	public boolean setClockFrequency(int setUpByte)
	{
		CardReader cardReader = this.getCardReader();
		if(cardReader != null)
		{
			// Setup bytes with no known spot frequency give null here and the method returns false
			// without touching the reader.
			SpotFrequency spotFrequency = SpotFrequency.getSpotFrequency(setUpByte);
			if(spotFrequency != null)
			{
				cardReader.getCardReaderControl().setClockFrequency(spotFrequency);
				return true;
			}
		}

		return false;
	}


	/** 
	 * Attempts to set the clock frequency.
	 * @param clockFrequency The desired frequency, in MHz. 
	 * @return True if the frequency was successfully set, false if no card reader is attached to the
	 * system or it was not possible to set the clock frequency at the specified value.
	 */	
	public boolean setClockFrequencyAtReset(double clockFrequency)
	{
		CardReader cardReader = this.getCardReader();
		if(cardReader != null)
		{
			try
			{
				cardReader.getCardReaderControl().setClockFrequencyAtReset(clockFrequency);
				return true;
			}
			catch(IllegalArgumentException exception)
			{
				return false;
			}
		}

		return false;
	}

   
	/**
	 * Sets the voltage class to be applied at reset.
	 * @param voltageClass The voltage class, one of the constants "CLASS_A", "CLASS_B"
	 * or "CLASS_C".
	 * @return True if the voltage class was successfully set, false otherwise.
	 * @throws IllegalArgumentException If the voltage class is not supported by the hardware.
	 */
	@Override
	public final boolean setVoltage(int voltageClass)
	{
		// This check throws IllegalArgumentException for an unknown class number, and also when
		// the hardware lacks support; without a reader it is skipped and the method returns false.
		if(this.getCardReader() != null && !this.isVoltageSupported(voltageClass))
		{
			throw new IllegalArgumentException("Voltage class not supported by the hardware");
		}
		
		CardReader cardReader = this.getCardReader();
		if(cardReader != null)
		{
			VoltageClass volts = null;
			switch(voltageClass)
			{
				case C_APDU_script.CLASS_A:
				{
					volts = VoltageClass.CLASS_A;
					break;
				}
				case C_APDU_script.CLASS_B:
				{
					volts = VoltageClass.CLASS_B;
					break;
				}
				case C_APDU_script.CLASS_C:
				{
					volts = VoltageClass.CLASS_C;
					break;
				}

				// Cannot be reached for an unknown value, since isVoltageSupported has already
				// thrown.
				default:
				{
					return false;
				}
			}

			cardReader.getCardReaderControl().setVoltage(volts);
			return true;
		}
		else
		{
			return false;
		}
	} 

	/**
	 * Checks whether the specified voltage class is supported by the hardware or not.
	 * @param voltageClass The voltage class to check.  One of "CLASS_A", "CLASS_B"
	 * or "CLASS_C".
	 * @return True if the voltage class is supported, false otherwise.
	 */  
	public final boolean isVoltageSupported(int voltageClass)
	{
		CardReader cardReader = this.getCardReader();
		if(cardReader != null)
		{
			CardReaderProperties cardReaderProperties = cardReader.getCardReaderProperties();
			boolean support = false;
			switch(voltageClass)     
			{
				case C_APDU_script.CLASS_A:
				{
					support = cardReaderProperties.isVoltageSupported(VoltageClass.CLASS_A);
					break;
				}
				case C_APDU_script.CLASS_B:
				{
					support = cardReaderProperties.isVoltageSupported(VoltageClass.CLASS_B);
					break;
				}
				case C_APDU_script.CLASS_C:
				{              
					support = cardReaderProperties.isVoltageSupported(VoltageClass.CLASS_C);
					break;
				}

				default:
				{
					// Unknown class numbers throw only when a reader is attached; without one the
					// method returns false for any value.
					throw new IllegalArgumentException("Illegal voltage class: " + voltageClass);
				}
			}

			return support;
		}
		else
		{
			return false;
		}
	} 
}
