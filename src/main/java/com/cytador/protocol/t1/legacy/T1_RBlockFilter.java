package com.cytador.protocol.t1.legacy;

import aspects.configuration.ErrorException;
import aspects.configuration.InfoException;
import aspects.configuration.WarningException;

import java.io.IOException;

/**
 * T1_RBlockFilter
 * Reads Packets from the specified  byte stream and sends it out from a packet
 * of type R-Block.
 */
public class T1_RBlockFilter extends SmartInputStreamFilter {
    // Set while a no-response condition from the card is being handled
    private boolean messageOut = false;

    // Boolean constant to indicate whether the automation of the Handler needs to be 0 or 1
    private final static int rBlockAutoOff = 0;
    private final static int rBlockAutoOn = 1;

    // Constant used to indicate that a chaining exit needs to take place, also a return state
    private final static int chainingExit = -2;

    // If false the Card or Terminal will not invalidate R-Blocks, if true
    // it will invalidate all R-Blocks it receives regardless of whether
    // they are corrupt or not. Therefore disabling the block chain handler.
    private boolean invalidatingRBlocks = false;

    // Armed tells the class whether or not it is reading NAD or PCB
    private boolean armed;

    // Reference to a R-Block class
    private T1_RblockIn rBlock;
    private byte thisBlocksNAD;
    private byte thisBlocksPCB;
    private byte thisBlocksLEN;
    // Information field of the last R-Block
    private byte[] thisBlocksINF;
    private boolean pushbackNAD;
    private boolean pushbackPCB;

    private static final String myName = "R-block";

    private boolean isTerminal;

    public T1_RBlockFilter(SmartInputStream input, byte node, boolean isTerminal) {
        super(input);
        rBlock = new T1_RblockIn(input, node);
        armed = false;
        pushbackNAD = false;
        pushbackPCB = false;
        this.isTerminal = isTerminal;
    }

