/*
 * Base for the serializable error levels. Each subclass picks its completion and level messages,
 * mostly from these shared constants, and says whether the process completed. isWarning is false
 * unless a subclass overrides it.
 */
package aspects.configuration.errors;

import java.io.Serializable;

public abstract class ErrorLevel implements Serializable{
	static final long serialVersionUID = 9096959837629681039L;
	
	protected static final String completeMessage="Process Completed";
	protected static final String normalMessage="Normal";
	protected static final String warningMessage="Warning";
	protected static final String abortedMessage="Process Aborted";
	protected static final String executionMessage="Execution Error";
	protected static final String checkingMessage="Checking Error";
		
	public abstract String completionMessage();
	public abstract String levelMessage();
	public abstract boolean completed();
	public boolean isWarning(){
		return false;
	}

}
