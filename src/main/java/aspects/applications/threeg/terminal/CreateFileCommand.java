/*
 * Builds an ISO/IEC 7816-4 Create File command with CLA 0x00, INS 0xE0, P1 and P2 set to zero and
 * no response data. The caller supplies the file control parameters as the command data through
 * fcp.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

/**
 * ISO/IEC 7816-4 Command: Create A File
 
 */
public class CreateFileCommand extends BasicISOCommand {

    private static final int CLA = 0x00;
    private static final int INS = 0xE0;
    private static final String NAME = "Create File";
    private static final boolean HAS_RESPONSE_DATA = false;

    private int fileDescriptorByte;
    private byte[] fileIDBytes;
    
    public CreateFileCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        setP1(0x00);
        setP2(0x00);
    }

    /**
     * Sets the file control parameters.
     *
     * @param fcp
     * @return
     */
    public CreateFileCommand fcp(byte[] fcp) {
    	// A null array is rejected here, before it can be stored as command data.
    	Preconditions.checkForNull("fcp", fcp);
    	setCommandData(fcp);
    	return this;
    }

    






}
