/*
 * Simulates the terminal end of a block-based link to an ICC by wiring two stream chains and
 * reacting to protocol events. Incoming bytes pass rBlockFilter, sBlockFilter and chainIn into
 * terminalPacketIn. Outgoing command responses pass terminalPacketOut, chainOut, inject, resync
 * and blockFilter. Both chain ends stay on null streams until setDevice plugs in the socket.
 * eventHandler dispatches ProtocolEvents by id to handlers that send prebuilt S- and R-block
 * templates through the injector, toggle automation and fault-injection flags, or report state.
 * These handlers share the sequence bit, the last written command and the ifsState, resynchState
 * and abortRequested flags, which resetProcedure restores before each card reset.
 */
package com.cytador.protocol.t1.legacy;

import aspects.configuration.Application;
import aspects.configuration.AtrSequence;
import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;
import aspects.configuration.InfoException;
import aspects.configuration.WarningException;
import aspects.configuration.script;

import java.io.IOException;

public class T1_Terminal extends GenericTerminalSimulator {
	private static final String name = "T=1 Terminal";

	/**
	 * Node address given to every block template in the constructor; getNodeAddress is read there
	 * before setNodeAddress can run, so the templates always receive 0 and later calls leave them
	 * unchanged.
	 */
	private byte terminalNodeAddress = 0;

	/* Packet streams */
	private T1_MasterOutputStream	terminalPacketOut;
	private T1_MasterInputStream	terminalPacketIn;
	private AtrSequence				atr;

	private T1_RBlockFilter		rBlockFilter;
	private T1_SBlockFilter		sBlockFilter;
	private T1_ChainInputStream	chainIn;
	private T1_Resynchroniser	resync;
	private T1_BlockInjector	inject;
	private T1_ChainOutputStream	chainOut;
	private T1_BlockFilter		blockFilter;

	/**
	 * Prebuilt S-block templates; invalidSBlock and invalidResynchBlock are built with badChecksum
	 * so they go out with a wrong check value.
	 */
	private T1_SBlockOut ifsResponse;
	private T1_SBlockOut ifsRequest;
	private T1_SBlockOut wtxResponse;
	private T1_SBlockOut abortChainBlock;
	private T1_SBlockOut abortChainRequest;
	private T1_SBlockOut resynchResponse;
	private T1_SBlockOut resynchRequest;
	private T1_SBlockOut invalidSBlock;
	private T1_SBlockOut invalidResynchBlock;

	/**
	 * R-block templates whose sequence bit, and for errorSignalRBlock the error type, is set just
	 * before each send.
	 */
	private T1_RBlockOut continueChaining;
	private T1_RBlockOut resendBlock;
	private T1_RBlockOut invalidRBlock;
	private T1_RBlockOut errorSignalRBlock;

	/**
	 * Automation switches, all on by default; the matching *Automation events set them, where any
	 * value above 0 enables and 0 or below disables.
	 */
	private boolean wtxEventEnabled = true;
	private boolean ifsEventEnabled = true;
	private boolean rBlockEnabled = true;

	/**
	 * Returned by eventHandler for an invalid R-block while an outgoing chain is in progress, in
	 * place of sending an error R-block.
	 */
	private static final int chainingExit = -2;
	
	/**
	 * badChecksum yields wrong check values for corrupt blocks; validChecksum is assigned in the
	 * constructor before any template or stream receives it.
	 */
	private Checksum badChecksum = new InvalidLRC();
	private Checksum validChecksum;
	/**
	 * Sequence bit of the last block this terminal sent, false standing for 0; handleRBlock
	 * compares it with the bit of incoming R-blocks.
	 */
	private boolean lastSentBlockNumber;

	/**
	 * Mark an outstanding ifs or resynch request for the getState event; whichever request is sent
	 * clears the other flag, so at most one is true.
	 */
	private boolean ifsState = false;
	private boolean resynchState = false;
	/**
	 * Set through injectInvalidResynchRequest; while true, sendResynchRequest sends the corrupt
	 * template.
	 */
	private boolean InvalidResynchRequest = false;
	/**
	 * Set by abortChain; while true, the next R-block whose low four bits are 0 makes handleRBlock
	 * resend previousCommandResponse.
	 */
	private boolean abortRequested = false;

