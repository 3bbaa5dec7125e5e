package aspects.configuration;

/**
 * Default sub class of <code>C_APDU_script</code> that executes the <code>behaviour</code> method.
 */
public class TerminalBehaviour extends C_APDU_script
{
	/**
   * Calls the contents of the <code>behaviour</code> method.
	 */
	@Override
	public void script_body()
	{
		// The int result of behaviour() is discarded.
		behaviour();
	}

	/**
	 * A script method that can be overridden to change the behaviour of the terminal.
	 */
	public int behaviour()
	{
		// Default does nothing; subclasses override it to script the terminal.
		return 0;
	}


}
