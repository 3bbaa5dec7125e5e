/*
 * Error level that still completes but reports a warning, and it is the only subclass here whose
 * isWarning returns true.
 */
package aspects.configuration.errors;

public class Warning extends ErrorLevel {
	
	static final long serialVersionUID = 7396490588743735355L;
	
	
	@Override
	public String completionMessage() {
		return completeMessage;
	}
	
	@Override
	public String levelMessage() {
		return warningMessage;
		
	}
	
	public boolean completed(){
		return true;
	}

	@Override
	public boolean isWarning() {
		return true;
	}
	

}
