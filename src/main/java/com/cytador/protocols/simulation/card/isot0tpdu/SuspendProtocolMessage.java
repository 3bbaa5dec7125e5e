package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;

/**
 * Suspends the T=0 protocol in whatever state it is in; only a {@link StartProtocolMessage} resumes it.
 */
public class SuspendProtocolMessage extends T0InternalProtocolMessage
{
	/**
	 * Any SuspendProtocolMessage, including a subclass instance since the class is not final, is
	 * equivalent; null is not.
	 */
	@Override
	public boolean isEquivalentTo(final ProtocolMessage obj)
	{
		// The class carries no state, so every instance is equivalent to any other.
		return obj == this || obj instanceof SuspendProtocolMessage;
	}

	@Override
	protected String toStringImpl()
	{
		return "Suspend protocol message";
	}
}
