/*
 * Sends one ISO 7816 command over T=0 and collects the card's reply. The public send copies the
 * command into a CCommandResponse. The private send then writes the five-byte header, runs the
 * outgoing loop for command data and the incoming loop for response data, and finally reads SW2.
 * Only one loop applies to a given command, because one needs command data and the other needs its
 * absence. That loop reads the procedure bytes and stores SW1 in the shared sw1 field. If no SW1
 * is stored, send throws SimulationException.
 */
package com.cytador.simulation.impl.terminal.iso.t0;

import aspects.configuration.CCommandResponse;

import com.cytador.protocol.TerminalSocket;
import com.cytador.simulation.SimulationException;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOTerminalSocket;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;

public class StandardT0TTL implements T0TTL {

    /**
     * Clearing bit 0 lets a procedure byte match INS, or its complement, whatever the value of its
     * low bit.
     */
    private static final int INS_MASK = 0xfe;

    private OutgoingDataTransfer outgoingTransfer = new OutgoingDataTransfer(); // Commands: Case 3 (SEND) and Case 4
    private IncomingDataTransfer incomingTransfer = new IncomingDataTransfer(); // Responses: Case 2 (RECEIVE) and Case 4

    /**
     * Compared against each procedure byte; 0x60 lies outside the SW1 range tested first, so it
     * reaches the wait branch.
     */
    private int moreTimeRequest = 0x60;
    /**
     * Set by the transfer loops and read by the private send; -1 means no status byte has been
     * seen for the current exchange.
     */
    private int sw1;
    private TerminalSocket terminalSocket;

    public StandardT0TTL(ISOByteLevelTerminalLayer byteLevelTerminalLayer) {
        this.terminalSocket = new ISOTerminalSocket(byteLevelTerminalLayer);
    }

    @Override
    public ISOResponse send(ISOCommand isoCommand) {

        // Lc and command data are copied only when present, so hasCommandData and hasResponseData
        // alone decide the case that the byte-level send uses.
        CCommandResponse apdu = new CCommandResponse();
        apdu.setName(isoCommand.getName());
        apdu.setClass(isoCommand.getCla());
        apdu.setInstruction(isoCommand.getIns());
        apdu.setP1(isoCommand.getP1());
        apdu.setP2(isoCommand.getP2());
        apdu.hasCommandData(isoCommand.hasCommandData());
        if (isoCommand.hasCommandData()) {
            apdu.setLc(isoCommand.getLc());
            apdu.setCommandData(isoCommand.getCommandData());
        }
        apdu.hasResponseData(isoCommand.hasResponseData());
        if (isoCommand.hasResponseData()) {
            apdu.setLe(isoCommand.getLe());
        }

        if (!send(apdu)) {
            throw new SimulationException("Error sending command " + isoCommand.getName());
        }

        // Combines the response data gathered by the incoming loop with the SW1 and SW2 set at the
        // end of the private send.
        return new GenericISOResponse(ByteUtils.allowForNull(apdu.getResponseDataByte()), apdu.getStatusWord());
    }

    private boolean send(CCommandResponse apdu) {
        ByteArrayBuilder tpduHeader = new ByteArrayBuilder(5);

        // Send Header.
        tpduHeader.add(apdu.get_Class());
        tpduHeader.add(apdu.getInstruction());
        tpduHeader.add(apdu.getP1());
        tpduHeader.add(apdu.getP2());

        // P3 is Lc when data goes to the card (Case 3 and 4) and Le otherwise (Case 2), so a Case
        // 4 header carries no Le.
        if (apdu.hasCommandData()) {
            tpduHeader.add(apdu.getLc());
        } else if (apdu.hasResponseData()) {
            tpduHeader.add(apdu.getLe());
        } else {
            // Case 1 command: neither Lc nor Le, so P3 is 00
            tpduHeader.add(0);
        }

        write(tpduHeader.build());

        // Pushes the header out before the loop starts reading the card's procedure byte.
        terminalSocket.flush();

        // Send
        if (apdu.getCommandDataLength() != apdu.getLc()) {
        }
        // Reset so that a status word left over from an earlier command is not taken as this
        // one's.
        this.sw1 = -1;
        outgoingTransfer.transferData(apdu);

        // Receive
        apdu.setResponseData(new byte[0]);
        // Starts from an empty array because receiveBytes appends to whatever response data the
        // apdu already holds.
        incomingTransfer.transferData(apdu);
        // Success is judged only by whether an SW1 was stored; the boolean results of the two
        // loops are not consulted.
        if (this.sw1 < 0) {
            return false;
        }
        apdu.setSW1(this.sw1);
        // SW2 is read as the next byte after SW1, with no further procedure byte in between.
        apdu.setSW2(terminalSocket.read());

        return true;
    }

    private void write(int value) {
        terminalSocket.write(value);
    }

