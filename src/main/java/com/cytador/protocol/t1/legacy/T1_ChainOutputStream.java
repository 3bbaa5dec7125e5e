package com.cytador.protocol.t1.legacy;

import java.io.IOException;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.  It's a class that handles
 * a standard t1 chain output protocol.</b>
 */
class T1_ChainOutputStream extends SmartOutputStreamFilter
{
	private static final int FINISHED = 1;
	private static final int TRUNCATING = 2;
	private static final int IDLE = 0;

	/**
	 * State is IDLE between messages, TRUNCATING while a chain is being sent, and FINISHED once
	 * abort() stops a chain part way.
	 */
	private int state = IDLE;
	private int maximumFieldLength;
	private byte rememberPCB;
	private byte rememberNAD;
	private T1_IblockOut linkInChain;
	private boolean useInvalidChecksum = false;
	private int  bufferSize = 300;
	/**
	 * Holds one whole outgoing message until messageEnds(); a message longer than bufferSize bytes
	 * overruns this array.
	 */
	private byte bufferForOutput[] = new byte[bufferSize];
	private int	 index;
	private boolean injectInvalidRBlock = false;

	/**
	 * Create a new chain adapter, this object inserts the T=1 protocol into the
	 * output path.
	 * 
	 * @param byteDestination
	 */
	public T1_ChainOutputStream(SmartOutputStream byteDestination) {
		super(byteDestination);
		linkInChain = new T1_IblockOut(dataSink, (byte) 0);
		maximumFieldLength = 32;
	}

	/**
	 * Create a new chain adapter, this object inserts the T=1 protocol into the
	 * output path.
	 * 
	 * @param byteDestination
	 */
	public T1_ChainOutputStream(SmartOutputStream byteDestination,
			T1_Terminal terminal) {
		super(byteDestination);
		this.linkInChain = new T1_IblockOut(dataSink, terminal.getNodeAddress());
		setSupervisor(terminal);
		maximumFieldLength = 32;
	}

	/**
	 * Create another instance of the chain outbound componet, except use a
	 * different Checksum generator (defaults to what is set to be used)
	 * 
	 * @param byteDestination
	 * @param checksum
	 */
	public T1_ChainOutputStream(SmartOutputStream byteDestination,
			T1_Terminal terminal, Checksum checksum) {
		super(byteDestination);
		this.linkInChain = new T1_IblockOut(dataSink, terminal.getNodeAddress(),
				checksum);
		setSupervisor(terminal);
		maximumFieldLength = 32;
	}

	public T1_ChainOutputStream(SmartOutputStream byteDestination,
			Checksum checksum, Checksum inValidChecksum, T1_Terminal terminal) {
		super(byteDestination);
		this.linkInChain = new T1_IblockOut(dataSink, terminal.getNodeAddress(),
				checksum, inValidChecksum);
		setSupervisor(terminal);
		maximumFieldLength = 32;
		bufferForOutput = new byte[bufferSize];
	}

	/**
	 * Buffer the byte; the buffered message is sent in blocks when the
	 * message ends.
	 */
	public void write(byte b) throws IOException {
		// Nothing is sent here; the block split is only decided once the message length is known
		// in messageEnds().
		bufferForOutput[index++] = b;
	}

	public void messageStarts() {
		index = 0;
	}

	public void messageEnds() {
		// A message that fits in one information field goes as a single unchained block; an empty
		// message still sends one block with LEN 0.
		if (index <= maximumFieldLength)
			sendABlock(0, index, false);
		else
			truncateBlock();

		// Reset so the next message starts filling from the front even if messageStarts() is not
		// called.
		index = 0;
		state = IDLE;
	}

	private void sendABlock(int offset, int amountOfData, boolean moreData) {
		byte buffer[];

		// Copies exactly amountOfData bytes starting at offset, so the block's LEN equals
		// amountOfData.
		buffer = new byte[amountOfData];
		for (int i = 0; i <= (amountOfData - 1); i++) {
			buffer[i] = bufferForOutput[i + offset];
		}
		// The more-data bit must be set before writePacket, because calculatePCB reads it while
		// writing the prologue.
		linkInChain.setMoreData(moreData);
		try {
			linkInChain.writePacket(buffer);
		} catch (IOException io) {
			System.out.println("ERROR: java made me do it");
		}
	}

