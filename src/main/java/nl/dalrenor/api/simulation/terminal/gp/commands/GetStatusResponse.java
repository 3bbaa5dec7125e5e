package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.api.simulation.tlv.TLVUtils;
import nl.dalrenor.internal.simulation.terminal.gp.commands.DeprecatedRegistryDataImpl;
import nl.dalrenor.internal.simulation.terminal.gp.commands.RegistryDataImpl;

/**
 * The Get Status response class. This class contains a list of RegistryData
 * responses for entries on the smartcard which match the requested criteria.
 */
public final class GetStatusResponse {
	List<RegistryData> registryDataEntries; // Status Data Entries

	/**
	 * Creates an instance of {@link GetStatusResponse} for use in responses
	 * that used the standard format.
	 * 
	 * @param statusType
	 *            The requested StatusType
	 * @param responseData
	 *            The data as return in the response
	 */
	public GetStatusResponse(GetStatusCommand.StatusType statusType, byte[] responseData) {
		this(statusType, false, responseData);
	}

	/**
	 * Creates an instance of {@link GetStatusResponse}.
	 * 
	 * @param statusType
	 *            The requested StatusType
	 * @param isOldResponseFormat
	 *            Indicates whether the response is formatted according to the
	 *            old (true) or the new standard (false)
	 * @param responseData
	 *            The data as return in the response
	 */
	public GetStatusResponse(GetStatusCommand.StatusType statusType, boolean isOldResponseFormat, byte[] responseData) {
		if (isOldResponseFormat) {
			boolean hasExecutableModules = statusType
					.equals(GetStatusCommand.StatusType.EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES);
			registryDataEntries = generateDeprecatedRegistryData(responseData, hasExecutableModules);
		} else {
			registryDataEntries = generateRegistryData(responseData);
		}
	}

	/**
	 * Creates an instance of {@link GetStatusResponse}.
	 * 
	 * @param getStatusCommand
	 *            The getStatusCommand that was executed
	 * @param responseData
	 *            The data as returned in the response
	 */
	public GetStatusResponse(GetStatusCommand getStatusCommand, byte[] responseData) {
		// The format and module handling come from the P2 and P1 bits of the command that was
		// sent. Bit 0x10 of P1 means each entry is followed by module AIDs.
		boolean standardResponse = (getStatusCommand.getP2() & 0x02) == 0x02 ? true : false;
		boolean hasExecutableModules = (getStatusCommand.getP1() & 0x10) == 0x10 ? true : false;

		if (standardResponse) {
			registryDataEntries = generateRegistryData(responseData);
		} else {
			registryDataEntries = generateDeprecatedRegistryData(responseData, hasExecutableModules);
		}
	}

	/**
	 * Has registry data for given AID.
	 * 
	 * @param aid
	 *            the AID to look for
	 * @return true when da given AID has been returned otherwise false
	 */
	public boolean hasRegistryData(byte[] aid) {
		for (RegistryData registryData : registryDataEntries) {
			if (registryData.hasAID() && Bytes.isEqual(registryData.getAID(), aid))
				return true;
		}

		return false;
	}

	/**
	 * Gets the registry data for a given AID using retrieved AIDs.
	 * 
	 * @param aid
	 *            the AID to look for in the list of registry data
	 * 
	 * @return the related registry data
	 */
	public RegistryData getRegistryData(byte[] aid) {
		Preconditions.checkForNull("AID", aid);
		Preconditions.checkState(hasRegistryData(aid), "Registry related data is not present");

		for (RegistryData registryData : registryDataEntries) {
			// getAID is called without hasAID here, unlike hasRegistryData.
			if (Arrays.equals(registryData.getAID(), aid))
				return registryData;
		}

		throw new IllegalArgumentException("AID was not found in response data");
	}

	/**
	 * Gets the all registry data that was included in this response.
	 * 
	 * @return registry data entries included in the response
	 */
	public List<RegistryData> getAllRegistryData() {
		ImmutableList.Builder<RegistryData> listBuilder = ImmutableList.builder();
		for (RegistryData rd : registryDataEntries)
			listBuilder.add(rd);

		return listBuilder.build();
	}

	/**
	 * Generates the Registry data for the standard format.
	 * 
	 * @param responseData
	 *            The responseData to parse
	 * @return A list of Registry data
	 */
	private static List<RegistryData> generateRegistryData(byte[] responseData) {
		List<RegistryData> registryDataEntries = new ArrayList<RegistryData>();
		List<TLV> tlvList = TLVUtils.parseBytes(responseData);

		for (TLV tlv : tlvList) {
			// Only entries with tag 0xE3 are used; other top-level TLVs are ignored.
			if (tlv.getTag() == 0xE3) {
				// A tag of 0xE3 that is not a ConstructedTLV instance throws a ClassCastException.
				registryDataEntries.add(new RegistryDataImpl((ConstructedTLV) tlv));
			}
		}
		return registryDataEntries;
	}

	/**
	 * Generates the Registry data for old format.
	 * 
	 * @param responseData
	 *            The responseData to parse
	 * @param hasExecutableModules
	 *            Whether each entry is followed by a list of executable modules
	 * @return A list of Registry data
	 */
	private static List<RegistryData> generateDeprecatedRegistryData(byte[] responseData, boolean hasExecutableModules) {
		List<RegistryData> registryDataEntries = new ArrayList<RegistryData>();
		byte[] aid;
		byte lifeCycleState;
		byte privileges;

		ByteProvider bytes = new ByteProvider(responseData);
		// Each deprecated entry is an AID length, the AID, the life cycle state, and a privileges
		// byte. Data cut short in the middle of an entry fails while reading.
		while (bytes.availableByteCount() > 0) {
			int aidLen = bytes.consumeByteAsInt();
			aid = bytes.consumeByte(aidLen);
			lifeCycleState = bytes.consumeByte();
			privileges = bytes.consumeByte();

			DeprecatedRegistryDataImpl registryData = new DeprecatedRegistryDataImpl(aid, lifeCycleState, privileges);
			registryDataEntries.add(registryData);

			if (hasExecutableModules) {
				int numModules = bytes.consumeByteAsInt();
				// When the module count is zero, setExecutableModules is never called for that
				// entry.
				if (numModules > 0) {
					List<byte[]> modules = new ArrayList<byte[]>();
					for (int i = 0; i < numModules; ++i) {
						int modLength = bytes.consumeByteAsInt();
						byte[] moduleAID = bytes.consumeByte(modLength);
						modules.add(moduleAID);
					}
					registryData.setExecutableModules(modules);
				}
			}
		}

		return registryDataEntries;
	}
}
