package nl.dalrenor.api.simulation.terminal.gp.scp03;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

import nl.dalrenor.api.simulation.gp.scp03.ResponseSecurityLevel;

/**
 * An ISO command class for the GlobalPlatform defined "Begin R-MAC Session"
 * command.
 */
public class BeginRMACSessionCommand extends BasicISOCommand {

    private static final int CLA = 0x80;
    private static final int INS = 0x7A;

    private static final String NAME = "Begin R-MAC Session";
    
    /**
     * Construct a new Begin R-MAC Session command without command data.
     * 
     * @param securityLevel the response security level
     */
    public BeginRMACSessionCommand(ResponseSecurityLevel securityLevel) {
        // The last constructor argument is false here, as for every command in this package except
        // Initialize Update.
        super(NAME, CLA, INS, false);
        Preconditions.checkForNull("Security level is null", securityLevel);
        // P1 carries the requested response security level, and P2 is fixed at 0x01 for Begin
        // R-MAC Session.
        setP1(securityLevel.getValue());
        setP2(0x01);
    }
    
    /**
     * Construct a new Begin R-MAC Session command with command data.
     * 
     * @param securityLevel the response security level
     * @param data the command data, copied into the command
     */
    public BeginRMACSessionCommand(ResponseSecurityLevel securityLevel, byte[] data) {
        super(NAME, CLA, INS, false);
        Preconditions.checkForNull("Security level is null", securityLevel);
        Preconditions.checkForNull("Data is null", data);
        setP1(securityLevel.getValue());
        setP2(0x01);
        // The command keeps a copy of the data, so later changes to the caller's array do not
        // alter it.
        setCommandData(Arrays.copyOf(data, data.length));
    }
    
}
