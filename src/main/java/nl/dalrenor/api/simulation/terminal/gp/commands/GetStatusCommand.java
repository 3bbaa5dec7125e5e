package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * Implementation of the GlobalPlatform Get Status command.
 */
public class GetStatusCommand extends BasicISOCommand {
	private static final int CLA = 0x80;
	private static final int INS = 0xF2;
	private static final String NAME = "Get Status";
	private static final int AID_TAG = 0x4F;
	private static final int TAG_LIST_TAG = 0x5C;

	private byte[] aidTLV;
	private byte[] otherSearchTLVs;
	private byte[] tagListTLV;

	/**
	 * Defines the various status types that can be requested.
	 */
	public enum StatusType {
		/**
		 * These values are the P1 bits sent for each status type.
		 */
		ISSUER_SECURITY_DOMAIN(0x80), APPLICATIONS_INCLUDING_SECURITY_DOMAINS(0x40), EXECUTABLE_LOAD_FILES(0x20), EXECUTABLE_LOAD_FILES_AND_EXECUTABLE_MODULES(
				0x10), LOGICALLY_DELETED_WITH_REFERENCES(0x08);

		private int value;

		private StatusType(int value) {
			this.value = value;
		}

		public static StatusType getStatusType(int p1) {
			Preconditions.checkByteValue("p1", p1);
			for (StatusType statusType : values()) {
				if (p1 == statusType.value)
					return statusType;
			}
			// This returns null for a p1 that is not exactly one listed value, such as a
			// combination of bits.
			return null;
		}

		/**
		 * Returns int value that matches the StatusType
		 * 
		 * @return The P1 value of this status type
		 */
		public int getValue() {
			return value;
		}
	}

	/**
	 * Creates a new instance of {@link GetStatusCommand}.
	 */
	public GetStatusCommand() {
		super(NAME, CLA, INS, true);
		LicenseChecker.getInstance().checkLicensed(this);

		// This is an empty AID search qualifier, which is sent until aid() replaces it.
		aidTLV = Bytes.bytes("4F 00");
		otherSearchTLVs = new byte[0];
		tagListTLV = new byte[0];

		// Bit 0x02 of P2 selects the standard response format. Bit 0x01 selects the next
		// occurrence instead of the first or all.
		setP2(0x02);
		updateCommandData();
	}

	/**
	 * Defines the type of the requested registry data.
	 * 
	 * @param statusType
	 *            Type Of The Requested Status Data
	 * @return A reference to the current object.
	 */
	public GetStatusCommand statusType(StatusType statusType) {
		Preconditions.checkForNull("Status type", statusType);

		setP1(statusType.getValue() & 0x000000FF);

		return this;
	}

	/**
	 * First or all occurrence(s)
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand firstOccurrence() {
		// Each of these flag setters changes only its own P2 bit, so they can be combined in any
		// order.
		setP2(getP2() & 0xFE);
		return this;
	}

	/**
	 * Next occurrence
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand nextOccurrence() {
		setP2(getP2() | 0x01);
		return this;
	}

	/**
	 * Standard response format
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand standardResponseFormat() {
		setP2(getP2() | 0x02);
		return this;
	}

	/**
	 * Deprecated response format
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand deprecatedResponseFormat() {
		setP2(getP2() & 0xFD);
		return this;
	}

	/**
	 * The AID of the entry for which the Registry related data is requested.
	 * 
	 * @param aid
	 *            The AID byte array
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand aid(byte[] aid) {
		Preconditions.checkForNull("AID", aid);

		aidTLV = new PrimitiveTLV(AID_TAG, aid).toByteArray();
		updateCommandData();
		return this;
	}

	/**
	 * (Optional) One or more additional search qualifiers, appended to the
	 * search qualifiers already set.
	 * 
	 * @param otherSearchTLVs
	 *            The other search qualifier
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand otherSearchTLVs(TLV... otherSearchTLVs) {
		Preconditions.checkForNull("Search TLVs", otherSearchTLVs);
		for (int i = 0; i < otherSearchTLVs.length; ++i)
			Preconditions.checkForNull("Search TLV " + i, otherSearchTLVs[i]);

		// Search qualifiers add up across calls and are never cleared.
		for (TLV tlv : otherSearchTLVs)
			this.otherSearchTLVs = Bytes.concatenate(this.otherSearchTLVs, tlv.toByteArray());

		updateCommandData();

		return this;
	}

	/**
	 * (Optional) One or more additional search qualifiers, appended to the
	 * search qualifiers already set.
	 * 
	 * @param otherSearchTLVs
	 *            The other search qualifier as a byte array
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand otherSearchTLVs(byte[]... otherSearchTLVs) {
		Preconditions.checkForNull("Search TLVs", otherSearchTLVs);
		for (int i = 0; i < otherSearchTLVs.length; ++i)
			Preconditions.checkForNull("Search TLV " + i, otherSearchTLVs[i]);

		for (byte[] tlv : otherSearchTLVs)
			this.otherSearchTLVs = Bytes.concatenate(this.otherSearchTLVs, tlv);

		updateCommandData();

		return this;
	}

	/**
	 * The list of one or more sub-tags of the data object to return.
	 * 
	 * @param tagList
	 *            A list of sub-tags
	 * @return A reference to the current object.
	 */
	public GetStatusCommand tagList(byte[] tagList) {
		Preconditions.checkForNull("TAG list", tagList);

		tagListTLV = new PrimitiveTLV(TAG_LIST_TAG, tagList).toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * Duplicate another GetStatusCommand.
	 * 
	 * @param otherGetStatusCommand
	 *            The command to duplicate
	 * 
	 * @return A reference to the current object.
	 */
	public GetStatusCommand duplicate(GetStatusCommand otherGetStatusCommand) {
		// Only the raw APDU fields are copied, not the aidTLV, otherSearchTLVs or tagListTLV
		// fields. A later setter call on this copy rebuilds the data from its own fields and drops
		// the copied data.
		this.setP1(otherGetStatusCommand.getP1());
		this.setP2(otherGetStatusCommand.getP2());
		if (otherGetStatusCommand.hasCommandData())
			this.setCommandData(otherGetStatusCommand.getCommandData());
		if (otherGetStatusCommand.hasResponseData())
			this.setLe(otherGetStatusCommand.getLe());

		return this;
	}

	/**
	 * Used to update the command data.
	 */
	private void updateCommandData() {
		// The order is always AID first, then the other search qualifiers, then the tag list.
		setCommandData(Bytes.concatenate(aidTLV, otherSearchTLVs, tagListTLV));
	}
}
