/*
 * Reads the INF bytes of chained T=1 I-blocks as one continuous byte stream, parsing each block
 * through one T1_IblockIn. Each read drives a state machine. The prologue gives the length,
 * chaining flag, sequence number and PCB. INF bytes are returned one per call. After the last INF
 * byte the epilogue (checksum) is checked and events go to the supervisor. A chained block then
 * returns to prologue reading, while an unchained one ends in INF-reading state. The stream also
 * keeps the chain's PCBs, the last block's INF bytes and chain-size statistics.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.ErrorException;
import aspects.configuration.InfoException;
import aspects.configuration.WarningException;

import java.io.IOException;

public class T1_ChainInputStream extends SmartInputStreamFilter {
    private static final int READING_PROLOGUE = 0;
    private static final int READING_INFO_FIELD = 1;
    private static final int READING_EPILOGUE = 2;
    /**
     * Where the next read resumes inside the current block.
     */
    private int state = READING_PROLOGUE;
    /**
     * Decremented after each chained block; only a positive value set through chainAbort(int) can
     * reach 0. Example: chainAbort(2) throws WarningException after the second chained block.
     */
    private int chainAbort = -1;
    private int bytesToRead = 0;
    private boolean chaining = false;
    private int lastGoodSequenceNumber = 0;
    private T1_IblockIn linkInChain;
    /**
     * Number of upcoming I-blocks to reject as if their checksum were bad; each rejected block
     * uses up one.
     */
    private int invalidBlocks = 0;
    private int numberOfBlocksInChain = 0;
    /**
     * Whether the newest block announced more data; it keeps the chain statistics and PCB list
     * from being reset between blocks of one chain.
     */
    private boolean lastBlockChained = false;
    private int maxLenInChain = 0;
    private byte[] lastINFBytes;
    private int[] lastPcbBytes = new int[0];

    public T1_ChainInputStream(SmartInputStream newDataSource) {
        super(newDataSource);
        // One block reader is reused for every block of every chain.
        this.linkInChain = new T1_IblockIn(this.dataSource, (byte) 0);
    }

    public T1_ChainInputStream(SmartInputStream newDataSource, GenericTerminalSimulator simulator) {
        this(newDataSource);
        this.setSupervisor(simulator);
    }

    public byte read() throws IOException {
        // A block with no INF field returns this initial 0.
        byte returnValue = 0;
        boolean parityError = false;
        boolean prologueRead = false;
        // When first starting from level 0 or after a chain has been completed, initialize maxLength
        if (!lastBlockChained && state == READING_PROLOGUE) {
        	numberOfBlocksInChain = 0;
        	maxLenInChain = 0;
        }
        do {
	        switch (this.state) {
	        case READING_PROLOGUE:
	            while (!prologueRead) {
	                try {
	                    this.linkInChain.messageStarts();
	                    this.linkInChain.readPrologue();
	                    prologueRead = true;
	                } catch (InfoException infoException) {
	                    // Inside a chain, an InfoException from the prologue is swallowed and the
	                    // prologue is read again; outside a chain it propagates.
	                    if (chaining) continue;
	                    throw infoException;
	                }
	            }
	            // The PCB list is cleared only when a new chain starts, so within a chain it
	            // gathers one PCB per block.
	            if(state == READING_PROLOGUE && !lastBlockChained) {
	            	lastPcbBytes = new int[0];
	            }
	            this.bytesToRead = this.linkInChain.getLength();
	            // Keeps the largest INF length of the chain; blocks of 254, 254 and 10 bytes leave
	            // 254.
	            maxLenInChain = bytesToRead > maxLenInChain ? bytesToRead : maxLenInChain;
	            lastINFBytes = new byte[this.bytesToRead];
	            this.lastPcbBytes = concatenate(this.lastPcbBytes, linkInChain.getProcessControlByte() & 0xFF);
	            this.lastGoodSequenceNumber = this.linkInChain.getSequenceNumber();
	            if (this.linkInChain.hasMoreData()) {
	            	this.chaining = true;
	            	this.lastBlockChained = true;
	            } else {
	            	this.chaining = false;
	            	this.lastBlockChained = false;
	            }
	            this.numberOfBlocksInChain++;
	            // "reading epilogue if no INF field" / skip reading state
	            if (this.bytesToRead == 0) {
	                // The break only leaves the switch; state is not INF reading, so the loop goes
	                // on to the epilogue.
	                this.state = READING_EPILOGUE;
	                break;
	            }
	            this.state = READING_INFO_FIELD;
	        // Reached by falling through from the prologue or by resuming a block on a later call.
	        case READING_INFO_FIELD:
	            returnValue = this.linkInChain.read();
	            if(bytesToRead > 0) {
	            	// Bytes are stored from the end as the count falls. Example: INF A B C puts A
	            	// at index 2, B at 1 and C at 0, and getLastINFbytes restores A B C.
	            	lastINFBytes[bytesToRead - 1] = returnValue;
	            }
	            this.bytesToRead--;
	            if (this.bytesToRead == 0) {
	                this.state = READING_EPILOGUE;
	            } else {
	                // More INF bytes remain: state stays INF reading, so the loop ends and this
	                // byte is returned.
	                break;
	            }
	        case READING_EPILOGUE:
	            try {
	                // A checksum or parity failure arrives as ErrorException and is recorded
	                // rather than thrown.
	                this.linkInChain.readEpilogue();
	            } catch (ErrorException errorException) {
	                parityError = true;
	            }
	            // The supervisor sees every finished block, with 1 for a bad checksum. A result of
	            // 1 means it handled the block, and the read ends with InfoException.
	            int handled = issueEvent(T1_Stream.I_BLOCK_RECEIVED,
	                    (parityError ? 1 : 0));
	            if (handled == 1) {
	                throw new InfoException("I-block handled externally");
	            }
	            // A real error, or a pending forced rejection, discards the block. One forced
	            // count is used up, an EDC fault event carries the sequence number taken from this
	            // block's prologue, and InfoException ends the read.
	            if (parityError || (invalidBlocks != 0)) {
	                parityError = false;
	                if (invalidBlocks > 0) {
	                    invalidBlocks--;	                
	                }
	                issueEvent(T1_Stream.edcFault, this.lastGoodSequenceNumber);	                
	                throw new InfoException("Handled EDC/Parity error on I-Block input");
	            }

	            this.linkInChain.messageEnds();

	            issueEvent(T1_Stream.issueResynchRequestWhenNoResponse, 1);

	            // Chained block: the next call starts at a new prologue, and this call returns the
	            // block's last INF byte, or 0 if it had none.
	            if (this.chaining) {
	                this.state = READING_PROLOGUE;
	                this.chainAbort--;
	                if (this.chainAbort == 0) {
	                    throw new WarningException("Chain Discontinued");
	                }
	                issueEvent(T1_Stream.linkReceived, this.lastGoodSequenceNumber);
	                return returnValue;
	            }
	            // Unchained block: setting INF-reading state ends the loop so the final byte is
	            // returned.
	            this.state = READING_INFO_FIELD;
	        }
        } while (this.state != READING_INFO_FIELD);

        return returnValue;
    }
    
    /**
     * Builds a new array one element longer with last appended, leaving the old array unchanged.
     */
    private static int[] concatenate (int[] old, int last) {
        //define a new array with 1 additional element
    	 int[] a = new int[old.length+1];
        //copy the contents of the old array into it
    	 for (int i=0; i < old.length; i++) {
            a[i] = old[i];
        }
        //add the additional element to the end
        a[a.length-1]=last;
        return a;
     }
    
    public int[] getLastPcbBytes() {
    	// Returns a copy so callers cannot change the stored PCB list.
    	return lastPcbBytes.clone();
    }
    
    public String name() {
        return "Chain Input";
    }

    /**
     * Restarts at prologue reading but leaves lastBlockChained alone, so chain statistics carry on
     * when the previous block was chained.
     */
    public void messageStarts() {
        super.messageStarts();
        this.linkInChain.messageStarts();
        this.bytesToRead = 0;
        this.state = READING_PROLOGUE;
    }

    public void messageEnds() {
        super.messageEnds();
        this.linkInChain.messageEnds();
        this.state = READING_PROLOGUE;
    }

    /**
     * Also gives the supervisor to the internal block reader, which the filter base does not know
     * about.
     */
    public void setSupervisor(StreamSupervisor supervisor) {
        super.setSupervisor(supervisor);
        if (this.linkInChain != null) {
            this.linkInChain.setSupervisor(supervisor);
        }
    }
    
    public void setInvalidIBlocks(int num) {
        this.invalidBlocks = num;
    }

    public int getDADfromCard() {
        return this.linkInChain.getDAD();
    }
    public int getSADfromCard() {
        return this.linkInChain.getSAD();
    }
    public int getBytesToRead() {
    	return this.bytesToRead;
    }
    public boolean getChaining() {
    	return this.chaining;
    }
    public void chainAbort(int val) {
    	this.chainAbort = val;
    }
    public void resetFirstTime() {
    	this.linkInChain.resetFirstTime();
    }
    public int getNextExpectedSequenceNumber() {
    	return this.linkInChain.getNextExpectedSequenceNumber();
    }
    
    /**
     * True while INF bytes of the current block remain; otherwise it reports whether the block
     * reader says more data follows.
     */
    public boolean hasMoreBytes() {
        if (this.bytesToRead > 0) {
            return true;
        }
        return this.linkInChain.hasMoreData();
    }

    public T1_IblockIn getT1BlockIn() {
        return this.linkInChain;
    }
    
    // INF bytes are stored in reverse order while reading, so reverse them back here
    public byte[] getLastINFbytes() {
    	// Null until the first prologue has been read.
    	if(lastINFBytes == null) {
    		return null;
    	}
    	byte[] toReturn = new byte[(lastINFBytes.length)];
    	int i = 0;
    	for (int j = lastINFBytes.length - 1; j >= 0; j--) {
    		toReturn[i] = lastINFBytes[j];
    		i++;
    	}
    	
        return toReturn;
    }
    
    public byte[] getEDCBytes() {
        return linkInChain.getEDC();
    }
    
    public int getNumberOfChainedBlocks() {
    	return numberOfBlocksInChain;
    }
    
    public boolean wasLastBlockChained() {
    	// True only when the latest chain had at least two blocks, unlike lastBlockChained, which
    	// follows the newest block alone.
    	return (numberOfBlocksInChain > 1);
    }
    
    public int getMaxLenInChainedBlocks() {
    	return maxLenInChain;
    }
}
