package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * Implementation of the GlobalPlatform Delete command.
 */
public class DeleteCommand extends BasicISOCommand implements TokenCalculationCommand {
	private static final int CLA = 0x80;
	private static final int INS = 0xE4;
	private static final String NAME = "Delete";
	private static final boolean HAS_RESPONSE_DATA = true;
	private static final int AID_TAG = 0x4F;
	private static final int TOKEN_TAG = 0x9E;
	private static final int KID_TAG = 0xD0;
	private static final int KVN_TAG = 0xD2;

	private boolean deleteAID;
	private byte[] aid;
	private byte[] crtds;
	private byte[] token;
	private byte[] kid;
	private byte[] kvn;

	/**
	 * Creates a new instance of the {@link DeleteCommand}.
	 */
	public DeleteCommand() {
		super(NAME, CLA, INS, HAS_RESPONSE_DATA);
		LicenseChecker.getInstance().checkLicensed(this);

		aid = new byte[0];
		crtds = new byte[0];
		token = new byte[0];
		kid = new byte[0];
		kvn = new byte[0];

		// Object deletion is the default; the AID, CRT DS and token setters switch back to it, and
		// the key setters switch away from it.
		deleteAID = true;
	}

	/**
	 * More commands
	 * 
	 * @return A reference to the current object.
	 */
	public DeleteCommand moreCommands() {
		setP1(0x80);
		return this;
	}

	/**
	 * Last command
	 * 
	 * @return A reference to the current object.
	 */
	public DeleteCommand lastCommand() {
		setP1(0x00);
		return this;
	}

	/**
	 * Object (single object deletion).
	 * 
	 * @return A reference to the current object.
	 */
	public DeleteCommand object() {
		setP2(0x00);
		return this;
	}

	/**
	 * Object (and Related objects).
	 * 
	 * @return A reference to the current object.
	 */
	public DeleteCommand objectAndRelated() {
		setP2(0x80);
		return this;
	}

	/**
	 * Root security domain and all associated applications.
	 * 
	 * @return A reference to the current object.
	 */
	public DeleteCommand rootSecurityDomainAndAllAssociatedApplications() {
		setP2(0x40);
		return this;
	}

	/**
	 * The AID of the Executable Load File, Executable Module or Application to
	 * delete.
	 * 
	 * @param aid
	 *            The Executable Load File, Executable Module or Application AID
	 *            byte array
	 * @return A reference to the current object.
	 */
	public DeleteCommand aid(byte[] aid) {
		Preconditions.checkForNull("AID", aid);

		deleteAID = true;
		this.aid = new PrimitiveTLV(AID_TAG, aid).toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * Sets the CRT DS TLV of the command data.
	 * 
	 * @param tlv
	 *            The TLV to add
	 * @return A reference to the current object.
	 */
	public DeleteCommand crtdsTLV(TLV tlv) {
		Preconditions.checkForNull("TLVs", tlv);

		deleteAID = true;
		crtds = tlv.toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * Sets the CRT DS TLV of the command data.
	 * 
	 * @param tlv
	 *            The TLV to add
	 * @return A reference to the current object.
	 */
	public DeleteCommand crtdsTLV(byte[] tlv) {
		Preconditions.checkForNull("TLV", tlv);

		deleteAID = true;
		crtds = Arrays.copyOf(tlv, tlv.length);
		updateCommandData();

		return this;
	}

	/**
	 * Sets the delete token.
	 * 
	 * @param token
	 *            Token value
	 * @return A reference to the current object.
	 */
	public DeleteCommand token(byte[] token) {
		Preconditions.checkForNull("Token", token);

		deleteAID = true;
		this.token = new PrimitiveTLV(TOKEN_TAG, token).toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * The identifier of the key to delete.
	 * 
	 * @param keyIdentifier
	 *            Key Identifier Value
	 * @return A reference to the current object.
	 */
	public DeleteCommand keyIdentifier(int keyIdentifier) {
		Preconditions.checkRange("Key identifier", keyIdentifier, 0, 255);

		// Any key setter switches the command data to the key-identifier and key-version TLVs, and
		// drops the AID, CRT DS and token from the data until an object setter is called again.
		// Both sets of fields are kept.
		deleteAID = false;
		kid = new PrimitiveTLV(KID_TAG, Bytes.bytes(keyIdentifier)).toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * The version number of the key to delete.
	 * 
	 * @param keyVersionNumber
	 *            Key Version Number Value
	 * @return A reference to the current object.
	 */
	public DeleteCommand keyVersionNumber(int keyVersionNumber) {
		Preconditions.checkRange("Key version number", keyVersionNumber, 0, 255);

		deleteAID = false;
		kvn = new PrimitiveTLV(KVN_TAG, Bytes.bytes(keyVersionNumber)).toByteArray();
		updateCommandData();

		return this;
	}

	/**
	 * Used to update the command data.
	 */
	private void updateCommandData() {
		// The whole data field is rebuilt on every setter call, so the values always follow the
		// latest mode and setters can be called in any order.
		if (deleteAID)
			setCommandData(Bytes.concatenate(aid, crtds, token));
		else
			setCommandData(Bytes.concatenate(kid, kvn));
	}

	/**
	 * Returns the data for which a cryptographic token must be calculated.
	 * 
	 * @return The data.
	 */
	@Override
	public byte[] getTokenCalculationData() {
		byte[] dataForTokenCalculation;

		// The token is left out of the data it signs. The data is P1, P2, then a one-byte length,
		// then the AID and CRT DS bytes. For a 7-byte AID TLV with no CRT DS, this gives P1 P2 07
		// followed by the 7 bytes.
		dataForTokenCalculation = Bytes.concatenate(aid, crtds);
		return Bytes.concatenate(Bytes.bytes(getP1(), getP2()), Bytes.bytes(dataForTokenCalculation.length),
				dataForTokenCalculation);
	}
}
