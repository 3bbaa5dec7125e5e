package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;

/**
 * Implementation of the GlobalPlatform Get Data command.
 */
public class GetDataCommand extends BasicISOCommand {
	private static final int CLA = 0x80;
	private static final int INS = 0xCA;
	private static final String NAME = "Get Data";
	private static final boolean HAS_RESPONSE_DATA = true;
	private static final int TAG_LIST_TAG = 0x5C;

	/**
	 * Creates a new instance of {@link GetDataCommand}.
	 */
	public GetDataCommand() {
		super(NAME, CLA, INS, HAS_RESPONSE_DATA);
		LicenseChecker.getInstance().checkLicensed(this);
	}

	/**
	 * The tag of the data object to retrieve.
	 * 
	 * @param tag
	 *            Value
	 * @return A reference to the current object.
	 */
	public GetDataCommand tag(int tag) {
		Preconditions.checkRange("Tag", tag, 0x00, 0xFFFF);

		// A two-byte tag is split across P1 and P2. For example, 0x9F7F gives P1=0x9F and P2=0x7F,
		// and a one-byte tag 0x66 gives P1=0x00 and P2=0x66.
		setP1((tag & 0xFF00) >> 8);
		setP2(tag & 0xFF);

		return this;
	}

	/**
	 * The list of one or more sub-tags of the data object to retrieve.
	 * 
	 * @param tagList
	 *            List of sub-tags
	 * @return A reference to the current object.
	 */
	public GetDataCommand tagList(byte[] tagList) {
		Preconditions.checkForNull("TAG list", tagList);

		// This replaces any earlier command data instead of adding to it.
		setCommandData(new PrimitiveTLV(TAG_LIST_TAG, tagList).toByteArray());
		return this;
	}
}