	/**
	 * Last command passed to write, kept for the resend after an abort; resetProcedure clears it.
	 */
	private CCommandResponse previousCommandResponse = null;

	/**
	 * Gates the noResponseFromCard event; when false the event returns -1 without asking resync.
	 */
	private boolean resynchAfterNoResponse = true;

	/**
	 * Leaves the application field null.
	 */
	public T1_Terminal(CommandSet commands) {
		this(commands, null);
	}

	/**
	 * Builds the chains bottom-up, since each layer takes the one below it, then exposes the two
	 * tops as inputStream and outputStream. The outer ends use NullInput and NullOutput until
	 * setDevice attaches a socket, so the terminal can exist before any device.
	 */
	private T1_Terminal(CommandSet commands, Application app) {
		super();

		validChecksum = new LongitudinalRC();

		packetProtocol = commands;
		application = app;
		terminalPacketOut = new T1_MasterOutputStream(this);
		terminalPacketIn = new T1_MasterInputStream(this);
		invalidSBlock = new T1_SBlockOut(NullOutput.stream, getNodeAddress(), badChecksum);
		invalidSBlock.setIfsResponse();
		invalidResynchBlock = new T1_SBlockOut(NullOutput.stream, getNodeAddress(), badChecksum);
		invalidResynchBlock.setResynchRequest();
		wtxResponse = new T1_SBlockOut(NullOutput.stream, getNodeAddress());
		wtxResponse.setWtxResponse();
		ifsRequest = new T1_SBlockOut(null, getNodeAddress());
		ifsRequest.setIfsRequest();
		resynchRequest = new T1_SBlockOut(null, getNodeAddress());
		resynchRequest.setResynchRequest();
		abortChainRequest = new T1_SBlockOut(null, getNodeAddress());
		abortChainRequest.setAbortRequest();
		ifsResponse = new T1_SBlockOut(NullOutput.stream, getNodeAddress());
		ifsResponse.setIfsResponse();
		resynchResponse = new T1_SBlockOut(NullOutput.stream, getNodeAddress());
		resynchResponse.setResynchResponse();
		abortChainBlock = new T1_SBlockOut(NullOutput.stream, getNodeAddress());
		abortChainBlock.setAbortResponse();
		// continueChaining, resendBlock and errorSignalRBlock get both checksums; invalidRBlock
		// gets only badChecksum.
		invalidRBlock = new T1_RBlockOut(NullOutput.stream, getNodeAddress(), badChecksum);
		continueChaining = new T1_RBlockOut(NullOutput.stream, getNodeAddress(),
							validChecksum,badChecksum);
		resendBlock = new T1_RBlockOut(NullOutput.stream, getNodeAddress(), validChecksum,
						badChecksum);
		errorSignalRBlock = new T1_RBlockOut(NullOutput.stream, getNodeAddress(), validChecksum, badChecksum);

		// Input chain: rBlockFilter is the bottom layer, sBlockFilter reads from it and chainIn
		// from that; getRBlockFilter walks this same order back down.
		rBlockFilter = new T1_RBlockFilter(NullInput.stream, (byte)0, true);
		sBlockFilter = new T1_SBlockFilter(rBlockFilter, (byte)0);
		chainIn = new T1_ChainInputStream(sBlockFilter, this);

		terminalPacketIn.setInputStream(chainIn);

		// Output chain: blockFilter is the bottom layer, resync wraps it and inject wraps resync,
		// so templates from sendBlockToIcc pass the same lower layers as chained data from
		// chainOut.
		blockFilter = new T1_BlockFilter(NullOutput.stream);
		resync = new T1_Resynchroniser(blockFilter, this);
		inject = new T1_BlockInjector(resync);

		chainOut = new T1_ChainOutputStream(inject, validChecksum, badChecksum, this);
		terminalPacketOut.setOutputStream(chainOut);

		// set up smart i/o.

		inputStream = terminalPacketIn;
		outputStream = terminalPacketOut;
	}

