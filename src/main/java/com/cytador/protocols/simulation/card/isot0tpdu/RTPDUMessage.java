package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.ToStringSupport;

/**
 * This is an internal message to represent a R-TPDU. It must only be used by sub classes of
 * {@link com.cytador.protocols.simulation.card.isot0tpdu.AbstractT0InternalProtocol}. All subclasses
 * of all the inputs of a {@link com.cytador.protocols.simulation.card.isot0tpdu.AbstractT0InternalProtocol}
 * must handle these messages.
 */
public class RTPDUMessage extends T0InternalProtocolMessage
{
	private final RTPDU rtpdu;

	/**
	 * Creates a new instance representing a response transmission protocol data unit (R-TPDU).
	 * @param rtpdu the R-TPDU.
	 */
	public RTPDUMessage(final RTPDU rtpdu)
	{
		// The R-TPDU is stored as given; null is not rejected here, and isEquivalentTo would then
		// throw when it calls equals on it.
		this.rtpdu = rtpdu;
	}

	/**
	 * @return the R-TPDU.
	 */
	public RTPDU getRTPDU()
	{
		return rtpdu;
	}
	
	@Override
	public boolean isEquivalentTo(ProtocolMessage other)
	{
		if (this == other) {
			return true;
		}
		// An exact class match is required, so subclass messages are never equivalent.
		if (other == null || getClass() != other.getClass()) {
			return false;
		}
		RTPDUMessage that = (RTPDUMessage) other;

		// Equivalence rests on the R-TPDU's equals, which compares the data contents and the
		// status word.
		if (!rtpdu.equals(that.rtpdu)) {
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
		return new ToStringSupport("R-TPDU message").addField("R-TPDU", rtpdu).getDescription();
	}
}
