/*
 * Declares a reader session: a reset that returns bytes, command sending, session end, logging and
 * an AWT Frame.
 */
package com.cytador.applications.gsm.filesystem;

import aspects.configuration.CCommandResponse;

import java.awt.Frame;

public interface Reader {

	public byte[] reset();
	
	public void send(CCommandResponse cmd);

	public void endSession();
	
	public Frame getFrame();

	public void log(String message);

}
