/*
 * Defines a plug-in that can take over the T=0 exchange for headers it recognizes.
 * handlesCommandHeader decides whether it is selected, and each shouldProcess method decides
 * whether the matching process method builds the reply instead of the application layer.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

import com.cytador.protocols.simulation.card.isot0tpdu.CTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponseMessage;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.iso7816.T0CommandHeader;

public interface TPDUHandler {

    boolean handlesCommandHeader(T0CommandHeader header);

    boolean shouldProcessCommandHeader(T0CommandHeader commandHeader);

    T0CommandHeaderResponseMessage processCommandHeader(T0CommandHeader commandHeader);

    boolean shouldProcessCTPDU(CTPDU ctpdu, int ctpduCase);

    RTPDU processCTPDU(CTPDU ctpdu);

    boolean shouldProcessResponseData(ISOResponse responseData);

    RTPDU processResponseData(ISOResponse response);

    void resetReceived();
}