    /**
     * Read reads a byte from the stream. If the stream contains a
     * packet of type R-Block the R block is parsed and handled.
     */
    public byte read() throws IOException {
        boolean receivedInvalidRBlock = false;
        byte b = (byte) 0;
        // check for pushback
        if (pushbackPCB) {
            pushbackPCB = false;
            return thisBlocksPCB;
        } else {
            try {
                b = dataSource.read();
            } catch (IOException message) {
                // On the terminal side a read failure always ends in an exception; the events only
                // decide which one. Any other side rethrows a plain IOException.
                if (isTerminal) {
                    // no response from card
                    if (!messageOut) {
                        messageOut = true;
                    }
                    int returnValue = issueEvent(T1_Stream.noResponseFromCard, 1);
                    // Handle the IOException
                    if (returnValue == 0) {
                        // A zero reply to the no-response event ends the read here, before the
                        // resync flags are touched.
                        throw new RBlockInfoException("No response");
                    }
                    // reset the sent message flag for the next bock of data
                    messageOut = false;
                    // reset the resynch flags
                    issueEvent(T1_Stream.resetResyncFlags, 1);

                    // check to see if a resync request has been received
                    if (issueEvent(T1_Stream.getResyncRequestStatus, 1) > 0) {
                        throw new WarningException("RESET or DE-ACTIVATE CARD");
                    } else {
                        //resynch request not received, deactivate if a response is received from the card
                        throw new WarningException("If no further Resync request issued from terminal and response from card\n                         RESET or DE-ACTIVATE CARD");
                    }
                } else {
                    throw new IOException();
                }
            }

            // Only the first byte after messageStarts is treated as NAD; every later byte of the
            // message passes through unchanged until the filter is re-armed.
            if (armed) {
                // Reads the NAD, PCB and LEN
                thisBlocksNAD = b;
                thisBlocksPCB = dataSource.read();

                // A non-R-block PCB is handed back to the next filter: NAD is returned now and the
                // PCB on the following read, so two bytes are consumed from the source but none
                // are lost.
                if (!T1_Stream.isRblockPCB(thisBlocksPCB)) {
                    pushbackNAD = true;
                    pushbackPCB = true;
                    armed = false;
                    return thisBlocksNAD;
                }

                thisBlocksLEN = dataSource.read();

                // The prologue must be set before reading the information field, since LEN decides
                // how many bytes readInformation consumes.
                rBlock.setPrologue(thisBlocksNAD, thisBlocksPCB, thisBlocksLEN);

                // Buffer the information field of R-Block
                thisBlocksINF = rBlock.readInformation();

                // Tries to read epilogue, catches exception if invalid R-Block
                // packet
                try {
                    // A bad epilogue is recorded rather than thrown, so the invalid-block path
                    // below can decide which exception reaches the caller.
                    rBlock.readEpilogue();
                } catch (ErrorException error) {
                    receivedInvalidRBlock = true;
                }

                //Get Parity/EDC Handler state, rBlockAuto is a boolean int

                int RBlockAuto = issueEvent(T1_Stream.getRBlockAutomation, 0);

                // Control is not being passed to the block chaining handler and
                //no errors have

                // occurred, this will be the case if the R-block needs intercepting
                // or other errors
                if (invalidatingRBlocks || receivedInvalidRBlock) {
                    // Invalidation is one-shot: it applies to the next R-block only and then
                    // clears itself.
                    if (invalidatingRBlocks) {
                        invalidatingRBlocks = false;
                    }
                    //class declaring fault

                    int returnValue = issueEvent(T1_Stream.gotInvalidRBlock, 0);

                    //Tests to see if EDC Parity handler automation in terminal is on or off
                    if (returnValue == chainingExit) {
                        throw new WarningException("Invalid R Block received");
                        // Handler is OFF
                    } else if (RBlockAuto == rBlockAutoOff) {
                        throw new WarningException("EDC/Parity Error on R-Block - Handler is disabled");
                        // Handler is ON
                    } else {
                        //Handle the InfoException from the R-Block Info Handler
                        throw new RBlockInfoException("Handled EDC/Parity Error on R-Block");
                    }
                } else {
                    // A valid R-block is reported with its PCB, and messageStarts re-arms the
                    // filter so the next byte is read as a fresh NAD.
                    action(rBlock);
                    // R block read successfully...
                    // reset the RE-SYNC flags apon receiving an R-Block
                    issueEvent(T1_Stream.issueResynchRequestWhenNoResponse, 1);
                    // Start a new message in the output filters.
                    messageStarts();

                    // Even a valid R-block ends in an exception when automation is 0 or 1; the
                    // byte is returned only for any other automation value.
                    if (RBlockAuto == rBlockAutoOff) {
                        throw new WarningException("EDC/Parity Error on R-Block - Handler is disabled");
                    } // else the handler is ON
                    else if (RBlockAuto == rBlockAutoOn) {
                        throw new InfoException("Handled EDC/Parity Error on R-Block");
                    }
                }
            }
            // Reached for unarmed reads, or for an armed R-block when automation is neither 0 nor
            // 1.
            return b;
        }
    }

    private void action(T1_RblockIn block) {
        issueEvent(T1_Stream.gotRBlock, thisBlocksPCB);
    }

    /**
     * Clearing both pushback flags here drops a pending PCB if a new message starts before it has
     * been read back.
     */
    public void messageStarts() {
        super.messageStarts();
        pushbackNAD = false;
        pushbackPCB = false;
        armed = true;
    }

    public void messageEnds() {
        armed = false;
        super.messageEnds();
    }

    public void setInputStream(SmartInputStream newStream) {
        super.setInputStream(newStream);
        rBlock.setInputStream(newStream);
    }

    /**
     * To disable the R-Block chain handler
     */
    public void startInvalidatingRBlocks() {
        invalidatingRBlocks = true;
    }

    /**
     * To Enable the R-Block chain handler
     */
    public void stopInvalidatingRBlocks() {
        invalidatingRBlocks = false;
    }

    public String name() {
        return myName;
    }

    public int getPCB() {
        return thisBlocksPCB;
    }

    public int getNAD() {
        return thisBlocksNAD;
    }

    public int getLEN() {
        return thisBlocksLEN;
    }

    public byte[] getINF() {
        return thisBlocksINF;
    }
}
