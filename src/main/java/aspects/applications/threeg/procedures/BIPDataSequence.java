package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.Command;
import aspects.applications.threeg.terminal.EnvelopeCommand;
import aspects.applications.threeg.terminal.FetchCommand;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.StatusCommand;
import aspects.applications.threeg.terminal.TerminalResponseCommand;
import aspects.applications.threeg.toolkit.envelopes.EventDownload;
import aspects.applications.threeg.toolkit.envelopes.TimerExpiration;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;
import aspects.applications.threeg.toolkit.proactivecommands.CloseChannel;
import aspects.applications.threeg.toolkit.proactivecommands.ReceiveData;
import aspects.applications.threeg.toolkit.proactivecommands.SendData;
import aspects.applications.threeg.toolkit.proactivecommands.TimerManagement;
import aspects.applications.threeg.toolkit.simple_tlvs.DirectCommunicationChannelState;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;

import com.cytador.util.FixedSizeByteBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A CAT procedure that implements a BIP data sequence.
 * This procedure can send and receive data on a single BIP channel.
 * This procedure has two buffers, one for transmitting data (the tx buffer),
 * and another for receiving data (the rx buffer).  Data will need to be
 * added to the tx buffer OUTSIDE of this procedure (obtained via
 * {@link #getTxBuffer()}.  Likewise, data received will need to be dealt with
 * (read out) via the rx buffer (obtained via {@link #getRxBuffer()}.
 * <p>
 * This procedure has default handlers for the three proactive commands that
 * deal with buffers and timers ({@link ReceiveData}, {@link SendData}, and
 * {@link TimerManagement}).  {@link #addDefaultHandlers(ProactiveCommandHandler[])}
 * may be used to add additional handlers.  Handlers
 * will be searched in the order they were added: the default handlers
 * first, followed by those supplied via
 * {@link #addDefaultHandlers(ProactiveCommandHandler[])}.
 */
public class BIPDataSequence extends ThreeGTerminalProcedure
{
    private final int channelNumber;
    private final FixedSizeByteBuffer txBuffer;
    private final FixedSizeByteBuffer rxBuffer;
    private final TimerManager timerManager;
    /**
     * Set by the SEND DATA handler when qualifier bit 0 is 1; run() clears it and returns right
     * after that terminal response is accepted.
     */
    private boolean sendImmediately = false;
    private List<ProactiveCommandHandler> handlers;
    
    /**
     * Shared by every instance: at most this many extra STATUS commands are sent per loop pass
     * while no proactive command is pending.
     */
    private static int retryLimit = 1;
    
    public BIPDataSequence(int channelNumber, int txBufferSize,
            int rxBufferSize)
    {
        this(channelNumber,
                new FixedSizeByteBuffer(txBufferSize),
                new FixedSizeByteBuffer(rxBufferSize),
                new TimerManager());
    }
    
    /**
     * Instantiates a new {@link BIPDataSequence} object.
     * This constructor allows the developer to use buffers and/or timers
     * constructed elsewhere.
     * @param channelNumber the number of the channel to handle
     * @param txBuffer the buffer that will be used for sending data
     * @param rxBuffer the buffer that will be used for received data
     * @param timerManager the timer manager for this procedure
     */
    public BIPDataSequence(int channelNumber,
            FixedSizeByteBuffer txBuffer, FixedSizeByteBuffer rxBuffer,
            TimerManager timerManager)
    {
        this.channelNumber = channelNumber;
        this.txBuffer = txBuffer;
        this.rxBuffer = rxBuffer;
        this.timerManager = timerManager;
        // Default handlers go first, so a handler added later for SEND DATA, RECEIVE DATA or TIMER
        // MANAGEMENT on this channel is never reached.
        handlers = new ArrayList<ProactiveCommandHandler>();
        handlers.add(new SendDataHandler());
        handlers.add(new ReceiveDataHandler());
        handlers.add(new TimerManagementHandler());
    }

    /**
     * Appends after the defaults; the loop in run() uses the first handler whose canHandle returns
     * true.
     */
    public void addDefaultHandlers(ProactiveCommandHandler... handlers)
    {
        Collections.addAll(this.handlers, handlers);
    }
    
    /**
     * Obtain the transmit buffer for this procedure.
     * If data is to be sent using this procedure, the data needs to be
     * added to this buffer.
     * @return the {@link FixedSizeByteBuffer} for transmitting data.
     */
    public FixedSizeByteBuffer getTxBuffer() { return txBuffer; }
    
    /**
     * Obtain the receive buffer for this procedure.
     * Data received by this procedure is read out of this buffer.
     * @return the {@link FixedSizeByteBuffer} for receiving data.
     */
    public FixedSizeByteBuffer getRxBuffer() { return rxBuffer; }
    
    public TimerManager getTimerManager() { return timerManager; }
    
    @Override
    void run()
    {
        StatusCommand	statusCommand = new StatusCommand();
        statusCommand.returnNoData();
        Response			response = null;
        TerminalResponse	terminalResponse;
        ProactiveCommand 	lastProactiveCommand;

        
        // Each pass raises any expired timers, polls with STATUS, fetches one proactive command
        // and answers it; it returns on a bad status, no pending command, an immediate send or
        // CLOSE CHANNEL.
        while (true) // keep going until no proactive commands or bad status
        {
            TimerExpiration timerExpiration = timerManager
                .checkForTimerExpiration();
            // Every expired timer is sent as its own envelope; only the last response is kept to
            // decide whether a fetch is needed.
            while (timerExpiration != null)
            {
                EnvelopeCommand env = new EnvelopeCommand();
                env.data(timerExpiration.toByteArray());
                response = send(env);
                timerExpiration = timerManager.checkForTimerExpiration();
            }
            
            int retryCount = 0;
            // A response left over from the timer envelopes skips the STATUS poll and the
            // data-available event for this pass.
            if (response == null) // not due to timer expiration
            {
                response = send(statusCommand);
                if (response.getSw1() != 0x91)
                {
                    // Receive data still buffered is announced as a data-available event, so the
                    // card can issue RECEIVE DATA.
                    int dataToSend = rxBuffer.getLength();
                    if (dataToSend > 0)
                    {
                        EventDownload eventDownload = new EventDownload();
                        eventDownload.setDataAvailableEvent();
                        // The length field holds one byte, so 300 buffered bytes are reported as
                        // 0xff.
                        eventDownload.getChannelDataLength()
                            .setChannelDataLength(Math.min(
                                    dataToSend, 0xff));
                        eventDownload.getChannelStatus()
                            .setChannelIdentifier(channelNumber);
                        eventDownload.getChannelStatus()
                            .setDirectCommunicationChannelState(
                                DirectCommunicationChannelState.ESTABLISHED);
                        EnvelopeCommand env = new EnvelopeCommand();
                        env.data(eventDownload.toByteArray());
                        response = send(env);
                    }
                }
            }
            // With a retryLimit of 1, one more STATUS is sent if the first gave no 0x91; a null
            // response is always retried.
            while (response == null ||
                (retryCount < retryLimit && response.getSw1() != 0x91))
            {
                response = send(statusCommand);
                retryCount++;
            }
            // Only SW1 0x91 means a proactive command is waiting; SW2 then gives its length.
            if (response.getSw1() != 0x91) // no proactive command pending
                return;
            
            FetchCommand fetchCommand = new FetchCommand();
            // SW2 of the 0x91 status sets the expected length of the FETCH.
            fetchCommand.le(response.getSw2());
            response = send(fetchCommand);
            if (!isGoodStatus(response.getSw1()))
                return;
            
            // Want to handle proactive command here...
            lastProactiveCommand = getThreeGTerminalBehaviour().getLastProactiveCommand();
            
            TerminalResponse handlerResponse = null;
            for (ProactiveCommandHandler handler : handlers)
            {
                if (handler.canHandle(lastProactiveCommand))
                {
                    handlerResponse = handler.handleProactiveCommand(lastProactiveCommand);
                    break;
                }
            }
            // With no handler matching, a default terminal response built from the command itself
            // is returned.
            if (handlerResponse == null)
            {
                terminalResponse = new TerminalResponse(lastProactiveCommand);
            }
            else
            {
                terminalResponse = handlerResponse;
            }
            
            TerminalResponseCommand trCmd = new TerminalResponseCommand();
            trCmd.data(terminalResponse.toByteArray());
            response = send(trCmd);
            if (!isGoodStatus(response.getSw1()))
                return;
            if (sendImmediately)
            {
                sendImmediately = false;
                return;
            }
            
            if (lastProactiveCommand instanceof CloseChannel)
            {
                // Both buffers are emptied, so no data from this channel is left for a later
                // procedure.
                getRxBuffer().clear();
                getTxBuffer().clear();
                return;
            }
        }
    }

    private Response send(Command command)
    {
        return getThreeGTerminalBehaviour().send(command);
    }

    /**
     * 0x91 counts as success as well, because it only flags a pending proactive command.
     */
    private static boolean isGoodStatus(int sw1)
    {
        return sw1 == 0x90 || sw1 == 0x91;
    }
        
    /**
     * Serves RECEIVE DATA only for this procedure's channel, taking bytes out of the rx buffer.
     */
    private class ReceiveDataHandler implements ProactiveCommandHandler
    {
        @Override
        public boolean canHandle(ProactiveCommand command)
        {
            return command instanceof ReceiveData && ((ReceiveData)command)
                .getChannel() == channelNumber;
        }

        @Override
        public TerminalResponse handleProactiveCommand(
                ProactiveCommand proactiveCommand)
        {
            ReceiveData receiveData = (ReceiveData)proactiveCommand;
            int channelDataLength = receiveData.getChannelDataLength()
                .getChannelDataLength();
            TerminalResponse terminalResponse =
                new TerminalResponse(proactiveCommand);
            // Requests larger than the buffered data are answered with general result 0x3A and
            // nothing is removed.
            if (channelDataLength <= rxBuffer.getLength())
            {
                // At most 0xED (237) bytes are returned per response, even when more were asked
                // for and are available.
                if (channelDataLength > 0xED)
                    channelDataLength = 0xED;
                byte[] channelData = rxBuffer.remove(channelDataLength);
                terminalResponse.channelData().setChannelData(channelData);
                // Remaining data is reported in one byte; 400 bytes left gives 0xff.
                int remainingData = Math.min(0xff, rxBuffer.getLength());
                terminalResponse.channelDataLength().setChannelDataLength(
                        remainingData);
            }
            else
            {
                terminalResponse.result().setGeneralResult(0x3A);
            }
            return terminalResponse;
        }
    }

    /**
     * Serves SEND DATA only for this procedure's channel, appending bytes to the tx buffer.
     */
    private class SendDataHandler implements ProactiveCommandHandler
    {
        @Override
        public boolean canHandle(ProactiveCommand command)
        {
            return command instanceof SendData && ((SendData)command)
                .getChannel() == channelNumber;
        }

        @Override
        public TerminalResponse handleProactiveCommand(
                ProactiveCommand proactiveCommand)
        {
            SendData sendData = (SendData) proactiveCommand;
            TerminalResponse terminalResponse =
                new TerminalResponse(proactiveCommand);
            byte[] channelData = sendData.getChannelData().getChannelData();
            // A SEND DATA with no channel data counts as zero bytes, so it still succeeds.
            if (channelData == null)
                channelData = new byte[0];

            // Data is accepted whole or not at all; when there is too little space, result 0x3A is
            // returned and the buffer is unchanged.
            if (channelData.length <= txBuffer.available())
            {
                txBuffer.append(channelData);
                if ((sendData.getCommandDetails().getCommandQualifier() & 0x01)
                    == 1)
                {
                    sendImmediately = true;
                }
                
                // Free space is reported in one byte, capped at 0xff.
                terminalResponse.channelDataLength().setChannelDataLength(
                    Math.min(0xff, txBuffer.available()));
            }
            else
            {
                terminalResponse.result().setGeneralResult(0x3A);
            }
            return terminalResponse;
        }
    }
    
    /**
     * Handles TIMER MANAGEMENT for any timer identifier, regardless of channel.
     */
    public class TimerManagementHandler implements ProactiveCommandHandler
    {
        @Override
        public boolean canHandle(ProactiveCommand command)
        {
            return command instanceof TimerManagement;
        }

        @Override
        public TerminalResponse handleProactiveCommand(
                ProactiveCommand proactiveCommand)
        {
            TimerManagement timerManagement = (TimerManagement) proactiveCommand;
            TerminalResponse terminalResponse =
                new TerminalResponse(proactiveCommand);
            int timerIdentifier =
                timerManagement.getTimerIdentifier().getID();
            if (timerManagement.isStart())
            {
                timerManager.addTimer(timerIdentifier, 
                    timerManagement.getTimerValue());
            }
            else if (timerManagement.isDeactivate())
            {
                TimerValue deactivatedValue =
                    timerManager.deactivate(timerIdentifier);
                if (deactivatedValue == null)
                {
                    // Result 0x24 answers a deactivate or a value query on a timer the manager
                    // does not know.
                    terminalResponse.result().setGeneralResult(0x24);
                }
                else
                    updateTimerValue(terminalResponse, deactivatedValue);
            }
            else if (timerManagement.isGetCurrentValue())
            {
                TimerValue currentValue =
                    timerManager.getRemaining(timerIdentifier);
                if (currentValue == null)
                {
                    terminalResponse.result().setGeneralResult(0x24);
                }
                else
                {
                    updateTimerValue(terminalResponse, currentValue);
                }
            }
            return terminalResponse;
        }

        private void updateTimerValue(TerminalResponse terminalResponse,
                TimerValue currentValue)
        {
            TimerValue timerValue = terminalResponse.timerValue();
            timerValue.setHours(currentValue.getHours());
            timerValue.setMinutes(currentValue.getMinutes());
            timerValue.setSeconds(currentValue.getSeconds());
        }
    }
}
