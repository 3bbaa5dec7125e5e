package com.cytador.protocol.t1.legacy;

import aspects.configuration.ErrorException;
import aspects.configuration.WarningException;

import java.io.IOException;

/**
 * Intercepts S-blocks at the start of a message and passes every other byte, or block, through to
 * the next filter.
 */
public class T1_SBlockFilter extends SmartInputStreamFilter {

    private final static int ifsStateInCard = 2;
    private final static int resynchInTerminal = 4;
    private boolean invalidatingSBlocks = false;
    private boolean armed;
    private T1_SblockIn sBlock;
    private byte thisBlocksNAD;
    private byte thisBlocksPCB;
    private byte thisBlocksLEN;
    private boolean pushbackNAD;
    private boolean pushbackPCB;
    private byte[] info;
    private final static String myName = "S-Block";

    public T1_SBlockFilter(SmartInputStream input, byte node) {
        super(input);
        sBlock = new T1_SblockIn(input, node);
        armed = false;
        pushbackNAD = false;
        pushbackPCB = false;
    }

    public byte read() throws IOException {
        boolean receivedInvalidRBlock = false;
        String errorMessage = "";

        // check for pushback
        if (pushbackPCB) {
            pushbackPCB = false;
            return thisBlocksPCB;
        } else {
            byte b = dataSource.read();
            if (armed) {
                thisBlocksNAD = b;
                thisBlocksPCB = dataSource.read();
                // The PCB is read before the S-block check, so a non-S-block has to be pushed back
                // in the else branch below.
                if (T1_Stream.isSblockPCB(thisBlocksPCB)) {
					// remaining fields of S-block prologue
                    thisBlocksLEN = dataSource.read();
                    sBlock.setPrologue(thisBlocksNAD, thisBlocksPCB, thisBlocksLEN);
					// information
                    info = sBlock.readInformation();
					// epilogue
                    try {
                        sBlock.readEpilogue();
                    } catch (ErrorException error) {
                        receivedInvalidRBlock = true;
                        errorMessage = error.getMessage();
                    }
					// give an external handler the chance to take the S-block
                    int result = issueEvent(T1_Stream.S_BLOCK_RECEIVED, 0);
                    if (result == 1) {
                        // throw exception for success
                        throw new SBlockInfoException("S-block handled externally");
                    }

                    // Control is not being passed to the block chaining handler and no
                    // errors have occured, this will be the case if the S-block needs
                    // intercepting.  Or other errors.
                    if (invalidatingSBlocks || receivedInvalidRBlock) {
                        // Invalidation applies to a single S-block and then clears itself.
                        if (invalidatingSBlocks) {
                            invalidatingSBlocks = false;
                        }
                        int state = issueEvent(T1_Stream.getState, 1);
                        // With state 2 the epilogue error message is rethrown as an IOException.
                        // If the flag was set but the epilogue was fine, that message is empty.
                        if (state == ifsStateInCard) {
                            throw new IOException(errorMessage);
                            // Parity interrupt disabled
                        } else if (state == resynchInTerminal) {
                            issueEvent(T1_Stream.resynchRequest, 1);
                            // a re-sync request cannot fail but the parity error needs highlighting
                            throw new WarningException("EDC/Parity error on S-Block - Handler is disabled");
                        } else if (state >= 0 && state <= ifsStateInCard) {
                            // parity interrupt enabled
                            issueEvent(T1_Stream.edcFault, 1);
                            // this will be the case for most Parity/EDC errors on S blocks.
                            throw new SBlockInfoException("Handled EDC/Parity error on S-Block");
                        }
                    }
                    // The filter is re-armed before the handler runs, so the next byte is read as
                    // a new NAD.
                    messageStarts();
                    // Successfully received an S-Block
                    // reset the RE-SYNCH flags
                    issueEvent(T1_Stream.issueResynchRequestWhenNoResponse, 1);
                    // A valid S-block always ends in an exception. Only block content passes
                    // through read as a returned byte.
                    if (!action(sBlock)) {
                        // throw exception for disabled
                        throw new WarningException("S-Block \"" + sBlock.toStringPCB() + "\" ignored [Handler is disabled].");
                    } else {
                        // throw exception for enabled
                        throw new SBlockInfoException("S-Block \"" + sBlock.toStringPCB() + "\" Handled.");
                    }
                } else {
					// not S block
                    pushbackNAD = true;
                    pushbackPCB = true;
                    armed = false;
                    return thisBlocksNAD;
                }
            }
            return b;
        }
    }

    /**
     * Returns false only when a handler replies -1. ABORT types and unknown types always count as
     * handled.
     */
    private boolean action(T1_SblockIn block) {
        int returnValue = 0;
        switch (block.type()) {
            case 0x00: // resynch request
                returnValue = issueEvent(T1_Stream.resynchRequest, 0);
                break;
            case 0x01: // IFS request
                // info[0] is read as an unsigned value, so sizes of 0x80 and above arrive as positive ints. A
                // block with an empty information field would fail at this index.
                returnValue = issueEvent(T1_Stream.ifsAdjust, info[0] & 0xFF);
                break;
            case 0x02: // ABORT request
                issueEvent(T1_Stream.abortChain, 0);
                break;
            case 0x03: // WTX request
                returnValue = issueEvent(T1_Stream.wtxRequest, (int) info[0]);
                break;
            case 0x20: // resynch response
                returnValue = issueEvent(T1_Stream.resynchResponse, 0);
                break;
            case 0x21: // IFS response
                returnValue = issueEvent(T1_Stream.ifsResponse, info[0] & 0xFF);
                break;
            case 0x22: // ABORT response
                issueEvent(T1_Stream.abortChainResponse, 0);
                break;
            case 0x23: // WTX response
                returnValue = issueEvent(T1_Stream.wtxResponse, (int) info[0]);
                break;
        }
        return (returnValue != -1); // get failed if -1 returned get success otherwize
    }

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

    /**
     * To Disable or Enable the S-Block chain handler
     *
     * @param value when the value is one the chain handler needs to invalidate the S-Block.
     */
    public void startInvalidatingSBlocks(int value) {
        invalidatingSBlocks = (value == 1);
    }

    public void setInputStream(SmartInputStream newStream) {
        super.setInputStream(newStream);
        sBlock.setInputStream(newStream);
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
        return info;
    }
}
