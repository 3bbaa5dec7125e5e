/*
 * Adapts a com.cytador.protocol.TerminalSocket to the legacy TerminalSocket. Reset and endSession
 * go straight to the wrapped socket, and two inner streams turn its reads and writes into
 * SmartInputStream and SmartOutputStream calls. setSocket replaces null with NullTerminalSocket,
 * so actualSocket is never null.
 */
package com.cytador.protocol.t1.legacy;

import com.cytador.protocol.NullTerminalSocket;
import com.cytador.socket.ConcreteHardwareController;
import com.cytador.socket.HardwareController;

import java.io.IOException;

public class TerminalSocketAdapterLegacyToNew implements TerminalSocket {
	private com.cytador.protocol.TerminalSocket actualSocket;
	private InputStreamAdapter in = new InputStreamAdapter();
	private OutputStreamAdapter out = new OutputStreamAdapter();

	public TerminalSocketAdapterLegacyToNew() {
		setSocket(null);
	}

	public SmartInputStream getTerminalInputStream() {
		return in;
	}

	public SmartOutputStream getTerminalOutputStream() {
		return out;
	}

	public boolean assertReset() {
		return actualSocket.reset();
	}

	/**
	 * A new controller is created on every call.
	 */
	public HardwareController getHardwareController() {
		return new ConcreteHardwareController();
	}

	public String name() {
		return "Legacy Terminal Socket Adapter";
	}

	public void endSession() {
		actualSocket.endSession();
	}
	
	public void setSocket(com.cytador.protocol.TerminalSocket socket) {
		if(socket == null)
			socket = NullTerminalSocket.getInstance();
		this.actualSocket = socket;
	}
	
	private class InputStreamAdapter extends SmartInputStream {

		/**
		 * The socket's -1 becomes an IOException; any other value is narrowed to a byte.
		 */
		public byte read() throws IOException {
			int value;
			value = actualSocket.read();
			if(value == -1)
				throw new IOException("Read error.");
			else
				return (byte) value;
		}

		public String name() {
			return "Legacy Input Stream Adapter";
		}
	}

	private class OutputStreamAdapter extends SmartOutputStream {
		/**
		 * Single bytes collect here until messageEnds or an overflow sends them.
		 */
		private static final int BUFFER_SIZE = 300;
		private byte[] bytes = new byte[BUFFER_SIZE];
		private int length = 0;
		
		public void write(byte b) throws IOException {
			// At 300 buffered bytes the buffer is sent before the next byte is stored, so longer
			// messages leave in 300-byte pieces.
			if(length >= BUFFER_SIZE) {
				messageEnds();
				length = 0;
			}
			bytes[length++] = b;
		}
		
		public int write(byte[] b) throws IOException {
			// Buffered single bytes are sent first so output order is kept; returns the array
			// length.
			messageEnds();
			actualSocket.write(b);
			actualSocket.flush();
			return b.length;
		}
		
		public void messageEnds() {
			// Copies only the filled part; with nothing buffered an empty array is still written
			// and flushed.
			byte[] data = new byte[length];
			System.arraycopy(bytes, 0, data, 0, data.length);
			actualSocket.write(data);
			length = 0;
			actualSocket.flush();
		}
		

		public String name() {
			return "Legacy Output Stream Adapter";
		}
	}
}
