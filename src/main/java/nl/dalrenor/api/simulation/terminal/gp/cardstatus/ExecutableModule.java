package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import java.util.Arrays;

import com.cytador.utilities.Preconditions;

/**
 * Represents an Executable Module on a smart card, as retrieved using a GET STATUS command.
 */
public class ExecutableModule {

	private final byte[] aid;

	/**
	 * The AID must not be null and is copied so the module cannot be changed from outside.
	 */
	public ExecutableModule(byte[] aid) {
		Preconditions.checkForNull("aid", aid);
		this.aid = aid.clone();
	}

	public byte[] getAID() {
		return aid.clone();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		return Arrays.equals(aid, ((ExecutableModule) obj).aid);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(aid);
	}
}
