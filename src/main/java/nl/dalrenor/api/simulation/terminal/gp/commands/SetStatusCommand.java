package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.gp.LifeCycleState;

/**
 * A Set Status command is constructed as follows:
 * <ul>
 * <li>CLA: '80'</li>
 * <li>INS: 'F0'</li>
 * <li>P1: <ul>
 * <li>'80' Issuer Security Domain</li>
 * <li>'40' Application or Security Domain</li>
 * <li>'60' Security Domain and associated Applications</li>
 * </ul>
 * </li>
 * <li>P2: the life cycle state</li>
 * <li>Lc: <i>'AID of Application' or Not present</i></li>
 * <li>Data field: <i>'AID of Application' or Not present</i></li>
 * <li>Le: <i>Not present</i></li>
 * </ul>
 */
public class SetStatusCommand extends BasicISOCommand {
    /**
     * The type of status.
     */
    public enum StatusType {
        ISSUER_SECURITY_DOMAIN(0x80),
        APPLICATION_AND_SECURITY_DOMAIN(0x40),
        SECURITY_DOMAIN_AND_ASSOCIATED_APPLICATIONS(0x60);

        private int value;

        /**
         * Represents the status type.
         *
         * @param value The status value
         */
        StatusType(final int value) {
            this.value = value;
        }

        /**
         * Returns the status type value.
         *
         * @return The status type value
         */
        public int getValue() {
            return value;
        }
    }
    private static final int CLA = 0x80;
    private static final int INS = 0xF0;
    private static final String NAME = "Set Status";

    /**
     * Creates a new Set Status command.
     */
    public SetStatusCommand() {
        // false means no response data is expected. That fits the missing Le.
        super(NAME, CLA, INS, false);
        LicenseChecker.getInstance().checkLicensed(this);
    }

    /**
     * Sets the type of command status to set.
     *
     * @param statusType The type of command status
     * @return This command
     * @throws IllegalArgumentException if statusType is null
     */
    public SetStatusCommand statusType(final StatusType statusType) {
        Preconditions.checkForNull("Status type", statusType);

        // Masked to one byte to fit P1. The enum values are already below 0x100.
        setP1(statusType.getValue() & 0xFF);
        return this;
    }

    /**
     * Sets the state to set the status to.
     *
     * @param state The state to set the status to
     * @return This command
     * @throws IllegalArgumentException if state is null
     */
    public SetStatusCommand state(final LifeCycleState state) {
        Preconditions.checkForNull("State", state);

        // Masked to one byte, so any higher bits in the state value are dropped from P2.
        setP2(state.getValue() & 0xFF);
        return this;
    }

    /**
     * Sets the AID of the application to configure.
     *
     * @param aid The AID of the application to configure
     * @return This command
     * @throws IllegalArgumentException if aid is null
     */
    public SetStatusCommand aid(final byte[] aid) {
        Preconditions.checkForNull("AID", aid);

        // Without this call the command has no data field, as the class comment allows.
        setCommandData(Arrays.copyOf(aid, aid.length));

        return this;
    }
}
