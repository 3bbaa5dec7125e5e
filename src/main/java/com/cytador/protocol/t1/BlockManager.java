package com.cytador.protocol.t1;

import java.io.IOException;

class BlockManager
{
	private BlockIo blockIo;
	private SBlockInjector sBlockInjector;
	private IBlockTransaction iBlockTransaction = new IBlockTransaction();
	private ChainingIBlockTransaction chainingIBlockTransaction = new ChainingIBlockTransaction();
	private ChainingInAckTransaction chainingInAckTransaction = new ChainingInAckTransaction();
	private SBlockTransaction sBlockTransaction = new SBlockTransaction();
	/**
	 * Handed iBlockTransaction at construction; resetProtocol and resetSequencing set that same
	 * instance as current again.
	 */
	private TransactionProcessor transactionProcessor = new TransactionProcessor(iBlockTransaction);
	/**
	 * Built without a transaction and used only by injectSBlock, so injected S blocks never pass
	 * through transactionProcessor.
	 */
	private TransactionProcessor sBlockTransactionProcessor = new TransactionProcessor();
	private T1Data t1Data;

	
	public BlockManager()
	{
	}
	
	
	public void setBlockIo(BlockIo blockIo)
	{
		this.blockIo = blockIo;
		transactionProcessor.setBlockIo(this.blockIo);
		sBlockTransactionProcessor.setBlockIo(this.blockIo);
	}
	
	
	public void setT1Data(T1Data t1Data)
	{
		this.t1Data = t1Data;
		iBlockTransaction.setT1Data(t1Data);
		chainingIBlockTransaction.setT1Data(t1Data);
		chainingInAckTransaction.setT1Data(t1Data);
		sBlockTransaction.setT1Data(t1Data);
	}
	
	
	public void setSBlockInjector(SBlockInjector sBlockInjector)
	{
		// May stay null, in which case checkForSBlockInjection does nothing.
		this.sBlockInjector = sBlockInjector;
	}
	
	
	/*
	 * Makes the IBlockTransaction current again and resets its state.
	 */
	public void resetProtocol()
	{
		transactionProcessor.setCurrentTransaction(iBlockTransaction);
		iBlockTransaction.resetProtocol();
	}
	
	
	public void resetSequencing()
	{
		transactionProcessor.setCurrentTransaction(iBlockTransaction);
	}
	
	
	// send outgoing I block
	public void writeIBlock(byte[] data, boolean chaining) throws IOException, ChainAbortionException, ResynchSuccessException
	{
		// The chaining transaction sets the chaining bit and answers S(ABORT request) with an
		// abort; the plain one treats that request as erroneous.
		if (chaining)
		{
			chainingIBlockTransaction.setData(data);
			transactionProcessor.execute(chainingIBlockTransaction);
		}
		else
		{
			iBlockTransaction.setData(data);
			transactionProcessor.execute(iBlockTransaction);
		}
	}
	
	
	public void waitForChainingOutAck() throws IOException, T1Exception
	{
		transactionProcessor.receiveBlock();	// R(n[1])
		// Setting the flag ends iBlockTransaction's card-side R(0) special case; injection is then
		// checked with chaining true, so an S(ABORT request) is allowed.
		iBlockTransaction.firstBlockAcknowledged();
		checkForSBlockInjection(true);
	}
	
	
	// after a chain abortion the next block must be an R block
	public void checkForPostChainAbortionRBlock() throws IOException, PostChainAbortionException
	{
		// an R block following the chain abortion is consumed
		Block block = blockIo.peekBlock();
		if (block instanceof RBlock)
		{
			blockIo.readBlock();
		}
		else
		{
			throw new PostChainAbortionException("Post chain abortion block is not an R block.");
		}
	}
	
	
	public void sendRBlock() throws IOException
	{
		// t1Data must already be set, since the R block names the next expected incoming sequence
		// number.
		blockIo.writeBlock(new RBlock(t1Data.getNextSequenceIn()));
	}
	
	
	// receive incoming I block
	public ChainedData readIBlock() throws IOException, T1Exception
	{
		// The cast assumes receiveBlock hands back an IBlock here; any other Block type raises
		// ClassCastException.
		IBlock block = (IBlock)transactionProcessor.receiveBlock();
		iBlockTransaction.firstBlockAcknowledged();
		checkForSBlockInjection(block.isChaining());
		return new ChainedData(block.getInf(), block.isChaining());
	}
	
	
	public void sendChainingInAck() throws IOException, ChainAbortionException, ResynchSuccessException
	{
		// refresh rebuilds the R block from the current incoming counter, so each call
		// acknowledges the next chained block, not the previous number.
		chainingInAckTransaction.refresh();
		transactionProcessor.execute(chainingInAckTransaction);
	}
	
	
	// send the injected S-Block and receive the answer to it
	public void injectSBlock(SBlock sBlock) throws IOException, T1Exception
	{
		sBlockTransaction.setSBlock(sBlock);
		sBlockTransactionProcessor.execute(sBlockTransaction);
		sBlockTransactionProcessor.receiveBlock();
	}
	
	
	private void checkForSBlockInjection(boolean chaining) throws IOException, T1Exception
	{
		if (sBlockInjector == null)
		{
			return;
		}
		
		// it is possible that more than one S-Block is requested for injection
		while (true)
		{
			SBlock sBlock = sBlockInjector.getSBlockRequest();
			if (sBlock == null)
			{
				break;
			}
			
			if (!canInjectSBlock(sBlock, chaining))
			{
				break;
			}
			
			sBlockInjector.sBlockInjected(true, null);
			injectSBlock(sBlock);
		}
	}
	
	
	/**
	 * Checks run in order, and the first failure is reported with its reason: responses and
	 * invalid blocks are refused, RESYNCH is allowed only from a terminal, ABORT only while
	 * chaining, WTX only from a card, and IFS passes. For example, a WTX request with isCard()
	 * false fails with the terminal message.
	 */
	private boolean canInjectSBlock(SBlock sBlock, boolean chaining)
	{
		if (sBlock.isResponse())
		{
			sBlockInjector.sBlockInjected(false, "S block must be a request");
			return false;
		}
		
		if (!sBlock.isValid())
		{
			sBlockInjector.sBlockInjected(false, "S block is invalid");
			return false;
		}
		
		switch (sBlock.getType())
		{
		case SBlock.RESYNCH_REQUEST:
			if (t1Data.isCard())
			{
				sBlockInjector.sBlockInjected(false, "S(RESYNCH request) cannot be injected for a card");
				return false;
			}
			break;
		case SBlock.ABORT_REQUEST:
			if (!chaining)
			{
				sBlockInjector.sBlockInjected(false, "S(ABORT request) can only be injected while chaining");
				return false;
			}
			break;
		case SBlock.WTX_REQUEST:
			if (!t1Data.isCard())
			{
				sBlockInjector.sBlockInjected(false, "S(WTX request) cannot be injected for a terminal");
				return false;
			}
			break;
		default:
			break;
		}
		
		return true;
	}
}
