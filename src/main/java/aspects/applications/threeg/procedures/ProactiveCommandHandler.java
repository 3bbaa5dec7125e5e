package aspects.applications.threeg.procedures;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;

/**
 * Handles Proactive commands from the SIM.
 * 
 */
public interface ProactiveCommandHandler
{
	/**
	 * Determines whether this handler can respond to the
	 * given Proactive command.
	 * 
	 * @param proactiveCommand
	 * 	The command to process, at the time of processing the command
	 * 	is still referenced by the terminal.
	 * 
	 * @return
	 *  <code>true</code> if the handler can handle the last Proactive
	 *   command, <code>false</code> otherwise.
	 */
	public boolean canHandle(ProactiveCommand proactiveCommand);
	
	/**
	 * Responds to the given Proactive command.
	 * 
	 * @param proactiveCommand
	 * 	The command to process, at the time of processing the command
	 * 	is still referenced by the terminal.
	 * 
	 * @return
	 *  The TERMINAL RESPONSE to send to the SIM.
	 */
	public TerminalResponse handleProactiveCommand(
			ProactiveCommand proactiveCommand);
}
