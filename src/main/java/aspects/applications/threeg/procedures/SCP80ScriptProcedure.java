/*
 * Turns a list of ISO commands into a Compact or Extended Format script and secures it for SMS as
 * a SCP80 command packet. It sends the packet through SendSecuredCommandPacketProcedure, then
 * parses the secured response packet's additional data into a list of ISO responses. run must
 * complete before the getters return anything. Until then, or when no usable response data
 * arrives, getResponseList and getStatusCode return null.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.remoteapdu.CompactFormatCommandScript;
import aspects.applications.threeg.remoteapdu.CompactFormatResponseScript;
import aspects.applications.threeg.remoteapdu.DefiniteLengthExtendedFormatResponseScript;
import aspects.applications.threeg.remoteapdu.ExtendedFormatCommandScript;
import aspects.applications.threeg.remoteapdu.IndefiniteLengthExtendedFormatResponseScript;
import aspects.applications.threeg.remoteapdu.ScriptFormat;
import aspects.applications.threeg.scp80.ResponseStatusCode;
import aspects.applications.threeg.scp80.SCP80Security;
import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.scp80.SecuredCommandPacket;
import aspects.applications.threeg.scp80.SecuredCommandPacketFactory;
import aspects.applications.threeg.scp80.SecuredResponsePacket;
import aspects.applications.threeg.sms.AddressField;
import aspects.applications.threeg.sms.SMSDataCodingScheme;
import aspects.applications.threeg.sms.SMSDeliverTPDU;
import aspects.applications.threeg.sms.TPProtocolIdentifier;
import aspects.applications.threeg.terminal.GetResponseCommand;

import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends a Compact or Extended Format script in a Secured packet, using
 * {@link SendSecuredCommandPacketProcedure}, and parses the responses.
 * 
 */
public class SCP80ScriptProcedure extends ThreeGTerminalProcedure
{
	/**
	 * Note: The script TLV for Extended Format must not be preceeded
	 * by a Command Header when invoking this method.
	 * @param originatingAddress
	 * @param securityParameters Two octet Security Parameters
	 * @param scp80Security
	 * @param counter
	 * @param scriptFormat
	 * @param tar
	 * @param scriptCommandList
	 */
	public SCP80ScriptProcedure(
		AddressField originatingAddress, SCP80SecurityParameters securityParameters, 
		SCP80Security scp80Security, byte[] counter, ScriptFormat scriptFormat, byte[] tar, 
		List<ISOCommand> scriptCommandList)
	{
		// Passes an empty immediate action list, so this constructor also passes the
		// Compact-format check below.
		this(originatingAddress, securityParameters, scp80Security, counter, scriptFormat, 
			tar, scriptCommandList, new ArrayList<byte[]>());
	}
	
	/**
	 * The script TLV must not be preceeded
	 * by a Command Header when invoking this method.
	 * @param originatingAddress
	 * @param securityParameters Two octet Security Parameters
	 * @param scp80Security
	 * @param counter
	 * @param scriptFormat
	 * @param tar
	 * @param scriptCommandList
	 * @param immediateActions
	 * @throws IllegalArgumentException
	 *  if the Script Format is Compact and the Immediate Action List
	 *  is not empty.
	 */
	public SCP80ScriptProcedure(
		AddressField originatingAddress, SCP80SecurityParameters securityParameters, 
		SCP80Security scp80Security, byte[] counter, ScriptFormat scriptFormat, byte[] tar, 
		List<ISOCommand> scriptCommandList, List<byte[]> immediateActions)
	{
		Preconditions.checkForNull("immediateActions", immediateActions);
		// Immediate action TLVs are only written into Extended Format scripts, so a Compact format
		// with a non-empty list is rejected here rather than silently dropped.
		if (scriptFormat == ScriptFormat.COMPACT)
		{
			Preconditions.check(immediateActions.isEmpty(), 
			    "Cannot append Immediate action TLVs to the end of a Compact script");
		}
		// The prototype always carries the USIM data download protocol identifier and the 8-bit
		// USIM specific coding scheme. Only the originating address comes from the caller.
		this.prototypeTPDU = 
			new SMSDeliverTPDU(
				originatingAddress, TPProtocolIdentifier.USIM_DATA_DOWNLOAD, 
				SMSDataCodingScheme.USIM_SPECIFIC_MESSAGE_8_BIT);
		// These references are stored without copying, so changes to the counter, TAR or lists
		// made before run will reach the script.
		this.securityParameters = securityParameters;
		this.scp80Security = scp80Security;
		this.counter = counter;
		this.scriptFormat = scriptFormat;
		this.tar= tar;
		this.commandList = scriptCommandList;
		this.immediateActionList = immediateActions;
	}
	
