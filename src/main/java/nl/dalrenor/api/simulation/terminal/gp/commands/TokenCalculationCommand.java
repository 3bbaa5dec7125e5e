package nl.dalrenor.api.simulation.terminal.gp.commands;

/** APDU that has data used to calculate SCP02 install command token. E.g. DELETE application, 
	Install for extradite etc.  
*/
public interface TokenCalculationCommand {
	
	/**
	 *	Get the data that is used to calculate the token that has to be appended to all command
	 *	transmitted within a particular sequence of load commands.
	 *	@return Byte array representing the data used to calculate the token.
	 */
	public byte[] getTokenCalculationData() ;
}
