package com.cytador.devices;

/**
 * This class shall be simply used to specify how parity errors are handled.
 *
 * define common error indication states
 */
public enum ParityErrorIndication {

	/**
	 * The third value is the setup byte and must agree with getParityErrorType.
	 */
	OFF(false, false, 0),
	ON_TRANSMIT_ONLY(true, false, 1),
	ON_RECEIVE_ONLY(false, true, 2),
	ON_TRANSMIT_AND_RECEIVE(true, true, 3);

	private final boolean enableParityErrorInjection;
	private final boolean enableSignalErrorInjection;
	private final int setUpByte;
	
	/**
	 * Converts a setup byte to the corresponding ParityErrorIndication object. 
	 * 
	 * @param setUpByte
	 * 		The value of the setup byte to be converted to the corresponding ParityErrorIndication object.
	 * @return the corresponding ParityErrorIndication object, or null if there is none.
	 */
	public static final ParityErrorIndication getParityErrorType(int setUpByte)  {
		switch (setUpByte) {
			case 0: return OFF;
			case 1: return ON_TRANSMIT_ONLY;
			case 2: return ON_RECEIVE_ONLY;
			case 3: return ON_TRANSMIT_AND_RECEIVE;
			// Setup bytes outside 0 to 3 give null, not an exception.
			default: return null;
		}
	}
	
	ParityErrorIndication(boolean parityErrorInjection, boolean signalErrorInjection, int setUpByte) {
		this.enableParityErrorInjection = parityErrorInjection;
		this.enableSignalErrorInjection = signalErrorInjection;
		this.setUpByte = setUpByte;
	}
	
	/**
	 * Reports whether parity error injection is enabled.
	 * @return <code>true</code> if parity error injection is enabled.
	 */
	public boolean isParityInjectionEnabled(){
		return enableParityErrorInjection;
	}
	
	/**
	 * Reports whether error signaling is enabled.
	 * @return <code>true</code> if error signaling is enabled.
	 */
	public boolean isErrorSignallingEnabled(){
		return enableSignalErrorInjection;
	}
	
	public int getSetUpByte(){
		return setUpByte;
	}
}