	/**
	 * Uses the application's command set as the packet protocol and keeps app.
	 */
	public T1_Terminal(Application app,
					script scr) {
		this(app.getCommandSet(),app);
	}

	/**
	 * Stores cr before sending so handleRBlock can resend it after an abort; an IOException from
	 * the stream propagates, otherwise the result is true.
	 */
	public boolean write(CCommandResponse cr)
	throws IOException {
		previousCommandResponse = cr;
		terminalPacketOut.write(cr);
		return true;
	}

	public CCommandResponse read(CCommandResponse cr) throws IOException {
		return terminalPacketIn.read(cr);
	}

	/**
	 * Resets protocol state before asserting reset, so the first block afterwards starts from
	 * sequence 0; the cast assumes the device was installed through setDevice.
	 */
	public boolean resetICC() {
		resetProcedure();
		return ((TerminalSocket)socket).assertReset();
	}

	/**
	 * Returns both directions to sequence 0, drops the remembered command and any pending abort,
	 * and restores the outgoing field length to 32 before resync is told resynchRequest(0).
	 */
	public void resetProcedure() {
		lastSentBlockNumber = false;
		chainOut.resetSequenceNumber();
		chainIn.resetFirstTime();
		previousCommandResponse = null;
		abortRequested = false;

		// Reset the information field size
		chainOut.setFieldLength(32);

		resync.resynchRequest(0);
	}

	/**
	 * Replaces the null ends of both chains with the socket's streams; until this runs, reads come
	 * from NullInput and writes go to NullOutput.
	 */
	public void setDevice(TerminalSocket socket) {
		super.setDevice(socket);

		// Connect to the correct stream.

		rBlockFilter.setInputStream(socket.getTerminalInputStream());
		blockFilter.setOutputStream(socket.getTerminalOutputStream());
	}

	public String name() {
		return name;
	}

	/**
	 * After abortChain, an R-block whose low four bits are 0 ends the abort: the sequence goes
	 * back to 0 and the last command is written again, with a failed write ignored. Otherwise, if
	 * the R-block's sequence bit equals the last sent bit, resync.synchronise runs. If the bits
	 * differ, threads waiting on chainOut are woken while a chain is being sent; otherwise
	 * synchronise runs. Example: last sent bit false, R-block bit true, chain in progress: only
	 * notifyAll runs.
	 */
	public void handleRBlock(int rBlockPCB) {
		if (abortRequested && (rBlockPCB & 0x0f) == 0x00) {
			abortRequested = false;
			setSequenceNumber(false);
			try {
				this.write(previousCommandResponse);
			} catch (IOException e) {
				// too bad
			}
		} else {
			if(getSequenceNumber() == T1_Stream.getRblockSequenceNumber((byte) rBlockPCB))
				resync.synchronise();
			else {
				// The choice is made under chainOut's monitor, which notifyAll requires, but
				// synchronise is called after the lock is released.
				boolean synchroniseNeeded = false;
				synchronized(chainOut) {
					if(chainOut.isChaining())
						chainOut.notifyAll();
					else
						synchroniseNeeded = true;
				}
				if(synchroniseNeeded)
					resync.synchronise();
			}
		}
	}

	/**
	 * Hands a template and its optional information field to the injector; an IOException is
	 * printed and swallowed, so callers cannot tell that sending failed.
	 */
	public void sendBlockToIcc(
			T1_PacketOut block,
			byte[] informationField) {
		try {
			inject.inject(block, informationField);
		}
		catch (IOException e) {
			System.out.println("ERROR: injecting block - " + e.getMessage());
		}
	}

	/**
	 * Acknowledges a received link with an R-block carrying the other sequence number: a previous
	 * link of 0 sets the bit, and any other value clears it.
	 */
	private void sendNextChainLink(int previousLinkSequenceNumber) {
		if(previousLinkSequenceNumber == 0) {
			continueChaining.setSequenceBit(true);
		}
		else {
			continueChaining.setSequenceBit(false);
		}
		sendBlockToIcc(continueChaining, null);
	}

