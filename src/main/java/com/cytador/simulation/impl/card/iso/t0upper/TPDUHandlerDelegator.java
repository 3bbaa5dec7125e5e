/*
 * Routes each T=0 step to one TPDUHandler chosen per command header. shouldProcessCommandHeader
 * picks the first listed handler whose handlesCommandHeader accepts the header, or the built-in
 * default. That choice is kept for every later call until the next header or resetReceived, so
 * shouldProcessCommandHeader must be called first for each header. Setting calls are passed to
 * every listed handler that implements the matching optional interface.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

import com.cytador.protocols.simulation.card.isot0tpdu.CTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponseMessage;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

class TPDUHandlerDelegator {

    /**
     * Static and shared between instances; it holds no state, and its resetReceived does nothing.
     */
    private static final TPDUHandler DEFAULT_TPDU_HANDLER = new DefaultTPDUHandler();

    /**
     * Copied so that later changes to the caller's list do not affect which handlers are tried;
     * Guava's copyOf also refuses null elements.
     */
    private final ImmutableList<TPDUHandler> tpduHandlers;

    /**
     * Stays the default until a header selects another handler, and returns to the default on
     * resetReceived or when no handler matches.
     */
    private TPDUHandler currentTPDUHandler = DEFAULT_TPDU_HANDLER;

    public TPDUHandlerDelegator(List<TPDUHandler> tpduHandlers) {
        Preconditions.checkForNull("getResponseImplementations", tpduHandlers);

        this.tpduHandlers = ImmutableList.copyOf(tpduHandlers);
    }

    public boolean shouldProcessCommandHeader(T0CommandHeader commandHeader) {
        Preconditions.checkForNull("commandHeader", commandHeader);

        // Selection runs for every header, so a handler chosen for one command never carries over
        // to the next.
        selectTPDUHandlerForHeader(commandHeader);
        return currentTPDUHandler.shouldProcessCommandHeader(commandHeader);
    }

    public T0CommandHeaderResponseMessage processCommandHeader(T0CommandHeader commandHeader) {
        Preconditions.checkForNull("commandHeader", commandHeader);

        // Relies on the handler chosen by the preceding shouldProcessCommandHeader call.
        return currentTPDUHandler.processCommandHeader(commandHeader);
    }

    public boolean shouldProcessCTPDU(CTPDU ctpdu, int ctpduCase) {
        Preconditions.checkForNull("ctpdu", ctpdu);

        return currentTPDUHandler.shouldProcessCTPDU(ctpdu, ctpduCase);
    }

    public RTPDU processCTPDU(CTPDU ctpdu) {
        Preconditions.checkForNull("ctpdu", ctpdu);

        return currentTPDUHandler.processCTPDU(ctpdu);
    }

    public boolean shouldProcessResponseData(ISOResponse responseData) {
        Preconditions.checkForNull("responseData", responseData);

        return currentTPDUHandler.shouldProcessResponseData(responseData);
    }

    public RTPDU processResponseData(ISOResponse response) {
        Preconditions.checkForNull("response", response);

        return currentTPDUHandler.processResponseData(response);
    }

    public void resetReceived() {
        // Every listed handler is reset, including any that is not the current one.
        for (TPDUHandler handler : tpduHandlers)
            handler.resetReceived();

        currentTPDUHandler = DEFAULT_TPDU_HANDLER;
    }

    void setCardBufferSize(int bufferSize) {
        Preconditions.checkRange("bufferSize", bufferSize, 1, 256);

        // Handlers without CardBufferSizeConfigurable are skipped, and the default handler never
        // receives the size.
        for (TPDUHandler handler : tpduHandlers)
            if (handler instanceof CardBufferSizeConfigurable)
                ((CardBufferSizeConfigurable) handler).setCardBufferSize(bufferSize);
    }

    void setCase4WarningStyle(Case4WarningStyle case4WarningStyle) {
        Preconditions.checkForNull("case4WarningStyle", case4WarningStyle);

        for (TPDUHandler handler : tpduHandlers)
            if (handler instanceof Case4WarningStyleTPDUHandler)
                ((Case4WarningStyleTPDUHandler) handler).setCase4WarningStyle(case4WarningStyle);
    }


    /**
     * List order is priority: with two handlers that both accept a header, the earlier one wins.
     * The default is not in the list, so its handlesCommandHeader is never consulted here.
     */
    private void selectTPDUHandlerForHeader(T0CommandHeader header) {
        for (TPDUHandler tpduHandler : tpduHandlers) {
            if (tpduHandler.handlesCommandHeader(header)) {
                currentTPDUHandler = tpduHandler;
                return;
            }
        }

        // No listed handler matched, so the default answers this exchange.
        currentTPDUHandler = DEFAULT_TPDU_HANDLER;
    }

    private static final class DefaultTPDUHandler implements TPDUHandler {


        @Override
        public boolean handlesCommandHeader(T0CommandHeader header) {
            // Accepts every header, although the delegator only uses it as the fallback.
            return true;
        }

        // Only GET RESPONSE (INS 0xC0) headers are answered directly, with status word 0x6E00
        @Override
        public boolean shouldProcessCommandHeader(T0CommandHeader commandHeader) {
            return commandHeader.getIns() == 0xC0;
        }

        @Override
        public T0CommandHeaderResponseMessage processCommandHeader(T0CommandHeader commandHeader) {
            return new T0CommandHeaderResponseMessage(0x6E00);
        }

        @Override
        public boolean shouldProcessCTPDU(CTPDU ctpdu, int ctpduCase) {
            // Always false, so T0UpperProtocol builds the ISOCommand itself and never calls
            // processCTPDU on this handler.
            return false;
        }

        @Override
        public RTPDU processCTPDU(CTPDU ctpdu) {
            throw new IllegalStateException("Invalid call to processCTPDU when shouldProcessCTPDU returned false");
        }

        @Override
        public boolean shouldProcessResponseData(ISOResponse responseData) {
            // Always false, so T0UpperProtocol turns the application's response into an R-TPDU by
            // itself.
            return false;
        }

        @Override
        public RTPDU processResponseData(ISOResponse response) {
            throw new IllegalStateException("Invalid call to processResponseData when shouldProcessResponseData returned false");
        }

        @Override
        public void resetReceived() {
            // no data received.
        }
    }
}