	void run()
	{		
		// Declared outside the branch because parsing a definite-length extended response needs
		// the same command script to pair responses with commands.
		ExtendedFormatCommandScript extendedFormatCommandScript = null;
		byte[] commandScript;
		if (this.scriptFormat == ScriptFormat.COMPACT)
		{
			CompactFormatCommandScript compactFormatCommandScript = 
				new CompactFormatCommandScript(this.commandList);
			// Reads the last element, so an empty command list throws IndexOutOfBoundsException
			// here.
			ISOCommand lastCommand = this.commandList.get(this.commandList.size() - 1);
			// When the last command both sends data and expects data back, a GET RESPONSE with Le
			// 0 is appended as the final script command. The Compact response parsed below keeps
			// only the last command's result.
			if (lastCommand.hasCommandData() && lastCommand.hasResponseData())
			{
				compactFormatCommandScript.addCommand(new GetResponseCommand().le(0));
			}
			commandScript = compactFormatCommandScript.toByteArray();
		}
		else
		{
			extendedFormatCommandScript = 
				new ExtendedFormatCommandScript(this.commandList, this.immediateActionList);
			// Only EXTENDED_INDEFINITE_LENGTH selects indefinite length. Every other non-Compact
			// format is encoded as definite length.
			extendedFormatCommandScript.setIndefiniteLength(this.scriptFormat == ScriptFormat.EXTENDED_INDEFINITE_LENGTH);
			commandScript = extendedFormatCommandScript.toByteArray();
		}
		
		SecuredCommandPacket securedCommandPacket = 
			SecuredCommandPacketFactory.secureForSMS(
				this.scp80Security, this.securityParameters, commandScript, this.tar, this.counter);
		
		SendSecuredCommandPacketProcedure sendCommandPacket = 
			new SendSecuredCommandPacketProcedure(this.prototypeTPDU, securedCommandPacket, this.scp80Security);
		run(sendCommandPacket);
		
		// A null packet leaves both statusCode and responseList null.
		SecuredResponsePacket responsePacket = sendCommandPacket.getSecuredResponsePacket();
		byte[] responseData = null;
		if (responsePacket != null)
		{
			this.statusCode = responsePacket.getResponseStatusCode();
			// Additional data is used only if the PoR is not ciphered or was deciphered. A
			// ciphered PoR that was not deciphered still sets statusCode but leaves responseList
			// null.
			if (!responsePacket.isPoRCiphered() || (responsePacket.isPoRCiphered() && responsePacket.isDeciphered()))
			{
				responseData = responsePacket.getAdditionalData();
			}
		}
		// Empty additional data also leaves responseList null rather than an empty list.
		if (responseData != null && responseData.length > 0)
		{
			if (this.scriptFormat == ScriptFormat.EXTENDED_INDEFINITE_LENGTH)
			{
				IndefiniteLengthExtendedFormatResponseScript scriptResponse = 
					IndefiniteLengthExtendedFormatResponseScript.parse(responseData);
				this.responseList = Collections.unmodifiableList(scriptResponse.getResponseList());
			}
			else if (this.scriptFormat == ScriptFormat.EXTENDED_DEFINITE_LENGTH)
			{
				DefiniteLengthExtendedFormatResponseScript scriptResponse = 
					DefiniteLengthExtendedFormatResponseScript.parse(responseData);
				// The definite-length response is matched against the command script built in run,
				// which is non-null on this branch.
				this.responseList = Collections.unmodifiableList(scriptResponse.getResponseList(extendedFormatCommandScript));
			}
			else if (this.scriptFormat == ScriptFormat.COMPACT)
			{
				CompactFormatResponseScript scriptResponse = 
					CompactFormatResponseScript.parse(responseData);
				byte[] lastResponseData = scriptResponse.getLastResponseData();
				// A Compact response without data gets an empty array, so the single returned
				// response always carries non-null data with the last status word.
				if (lastResponseData == null)
				{
					lastResponseData = new byte[0];
				}
				this.responseList = 
					Collections.singletonList((ISOResponse)
						new GenericISOResponse(lastResponseData, scriptResponse.getLastStatusWord()));
			}
		}
	}
	
	private final SMSDeliverTPDU prototypeTPDU;
	private final SCP80SecurityParameters securityParameters;
	private final SCP80Security scp80Security;
	private final byte[] counter;
	private final ScriptFormat scriptFormat;
	private final byte[] tar;
	private final List<ISOCommand> commandList;
	private final List<byte[]> immediateActionList;
	/**
	 * Stays null until run parses response data. Once set it is unmodifiable.
	 */
	private List<ISOResponse> responseList = null;
	private ResponseStatusCode statusCode = null;
	
	public List<ISOResponse> getResponseList()
	{
		return this.responseList;
	}

	public ResponseStatusCode getStatusCode()
	{
		return this.statusCode;
	}
}
