package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import nl.dalrenor.api.simulation.gp.Privileges;

/**
 * A pseudo-interface used to indicate that this Entry has privileges
 */
public interface PrivilegeContainer {
	
	/**
	 * @return The Privileges of this Entry or NULL if this is not applicable!
	 */
	public Privileges getPrivileges();
}
