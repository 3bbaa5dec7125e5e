/*
 * Runs the card side of the T=0 upper layer as a state machine on its own thread. Messages passed
 * to messageReceived are picked up by messageLoop through receiveMessage and handled one at a time
 * according to currentState. A command header is first offered to the TPDUHandlerDelegator. If no
 * handler takes it, the header goes up for the application to accept, giving its command case, or
 * to reject. The C-TPDU that follows is then turned into an ISOCommand, and the application's
 * response is turned back into an R-TPDU. commandCase and lastCtpduP3 carry what one step learns
 * to the later steps of the same exchange, and a StartProtocolMessage must arrive before any
 * header is handled.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

import com.cytador.protocols.ProtocolControlMessage;
import com.cytador.protocols.ProtocolLayer;
import com.cytador.protocols.ProtocolMessage;
import com.cytador.protocols.StopProtocolMessage;
import com.cytador.protocols.simulation.card.isoapplication.AcceptT0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isoapplication.CommandReceivedMessage;
import com.cytador.protocols.simulation.card.isoapplication.DoNotSendResponseMessage;
import com.cytador.protocols.simulation.card.isoapplication.RejectT0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isoapplication.SendResponseMessage;
import com.cytador.protocols.simulation.card.isoapplication.T0CommandHeaderReceivedMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.CTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.CTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.NoRTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.StartProtocolMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.SuspendProtocolMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponse;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponseMessage;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.iso7816.T0CommandHeader;
import com.cytador.utilities.LoggerUtil;
import com.cytador.utilities.NamedThreadFactory;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.logging.Level;

/**
 * T0UpperProtocol is the upper layer of the T=0 protocol, turning TPDUs into ISO commands and
 * ISO responses back into TPDUs.
 */
public class T0UpperProtocol extends ProtocolLayer {

    /**
     * States of one command exchange. Only a StartProtocolMessage leaves SUSPENDED, and every
     * finished or abandoned exchange returns to WAITING_FOR_COMMAND_HEADER.
     */
    private enum State {
        SUSPENDED,
        WAITING_FOR_COMMAND_HEADER,
        WAITING_FOR_COMMAND_HEADER_INTERPRETATION,
        WAITING_FOR_C_TPDU,
        WAITING_FOR_RESPONSE
    }

    /**
     * Status word sent instead of a response when a case 1 or case 3 command comes back with
     * response data.
     */
    private static final int ERROR_STATUS_WORD = 0x6F00;

    /**
     * Starts SUSPENDED, so until a StartProtocolMessage arrives, every message except suspend and
     * control messages is logged and dropped.
     */
    private State currentState = State.SUSPENDED;

    private final TPDUHandlerDelegator tpduHandler;
    /**
     * Messages to handle again after the current one. Only the message loop thread fills it,
     * through onUnexpectedCommandHeaderReceived, and only that thread drains it.
     */
    private final Queue<ProtocolMessage> internalMsgQueue = new LinkedList<>();
    /**
     * Command case 1 to 4 that the application gave when it accepted the header. It decides how
     * the C-TPDU becomes an ISOCommand and how the response becomes an R-TPDU.
     */
    private int commandCase;
    /**
     * P3 of the C-TPDU that was passed up as a command, kept so that a case 2 response can be cut
     * to length. It is reset to 0 when an exchange ends through clearAllAndWaitForCommandHeader.
     */
    private int lastCtpduP3;

