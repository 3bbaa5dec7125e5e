/*
 * Error level for normal runs: it reports the process as completed with a normal level.
 */
package aspects.configuration.errors;

public class NoError extends ErrorLevel {
	

	static final long serialVersionUID = -7138911665387785309L;

	@Override
	public String completionMessage() {
		return completeMessage;
	}
	
	@Override
	public String levelMessage() {
		return normalMessage;
	}
	public boolean completed(){
		return true;
	}
}
