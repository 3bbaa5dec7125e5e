/*
 * Error level for a failed execution: its completion message says the process was aborted, and it
 * never completes.
 */
package aspects.configuration.errors;

public class ExecutionError extends ErrorLevel {
	static final long serialVersionUID = -1732643321313186118L;
	
	@Override
	public String completionMessage() {
		return abortedMessage;
	}

	@Override
	public String levelMessage() {
		return executionMessage;
	}
	public boolean completed(){
		return false;
	}
}
