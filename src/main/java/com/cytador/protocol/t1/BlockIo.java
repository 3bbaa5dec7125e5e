/*
 * Reads and writes T=1 blocks on a pair of streams. An optional BlockModifier can alter or drop
 * each block, and BlockListeners are told about the block before and after that step. peekBlock
 * reads one block ahead and readBlock hands that block out next, so a peeked block has already
 * passed through the listeners and the modifier.
 */
package com.cytador.protocol.t1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

class BlockIo {

	private InputStream in;
	private OutputStream out;
	private BlockModifier blockModifier;
	private List blockListeners = new ArrayList();
	private Block peekedBlock = null;

	public BlockIo() {
	}

	public void setIn(InputStream in) {
		this.in = in;
	}

	public void setOut(OutputStream out) {
		this.out = out;
	}

	public void setBlockModifier(BlockModifier blockModifier) {
		this.blockModifier = blockModifier;
	}

	public void addBlockListener(BlockListener listener) {
		// Null listeners and listeners already registered are ignored.
		if (listener != null && !blockListeners.contains(listener))
			blockListeners.add(listener);
	}

	public void removeBlockListener(BlockListener listener) {
		blockListeners.remove(listener);
	}

	public void writeBlock(Block block) throws IOException {
		// Listeners see a copy, and the modifier receives that same copy.
		Block localBlock = block.copy();
		for (int i = 0; i < blockListeners.size(); i++) {
			BlockListener listener = (BlockListener) blockListeners.get(i);
			listener.blockOutput(localBlock);
		}

		// Without a modifier, the caller's block itself is written.
		Block modifiedBlock = block;
		if (blockModifier != null)
			modifiedBlock = blockModifier.modifyOutgoingBlock(localBlock);

		localBlock = modifiedBlock != null ? modifiedBlock.copy() : null;
		for (int i = 0; i < blockListeners.size(); i++) {
			BlockListener listener = (BlockListener) blockListeners.get(i);
			listener.blockSent(localBlock);
		}

		// When the modifier returns null nothing is written, but blockSent has still been called
		// with null.
		if (modifiedBlock != null) {
			byte[] data = modifiedBlock.toByteArray();
			out.write(data);
			out.flush();
		}
	}

	public Block peekBlock() throws IOException {
		if (peekedBlock != null)
			return peekedBlock;

		peekedBlock = readBlock();
		return peekedBlock;
	}

	public Block readBlock() throws IOException {
		if (peekedBlock != null)
			try {
				// finally clears the cache after the return value is taken, so a peeked block is
				// handed out only once.
				return peekedBlock;
			} finally {
				peekedBlock = null;
			}

		byte[] prologue = readBytes(3);
		// The INF length comes from the LEN byte at offset 2; the check byte follows the INF.
		byte[] inf = readBytes(prologue[2] & 0xFF);
		// At end of stream read returns -1, which is stored as the byte 0xFF.
		int epilogue = in.read();

		byte[] blockData = new byte[3 + inf.length + 1];
		System.arraycopy(prologue, 0, blockData, 0, 3);
		System.arraycopy(inf, 0, blockData, 3, inf.length);
		blockData[blockData.length - 1] = (byte) epilogue;

		Block block = Block.parseBlock(blockData);

		Block localBlock = block.copy();
		for (int i = 0; i < blockListeners.size(); i++) {
			BlockListener listener = (BlockListener) blockListeners.get(i);
			listener.blockReceived(localBlock);
		}

		if (blockModifier != null)
			block = blockModifier.modifyIncomingBlock(block.copy());

		localBlock = block != null ? block.copy() : null;
		for (int i = 0; i < blockListeners.size(); i++) {
			BlockListener listener = (BlockListener) blockListeners.get(i);
			listener.blockInput(localBlock);
		}

		// A block dropped by the modifier is skipped, and the next block is read in its place.
		if (block != null)
			return block;
		return readBlock();
	}

	private byte[] readBytes(int length) throws IOException {
		byte[] bytes = new byte[length];
		int expectedLength = bytes.length;
		for (int totalLengthRead = 0; totalLengthRead < expectedLength;) {
			int lengthRead = in.read(bytes, totalLengthRead, expectedLength
					- totalLengthRead);
			// At end of stream the loop stops, and unread positions stay 0.
			if (lengthRead < 0)
				break;
			totalLengthRead += lengthRead;
		}
		return bytes;
	}
}