    private void write(byte[] data) {
        terminalSocket.write(data);
        int length = (data != null) ? data.length : 0;
    }

    private abstract class DataTransfer {
        public boolean transferData(CCommandResponse apdu) {
            boolean statusByteReceived = false;
            int proc;
            // Example: INS A4 gives ins A4 and notIns 5A, so procedure bytes A4 or A5 ask for all
            // remaining data and 5A or 5B ask for a single byte.
            int ins = apdu.getInstruction() & INS_MASK;
            int notIns = ~apdu.getInstruction() & INS_MASK;

            if (canPerformTransfer(apdu)) {
                int offset = 0; // Number of bytes transferred
                int amount; // Amount to transfer during this loop

                while (!statusByteReceived) {
                    proc = terminalSocket.read();
                    // SW1 values are 61 to 6F and 90 to 9F; 60 is excluded because it is the NULL
                    // byte.
                    if (((proc > 0x60) && (proc < 0x70)) || ((proc >= 0x90) && (proc < 0xa0))) {
                        // Have SW1; SW2 follows.
                        sw1 = proc;
                        statusByteReceived = true;
                    } else if (proc == moreTimeRequest) {
                        // NULL procedure byte: card requests more time, keep waiting
                    } else if ((proc & INS_MASK) == ins) {
                        // Both branches advance offset by the bytes actually moved, so a later INS
                        // byte carries on from where the single-byte transfers stopped.
                        amount = transferBytes(apdu, offset);
                        offset += amount;
                    } else if ((proc & INS_MASK) == notIns) {
                        amount = transferByte(apdu, offset);
                        offset += amount;
                    } else {
                        // Msg Error Transfer Failed
                        return false;
                    }
                }

                // Return result of loop, because if we get status byte, but can't transfer data successfully then we have
                // an error
                return canPerformTransfer(apdu) && (offset > 0);

            }
            // Returns without reading from the socket, which leaves the procedure bytes for the
            // other direction's loop.
            return false;
        }

        protected abstract boolean canPerformTransfer(CCommandResponse apdu);

        protected abstract int transferBytes(CCommandResponse apdu, int offset);

        protected abstract int transferByte(CCommandResponse apdu, int offset);

    }

    private class OutgoingDataTransfer extends DataTransfer {

        @Override
        protected boolean canPerformTransfer(CCommandResponse apdu) {
            return apdu.hasCommandData();
        }

        @Override
        protected int transferBytes(CCommandResponse apdu, int offset) {
            // Sends everything from offset to the end of the data; once all of it is sent the
            // amount is 0 and nothing is written.
            return sendBytes(apdu, offset, apdu.getCommandDataLength() - offset);
        }

        @Override
        protected int transferByte(CCommandResponse apdu, int offset) {
            return sendBytes(apdu, offset, 1);
        }

        private int sendBytes(CCommandResponse apdu, int offset, int amount) {
            if (amount <= 0) {
                return 0;
            }

            byte[] data = apdu.getCommandDataByte();
            byte[] transferData = new byte[amount];
            System.arraycopy(data, offset, transferData, 0, amount);

            write(transferData);
            terminalSocket.flush();
            return transferData.length;
        }
    }

    private class IncomingDataTransfer extends DataTransfer {

        @Override
        protected boolean canPerformTransfer(CCommandResponse apdu) {
            // Applies to Case 1 and 2 commands only; for a Case 4 command no response data is read
            // at this level.
            return !apdu.hasCommandData();
        }

        @Override
        protected int transferBytes(CCommandResponse apdu, int offset) {
            int Le = apdu.getLe();
            if (Le == 0) {
                // An Le of 0 in the header asks for 256 bytes; for example, an offset of 100
                // leaves 156 to read.
                Le = 256;
            }
            return receiveBytes(apdu, offset, Le - offset);
        }

        @Override
        protected int transferByte(CCommandResponse apdu, int offset) {
            return receiveBytes(apdu, offset, 1);
        }

        private int receiveBytes(CCommandResponse apdu, int offset, int amount) {
            // A Case 1 command still runs this loop to obtain SW1, but an INS procedure byte moves
            // no data.
            if (!apdu.hasResponseData() || amount <= 0) {
                return 0;
            }

            byte[] transferData = new byte[amount];
            int bytesRead = terminalSocket.read(transferData);
            byte[] currentResponseData = apdu.getResponseDataByte();
            int currentLength = apdu.getResponseDataLength();

            byte[] newResponseData = new byte[currentLength + bytesRead];
            System.arraycopy(currentResponseData, 0, newResponseData, 0, currentLength);
            // Only the bytes actually read are appended; the returned count advances offset by
            // the same amount.
            System.arraycopy(transferData, 0, newResponseData, currentLength, bytesRead);
            apdu.setResponseData(newResponseData);

            return bytesRead;
        }
    }

}
