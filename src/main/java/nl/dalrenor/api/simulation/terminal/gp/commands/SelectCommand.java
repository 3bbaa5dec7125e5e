package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * A Select command is constructed as follows:
 * <ul>
 * <li>CLA: '00'</li>
 * <li>INS: 'A4'</li>
 * <li>P1: 04. <i>(selection by DF name).</i></li>
 * <li>P2: <ul>
 * <li>00 'first or only occurrence'</li>
 * <li>'02' 'next occurrence'</li>
 * </ul></li>
 * <li>Lc: Length 'AID of Application'.</li>
 * <li>Data field: 'AID of Application'.</li>
 * </ul>
 */
public class SelectCommand extends BasicISOCommand {
    private static final int CLA = 0x00;
    private static final int INS = 0xA4;
    private static final String NAME = "Select";
    private static final int SELECT_MODE = 0x04;
    private static final boolean HAS_RESPONSE_DATA = true;

    /**
     * Use this constructor if this command class stands alone.
     */
    public SelectCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);

        // P1 04 selects by DF name. P2 keeps its default until one of the occurrence methods is
        // called.
        setP1(SELECT_MODE);
    }

    /**
     * Indicates that this is either the first or only occurrence of
     * the application to select.
     *
     * @return This command
     */
    public SelectCommand firstOrOnlyOccurrence() {
        setP2(0x00);
        return this;
    }

    /**
     * Indicates that this select command should use the next occurrence
     * of the application to select.
     *
     * @return This command
     */
    public SelectCommand nextOccurrence() {
        setP2(0x02);
        return this;
    }

    /**
     * The AID of the application to select.
     *
     * @param aid The AID of the application to select
     * @return This command
     * @throws IllegalArgumentException if aid is null
     */
    public SelectCommand aid(final byte[] aid) {
        Preconditions.checkForNull("AID", aid);

        // A copy is stored, so later changes to the caller's array do not alter the command. An
        // empty AID gives empty command data.
        setCommandData(Arrays.copyOf(aid, aid.length));

        return this;
    }
}