	/**
	 * Applies the size to outgoing chaining first, then echoes it in a one-byte response; the cast
	 * keeps only the low 8 bits, so for 300 chainOut gets 300 but the card is sent 44.
	 */
	private void setInformationFieldSize(int length) {
		byte[] ifsLengthField = new byte[1];

		chainOut.setInformationFieldSize(length);
		ifsLengthField[0] = (byte)length;
		sendBlockToIcc(ifsResponse, ifsLengthField);
	}

	/**
	 * Sends the corrupt S-block with the value as its one-byte field; eventHandler calls this only
	 * with 1.
	 */
	private void sendInvalidSBlock(int length) {
		byte[] ifsLengthField = new byte[1];

		ifsLengthField[0] = (byte)length;
		sendBlockToIcc(invalidSBlock, ifsLengthField);
	}

	/**
	 * Marks ifsState, so getState reports 3, then reads one reply and drops it. A failed read is
	 * ignored, and the flag stays set until an ifsResponse event or a resynch request clears it.
	 */
	public void ifsAdjustmentRequest(int value) {
		byte[] ifsRequestField = new byte[1];

		ifsRequestField[0] = (byte)value;
		sendBlockToIcc(ifsRequest, ifsRequestField);
		ifsState = true;
		resynchState = false;

		// Should also read (and discard) response.
		CCommandResponse cr = new CCommandResponse();
		try {
			terminalPacketIn.read(cr);
		}
		catch (IOException e) {
			// Don't care
		}
	}

	/* Information field length ignored for Resynch request */
	public void sendResynchRequest() {
		// After sending, marks resynchState (getState reports 4), then reads and drops one reply.
		// The corrupt variant is sent with resync storage disabled around it, the same bracketing
		// used for error R-blocks in eventHandler.
		if (!InvalidResynchRequest)
			sendBlockToIcc(resynchRequest, null);
		else {
			resync.disableStorage();
			sendBlockToIcc(invalidResynchBlock, null);
			resync.enableStorage();
		}
		resynchState = true;
		ifsState = false;

		// Should also read (and discard) response.
		CCommandResponse cr = new CCommandResponse();
		try {
			terminalPacketIn.read(cr);
		}
		catch (IOException e) {
			// Don't care
		}
	}

	/**
	 * Answers a wtx request by echoing its value in a one-byte response, low 8 bits only.
	 */
	private void setWtx(int waitingTime) {
		byte[] ifsLengthField = new byte[1];

		ifsLengthField[0] = (byte)waitingTime;
		sendBlockToIcc(wtxResponse, ifsLengthField);
	}

	/*
	 * Resends last block sent with lastGoodSequenceNumber and
	 * the appropriate code
	 */
	public void resendLastBlock(int lastGoodSequenceNumber) {
		// The bit follows lastGoodSequenceNumber (0 clears it, any other value sets it), the
		// reverse of the mapping in sendNextChainLink.
		if (lastGoodSequenceNumber == 0) {
			resendBlock.setSequenceBit(false);
		}
		else {
			resendBlock.setSequenceBit(true);
		}
		sendBlockToIcc(resendBlock, null);
	}
	
	/**
	 * Like the one-argument form but sent through errorSignalRBlock, which also carries the error
	 * type; eventHandler passes 1.
	 */
	public void resendLastBlock(int lastGoodSequenceNumber, int error) {
		if (lastGoodSequenceNumber == 0) {
			errorSignalRBlock.setSequenceBit(false);
			errorSignalRBlock.setErrorType(error);
		}
		else {
			errorSignalRBlock.setSequenceBit(true);
			errorSignalRBlock.setErrorType(error);
		}
		sendBlockToIcc(errorSignalRBlock, null);
	}

	/* 
	 * Returns -1 if the read raised a warning, otherwise 0
	 */
	private int getChainRblock() {
		// Reads one response into a throwaway object; only the kind of exception decides the
		// result, and any IOException other than the two listed also gives 0.
		CCommandResponse cr = new CCommandResponse();
		boolean readFailed = false;

		try {
			  this.read(cr);
		}
		catch (WarningException warning) {
			return -1;
		}
		catch (InfoException info) {
			return 0;
		}
		catch (IOException e) {
			readFailed = true;
		}

		return 0;
	}
	
