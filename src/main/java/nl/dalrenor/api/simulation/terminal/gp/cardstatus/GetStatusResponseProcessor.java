package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.ByteUtils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.ApplicationLifeCycleState;
import nl.dalrenor.api.simulation.gp.BasicLifeCycleState;
import nl.dalrenor.api.simulation.gp.CardLifeCycleState;
import nl.dalrenor.api.simulation.gp.ExecutableLoadFileLifeCycleState;
import nl.dalrenor.api.simulation.gp.LifeCycleState;
import nl.dalrenor.api.simulation.gp.Privileges;
import nl.dalrenor.api.simulation.gp.SecurityDomainLifeCycleState;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusResponse;
import nl.dalrenor.api.simulation.terminal.gp.commands.RegistryData;

/**
 * Utility class for processing GET STATUS response data, sent after sending a {@link GetStatusCommand}.
 * The {@code getX} methods perform processing of the full combined data from the response, merged from the 
 * actual GET STATUS command and subsequent GET STATUS commands if applicable.
 */
public final class GetStatusResponseProcessor {
	
	/**
	 * Processes the complete GET STATUS response of card information query for the Issuer Security Domain.  
	 * 
	 * @param responseData The fully concatenated response GET STATUS data
	 * @return The resulting {@link ISD} object if it was present in the GET STATUS response, or {@code null} if it
	 * wasn't or if the response data was {@code null}
	 */
	public static ISD getISD(byte[] responseData, boolean deprecatedFormat) {
		
		if (responseData == null) {
			return null;
		}
		
		// Process GET STATUS data
		GetStatusResponse response = new GetStatusResponse(
			GetStatusCommand.StatusType.ISSUER_SECURITY_DOMAIN,
			deprecatedFormat,
			responseData);
		List<RegistryData> allRegistryData = response.getAllRegistryData();
		
		for (RegistryData registryData: allRegistryData) {
			// The first entry with an AID holds the ISD data
			if (registryData.hasAID()) {
				// Only the first entry with an AID is returned; any later entries in the response
				// are ignored.
				LifeCycleState lifeCycleState = null;
				Privileges privileges = null;
				
				if (registryData.hasPrivileges()) {
					privileges = new Privileges(registryData.getPrivileges());
				}
				
				byte[] aid = registryData.getAID();
				
				if (registryData.hasLifeCycleState()) {
					// Only the first byte holds the Card Life Cycle State
					int state = ByteUtils.toInt(registryData.getLifeCycleState()[0]);
					lifeCycleState = CardLifeCycleState.fromValue(state);
					// Values unknown to CardLifeCycleState are kept as a BasicLifeCycleState
					// instead of being dropped.
					if (lifeCycleState == null) {
						lifeCycleState = new BasicLifeCycleState(state);
					}
				}
				
				// The ISD is built without stored data, so it starts with an empty stored data
				// map.
				return new ISD(aid, privileges, lifeCycleState);
			}
		}
		
		return null;
	}

