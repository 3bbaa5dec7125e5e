package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.dalrenor.api.simulation.terminal.gp.SecureChannel;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand.StatusType;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusSequence;

/**
 * Scans a card and collects a snapshot of the current content of the card.
 * Sends all necessary GET STATUS commands and collects the requested data as encapsulated in a {@link CardStatus}
 * object.
 */
public class CardStatusScanner {
	
	private final SecureChannel secureChannel;
	private final Set<StatusType> statusTypes;
	private boolean deprecatedResponseFormat;
	private boolean includeAssociatedSecurityDomain;
	
	/**
	 * Creates a CardStatusScanner using the default {@link StatusType} values.
	 * 
	 * @see CardStatusScanner#CardStatusScanner(SecureChannel, StatusType...)
	 */
	public CardStatusScanner(SecureChannel secureChannel) {
		// By default only the ISD, the applications and the load files with their modules are
		// scanned; the plain load file status type is not included.
		this(
			secureChannel,
			StatusType.ISSUER_SECURITY_DOMAIN,
			StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS,
			StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES);
	}
	
	/**
	 * Creates a CardStatusScanner for scanning the specified StatusTypes.
	 * The StatusTypes correspond to different parts of the card, from which the card status is collected
	 * (Security Domain, Applications or Executable Load Files and Executable Modules).
	 *  
	 * @param secureChannel The SecureChannel through which GET STATUS commands are transmitted and responses collected
	 * @param statusTypes The part of the card that needs to be scanned
	 */
	public CardStatusScanner(SecureChannel secureChannel, StatusType... statusTypes) {
		this.secureChannel = secureChannel;
		// Copying into a set drops duplicate status types, so each requested part of the card is
		// scanned once however often it was passed.
		this.statusTypes = new HashSet<StatusType>(Arrays.asList(statusTypes));
	}
	
	/**
	 * Use the deprecated response format when scanning for GET STATUS data.
	 */
	public void setDeprecatedResponseFormat(boolean deprecatedResponseFormat) {
		this.deprecatedResponseFormat = deprecatedResponseFormat;
	}
	
	public void setIncludeAssociatedSecurityDomain(boolean includeAssociatedSecurityDomain) {
		this.includeAssociatedSecurityDomain = includeAssociatedSecurityDomain;
	}
	
	/**
	 * Each part is scanned at most once and stays null in the result when it was not requested or
	 * returned no data. The result is a snapshot taken at the time of the call.
	 */
	public CardStatus scan() {
		
		ISD isd = null;
		
		// Send subsequent GET STATUS requests and collect all results
		if (statusTypes.contains(StatusType.ISSUER_SECURITY_DOMAIN)) {
			byte[] responseData = sendGetStatus(StatusType.ISSUER_SECURITY_DOMAIN);
			if (responseData != null) {
				isd = GetStatusResponseProcessor.getISD(responseData, deprecatedResponseFormat);
			}
		}
		
		List<Application> applicationList = null;
		
		if (statusTypes.contains(StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS)) {
			byte[] responseData = sendGetStatus(StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS);
			if (responseData != null) {
				applicationList = GetStatusResponseProcessor.getApplications(responseData, deprecatedResponseFormat);
			}
		}
		
		List<ExecutableLoadFile> loadFileList = null;
		
		if (statusTypes.contains(StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES)) {
			byte[] responseData = sendGetStatus(StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES);
			if (responseData != null) {
				loadFileList = GetStatusResponseProcessor.getElementaryLoadFiles(StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES, responseData, deprecatedResponseFormat);
			}
		}
		else if (statusTypes.contains(StatusType.EXECUTABLE_LOAD_FILES)) {
			byte[] responseData = sendGetStatus(StatusType.EXECUTABLE_LOAD_FILES);
			if (responseData != null) {
				loadFileList = GetStatusResponseProcessor.getElementaryLoadFiles(StatusType.EXECUTABLE_LOAD_FILES, responseData, deprecatedResponseFormat);
			}
		}
		
		return new CardStatus(isd, applicationList, loadFileList);
	}
	
	@SuppressWarnings("Duplicates")
	/**
	 * Sends a GET STATUS command as specified by the {@code statusType} request. 
	 * Sends all subsequent GET STATUS commands to collect all data and returns the entire response as requested.
	 * 
	 * @return The entire, complete data returned by the GET STATUS command for the given {@link StatusType}.
	 */
	private byte[] sendGetStatus(StatusType statusType) {
		
		// Create a GET STATUS command
		GetStatusCommand getStatusCommand = new GetStatusCommand().statusType(statusType);
		
		// Request deprecated response format if requested
		if (deprecatedResponseFormat) {
			getStatusCommand.deprecatedResponseFormat();
		}
		
		// Include Associated Security Domain
		if (includeAssociatedSecurityDomain) {
			// Always need to return AID and Life Cycle State
			String tagList = "4F 9F70";
			// For Application and ISD, also return Privileges
			tagList += " C5";
			// Also return the Associated Security Domain AID
			tagList += " CC";
			// For Executable Load Files, also return Version Number
			if (statusType == StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES) {
				// Only the load files with modules scan asks for the version number; the plain
				// load file scan gets the same tags as applications.
				tagList += " 84";
			}
			// Setting a tag list overrides the card's default response content, so only the tags
			// listed here are returned.
			getStatusCommand.tagList(Bytes.bytes(tagList));
		}
		
		// Create a GET STATUS sequence, which can handle additional GET STATUS commands in case the response is incomplete
		GetStatusSequence sequence = new GetStatusSequence(getStatusCommand);
		
		// Send subsequent GET STATUS requests and collect all results
		ISOCommand command = sequence.getFirstCommand();
		// The sequence returns null once the card has sent all data, so this loop keeps sending
		// follow-up GET STATUS commands until the response is complete.
		while (command != null) {
			ISOResponse response = secureChannel.send(command);
			command = sequence.getNextCommand(response);
		}
		
		// Return all collected data
		return sequence.getCompleteResponseData();
	}
}
