package com.cytador.protocol.t0;

import aspects.simulation.terminal.TerminalProtocolHandler;

/**
 * Interfejs odpowiedzialny za logikê po stronie terminala (na podstawie SW1SW2)
 *
 */
public interface T0_TerminalProtocolHandler extends TerminalProtocolHandler {
	
	/**
	 * Ustawia automatyczne pobieranie komendy GetResponse
	 * @param getResponseAutomation true jezeli automatyczne pobieranie wla8aczone
	 */
	public void setGetResponseAutomation(boolean getResponseAutomation);
	
	/**
	 * Ustawia automatyczne ponowne wys3yanie komendy
	 * @param resendAutomation true jezeli automatyczne ponowne wys3n3nie wlaczone
	 */
	public void setResendAutomation(boolean resendAutomation);
		
}
