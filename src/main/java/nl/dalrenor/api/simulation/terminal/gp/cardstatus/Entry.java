package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import nl.dalrenor.api.simulation.gp.LifeCycleState;

/**
 * An entity on the card
 */
public interface Entry {
	
	/**
	 * Implementations return a copy, so changing the returned array does not change the entry.
	 */
	byte[] getAID();
	
	LifeCycleState getLifeCycleState();
	
	byte[] getAssociatedSecurityDomain();
}