	/**
	 * Ends any incoming and outgoing chain, sends the abort response, and arms abortRequested so
	 * handleRBlock resends the last command on the next R-block whose low four bits are 0.
	 */
	private void abortChain() {
		if(chainIn.getChaining()) chainIn.messageEnds();
		if(chainOut.isChaining()) chainOut.abort();
		sendBlockToIcc(abortChainBlock, null);
		abortRequested = true;
	}

	/* Only from Sender side */
	private void abortChainSender() {
		// Like abortChain, but sends the abort request, reads and drops one reply, and leaves
		// abortRequested unchanged.
		if(chainIn.getChaining()) chainIn.messageEnds();
		if(chainOut.isChaining()) chainOut.abort();
		sendBlockToIcc(abortChainRequest, null);

		CCommandResponse cr = new CCommandResponse();
		boolean readFailed = false;

		try {
			this.read(cr);
		}
		catch (IOException e) {
			readFailed = true;
		}
	}

	/**
	 * Compares the event id down an if-else chain, and the first branch whose id and guard both
	 * match wins. Setters and actions return 0 and getters return the value. An id with no branch,
	 * or whose guards all fail, reaches the final -1. Guards include the automation flags and, for
	 * some fault injections, a value of 1.
	 */
	public int eventHandler(ProtocolEvent event, int value) {
		if(event.id == T1_Stream.newSequenceNo.id) {
			setSequenceNumber(value!=0);
			return 0;
		}
		else if (event.id == T1_Stream.changeSequenceNo.id) {
			chainOut.setSequencenumber(value);
			return 0;
		}
		else if((event.id == T1_Stream.gotRBlock.id) && rBlockEnabled) {	
			handleRBlock(value);
			return 0;
		}
		else if((event.id == T1_Stream.gotRBlock.id) && !rBlockEnabled) {	
			// Is this ever generated?????
			chainOut.abort();
			return 0;
		}
		else if(event.id == T1_Stream.gotInvalidRBlock.id) {
			// While sending a chain this returns chainingExit (-2). Otherwise, with R-block
			// automation on, a type-1 error R-block for the next expected sequence number is sent
			// with resync storage disabled around it.
			if (chainOut.isChaining())
				return chainingExit;
			else {
				if (rBlockEnabled) {
					resync.disableStorage();
					resendLastBlock(chainIn.getNextExpectedSequenceNumber(), 1);
					resync.enableStorage();
				}
			}
			return 0;
		}
		else if((event.id == T1_Stream.wtxRequest.id) && wtxEventEnabled) {
			setWtx(value);
			return 0;
		}
		else if(event.id == T1_Stream.wtxAutomation.id) {
			wtxEventEnabled = value>0;
			return  0;
		}
		else if(event.id == T1_Stream.ifsAutomation.id) {
			ifsEventEnabled = value>0;
			return  0;
		}
		else if(event.id == T1_Stream.rBlockAutomation.id) {
			rBlockEnabled = value>0;
			return  0;
		}
		else if(event.id == T1_Stream.getRBlockAutomation.id) {
			return rBlockEnabled?1:0;
		}
		else if(event.id == T1_Stream.resynchResponse.id) {
			// A resynch answer clears resynchState, returns both sequence numbers to 0 and
			// abandons any outgoing chain.
			resynchState = false;
			setSequenceNumber(false);
			chainOut.resetSequenceNumber();
			chainOut.abort();
			return 0;
		}		
		else if(event.id == T1_Stream.resynchRequest.id) {
			sendResynchRequest();
			return 0;
		}
		else if(event.id == T1_Stream.linkReceived.id) {
			sendNextChainLink(value);
			return 0;
		}
		else if(event.id == T1_Stream.ifsRequest.id) {
			ifsAdjustmentRequest(value);
			return 0;
		}
		else if(event.id == T1_Stream.ifsAdjust.id && ifsEventEnabled) {
			setInformationFieldSize(value);
			return 0;
		}
		else if(event.id == T1_Stream.ifsResponse.id) {
			ifsState = false;
			return 0;
		}
		else if(event.id == T1_Stream.edcFault.id) {
			resendLastBlock(chainIn.getNextExpectedSequenceNumber(), 1);
			return 0;
		}
		else if (event.id == T1_Stream.showNonIBlocks.id)
			return 0;
		else if (event.id == T1_Stream.showIBlocks.id)
			return 0;
		else if (event.id == T1_Stream.getRblock.id)
			return getChainRblock();
		else if (event.id == T1_Stream.injectRBlock.id) {
			resendLastBlock(chainIn.getNextExpectedSequenceNumber());
			return 0;
		}
		else if (event.id == T1_Stream.injectInvalidRBlock.id) {
			// The bit is set only when the next expected number is 1; any other value clears it.
			boolean sequence = (chainIn.getNextExpectedSequenceNumber() == 1)?true:false;
			invalidRBlock.setSequenceBit(sequence);
				sendBlockToIcc(invalidRBlock, null);
			return 0;
		}
		else if (event.id == T1_Stream.injectInvalidResynchRequest.id) {
			// Only 1 turns the corrupt resynch request on; every other value turns it off.
			InvalidResynchRequest = (value==1)?true:false;
			return 0;
		}
		else if ((event.id == T1_Stream.injectInvalidSBlock.id) && (value == 1)) {
			sendInvalidSBlock(value);
			return 0;
		}		
		else if (event.id == T1_Stream.InvalidateNextIBlock.id) {
			chainIn.setInvalidIBlocks(value);
			return 0;
		}
		else if ((event.id == T1_Stream.InvalidateNextRBlock.id) && (value == 1)){
			rBlockFilter.startInvalidatingRBlocks();
			return 0;
		}
		else if ((event.id == T1_Stream.InvalidateNextRBlock.id) && (value == 0)){
			rBlockFilter.stopInvalidatingRBlocks();
			return 0;
		}
		else if (event.id == T1_Stream.InvalidateNextSBlock.id) {
			sBlockFilter.startInvalidatingSBlocks(value);
			return 0;
		}
		else if (event.id == T1_Stream.useValidChecksum.id) {
			// One switch goes to both R-block templates and chainOut, so resent, acknowledging and
			// chained outgoing blocks follow the same setting.
			boolean enableSwitch = value != 0;
			resendBlock.invalidateNextBlockChecksum(enableSwitch);
			continueChaining.invalidateNextBlockChecksum(enableSwitch);
			chainOut.setChecksum(enableSwitch);
			return 0;
		}
		else if(event.id == T1_Stream.injectInvalidRBlockInSender.id) {
			chainOut.injectInvalidRBlock(value);
			return 0;
		}
		else if(event.id == T1_Stream.abortChain.id) {
			abortChain();
			return 0;
		}
		else if(event.id == T1_Stream.abortChainRequest.id) {
			abortChainSender();
			return 0;
		}
		else if(event.id == T1_Stream.abortChainResponse.id) {
			return 0;
		}
		else if(event.id == T1_Stream.abortChainInput.id) {
			chainIn.chainAbort(value);
			return 0;
		}
		else if (event.id == T1_Stream.getState.id) {
			// ifsState is checked first, so 3 wins over 4; 0 means no request is pending.
			if(ifsState)
				return 3;
			else if(resynchState)
				return 4;
			return 0;
		}
		else if (event.id == T1_Stream.issueResynchRequestWhenNoResponse.id) {
			resync.resynchRequest(value);
			return 0;
		}
		else if (event.id == T1_Stream.noResponseFromCard.id) {
			// resynch.noResponse returns the appropriate error code
			if (resynchAfterNoResponse)
				return resync.noResponse();
			// Reached only when resynchAfterNoResponse is false; resync is not consulted then.
			return -1;
		}
		else if (event.id == T1_Stream.resetResyncFlags.id) {
			resync.resetNoResponseFlags();
			return 0;
		}
		else if(event.id == T1_Stream.getResyncRequestStatus.id)
			return resync.getResyncRequestStatus()?1:0;
		else if(event.id == T1_Stream.setNAD.id) {
			setNAD(value);
			return 0;
		}
		else if(event.id == T1_Stream.getNAD.id)
			return getNAD();
		else if(event.id == T1_Stream.setSAD.id) {
			setSAD(value);
			return 0;
		}
		else if(event.id == T1_Stream.getSAD.id)
			return getSAD();
		else if(event.id == T1_Stream.setDAD.id) {
			setDAD(value);
			return 0;
		}
		else if(event.id == T1_Stream.getDAD.id)
			return getDAD();
		else if(event.id == T1_Stream.getDADfromCard.id)
			return getDADfromCard();
		else if(event.id == T1_Stream.getSADfromCard.id)
			return getSADfromCard();
		else if (event.id == T1_Stream.INVALIDATE_NEXT_BLOCK_OUT.id) {
			blockFilter.invalidateBlock();
			return 0;
		}

		else
			return -1;
	}
	
