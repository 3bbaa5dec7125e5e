package com.cytador.elementscript;

/**
 * Supplies what a {@link ScriptElementRunner} needs from one kind of terminal: the context that
 * sends the commands, the class byte those commands use, and the terminal response to a
 * proactive command.
 */
public interface ScriptElementRunnerPlugin {

    /**
     * The runner asks for the context once per script and resets it before the first element.
     */
    ContextWrapper getContextWrapper();

    /**
     * The class byte of every command the runner sends.
     */
    byte getCLAByte();

    /**
     * Builds the TERMINAL RESPONSE data answering the given proactive command, as fetched from the
     * card.
     */
    byte[] getTerminalResponse(byte[] proactiveCommand);
}
