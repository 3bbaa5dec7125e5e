/*
 * Base for terminal scripts holding an optional MessageSender. The sender is null until
 * setMessageSender is called, so scripts check it before use.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.ThreeGTerminalScript;

public abstract class MessageSenderScript extends ThreeGTerminalScript {

	protected MessageSender messageSender = null;

	public void setMessageSender(MessageSender messageSender) {
		this.messageSender = messageSender;
	}

}
