package com.cytador.protocol.t1.legacy;

import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;
import aspects.configuration.ErrorException;

import java.io.IOException;
import java.util.Vector;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
class T1_MasterInputStream extends SmartInputStreamFilter
		implements APDUinput
{
	private CommandSet messages;
	private T1_ChainInputStream T1_Chain;
	private GenericTerminalSimulator terminal;

	/** Create a new stream for the t1 slave node */
	public T1_MasterInputStream(GenericTerminalSimulator terminal)
	{
		super(NullInput.stream);
		supervisor = terminal;
		this.terminal = terminal;
	}
	
	public byte read() throws IOException 
	{
		byte b;
		
		b = dataSource.read();
		return b;
	}
 
	/**
	 * Reads the information fields of all chained blocks and splits them
	 * into response data and the two status words.
	 * <b>throws an error Exception</b> if the information field is too small
	 * to contain the status word.
	 */
	public CCommandResponse read(CCommandResponse cr) throws IOException
	{
		Vector blocks = new Vector();
		int totalInfoFieldLength = 0;
		messageStarts();
		
		boolean continueReading = true;	
		while(continueReading)
		{
			byte firstByte = read();
			// The terminal supplies how many bytes follow the first byte of each block's
			// information field.
			int bytesToRead = terminal.getBytesToRead();
			byte remainingBytes[] = new byte [bytesToRead];
			read(remainingBytes);
			byte infoField[] = new byte[remainingBytes.length + 1];
			
			infoField[0] = firstByte;
			System.arraycopy(remainingBytes,0,infoField,1,remainingBytes.length);
			blocks.addElement(infoField);
			totalInfoFieldLength += infoField.length;
			// Keeps reading blocks while the terminal reports that the card is still chaining.
			continueReading = terminal.getChaining();
		} 	
		
		// At least two bytes are needed for SW1 and SW2. For example, 5 bytes in total gives 3
		// data bytes plus SW1 and SW2.
		if(totalInfoFieldLength <= 1)
		{
			throw new ErrorException("Information Field too small to contain Status Word");
		}
		
		// Copy all the received blocks back to a contiguous single byte array
		byte blockInfo[] = new byte[totalInfoFieldLength];
		int index = 0, numberOfBlocks = blocks.size();
				
		for(int i = 0; i < numberOfBlocks; i++)
		{
			byte localBlockInfo[] = (byte[]) blocks.elementAt(i);
			System.arraycopy(localBlockInfo,0,blockInfo,index,localBlockInfo.length);
			index += localBlockInfo.length;
		}

		// Everything except the last two bytes of the joined fields is response data.
		byte responseData[] = new byte[blockInfo.length - 2];
		System.arraycopy(blockInfo,0,responseData,0,responseData.length);
		cr.setResponseData(responseData);
		cr.setSW1(blockInfo[blockInfo.length - 2]);
		cr.setSW2(blockInfo[blockInfo.length - 1]);
		messageEnds();

		return cr;
	}
	
	public void setCommandSet(CommandSet set)
	{
		messages = set;
	}
	public CommandSet getCommandSet()
	{
		return messages;
	}
	public String name()
	{
		return "r-APDU";
	}
}
/* End of Class T1_MasterInputStream */
