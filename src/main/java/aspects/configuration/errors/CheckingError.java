/*
 * Error level for a failed check: its completion message says the process was aborted, and it
 * never completes.
 */
package aspects.configuration.errors;

public class CheckingError extends ErrorLevel {

	static final long serialVersionUID = 5071289387301011891L;

	@Override
	public String completionMessage() {
		return abortedMessage;
	}

	@Override
	public String levelMessage() {
		return checkingMessage;
	}
	public boolean completed(){
		return false;
	}

}
