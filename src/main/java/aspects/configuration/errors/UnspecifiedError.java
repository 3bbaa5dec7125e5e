/*
 * Catch-all error level that never completes; it uses its own literal text for both messages
 * instead of the shared constants.
 */
package aspects.configuration.errors;

public class UnspecifiedError extends ErrorLevel{

	static final long serialVersionUID = 8614091879200310376L;
	
	@Override
	public String levelMessage() {
		return "unspecified error";
	}

	@Override
	public boolean completed() {
		return false;
	}

	@Override
	public String completionMessage() {
		return "unspecified error";
	}
	
}
