package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.ToStringSupport;

/**
 * This is an internal message to represent a C-TPDU. It must only be used by sub classes of
 * {@link com.cytador.protocols.simulation.card.isot0tpdu.AbstractT0InternalProtocol}. All subclasses
 * of all the inputs of a {@link com.cytador.protocols.simulation.card.isot0tpdu.AbstractT0InternalProtocol}
 * must handle these messages.
 */
public class CTPDUMessage extends T0InternalProtocolMessage
{
	private final CTPDU ctpdu;

	/**
	 * Creates a new instance representing a command transmission protocol data unit (C-TPDU).
	 * @param ctpdu the C-TPDU.
	 */
	public CTPDUMessage(final CTPDU ctpdu)
	{
		// The C-TPDU is stored as given; null is not rejected here, and isEquivalentTo would then
		// throw when it calls equals on it.
		this.ctpdu = ctpdu;
	}

	/**
	 * @return the C-TPDU.
	 */
	public CTPDU getCTPDU()
	{
		return ctpdu;
	}

	@Override
	public boolean isEquivalentTo(ProtocolMessage other)
	{
		if (this == other) {
			return true;
		}
		// An exact class match is required, so a subclass message is never equivalent to a
		// CTPDUMessage.
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		CTPDUMessage that = (CTPDUMessage) other;

		// Equivalence rests only on the wrapped C-TPDU's equals, which compares the header bytes
		// and data contents.
		if (!ctpdu.equals(that.ctpdu)) {
			return false;
		}

		return true;
	}

	/*
	 *  (non-Javadoc)
	 * @see com.cytador.protocols.simulation.card.isot0tpdu.T0InternalProtocolMessage#toStringImpl()
	 */
	@Override
	protected String toStringImpl()
	{
		return new ToStringSupport("C-TPDU message").addField("C-TPDU", ctpdu).getDescription();
	}
}