	/**
	 * Field length and outgoing address values live in chainOut; these wrappers return its success
	 * flag or value.
	 */
	public boolean setFieldLength(int length) {
		return chainOut.setFieldLength(length);
	}

	public int getFieldLength() {
		return chainOut.getFieldLength();
	}

	public boolean setNAD(int NAD) {
		return chainOut.setNAD(NAD);
	}

	public int getNAD() {
		return chainOut.getNAD();
	}

	public boolean setSAD(int SAD) {
		return chainOut.setSAD(SAD);
	}

	public int getSAD() {
		return chainOut.getSAD();
	}

	public boolean setDAD(int DAD) {
		return chainOut.setDAD(DAD);
	}

	public int getDAD() {
		return chainOut.getDAD();
	}
	
	/**
	 * Address values taken from blocks received from the card come from chainIn.
	 */
	public int getDADfromCard() {
		return chainIn.getDADfromCard();
	}

	public int getSADfromCard() {
		return chainIn.getSADfromCard();
	}

	public boolean getRBlockAutomation() {
		return rBlockEnabled;
	}

	public int getBytesToRead() {
		return chainIn.getBytesToRead();
	}

	public boolean getChaining() {
		return chainIn.getChaining();
	}

	public void chainOutabort() {
		chainOut.abort();
	}

