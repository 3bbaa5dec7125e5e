package com.cytador.protocol.t1;

// Base for transactions that send I-blocks or R-blocks and answer incoming S-block requests
abstract class NonSBlockTransaction extends Transaction
{
	public TransactionResult handleSBlockRequest(SBlock sBlock) throws T1Exception
	{
		if (sBlock.getType() == SBlock.WTX_REQUEST)
		{
			if (getT1Data().isCard())
			{
				// only a card may send S(WTX request)
				return handleErroneousBlock(true);
			}
			
			int value = sBlock.getInf()[0] & 0x000000FF;
			// A WTX multiplier of 0 is invalid and is answered with an error R block.
			if (value == 0)
			{
				return handleErroneousBlock(true);
			}
			else
			{
				return TransactionResult.block(sBlock.createResponse());
			}
		}
		else if (sBlock.getType() == SBlock.IFS_REQUEST)
		{
			int value = sBlock.getInf()[0] & 0x000000FF;
			// IFS must be 1 to 254; the new value limits our outgoing block size.
			if (value == 0 || value > 254)
			{
				return handleErroneousBlock(true);
			}
			else
			{
				getT1Data().setIfsOut(value);
				return TransactionResult.block(sBlock.createResponse());
			}
		}
		// only a terminal can send S(RESYNCH request)
		else if (sBlock.getType() == SBlock.RESYNCH_REQUEST)
		{
			// Only the card side accepts RESYNCH: it resets state, sends the response, then throws
			// to announce success.
			if (getT1Data().isCard())
			{
				getT1Data().resetProtocol();
				return TransactionResult.block(sBlock.createResponse(), new ResynchSuccessException());
			}
			else
			{
				return handleErroneousBlock(true);
			}
		}
		else if (sBlock.getType() == SBlock.ABORT_REQUEST)
		{
			return handleSBlockAbortRequest(sBlock);
		}
		else
		{
			return handleErroneousBlock(true);
		}
	}
	
	
	// decides how the transaction answers a received S(ABORT request)
	protected abstract TransactionResult handleSBlockAbortRequest(SBlock sBlock) throws T1Exception;
}
