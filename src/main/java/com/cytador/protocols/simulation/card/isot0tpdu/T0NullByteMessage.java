package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;

/**
 * This message might be emitted after a Null byte has been received during the parsing
 * of a command data buffer.
 * 
 */
public class T0NullByteMessage extends T0InternalProtocolMessage
{
	/* (non-Javadoc)
	 * @see com.cytador.protocols.simulation.card.isot0tpdu.T0InternalProtocolMessage#isEquivalentTo(com.cytador.protocols.ProtocolMessage)
	 */
	@Override
	public boolean isEquivalentTo(final ProtocolMessage obj)
	{
		// Every null-byte message is equivalent to any other, since the class carries no state.
		return obj == this || obj instanceof T0NullByteMessage;
	}
	
	/* (non-Javadoc)
	 * @see com.cytador.protocols.simulation.card.isot0tpdu.T0InternalProtocolMessage#toStringImpl()
	 */
	@Override
	protected String toStringImpl()
	{
		return "NullByteMessage";
	}
}