	private void truncateBlock() {
		boolean moreDataBit = true;
		int offset = 0;
		int blocks;

		state = TRUNCATING;
		// Sends full-size blocks while at least one full field remains. For example, 70 bytes with
		// a field of 32 sends 32 and 32 (both chained), then the last 6 bytes below.
		while (index >= maximumFieldLength) {
			// A block that exactly uses up the remaining data is the last of the chain, so it goes
			// without the more-data bit.
			moreDataBit = (index > maximumFieldLength);
			index -= maximumFieldLength;

			sendABlock(offset, maximumFieldLength, moreDataBit);
			offset += maximumFieldLength;
			// if another block of data is to be sent, wait for a response
			if (moreDataBit) {
				// Each chained block must be acknowledged before the next one is sent; a negative
				// result means no proper R-block came back.
				blocks = issueEvent(T1_Stream.getRblock,0);

				if (blocks < 0) { // either will fail under very strange
					if (state != FINISHED) // circumstances
						invalidRblockReceived();
				}
			}

			// Setting index below the field size ends the loop on its next test.
			if (state == FINISHED)
				index = maximumFieldLength - 1; // break

		} // endwhile

		// end of chain is sent here
		if (moreDataBit & (state == TRUNCATING))
			sendABlock(offset, index, false);
	}

	private void invalidRblockReceived() {
		// With injectInvalidRBlock false, one injected R-block is enough to end the loop.
		if (!injectInvalidRBlock) {
			// set up a invalid response to cause the loop to terminate
			issueEvent(T1_Stream.injectRBlock, 0);

		} else {
			// establish configuration for a data packet
			issueEvent(T1_Stream.useValidChecksum, 0);

			// setup ready for invalid R block
			issueEvent(T1_Stream.injectRBlock, 1);
			// The valid checksum is switched back on after the injected R-block, so only that
			// block carries the altered checksum.
			issueEvent(T1_Stream.useValidChecksum, 1);
		}

		// Assume the invalid packet will cause a call to read
		issueEvent(T1_Stream.getRblock, 0);
	}

	public void setSupervisor(GenericTerminalSimulator terminal) {
		super.setSupervisor(terminal);

		// Null only if called before linkInChain is assigned, so the check keeps a call made
		// during construction from failing.
		if (linkInChain != null)
			linkInChain.setSupervisor(terminal);
	}

	public boolean isChaining() {
		return (state == TRUNCATING);
	}

	public void abort() {
		if (state == TRUNCATING) {
			state = FINISHED;
		}
	}

	public void setInformationFieldSize(int size) {
		// The size is reduced to 0..255, the range of a one-byte LEN.
		maximumFieldLength = (size & 255);
	}

	public void resetSequenceNumber() {
		linkInChain.resetSequenceNumber();
	}

	/**
	 * Set the field length for this T=1 object
	 * 
	 * @param length
	 */
	public boolean setFieldLength(int length) {
		// Only the upper bound is checked; zero or negative lengths are stored as given.
		if (length > 254)
			return false;

		maximumFieldLength = length;
		return true;
	}

	/**
	 * Return the field length associated with this component
	 */
	public int getFieldLength() {
		return maximumFieldLength;
	}

	/**
	 * When true the valid checksum is used for the following packets, when
	 * false the invalid checksum is used.
	 */
	public void setChecksum(boolean switchChecksum) {
		linkInChain.invalidateNextBlockChecksum(switchChecksum);
	}

	public String name() {
		return "Chain Output";
	}

	public void setSequencenumber(int value) {
		linkInChain.changeSequenceNumber(value);
	}

	public boolean setNAD(int NAD) {
		return linkInChain.setNAD(NAD);
	}

	public int getNAD() {
		return linkInChain.getNAD();
	}

	public boolean setSAD(int SAD) {
		return linkInChain.setSAD(SAD);
	}

	public int getSAD() {
		return linkInChain.getSAD();
	}

	public boolean setDAD(int DAD) {
		return linkInChain.setDAD(DAD);
	}

	public int getDAD() {
		return linkInChain.getDAD();
	}

	public void injectInvalidRBlock(int value) {
		// Only the value 1 enables injection; any other value disables it.
		this.injectInvalidRBlock = (value == 1) ? true : false;
	}
}
/* End of Class T1_ChainOutputStream */