	/**
	 * Processes the complete GET STATUS response of card information query for Security Domains and Applications.  
	 * 
	 * @param responseData The fully concatenated response GET STATUS data
	 * @return The {@link List} of resulting {@link Application} objects as present in the
	 * GET STATUS response. If the {@code responseData} was {@code null}, {@code null} is returned. If no entries could
	 * be collected, an empty list is returned.
	 */
	public static List<Application> getApplications(byte[] responseData, boolean deprecatedFormat) {
		
		if (responseData == null) {
			return null;
		}
		
		// Process GET STATUS data
		GetStatusResponse response = new GetStatusResponse(
			GetStatusCommand.StatusType.APPLICATIONS_INCLUDING_SECURITY_DOMAINS,
			deprecatedFormat,
			responseData);
		List<RegistryData> allRegistryData = response.getAllRegistryData();
		List<Application> applications = new ArrayList<Application>(allRegistryData.size());
		
		for (RegistryData registryData: allRegistryData) {
			// Entries without an AID are skipped, so the list can be shorter than the number of
			// registry entries.
			if (registryData.hasAID()) {
				byte[] aid = registryData.getAID();
				Privileges privileges = null;
				if (registryData.hasPrivileges()) {
					privileges = new Privileges(registryData.getPrivileges());
				}
				byte[] associatedSD = null;
				if (registryData.hasAssociatedSecurityDomainAID()) {
					associatedSD = registryData.getAssociatedSecurityDomainAID();
				}
				
				LifeCycleState lifeCycleState = null;
				ContactlessActivationState contactlessActivationState = null;
				if (registryData.hasLifeCycleState()) {
					byte[] bytes = registryData.getLifeCycleState();
					int state = ByteUtils.toInt(bytes[0]);
					// Use the privileges to decide which Life Cycle State interpretation to use
					// note: ContactlessActivationState is not part of the LifeCycleState values, but treated separately
					if (privileges != null) {
						// The same state byte is decoded differently for Security Domains and for
						// Applications; without privileges no interpretation is chosen, so a
						// BasicLifeCycleState is used.
						if (privileges.hasSecurityDomainPrivilege()) {
							lifeCycleState = SecurityDomainLifeCycleState.fromValue(state);
						}
						else {
							lifeCycleState = ApplicationLifeCycleState.fromValue(state);
						}
					}
					if (lifeCycleState == null) {
						lifeCycleState = new BasicLifeCycleState(state);
					}

					// Second byte of life cycle state holds the Contactless Activation State
					if (bytes.length > 1) {
						// Present and supported, so get the value
						contactlessActivationState = ContactlessActivationState.fromValue(bytes[1]);
					}
				}
				
				applications.add(new Application(
					aid,
					privileges,
					lifeCycleState,
					contactlessActivationState,
					associatedSD));
			}
		}
		
		// An immutable copy is returned, so callers cannot change the parsed list.
		return ImmutableList.copyOf(applications);
	}
	
	/**
	 * Processes the complete GET STATUS response of card information query for Executable Load Files.  
	 * 
	 * @param statusType The requested load file status type, which sets the layout of the deprecated format
	 * @param responseData The fully concatenated response GET STATUS data
	 * @return The {@link List} of resulting {@link ExecutableLoadFile} objects as present in the GET STATUS 
	 * response, an empty list if no {@link ExecutableLoadFile}s could be collected, or {@code null} if the
	 * {@code responseData} was {@code null}.
	 */
	public static List<ExecutableLoadFile> getElementaryLoadFiles(GetStatusCommand.StatusType statusType, byte[] responseData, boolean deprecatedFormat) {
		
		if (responseData == null) {
			return null;
		}
		
		// Process GET STATUS data
		GetStatusResponse response = new GetStatusResponse(
			statusType,
			deprecatedFormat,
			responseData);
		
		List<RegistryData> regDatas = response.getAllRegistryData();
		List<ExecutableLoadFile> loadFiles = new ArrayList<ExecutableLoadFile>(regDatas.size());
		
		for (RegistryData rd: response.getAllRegistryData()) {
			
			if (rd.hasAID()) {
				
				byte[] aid = rd.getAID();
				
				byte[] associatedSecurityDomain = rd.hasAssociatedSecurityDomainAID() ? rd.getAssociatedSecurityDomainAID() : null;
				
				byte[] versionNumber = rd.hasExecutableLoadFileVersionNumber() ? rd.getExecutableLoadFileVersionNumber() : null;
				
				LifeCycleState lifeCycleState = null;
				if (rd.hasLifeCycleState()) {
					int state = ByteUtils.toInt(rd.getLifeCycleState()[0]);
					lifeCycleState = ExecutableLoadFileLifeCycleState.fromValue(state);
					if (lifeCycleState == null) {
						lifeCycleState = new BasicLifeCycleState(state);
					}
				}
				
				Set<ExecutableModule> modules = null;
				if (rd.hasExecutableModuleAIDs()) {
					List<byte[]> executableModuleAIDs = rd.getExecutableModuleAIDs();
					// Module AIDs are collected in a set; duplicates are merged, because
					// modules are compared by AID.
					modules = new HashSet<ExecutableModule>(executableModuleAIDs.size());
					for (byte[] executableModuleAID: executableModuleAIDs) {
						modules.add(new ExecutableModule(executableModuleAID));
					}
				}
				
				loadFiles.add(new ExecutableLoadFile(
					aid,
					associatedSecurityDomain,
					lifeCycleState,
					versionNumber,
					modules));
			}
		}
		
		return ImmutableList.copyOf(loadFiles);
	}

	private GetStatusResponseProcessor() {}
}
