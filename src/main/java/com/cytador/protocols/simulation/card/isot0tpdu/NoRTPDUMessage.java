package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;

/**
 * This message is sent down when the application has chosen not to send a response, so no R-TPDU
 * follows the last C-TPDU.
 */
public class NoRTPDUMessage extends T0InternalProtocolMessage
{
	/**
	 * Any NoRTPDUMessage, including a subclass instance since the class is not final, is
	 * equivalent; null is not.
	 */
	@Override
	public boolean isEquivalentTo(final ProtocolMessage obj)
	{
		// The class carries no state, so every instance is equivalent to any other.
		return obj == this || obj instanceof NoRTPDUMessage;
	}

	@Override
	protected String toStringImpl()
	{
		return "No R-TPDU message";
	}
}
