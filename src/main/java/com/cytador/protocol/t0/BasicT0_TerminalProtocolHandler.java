/*
 * Holds the two switches that T0_TAL checks after each exchange: automatic GET RESPONSE follow-up
 * and automatic resend. Both start as true.
 */
package com.cytador.protocol.t0;

/**
 * Default T=0 terminal protocol handler.
 *
 */
public class BasicT0_TerminalProtocolHandler implements T0_TerminalProtocolHandler
{
	private boolean getResponseAutomation = true;
	private boolean resendAutomation = true;
	
	public BasicT0_TerminalProtocolHandler()
	{
	}

	public boolean getGetResponseAutomation() 
	{
		return getResponseAutomation;
	}

	public void setGetResponseAutomation(boolean getResponseAutomation) {
		this.getResponseAutomation = getResponseAutomation;
	}
	
	public boolean getResendAutomation()
	{
		return resendAutomation;
	}
	
	public void setResendAutomation(boolean resendAutomation)
	{
		this.resendAutomation = resendAutomation;
	}
	
	/**
	 * Restores both switches to their initial true values.
	 */
	public void resetSettings() 
	{
		setGetResponseAutomation(true);
		setResendAutomation(true);
	}

}
