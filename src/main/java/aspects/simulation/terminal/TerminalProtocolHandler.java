package aspects.simulation.terminal;

/**
 * Holds protocol settings that do not depend on the card in the reader.
 */
public interface TerminalProtocolHandler {

	/**
	 * Used to reset card-independent protocol settings.
	 */
	void resetSettings();

	
}
