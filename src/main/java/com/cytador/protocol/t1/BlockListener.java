/*
 * Receives callbacks from BlockIo around its modifier step; blockSent and blockInput may receive
 * null.
 */
package com.cytador.protocol.t1;

public interface BlockListener {
	
	public void blockOutput(Block block);
	
	public void blockSent(Block block);
	
	public void blockReceived(Block block);
	
	public void blockInput(Block block);
}
