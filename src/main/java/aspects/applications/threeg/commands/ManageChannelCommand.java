package aspects.applications.threeg.commands;

import com.cytador.obfuscation.NoObfuscate;

/**
 * Class <code>ManageChannelCommand</code>. is the command for deciding which of the two following possible behaviours will be followed by the Card session:
 * If the card session is intended to use GSM and UMTS application, channel 0 shall be used.
 * If the card session is not intended to use GSM and UMTS application, then any channel number allocated with a MANAGE CHANNEL command is
 * valid. Activation and termination functionalities are only valid 
 * when an application session is used in at least one of the previously selected USIM or SIM application.
 */
@NoObfuscate(explanation="Legacy API")
public class ManageChannelCommand extends ThreeGCommandResponse
{
	private static final String commandName = "Manage Channel";
	private static final int INS = 0x70;
	private static final int CLA = 0x00;

	/**
	 * Description of P1.
	 */
	public static final String p1Description = "Channel Operation";
	/**
	 * p1Description. Open a logical channel.
	 */
	private static final int OPEN_CHANNEL = 0x0;
	/**
	 * p1Description. Close a logical channel.
	 */
	private static final int CLOSE_CHANNEL = 0x80;

	/**
	 * Description of P2.
	 */
	public static final String p2Description = "Channel Number";
	/**
	 * p2Description. Logical channel 0.
	 */
	private static final int LOG_CHAN_0 = 0x0;
	/**
	 * p2Description. Logical channel 1.
	 */
	private static final int LOG_CHAN_1 = 0x1;
	/**
	 * p2Description. Logical channel 2.
	 */
	private static final int LOG_CHAN_2 = 0x2;
	/**
	 * p2Description. Logical channel 3.
	 */
	private static final int LOG_CHAN_3 = 0x3;
	/**
	 * p2Description. The authorised channel number and the status of the allocated channel number shall be assigned by the ME.
	 */
	private static final int INTERNALY_ASSIG = 0x0;
	

	/**
	 * Constructs a 'ManageChannelCommand' command that opens a logical channel
	 */
	public ManageChannelCommand()
	{
		// The no-argument form opens a channel and lets the card assign the channel number (P2
		// 0x00), expecting one byte back.
		super(CLA, true);
		hasCommandData(false);
		hasResponseData(true);
		setInstruction(INS);
		setP1(OPEN_CHANNEL);
		setP2(INTERNALY_ASSIG);
		// Le is 1 because the response holds a single byte, the channel number that was opened.
		setLe(0x01);
		setName(commandName);
	}


	/**
	 * Closes the given logical channel
	 *
	 * @param int channelNumber
	 */
	public ManageChannelCommand(int channelNumber)
	{
		// The one-argument form closes the channel given in P2 and expects no response data.
		super(CLA, true);
		hasCommandData(false);
		hasResponseData(false);
		setInstruction(INS);
		setP1(CLOSE_CHANNEL);
		// The channel number is stored in P2 as given, with no range check.
		setP2(channelNumber);
		setName(commandName);
	}


	/**
	 * @param int channelOperation the P1 channel operation
	 */
	public boolean setChannelOperation(int channelOperation)
	{
		// P1 is stored as given; describeResponseData only recognises 0x00 and 0x80 and reports
		// "Unknown" for any other value.
		setP1(channelOperation);
		return true;
	}


	/**
	 * @param int channelNum must be only the channel number (taken into account p2Description)
	 */
	public boolean setChannelNumber(int channelNum)
	{
		setP2(channelNum);
		return true;
	}

	@Override
	public boolean isP1Changeable()
	{
		return true;
	}


	@Override
	public boolean isP2Changeable()
	{
		return true;
	}
	

	@Override
	public String describeInstruction()
	{
		return commandName;
	}


	@Override
	public String describeP1()
	{
		return p1Description;
	}
	
	@Override
	public String describeP2()
	{
		return p2Description;
	}


	@Override
	public String describeLe()
	{
		return "Length of response data";
	}
	
	@Override
	public String describeResponseData()
	{
		// The response text follows the current P1, so it tracks any later call to
		// setChannelOperation.
		switch (getP1())
		{
			case OPEN_CHANNEL:
				return "Logical Channel Opened Number";
			case CLOSE_CHANNEL:
				return "Nothing";
			default:
				return "Unknown";
		}
	}
}
