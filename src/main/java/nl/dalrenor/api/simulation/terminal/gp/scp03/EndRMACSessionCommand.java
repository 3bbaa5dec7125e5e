package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.simulation.iso7816.BasicISOCommand;

/**
 * An ISO command class for the GlobalPlatform defined "End R-MAC Session"
 * command.
 */
public class EndRMACSessionCommand extends BasicISOCommand {

    private static final int CLA = 0x80;
    private static final int INS = 0x78;

    private static final String NAME = "End R-MAC Session";
    
    /**
     * Construct a new End R-MAC Session command.
     */
    public EndRMACSessionCommand() {
        super(NAME, CLA, INS, false);
        // P2 is fixed at 0x03, and P1 is left at its default.
        setP2(0x03);
    }
    
}
