package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.Command;
import aspects.applications.threeg.terminal.FetchCommand;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.StatusCommand;
import aspects.applications.threeg.terminal.TerminalResponseCommand;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;

import com.cytador.util.Matcher;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and handles a stream of Proactive Commands sent by the SIM.
 * <br>
 * The procedure will stop running once the Status Word of a Status 
 * command indicates no more commands to process.
 * <br>
 * The procedure will terminate upon encountering a Status Word that
 * does not indicate a pending Proactive command (once it has reached
 * the retry limit count). See {@link #setRetryLimit(int)} for more information.
 * <h2>Use</h2>
 * <p>
 * The {@link ProactiveSequenceHandler} must be setup with 
 * {@link ProactiveCommandHandler}'s in order to specify how
 * to react to any {@link ProactiveCommand}'s found.
 * <p>
 * When run, the procedure will send a Status command
 * and check for any Proactive commands automatically.
 * 
 */
public class ProactiveSequenceHandler extends ThreeGTerminalProcedure
{
	/**
	 * Constructs a handler of one or more {@link ProactiveCommandHandler}'s.
	 * <p>
	 * The command handlers will be tested in the order that they
	 * appear here.
	 * 
	 * @param proactiveCommandHandlers
	 * 	The {@link ProactiveCommandHandler}'s that will be used to 
	 * 	process the {@link ProactiveCommand}'s from the SIM.
	 */
	public ProactiveSequenceHandler(
		ProactiveCommandHandler ... proactiveCommandHandlers)
	{
		// Copied into a mutable list so handlers can be added later without touching the caller's
		// array.
		this.handlers = new ArrayList(
			Arrays.asList(proactiveCommandHandlers));
	}
	
	/**
	 * Adds a {@link ProactiveCommandHandler}.
	 * <p>
	 * The command handler will be tested after those that have been added. 
	 * 
	 * @param proactiveCommandHandler
	 * 	The {@link ProactiveCommandHandler} that will be used to
	 * 	process the {@link ProactiveCommand}'s from the SIM.
	 */
	public void addProactiveCommandHandler(
		ProactiveCommandHandler proactiveCommandHandler)
	{
		handlers.add(proactiveCommandHandler);
	}
	
	/**
	 * Sets the condition at which the handling of Proactive commands
	 * should not continue.
	 * <p>
	 * Normally, the handler will keep running until the SIM indicates
	 * failure or cannot send any more {@link ProactiveCommand}'s. 
	 * However, in some cases it may be desired to stop the handler whenever
	 * a {@link Matcher} returns <code>true</code> on a {@link ProactiveCommand}
	 * so handled.
	 * 
	 *  @param breakConditionMatcher
	 *  	The condition that will stop the handler from processing more
	 *  	Proactive commands.
	 */
	public void setBreakCondition(Matcher<ProactiveCommand> breakConditionMatcher)
	{
		this.breakConditionMatcher = breakConditionMatcher;
	}
	
	/**
	 * Sets the number of Status commands that may be sent
	 * while the SIM does not indicate a pending Proactive command.
	 * <p>
	 * A retry will perform another Status command, to try
	 * read any Proactive commands from the SIM. If a particularly
	 * bad SIM that cannot be relied upon to always send {@link ProactiveCommand}s,
	 * then the retry limit may need to be changed.
	 * <p>
	 * By default, the retry limit is 1.
	 * <p>
	 * In order to stop the handler only if after 3 Status command
	 * attempts the SIM still does not return a Status Word indicating
	 * more commands, the retry limit would be set to 3.
	 * 
	 * @throws IllegalArgumentException
	 * 	If the retry limit has a negative value.
	 */
	public void setRetryLimit(int retryLimitCount)
	{
		// Zero is allowed: the loop then sends no further Status commands and stops unless the
		// first response already shows SW1 0x91.
		Preconditions.checkLowerRange("retryLimit", retryLimitCount, 0);
		
		this.retryLimit = retryLimitCount;
	}
	
	// The limit of tries at which the handler will stop retrying to
	// fetch for proactive commands.
	private int retryLimit = 1;
	
	/**
	 * After running, this procedure will store the last
	 * Status Word.
	 * <p>
	 * This includes responses from <code>STATUS</code>,
	 * <code>FETCH</code> and <code>TERMINAL RESPONSE</code>
	 * commands.
	 *  
	 * @return
	 * 	-1 if no Status Words have been received,
	 * 	or the last Status Word.
	 */
	public int getLastStatusWord()
	{
		return lastStatusWord;
	}
	
	void run()
	{
		// Start with an initial Status command.
		StatusCommand statusCommand = new StatusCommand().returnNoData();
		Response response = send(statusCommand);
		
		while (true)
		{
			// In order to terminate the handler, we must first determine
			// that the SIM cannot send the application more Proactive Commands.
			// While the Status Word does not indicate a pending command,
			// we send another Status command, until the retry limit is reached.
			for (int retryCount = 0; retryCount < retryLimit ; retryCount++)
			{
				// SW1 0x91 means a Proactive command is pending, with its length in SW2.
				if (response.getSw1() ==  0x91)
				{
					break;
				}
				response = send(statusCommand);
			}
			
			// If the last response still says that there is something to fetch,
			// then we should read it and send the expected 
			// "TERMINAL RESPONSE" command.
			if (response == null)
			{
				return;
			}
			// After the retries, anything but 0x91 means there is nothing to fetch, so the
			// sequence ends normally.
			if (!(response.getSw1() == 0x91))
			{
				return;
			}
				
			// Found a Proactive command, check what we got.
			response = send(new FetchCommand().le(response.getSw2()));
			
			// A failed FETCH leaves the loop; lastStatusWord then holds the FETCH status.
			if (!isGoodStatus(response.getSw1()))
			{
				break;
			}
			
			// Fetch has passed, so we know what kind of Proactive
			// Command that the SIM has wanted us to process.
			ProactiveCommand lastProactiveCommand =
				getThreeGTerminalBehaviour().getLastProactiveCommand(); 
			
			// For the Proactive command that we have received, 
			// let the first ProactiveCommandHandler element handle the 
			// command, if it can't try the second and so on.
			TerminalResponse terminalResponse = null;
			
			// Handlers are tried in order and only the first that accepts the command answers it.
			for (ProactiveCommandHandler handler: handlers)
			{		
				if (handler.canHandle(lastProactiveCommand))  
				{
					terminalResponse = 
						handler.handleProactiveCommand(lastProactiveCommand);
					break;
				}
			}
			
			// No handler was found for the command, use a
			// default terminal response.
			if (terminalResponse == null)
			{
				// A command nobody handles still needs a TERMINAL RESPONSE, or the SIM would be
				// left waiting.
				terminalResponse = new TerminalResponse(lastProactiveCommand);
			}

			// Send the TERMINAL RESPONSE to the SIM
			response = 
				send(
					new TerminalResponseCommand()
						.data(terminalResponse.toByteArray())
					);
			
			// Have we handled the command that should halt
			// the procedure?
			if (breakConditionMatcher != null &&
				  breakConditionMatcher.matches(lastProactiveCommand))
			{
				return;
			}
			
			// If the response was a bad one, stop
			// iterating.
			if (!isGoodStatus(response.getSw1()))
			{
				return;
			}
		}
	}

	/**
	 * Helper method. Calls the normal send command but
	 * maintains the last Status word.
	 */
	private Response send(Command command)
	{
		Response response = getThreeGTerminalBehaviour().send(command);
		// Every command sent through this helper updates lastStatusWord, including Status, FETCH
		// and TERMINAL RESPONSE.
		this.lastStatusWord = response.getStatusWord();
		return response;
	}

	// Handles Proactive commands.
	// If a command cannot be handled by any items in the list, then 
	// a default TERMINAL RESPONSE will be sent. 
	// New ProactiveCommandHandler's can be added at runtime.
	private List<ProactiveCommandHandler> handlers;
	
	// The condition at which the handler will stop processing
	// any more events. This allows users to programmatically
	// cause the handler to stop.
	private Matcher<ProactiveCommand> breakConditionMatcher;
	
	// Whether SW1 indicates normal processing.
	private boolean isGoodStatus(int sw1)
	{
		// 0x90 is normal completion; 0x91 is normal completion with a Proactive command pending.
		return (sw1 == 0x90 || sw1 == 0x91);
	}
	
	/**
	 * -1 until the first response, since real status words are never negative.
	 */
	private int lastStatusWord = -1;
}
