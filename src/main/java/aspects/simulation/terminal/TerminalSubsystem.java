package aspects.simulation.terminal;

/**
 * A terminal subsystem contains the terminal, i.e. channel card reader and the channel session variables.
 */
public interface TerminalSubsystem extends CardAccess {
	
	/**
	 * Ends the current card session held by this subsystem.
	 */
	public void endSession();

	
}
