/*
 * Callback through which scanning scripts report progress text and warnings.
 */
package com.cytador.applications.threeg.terminal.misc;

public interface MessageSender {
	public void sendMessage(String message);
	public void sendWarningMessage(String warningMessage);
}
