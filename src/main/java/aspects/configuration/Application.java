/*
 * Holds the settings for one card application: a command set, a status-word table, and the status
 * words that trigger resend, get-response and work-waiting-time handling. It also holds a
 * get-response command template, a resend-automation flag and an ATR. The command set and the
 * get-response command are built on first request if none was set, while the status-word objects
 * are created with the instance. Setting a command set links that set back to this application.
 */
package aspects.configuration;

import aspects.applications.iso7816.GetResponseStatusWord;
import aspects.applications.iso7816.ResendStatusWord;
import aspects.applications.iso7816.ResetWorkWaitingTime;
import aspects.applications.iso7816.StatusWordTable;
import aspects.applications.iso7816.getResponseCommand;

public class Application {

// data members
	private CommandSet commands;
	private CResponseTable statusWords = new StatusWordTable();
	private CResponseCode resendStatusWord = new ResendStatusWord();
	private CResponseCode getResponseStatusWord = new GetResponseStatusWord();
	private CResponseCode workWaitingTimeStatusWord = new ResetWorkWaitingTime();
	private CCommandResponse getResponseApdu;
	/**
	 * Starts enabled, and only its getter and setter touch it here.
	 */
	private boolean resendAutomation = true;

	/**
	 * Stays null until setAtr is called, and getAtr returns the same array reference that was
	 * stored.
	 */
	private byte[] atr;

	private String applicationName = "(no name)";

	public String name() {
		return applicationName ;
	}

	public void setName(String newName) {
		applicationName = newName;
	}

	public CommandSet getCommandSet() {
		if (commands == null)
			commands = createDefaultCommandSet();

		return commands;
	}

	protected CommandSet createDefaultCommandSet() {
		return new DefaultCommandSet();
	}

	public void setCommandSet(CommandSet newSet) {
		commands = newSet;
		// newSet must not be null, because setApplication is called on it straight away.
		commands.setApplication(this);
	}

	public CResponseTable getResponseTable() {
		return statusWords;
	}

	public void setResponseTable(CResponseTable newTable) {
		statusWords = newTable;
	}

	public CResponseCode getResendStatusWord() {
		return resendStatusWord;
	}

	public boolean getResendAutomationEnable() {
		return resendAutomation;
	}

	public void setResendAutomationEnable(boolean resendAutomation) {
		this.resendAutomation = resendAutomation;
	}

	public void setResendStatusWord(CResponseCode newCode) {
		resendStatusWord = newCode;
	}

	public CResponseCode getGetResponseStatusWord() {
		return getResponseStatusWord;
	}

	public void setGetResponseStatusWord(CResponseCode newCode) {
		getResponseStatusWord = newCode;
	}

	public CCommandResponse getGetResponseCommand() {
		if (getResponseApdu == null)
			getResponseApdu = new getResponseCommand();

		// Callers receive the result of clone rather than the stored field itself.
		return (CCommandResponse) getResponseApdu.clone();
	}

	public void setGetResponseCommand(CCommandResponse newApdu) {
		getResponseApdu = newApdu;
	}
	
	public boolean isGetResponseIndicatesMoreData() {
		// Always reports true, and nothing in this class changes that.
		return true;
	}

	public CResponseCode getWorkWaitingTimeStatusWord() {
		return workWaitingTimeStatusWord;
	}

	public byte[] getAtr() {
		return atr;
	}
	
	public void setAtr(byte[] newAtr) {
		atr = newAtr;
	}

	/**
	 * Fallback set named Commands, used when no set was supplied.
	 */
	private static class DefaultCommandSet extends CommandSet {

		public String name() {
			return "Commands";
		}
	}
}
