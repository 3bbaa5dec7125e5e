package com.cytador.applications.gsm.terminal.t0;

import com.cytador.simulation.impl.terminal.iso.t0.T0TAL;
import com.cytador.simulation.impl.terminal.iso.t0.T0TALPlugin;
import com.cytador.simulation.impl.terminal.iso.t0.T0TTL;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * Implements a T=0 TAL Plugin that supplies a {@link GSMT0TAL} for GSM commands (CLA <code>A0</code>).
 * Call {@link #setT0TTL(T0TTL)} before any other method to create the GSM T=0 TAL.
 */
public class GSMT0TALPlugin implements T0TALPlugin {

	/**
	 * The GSM T=0 TAL, created by {@link #setT0TTL(T0TTL)}.
	 */
	private GSMT0TAL tal;
	
	/**
	 * Returns the GSM T=0 TAL if <code>command</code>.CLA equals 0xA0 and null otherwise.
	 * Fails if this method is called before {@link #setT0TTL(T0TTL)}.
	 */
	@Override
	public T0TAL requestT0TAL(ISOCommand command) {
		// Checked before the CLA test, so even non-GSM commands fail until a TTL is set.
		Preconditions.checkState(tal != null,
				"TTL has not been set");
		// Returning null lets other plugins handle the command; only CLA A0 is claimed.
		return command.getCla() == 0xA0 ? tal : null;
	}
	
	/**
	 * Creates a new GSM T=0 TAL that sends its commands through <code>ttl</code>.
	 * @see com.cytador.applications.gsm.terminal.t0.GSMT0TAL#setT0TTL(T0TTL)
	 */
	@Override
	public void setT0TTL(T0TTL ttl) {
		Preconditions.checkForNull("ttl", ttl);
		// Each call builds a fresh TAL, so an earlier setAutoGetResponse(false) is lost and the
		// default of true applies again.
		this.tal = new GSMT0TAL(ttl);
	}
	
	/**
	 * Has no effect; this plugin does not support automatic resending.
	 */
	@Override
	public void setAutoResend(boolean on) {
	}

	/**
	 * Sets whether the GSM T=0 TAL automatically issues GET RESPONSE commands.
	 * Fails if this method is called before {@link #setT0TTL(T0TTL)}.
	 * @see GSMT0TAL#setAutomaticGetResponse(boolean)
	 */
	@Override
	public void setAutoGetResponse(boolean on) {
		Preconditions.checkState(tal != null,
				"TTL has not been set");
		tal.setAutomaticGetResponse(on);		
	}

	/**
	 * @return <code>true</code> if and only if the GSM T=0 TAL automatically issues GET RESPONSE commands.
	 * Fails if this method is called before {@link #setT0TTL(T0TTL)}.
	 * @see #setAutoGetResponse(boolean)
	 */
	@Override
	public boolean isAutoGetResponse() {
		Preconditions.checkState(tal != null,
			"TTL has not been set");
		return tal.isAutomaticGetResponse();
	}
}