    /**
     * T0UpperProtocol creates a T0UpperProtocol to use the given list of {@link TPDUHandler TPDUHandlers}
     *  when they handle a command header.
     * @param tpduHandlers is the list of {@code TPDUHandlers}.
     */
    public T0UpperProtocol(List<TPDUHandler> tpduHandlers) {

        Preconditions.checkForNull("tpduHandlers", tpduHandlers);


        this.tpduHandler = new TPDUHandlerDelegator(tpduHandlers);


        // Starts the single thread that runs messageLoop. Exchange state is read and changed only
        // on that thread, while setCardBufferSize calls the delegator on the caller's thread.
        Executors.newSingleThreadExecutor(new NamedThreadFactory("T0UpperProtocol"))
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        messageLoop();
                    }
                });
    }

    /**
     * Only hands the message to internalSendMessage; the handling seen in this class happens later
     * in messageLoop.
     */
    public void messageReceived(ProtocolMessage msg) {
        internalSendMessage(msg);
    }

    /**
     * setCardBufferSize sets the in-card buffer size.
     *
     * @param bufferSize is the card buffer size, within the range [1,256].
     */
    public void setCardBufferSize(int bufferSize) {
        // Applied at once on the caller's thread instead of going through the message loop, and
        // only handlers that implement CardBufferSizeConfigurable receive it.
        Preconditions.checkRange("bufferSize", bufferSize, 1, 256);

        tpduHandler.setCardBufferSize(bufferSize);
    }

    /**
     * closeProtocol requests that the underlying thread in the class using this {@code T0UpperProtocol} returns.
     * Any call to {@link #messageReceived(ProtocolMessage)} after a call to {@code closeProtocol} is ignored.
     *
     */
    public void closeProtocol() {
        // messageLoop exits when it reads STOP, before STOP would reach messageReceivedImpl.
        internalSendMessage(StopProtocolMessage.STOP);
    }

    private void messageLoop() {

        try {
            for(;;) {

                ProtocolMessage message = receiveMessage();

                // STOP is tested before dispatch, so it never reaches the state machine and simply
                // ends the thread.
                if (StopProtocolMessage.STOP.isEquivalentTo(message))
                    break;

                messageReceivedImpl(message);

                // Drains messages queued while the one above was handled, such as a header that
                // arrived mid-exchange, so they are processed in the new state before the next
                // outside message.
                while (!internalMsgQueue.isEmpty())
                    messageReceivedImpl( internalMsgQueue.remove() );
            }
        } catch (InterruptedException e) {
            // kill this thread
        }
    }

    private void messageReceivedImpl(ProtocolMessage msg) {

        // Checked before the control-message branch so that it takes effect in any state, even
        // mid-exchange. It leaves commandCase and lastCtpduP3 as they are.
        if (msg instanceof SuspendProtocolMessage) {
            currentState = State.SUSPENDED;
            return;
        }

        // Control messages change settings rather than the exchange, so they are handled in every
        // state and never reach the switch. Any control message other than
        // SetCase4WarningStyleMessage is ignored.
        if (msg instanceof ProtocolControlMessage) {

            if (msg instanceof SetCase4WarningStyleMessage) {
                SetCase4WarningStyleMessage styleMsg = (SetCase4WarningStyleMessage) msg;
                Case4WarningStyle case4WarningStyle = styleMsg.getCase4WarningStyle();

                tpduHandler.setCase4WarningStyle(case4WarningStyle);
            }

            return;
        }

        switch (currentState) {

            case SUSPENDED:
                whileSuspended(msg);
                break;

            case WAITING_FOR_COMMAND_HEADER:
                whileWaitingForCommandHeader(msg);
                break;

            case WAITING_FOR_COMMAND_HEADER_INTERPRETATION:
                whileWaitingForCommandInterpretation(msg);
                break;

            case WAITING_FOR_C_TPDU:
                whileWaitingForCTPDU(msg);
                break;

            case WAITING_FOR_RESPONSE:
                whileWaitingForResponse(msg);
                break;
        }

    }


    private void whileSuspended(ProtocolMessage msg) {

        if (msg instanceof StartProtocolMessage) {
            // Resetting the handlers also returns the delegator to its default handler, so no
            // handler choice survives a restart.
            tpduHandler.resetReceived();
            clearAllAndWaitForCommandHeader();
        }
        else {
            logErroneousMessage(msg);
        }
    }

    private void whileWaitingForCommandHeader(ProtocolMessage msg) {

        if (msg instanceof T0CommandHeaderMessage) {
            onCommandHeaderReceived((T0CommandHeaderMessage)msg);
        }
        else {
            logErroneousMessage(msg);
        }
    }

    private void whileWaitingForCommandInterpretation(ProtocolMessage msg) {

        if (msg instanceof AcceptT0CommandHeaderMessage) {
            onCommandHeaderAccepted((AcceptT0CommandHeaderMessage)msg);
        }
        else if (msg instanceof RejectT0CommandHeaderMessage) {
            onCommandHeaderRejected((RejectT0CommandHeaderMessage)msg);
        }
        else if (msg instanceof T0CommandHeaderMessage) {
            // A new header that arrives while the application still owes a verdict abandons the
            // pending exchange and restarts with that header.
            onUnexpectedCommandHeaderReceived((T0CommandHeaderMessage)msg);
        }
        else {
            logErroneousMessage(msg);
        }
    }

    private void whileWaitingForCTPDU(ProtocolMessage msg) {

        if (msg instanceof CTPDUMessage) {
            onCTPDUReceived((CTPDUMessage) msg);
        }
        else if (msg instanceof T0CommandHeaderMessage) {
            onUnexpectedCommandHeaderReceived((T0CommandHeaderMessage)msg);
        }
        else {
            logErroneousMessage(msg);
        }
    }

    private void whileWaitingForResponse(ProtocolMessage msg) {

        if (msg instanceof SendResponseMessage) {
            onResponseReceived((SendResponseMessage)msg);
        }
        else if (msg instanceof DoNotSendResponseMessage) {
            onDoNotSendResponseReceived((DoNotSendResponseMessage)msg);
        }
        else if (msg instanceof T0CommandHeaderMessage) {
            onUnexpectedCommandHeaderReceived((T0CommandHeaderMessage)msg);
        }
        else {
            logErroneousMessage(msg);
        }
    }


    private void onCommandHeaderReceived(T0CommandHeaderMessage msg) {

        T0CommandHeader commandHeader = msg.getT0CommandHeader();

        // This call also selects the handler that later shouldProcessCTPDU and
        // shouldProcessResponseData calls go to, so it must come first for each header.
        if (tpduHandler.shouldProcessCommandHeader(commandHeader)) {

            T0CommandHeaderResponseMessage responseMessage = tpduHandler.processCommandHeader(commandHeader);
            lowerLayerSend(responseMessage);

            // Any answer other than REJECT_COMMAND_HEADER leaves the header open and the C-TPDU is
            // awaited. A rejection ends the exchange at once.
            if (responseMessage.getResponse() != T0CommandHeaderResponse.REJECT_COMMAND_HEADER)
                updateState(State.WAITING_FOR_C_TPDU);
            else
                clearAllAndWaitForCommandHeader();
        }
        else {
            // No handler claimed the header, so the application decides, and nothing is sent down
            // until it accepts or rejects.
            upperLayerSend(new T0CommandHeaderReceivedMessage(commandHeader));
            updateState(State.WAITING_FOR_COMMAND_HEADER_INTERPRETATION);
        }
    }

    private void onCommandHeaderAccepted(AcceptT0CommandHeaderMessage msg) {
        // Stored for the C-TPDU and response steps. checkRange in calculateHeaderResponse enforces
        // 1..4.
        commandCase = msg.getCommandCase();
        lowerLayerSend(new T0CommandHeaderResponseMessage(calculateHeaderResponse(commandCase)));
        updateState(State.WAITING_FOR_C_TPDU);
    }

    private void onCommandHeaderRejected(RejectT0CommandHeaderMessage msg) {
        // The application's status word goes down as the whole answer to the header, and no C-TPDU
        // is awaited.
        lowerLayerSend(new T0CommandHeaderResponseMessage(msg.getStatusWord()));
        updateState(State.WAITING_FOR_COMMAND_HEADER);
    }

    private void onCTPDUReceived(CTPDUMessage msg) {

        CTPDU ctpdu = msg.getCTPDU();

        // commandCase is passed along so the handler can judge the C-TPDU by case. If the handler
        // takes it, the exchange ends here without the application.
        if (tpduHandler.shouldProcessCTPDU(ctpdu, commandCase)) {

            RTPDU rtpdu = tpduHandler.processCTPDU(ctpdu);
            lowerLayerSend(new RTPDUMessage(rtpdu));
            clearAllAndWaitForCommandHeader();
        }
        else {

            ISOCommand command;
            // The command is rebuilt from the C-TPDU by case: case 1 uses no P3, case 2 uses P3
            // alone, and cases 3 and 4 use P3 with the command data, with case 4 adding a final 0.
            if (commandCase == 1)
                command = CommandUtils.createCase1Command(ctpdu.getCLA(), ctpdu.getINS(), ctpdu.getP1(), ctpdu.getP2());
            else if (commandCase == 2)
                command = CommandUtils.createCase2Command(ctpdu.getCLA(), ctpdu.getINS(), ctpdu.getP1(), ctpdu.getP2(), ctpdu.getP3());
            else if (commandCase == 3)
                command = CommandUtils.createCase3Command(ctpdu.getCLA(), ctpdu.getINS(), ctpdu.getP1(), ctpdu.getP2(), ctpdu.getP3(), ctpdu.getCommandData());
            else if (commandCase == 4)
                command = CommandUtils.createCase4Command(ctpdu.getCLA(), ctpdu.getINS(), ctpdu.getP1(), ctpdu.getP2(), ctpdu.getP3(), ctpdu.getCommandData(), 0);
            else {
                assert false;
                command = null;
            }

            upperLayerSend(new CommandReceivedMessage(command));
            // Saved for onResponseReceived, which reads it once the application replies.
            lastCtpduP3 = ctpdu.getP3();
            updateState(State.WAITING_FOR_RESPONSE);
        }

    }

    private void onResponseReceived(SendResponseMessage msg) {

        ISOResponse response = msg.getResponse();

        // Asked of the handler that was chosen when this exchange's header was checked.
        if (tpduHandler.shouldProcessResponseData(response)) {

            RTPDU rtpdu = tpduHandler.processResponseData(response);
            lowerLayerSend(new RTPDUMessage(rtpdu));
            updateState(State.WAITING_FOR_COMMAND_HEADER);
        }
        else {
            // Cases 1 and 3 expect no response data, so only the status word goes down. Data here
            // contradicts the case the application declared.
            if (commandCase == 1 || commandCase == 3) {
                if (response.getResponseData().length == 0)
                    lowerLayerSend(new RTPDUMessage(new RTPDU(response.getStatusWord())));
                else {
                    LoggerUtil.log(this, Level.SEVERE, "Application layer declared command header is case : "
                            + commandCase + " but returned response data upon processing.");
                    lowerLayerSend(new RTPDUMessage(new RTPDU(ERROR_STATUS_WORD)));
                }
            }
            else if (commandCase == 2) {
                // For example, P3 0x10 with 20 bytes of data sends the first 16 bytes plus the
                // status word, P3 0 with 300 bytes sends 256, and P3 0x20 with 5 bytes sends all
                // 5.
                if (response.getResponseData().length > 0) {

                    // P3 of 0 means 256 bytes expected; never send more than the response holds
                    int responseDataLength = Math.min(lastCtpduP3 == 0 ? 256 : lastCtpduP3,
                            response.getResponseData().length);
                    byte[] responseData = Arrays.copyOfRange(response.getResponseData(), 0, responseDataLength);
                    lowerLayerSend(new RTPDUMessage(new RTPDU(responseData, response.getStatusWord())));
                }
                else
                    lowerLayerSend(new RTPDUMessage(new RTPDU(response.getStatusWord())));
            }
            else if (commandCase == 4) {
                // For case 4, only the status word goes into this R-TPDU, and any response data is
                // left out.
                lowerLayerSend(new RTPDUMessage(new RTPDU(response.getStatusWord())));
            }

            // If commandCase is outside 1..4, nothing is sent, but the exchange still ends.
            clearAllAndWaitForCommandHeader();
        }
    }

    private void onDoNotSendResponseReceived(DoNotSendResponseMessage msg) {
        // Tells the lower layer that no R-TPDU follows for this command, then ends the exchange.
        lowerLayerSend(new NoRTPDUMessage());
        clearAllAndWaitForCommandHeader();
    }

    private void onUnexpectedCommandHeaderReceived(T0CommandHeaderMessage msg) {
        // The state is reset first and the header queued after, so the drain loop in messageLoop
        // handles it as a fresh header in WAITING_FOR_COMMAND_HEADER.
        clearAllAndWaitForCommandHeader();
        internalMsgQueue.add(msg);
    }

    private void updateState(State newState) {
        currentState = newState;
    }

    private void clearAllAndWaitForCommandHeader() {
        // Zeroing P3 stops one command's value from capping the next command's case 2 response.
        lastCtpduP3 = 0;
        updateState(State.WAITING_FOR_COMMAND_HEADER);
    }

    private void logErroneousMessage(ProtocolMessage msg) {
        // The message is only logged to standard error; it is dropped and the state stays as it
        // was.
        System.err.println(getClass().getSimpleName() + ": Erroneous message received: "
                +msg+" while : "+currentState);
    }

    private static T0CommandHeaderResponse calculateHeaderResponse(int commandCase) {

        Preconditions.checkRange("commandCase", commandCase, 1, 4);
        // Cases 3 and 4 carry command data, so the lower layer is told to read it; cases 1 and 2
        // carry none.
        return (commandCase == 3 || commandCase == 4) ? T0CommandHeaderResponse.READ_COMMAND_DATA : T0CommandHeaderResponse.DO_NOT_READ_COMMAND_DATA;
    }


}