	/* Overridden to allow passing application to I/O streams */
	public void setApplication(Application app) {
		// app must be non-null, because its command set is fetched for the input stream.
		super.setApplication(app);
		terminalPacketOut.setApplication(app);
		terminalPacketIn.setCommandSet(app.getCommandSet());
	}

	public void setNodeAddress(byte nad) {
		terminalNodeAddress = nad;
	}

	public byte getNodeAddress() {
		return terminalNodeAddress;
	}

	public void setSequenceNumber(boolean sequence) {
		lastSentBlockNumber = sequence;
	}

	public boolean getSequenceNumber() {
		return lastSentBlockNumber;
	}

	public AtrSequence getAtrSequence() {
		return atr;
	}

	/**
	 * Reads one packet straight from chainIn's block reader, bypassing terminalPacketIn; returns
	 * false on IOException.
	 */
	public boolean readBlockFromCard() {
		try {
			chainIn.getT1BlockIn().readPacket();
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	public T1_PacketIn getLastBlockIn() {
		return chainIn.getT1BlockIn();
	}

	public SmartInputStream getTerminalInputStream() {
		return terminalPacketIn.getDataSource();
	}

	public void setResynchAfterNoResponse(boolean b) {
		resynchAfterNoResponse = b;
	}

	/**
	 * Returns chainIn's source cast to the S-block filter type, matching the chain built in the
	 * constructor.
	 */
	public T1_SBlockFilter getSBlockFilter() {
		return (T1_SBlockFilter)chainIn.getDataSource();
	}
	
	/**
	 * Walks the input chain down two levels; returns null if chainIn has no data source.
	 */
	public T1_RBlockFilter getRBlockFilter() {
		T1_SBlockFilter sBlockFilter = (T1_SBlockFilter)chainIn.getDataSource();
		T1_RBlockFilter rBlockFilter = sBlockFilter != null?(T1_RBlockFilter)sBlockFilter.getDataSource():null;
		return rBlockFilter;
	}

	public T1_ChainInputStream getT1ChainInputStream() {
		return chainIn;
	}
}
