/*
 * Records each byte written through it so the last block can be sent again, and escalates
 * transmission failures. synchronise first repeats the stored block up to two times per message,
 * then sends up to two S-block resynch requests, the requests only in terminal mode. Separately,
 * noResponse counts no-response events, injecting an R-block up to twice and then sending resynch
 * requests while the request flag is set. messageStarts clears the per-message counters and the
 * stored bytes, whereas the no-response counters persist until resetNoResponseFlags.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

class T1_Resynchroniser
        extends SmartOutputStreamFilter {
    private int numberOfRBlocks = 0;
    private int maximumNoOfRBlocks = 2;
    private int numberOfResynchsWhenNoResponse = 0;

    // If false a Resynch request has not been received from the CARD.
    private boolean resynchRequestFromTerminal = false;
    private boolean disableStore = false;
    private BufferForBytes buffer = new BufferForBytes();
    private boolean safeToSend = true;
    private boolean resynchronisationTriggered;
    private int numberOfResends;
    private int numberOfResyncs;
    private static final int maximumResends = 2;
    private static final int maximumResyncs = 2;
    private T1_SBlockOut resynchRequest;

    private boolean isTerminal;

    public T1_Resynchroniser(SmartOutputStream byteDestination, T1_Terminal terminal) {
        super(byteDestination);
        supervisor = terminal;
        isTerminal = true;
        resynchRequest = new T1_SBlockOut(byteDestination, terminal.getNodeAddress());
    }

    /**
     * Storing comes before forwarding, so every byte of the current message is kept for a resend
     * unless storage is disabled.
     */
    public void write(byte b) throws IOException {
        if (!disableStore) {
            buffer.put(b);
        }
        dataSink.write(b);
    }

    public void synchronise() {
        if (!safeToSend) {
            System.out.println("ERROR: resynch stream clashed");
        }
        resynchronisationTriggered = true;
        if (numberOfResends < maximumResends) {
            numberOfResends++;
            // write stores each resent byte in the same buffer while storage is enabled, so the
            // loop is bounded by the size taken before it starts rather than by the buffer's
            // changing contents.
            int sizeOfLastBlock = buffer.size();
            for (int i = 0; i < sizeOfLastBlock; i++) {
                try {
                    write(buffer.get());
                } catch (IOException e) {
                    System.out.println("ERROR: resynch ");
                }
            }
        } else if (numberOfResyncs < maximumResyncs && isTerminal) {
            numberOfResyncs++;
            try {
                resynchRequest.writePacket(null);
            } catch (IOException e) {
                System.out.println("ERROR: resynch ");
            }
        }
        // Ending the message marks the stream safe to send again, so a later synchronise call does
        // not report a clash.
        messageEnds();
    }

    public void messageStarts() {
        super.messageStarts();
        safeToSend = false;
        resynchronisationTriggered = false;
        numberOfResends = 0;
        numberOfResyncs = 0;
        // Skipping the flush while storage is disabled keeps the previously stored block available
        // for resending.
        if (!disableStore) {
            buffer.flush();
        }
    }

    public void messageEnds() {
        super.messageEnds();
        safeToSend = true;
    }

    /**
     * Re-sync request received from card.
     *
     * @param value 1 if a re-sync request was received, otherwise not
     */
    public void resynchRequest(int value) {
        // Any value other than 1, such as 0 or 2, clears the flag.
        resynchRequestFromTerminal = (value == 1);
    }

    /**
     * No response received from card.
     *
     * @return 0 if R block successfully requested, -1 for error.
     */
    public int noResponse() {
        // return 0 if reponse can be retry.
        // return -1 if no response, to deactivate the card.
        int returnValue = -1;
        if (numberOfRBlocks < maximumNoOfRBlocks) {
            numberOfRBlocks++;
            issueEvent(T1_Stream.injectRBlock, 1);
            returnValue = 0;
        } else if (resynchRequestFromTerminal && numberOfRBlocks == maximumNoOfRBlocks && numberOfResynchsWhenNoResponse <= 2 && isTerminal) {
            numberOfResynchsWhenNoResponse++;
            try {
                resynchRequest.writePacket(null);
                returnValue = 0;
            } catch (IOException e) {
                System.out.println("ERROR: resynch ");
            }
        }
        return (returnValue);
    }

    /**
     * Getter for the re-sync flag sent from the card in an S Block re-sync request.
     *
     * @return value of the re-sync flag.
     */
    public boolean getResyncRequestStatus() {
        return (resynchRequestFromTerminal);
    }

    public void disableStorage() {
        disableStore = true;
    }

    public void enableStorage() {
        disableStore = false;
    }

    public String name() {
        return "Resynchronise";
    }

    public void setOutputStream(SmartOutputStream newStream) {
        super.setOutputStream(newStream);
        resynchRequest.setOutputStream(newStream);
    }

    public void resetNoResponseFlags() {
        // After this reset the escalation starts over, and the next two noResponse calls inject
        // R-blocks again.
        numberOfRBlocks = 0;
        numberOfResynchsWhenNoResponse = 0;
    }
}
