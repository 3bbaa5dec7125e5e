/*
 * Declares setting up a secure channel and sending ISO commands through it for responses.
 */
package nl.dalrenor.api.simulation.terminal.gp;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

public interface SecureChannel {

	public void initializeChannel();
	
	public ISOResponse send(ISOCommand command);
}
