package com.cytador.protocol.t1.legacy;

import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.configuration.CommandSet;

import java.io.IOException;

/**
 * <b>Not for public use.  This is part of the implementation of the
 * ISO/IEC 7816 T=1 protocol.</b>
 */
class T1_MasterOutputStream extends SmartOutputStreamFilter
	implements APDUoutput
{
	private SmartOutputStream sink = null;
	private T1_Terminal parentTerminal;
	private CommandSet transportedCommands;

	/**
	 * Create a new T=1 Master Output stream writing to the given stream.
	 * @param out whose data (! checksum and length) is to be written. 
	 **/
	public T1_MasterOutputStream(SmartOutputStream out)
	{
		super(out);
		sink = out;
	}

	/**
	 * Create a new T=1 Master Output stream whose master is a Terminal.
	 * The command set is taken from the terminal's application.
	 **/
	public T1_MasterOutputStream(T1_Terminal terminal)
	{
		// No sink is given here; data written before setOutputStream is called will reach a null
		// dataSink.
		super(null);
		parentTerminal = terminal;
		sink = null;
		transportedCommands = parentTerminal.getApplication().getCommandSet();
	}
	
	/**
	 * Write a byte to the data sink
	 */
	public void write(byte b) throws IOException
	{
		dataSink.write(b);
	}
	
	public void write(CCommandResponse cr) throws IOException
	{
		messageStarts();
		write(cr.get_Class());
		write(cr.getInstruction());
		write(cr.getP1());
		write(cr.getP2());
		
		if(cr.hasCommandData())
		{
			// Lc goes before the command data and Le comes last, in the order of an APDU.
			write(cr.getLc());
			write(cr.getCommandDataByte());
		}
		if(cr.hasResponseData())
		{
			write(cr.getLe());
		}
		
		messageEnds();
	}

	public void setApplication(Application app)
	{
		transportedCommands = app.getCommandSet();
	}
	
	private byte calculateLength(CCommandResponse cr)
	{
		// Counts the 4 header bytes plus one length byte. For example, 10 bytes of command data
		// with response data expected gives 5+10+1 = 16.
		int length = 5;

		if(cr.hasCommandData())
		{
			byte info[] = cr.getCommandDataByte();
			
			if(info != null)
				length +=  info.length;
		}
		
		if(cr.hasCommandData() && cr.hasResponseData())
			length += 1;
			
		// More than 254 cannot go in a single information field, so 0 is returned instead.
		if(length > 0xFE)
		{
			System.out.println(" T1 Length exceeded");
			length = 0;
		}
		
		return (byte) length;
	}
	
	public void setOutputStream(SmartOutputStream out)
	{
		sink = out;
		super.setOutputStream(out);
	}

	public String name()
	{
		return "cAPDU";
	}
}
/* End of Class T1_MasterOutputStream */
