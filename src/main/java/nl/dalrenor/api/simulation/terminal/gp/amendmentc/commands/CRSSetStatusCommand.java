package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import nl.dalrenor.api.simulation.gp.CommunicationInterface;
import nl.dalrenor.api.simulation.gp.amendmentc.Status;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;

/**
 * Command used to modify the status of a single application or a group of applications on the
 * Contactless Registry Entry Point (C-REP).
 */
public class CRSSetStatusCommand extends BasicISOCommand {
    private static final int CLA = 0x80;
    private static final int INS = 0xF0;
    private static final String NAME = "Set Status";
    /**
     * Passed to the base constructor as its response-data flag, as true is in Get Status.
     */
    private static final boolean HAS_RESPONSE_DATA = true;

    private static final int AID_TAG = 0x4F;
    private static final int CIAC_TAG = 0x80;

    public enum StatusType {
        /** Availability state over the contactless interface. */
        AVAILABILITY_STATE_OVER_THE_CONTACTLESS_INTERFACE(0x01),
        /** Priority order for application selection. */
        PRIORITY_ORDER_FOR_APPLICATION_SELECTION(0x02),
        /** Communication interface access configuration. */
        COMMUNICATION_INTERFACE_ACCESS_CONFIGURATION(0x04);

        private int value;

        StatusType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Default constructor.
     */
    public CRSSetStatusCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        LicenseChecker.getInstance().checkLicensed(this);
    }

    /** Status type, stored in P1. */
    public CRSSetStatusCommand statusType(StatusType statusType) {
        Preconditions.checkForNull("Status type", statusType);

        setP1(statusType.getValue());

        return this;
    }

    /** Status value, stored in P2. */
    public CRSSetStatusCommand status(Status status) {
        Preconditions.checkForNull("Status", status);

        setP2(status.getValue() & 0xFF);

        return this;
    }

    /** First response data. */
    public CRSSetStatusCommand firstResponseData() {
        // Clearing bit 8 of P1 asks for the first part of the response. For example, 0x81 becomes
        // 0x01. The status type bits are kept.
        setP1(getP1() & 0x7F);
        return this;
    }

    /** Remaining response data. */
    public CRSSetStatusCommand remainingResponseData() {
        // Setting bit 8 of P1 asks for the remaining response data. For example, 0x01 becomes
        // 0x81.
        setP1(getP1() | 0x80);
        return this;
    }

    /**
     * AIDs of the applications whose status is set, each sent as an AID TLV.
     */
    public CRSSetStatusCommand aids(byte[]...aids) {
        Preconditions.checkForNull("AIDs", aids);

        for (int i = 0; i < aids.length; ++i) {
            Preconditions.checkForNull("AID " + i, aids[i]);
        }

        byte[] tmp = new byte[] {};

        for (byte[] aid : aids) {
            tmp = Bytes.concatenate(tmp, new PrimitiveTLV(AID_TAG, aid).toByteArray());
        }

        setCommandData(tmp);

        return this;
    }

    /** Communication interface access configuration. */
    public CRSSetStatusCommand communicationInterface(CommunicationInterface communicationInterface) {
        Preconditions.checkForNull("Communication interface", communicationInterface);

        // Also replaces any earlier command data, so aids and communicationInterface cannot be
        // combined on one command. The value is encoded as a single byte.
        setCommandData(new PrimitiveTLV(CIAC_TAG, Bytes.bytes(new int[]{communicationInterface.getValue()})).toByteArray());

        return this;
    }

    /** Duplicate command. */
    public CRSSetStatusCommand duplicate(CRSSetStatusCommand original) {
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
}
