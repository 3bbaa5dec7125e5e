/*
 * Builds the Resize File command (CLA 0x80, INS 0xD4) directly on BasicISOCommand, with P1 and P2
 * zero. fcpTemplate rejects a null array through Preconditions and stores the given bytes as the
 * command data.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

public class ResizeFileCommand extends BasicISOCommand {

    private static final int CLA = 0x80;
    private static final int INS = 0xD4;

    private static final String NAME = "Resize File";

    private static final boolean HAS_RESPONSE_DATA = true;

    public ResizeFileCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);

        setP1(0);
        setP2(0);
    }

    public ResizeFileCommand fcpTemplate(final byte[] fcpTemplate) {

        Preconditions.checkForNull("fcpTemplate", fcpTemplate);
        setCommandData(fcpTemplate);
        return this;
    }
}
