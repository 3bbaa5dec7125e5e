/*
 * Exchanges one T=0 command over a TerminalSocket. send writes the five-byte header, then hands
 * the body to one of two DataTransfer loops that read procedure bytes, move data and stop at SW1,
 * after which SW2 is read. Only one loop does work per command: the outgoing one when the command
 * has data, the incoming one otherwise. The loops share the outer instance's socket and record SW1
 * in the sw1 field, which send sets to -1 beforehand and checks afterwards.
 */
package com.cytador.protocol.t0;

import aspects.configuration.CCommandResponse;

import com.cytador.protocol.NullTerminalSocket;
import com.cytador.protocol.TerminalSocket;

class StandardT0_TTL implements T0_TTL {

	/**
	 * Clears the low bit so a procedure byte matches INS, or its complement, whether or not that
	 * bit is set.
	 */
	private static final int INS_MASK = 0b11111110;

	private OutgoingDataTransfer outgoingTransfer = new OutgoingDataTransfer(); 
	private IncomingDataTransfer incomingTransfer = new IncomingDataTransfer();
	/**
	 * A procedure byte with this value only asks the terminal to keep waiting; the loop reads
	 * again without moving any data.
	 */
	private int moreTimeRequest = 0x60;
	private TerminalSocket terminalSocket;
	private int sw1;
	
	public StandardT0_TTL(TerminalSocket socket)
	{
		setSocket(socket);
	}
	
	public void setSocket(TerminalSocket socket)
	{
		// A null socket is swapped for the NullTerminalSocket instance, so terminalSocket is never
		// null.
		if (socket == null) {
			socket = NullTerminalSocket.getInstance();
		}
		
		this.terminalSocket = socket;
	}

	public boolean send(CCommandResponse apdu) {		
		write(apdu.get_Class());
		write(apdu.getInstruction());
		write(apdu.getP1());
		write(apdu.getP2());
		
		// P3 is Lc when there is command data, otherwise Le, otherwise 0.
		if (apdu.hasCommandData())
		{
			write(apdu.getLc());
		}
		else if (apdu.hasResponseData())
		{
			write(apdu.getLe());
		}
		else
		{
			write(0);
		}	
		terminalSocket.flush();
				
		if (apdu.getCommandDataLength() != apdu.getLc())
		{
			
		}
		
		// -1 marks that no status byte has arrived yet. It stays -1 when a loop quits on an
		// unknown procedure byte, and send then returns false without reading SW2.
		sw1 = -1;
		outgoingTransfer.transferData(apdu);
		// The response starts as an empty array so receiveBytes can append to it.
		apdu.setResponseData(new byte[0]);
		incomingTransfer.transferData(apdu);
		if (sw1 < 0)
		{
			return false;
		}
		apdu.setSW1(sw1);
		apdu.setSW2(terminalSocket.read());
		
		return true;
	}
	
	private void write(int value) 
	{
		terminalSocket.write(value);		
	}
	
	private void write(byte[] data) 
	{
		terminalSocket.write(data);
		int length = (data != null) ? data.length : 0;
	}
	
	private abstract class DataTransfer {
		public boolean transferData(CCommandResponse apdu) {
			// Example with INS 0xA4: ins is 0xA4 and notIns is 0x5A. Procedure byte 0xA4 or 0xA5
			// moves all remaining bytes, and 0x5A or 0x5B moves exactly one.
			int ins = apdu.getInstruction() & INS_MASK;
			int notIns = (~apdu.getInstruction()) & INS_MASK;
			
			if (canPerformTransfer(apdu)) {
				boolean statusByteReceived = false;
				int offset = 0;
				while (!statusByteReceived) {
					int proc = terminalSocket.read();
					
					// SW1 is 0x61 to 0x6F or 0x90 to 0x9F. 0x60 fails the strict > test here and
					// is handled below as the wait byte.
					if ((proc > 0x60 && proc < 0x70) ||
						(proc >= 0x90 && proc < 0xA0) ) {
						sw1 = proc;
						statusByteReceived = true;
					}
					else if(proc == moreTimeRequest)
					{
						; // nothing to do
					}
					else if ((proc & INS_MASK) == ins) {
						int amount = transferBytes(apdu, offset);
						offset += amount;
					}
					else if ((proc & INS_MASK) == notIns) {
						int amount = transferByte(apdu, offset);
						offset += amount;						
					}
					else
					{
						// Any other procedure byte ends the transfer with false before SW1 is
						// received.
						return false;
					}
				}
				
				return canPerformTransfer(apdu) && offset > 0;
			}
			return false;
		}
		
		protected abstract boolean canPerformTransfer(CCommandResponse apdu);
		
		protected abstract int transferBytes(CCommandResponse apdu, int offset);
		
		protected abstract int transferByte(CCommandResponse apdu, int offset); 
	}
	
	private class OutgoingDataTransfer extends DataTransfer {
		protected boolean canPerformTransfer(CCommandResponse apdu)
		{
			return apdu.hasCommandData();
		}
		
		protected int transferBytes(CCommandResponse apdu, int offset)
		{
			// Sends whatever is left. For example, 5 data bytes after two single-byte steps give
			// offset 2, so the last 3 are sent.
			return sendBytes(apdu, offset, apdu.getCommandDataLength() - offset);
		}
		
		protected int transferByte(CCommandResponse apdu, int offset)
		{
			return sendBytes(apdu, offset, 1);
		}
		
		private int sendBytes(CCommandResponse apdu, int offset, int amount) 
		{
			// Returns 0 when nothing remains, so the caller's offset stays unchanged.
			if (amount <= 0) {
				return 0;
			}
			byte[] data = apdu.getCommandDataByte();
			byte[] transferData = new byte[amount];
			System.arraycopy(data, offset, transferData, 0, amount);
			StandardT0_TTL.this.write(transferData);
			StandardT0_TTL.this.terminalSocket.flush();
			
			return transferData.length;
		}
		
	}
	
	private class IncomingDataTransfer extends DataTransfer {
		protected boolean canPerformTransfer(CCommandResponse apdu)
		{
			return !apdu.hasCommandData();
		}
		
		protected int transferBytes(CCommandResponse apdu, int offset)
		{
			int Le = apdu.getLe();
			// An Le of 0 in the header stands for 256 bytes.
			if (Le == 0)
				Le = 256;
			return receiveBytes(apdu, offset, Le - offset);
		}
		
		protected int transferByte(CCommandResponse apdu, int offset)
		{
			return receiveBytes(apdu, offset, 1);
		}
		
		private int receiveBytes(CCommandResponse apdu, int offset, int amount) 
		{
			if (apdu.hasResponseData() && amount > 0)
			{
				byte[] transferData = new byte [amount];
				// read may return fewer bytes than asked. Only bytesRead bytes are kept and offset
				// advances by that count, so a later INS byte asks for the rest.
				int bytesRead = terminalSocket.read(transferData);
				byte[] currentResponseData = apdu.getResponseDataByte();
				int currentLength = apdu.getResponseDataLength();
				
				// The buffer grows by bytesRead, so only received bytes are appended.
				byte[] newResponseData = new byte[currentLength + bytesRead];
				System.arraycopy(currentResponseData, 0, newResponseData, 0, currentLength);
				System.arraycopy(transferData, 0 , newResponseData, currentLength, bytesRead);

				apdu.setResponseData(newResponseData);
				return bytesRead;
			}
			else 
			{
				return 0;
			}
		}
	}
}
