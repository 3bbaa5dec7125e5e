/*
 * Models a GSM Sleep command, instruction 250, which has neither command data nor response data.
 * Both file system hooks just set a good status word without touching the file system. The
 * validators require P1, P2 and Lc to be zero and accept any Le.
 */
package aspects.applications.gsm.commands;

public class SleepCommand extends GSMCommandResponse {
			
	private static final String instructionName = "Sleep";
	private static final int INS = 250; 		
	private static final int P1 = 0;
	private static final int P2 = 0;
	private static final int P3 = 0;	
	
	// **********************************************************************
	//                              Constructor
	// **********************************************************************	
	public SleepCommand() {
		hasCommandData(false);
		hasResponseData(false);

		setInstruction(INS);
		setP1(P1);
		setP2(P2);
		setLc(P3);
		
		setName(instructionName); 		
	}
	
	// **********************************************************************
	//                         File system interaction
	// **********************************************************************	
	public boolean verifyAgainstFileSystem() {		
		// No file system check is made, so the command always completes with a good status.
		setStatusWord(goodStatus());
		
		return true;
	}

	public boolean defaultResponse() {
		setStatusWord(goodStatus());
		
		return true;
	}	

	// **********************************************************************
	//                             Validation
	// **********************************************************************	
	public boolean verifyInstruction(int value)	{return value == INS;}
	public boolean verifyP1(int value)	{return value == P1;}
	public boolean verifyP2(int value)	{return value == P2;}
	/**
	 * Lc must be 0, because the command has no data.
	 */
	public boolean verifyLc(int value)	{return value == P3;}
	public boolean verifyLe(int value)	{return true;}

	// **********************************************************************
	//                             Descriptions 
	// **********************************************************************
	public String describeInstruction()	{return instructionName;}
	public String describeP1() {return "No meaning";}
	public String describeP2() {return "No meaning";}
	public String describeLc() {return "No meaning";}
	public String describeLe() {return "No meaning";}
	public String describeCommandData() {return "No meaning";}
	public String describeResponseData() {return "No meaning";}
	
	public boolean isP1Changeable() {return false;}
	public boolean isP2Changeable() {return false;}		
}
