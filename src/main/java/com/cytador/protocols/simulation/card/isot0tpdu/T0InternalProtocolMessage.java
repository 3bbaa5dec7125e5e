package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;

/**
 * All messages that are used internally within the T=0 simulation protocol must
 * extend from this class.
 */
public abstract class T0InternalProtocolMessage extends ProtocolMessage
{
	/**
	 * Package-private, so only classes in this package can extend it.
	 */
	T0InternalProtocolMessage()
	{
		/* package access to prevent sub-classing by external clients */
	}
	
	/**
	 * Not equivalent to any message by default; subclasses override this.
	 */
	@Override
	public boolean isEquivalentTo(final ProtocolMessage obj)
	{
		// This default makes an instance equivalent to nothing, not even itself; subclasses
		// override it.
		return false;
	}
	

	/**
	 * Forwards to {@link #toStringImpl()}.
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// All internal messages share this prefix; subclasses supply only the remainder.
		return "T=0 TPDU: " + toStringImpl();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	protected abstract String toStringImpl();
	
}
