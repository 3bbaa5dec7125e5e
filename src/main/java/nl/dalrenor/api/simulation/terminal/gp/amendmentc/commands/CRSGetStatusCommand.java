/*
 * Builds a Get Status command (CLA 80, INS F2, P1 fixed at 40) in builder style, with each setter
 * returning this. Command data is always rebuilt from three encoded byte fields, in the order AID
 * TLV, other search TLVs, tag list TLV. Because of this the setters can be called in any order.
 * The constructor runs the license check and writes the initial data.
 */
package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

/**
 * Get status command.
 */
public class CRSGetStatusCommand extends BasicISOCommand {
    private static final int CLA = 0x80;
    private static final int INS = 0xF2;
    private static final String NAME = "Get Status";

    private static final int STATUS_TYPE = 0x40;

    private static final int AID_TAG = 0x4F;
    private static final int TAG_LIST_TAG = 0x5C;

    /**
     * An AID TLV with zero length; aid(new byte[]{}) encodes the same bytes.
     */
    private byte[] aidTLV = Bytes.bytes("4F 00"); // Default to all applications
    private byte[] otherSearchTLVs = new byte[]{};
    private byte[] tagListTLV = new byte[]{};

    public CRSGetStatusCommand() {
        super(NAME, CLA, INS, true);

        LicenseChecker.getInstance().checkLicensed(this);

        setP1(STATUS_TYPE);

        updateCommandData();
    }

    /** First occurrence. */
    public CRSGetStatusCommand firstOccurrence() {
        // Bit 0 of P2 selects first occurrence (clear) or next occurrence (set); the other P2 bits
        // are kept.
        setP2(getP2() & 0xFE);
        return this;
    }

    /** Next occurrence. */
    public CRSGetStatusCommand nextOccurrence() {
        setP2(getP2() | 0x01);
        return this;
    }

    /** AID bytes. Use an empty byte array for all aids. */
    public CRSGetStatusCommand aid(byte[] aid) {
        Preconditions.checkForNull("AID", aid);

        aidTLV = new PrimitiveTLV(AID_TAG, aid).toByteArray();

        updateCommandData();

        return this;
    }

    public CRSGetStatusCommand otherSearchTLVs(TLV...otherSearchTLVs) {
        Preconditions.checkForNull("Search TLVs", otherSearchTLVs);

        for (int i = 0; i < otherSearchTLVs.length; ++i) {
            // Every element is null-checked before any is appended, so a null element leaves the
            // command unchanged.
            Preconditions.checkForNull("Search TLV " + i, otherSearchTLVs[i]);
        }

        for (TLV tlv : otherSearchTLVs) {
            // Appends rather than replaces: repeated calls, from either overload, accumulate into
            // the same buffer, unlike aid and tagList, which overwrite their fields.
            this.otherSearchTLVs = Bytes.concatenate(this.otherSearchTLVs, tlv.toByteArray());
        }

        updateCommandData();

        return this;
    }


    public CRSGetStatusCommand otherSearchTLVs(byte[]...otherSearchTLVs) {
        Preconditions.checkForNull("Search TLVs", otherSearchTLVs);

        for (int i = 0; i < otherSearchTLVs.length; ++i) {
            Preconditions.checkForNull("Search TLV " + i, otherSearchTLVs[i]);
        }

        for (byte[] tlv : otherSearchTLVs) {
            this.otherSearchTLVs = Bytes.concatenate(this.otherSearchTLVs, tlv);
        }

        updateCommandData();

        return this;
    }

    /** TAG list. */
    public CRSGetStatusCommand tagList(byte[] tagList) {
        Preconditions.checkForNull("TAG list", tagList);

        tagListTLV = new PrimitiveTLV(TAG_LIST_TAG, tagList).toByteArray();

        updateCommandData();

        return this;
    }

    /** Duplicate command. */
    public CRSGetStatusCommand duplicate(CRSGetStatusCommand original) {
        // Copies P1, P2, the encoded command data and Le from the original. This object's own AID,
        // search and tag-list fields keep their values, so a later setter call rebuilds the data
        // from those fields rather than from the copied bytes.
        setP1(original.getP1());
        setP2(original.getP2());

        if (original.hasCommandData()) {
            setCommandData(original.getCommandData());
        }

        if (original.hasResponseData()) {
            setLe(original.getLe());
        }

        return this;
    }

    private void updateCommandData() {
        // A fixed concatenation order; empty fields add no bytes.
        setCommandData(Bytes.concatenate(aidTLV, otherSearchTLVs, tagListTLV));
    }
}
