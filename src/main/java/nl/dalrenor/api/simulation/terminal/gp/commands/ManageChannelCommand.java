package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * A Manage Channel command is constructed as follows:
 * <ul>
 * <li>CLA: '00'</li>
 * <li>INS: '70'</li>
 * <li>P1: '00' for opening a logical channel; '80' for closing a logical channel</li>
 * <li>P2: the logical channel number</li>
 * <li>Lc: Not present.</li>
 * <li>Data field: Not present.</li>
 * <li>Le: For a Manage Channel command opening a logical channel, {@code 0x01}, the maximum number of bytes expected<br>
 * in the response data field</li>
 * </ul>
 */
public class ManageChannelCommand extends BasicISOCommand {
    private static final int CLA = 0x00;
    private static final int INS = 0x70;
    private static final String NAME = "Manage Channel";
    private static final boolean HAS_RESPONSE_DATA = false;

    /**
     * Use this constructor if this command class stands alone.
     */
    public ManageChannelCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        // The licence check runs at construction, so an unlicensed setup fails before any
        // parameter is set.
        LicenseChecker.getInstance().checkLicensed(this);
    }

    /**
     * Opens a logical channel, using logical channel number 0 in P2.
     *
     * @return This command
     */
    public ManageChannelCommand openChannel() {
        // This sends P2 00. On the card, 00 asks it to assign the channel number.
        return openChannel(0x00);
    }

    /**
     * Opens the specified logical channel.
     *
     * @param logicalChannel The logical channel to open
     * @return This command
     * @throws IllegalArgumentException if logicalChannel is not in the range 0x00-0xff
     */
    public ManageChannelCommand openChannel(final int logicalChannel) {
        Preconditions.checkRange("Logical channel", logicalChannel, 0x00, 0xff);

        setP1(0x00);
        setP2(logicalChannel);
        // Le 01 expects one response byte, the number of the opened channel.
        setLe(0x01);

        return this;
    }

    /**
     * Closes the specified logical channel.
     *
     * @param logicalChannel The logical channel to close
     * @return This command
     * @throws IllegalArgumentException if {@code logicalChannel} is not in the range 0x00-0xff
     */
    public ManageChannelCommand closeChannel(final int logicalChannel) {
        Preconditions.checkRange("Logical channel", logicalChannel, 0x00, 0xff);

        setP1(0x80);
        setP2(logicalChannel);

        // HAS_RESPONSE_DATA is false, so this check rests on whatever hasResponseData reports at
        // this point. An Le set by openChannel on this same object is removed only when that call
        // returns true.
        if (hasResponseData()) {
            removeLe();
        }

        return this;
    }
}
