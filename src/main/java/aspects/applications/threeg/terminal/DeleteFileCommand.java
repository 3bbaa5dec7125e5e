/*
 * Builds an ISO/IEC 7816-4 Delete File command with CLA 0x00, INS 0xE4, P1 and P2 set to zero and
 * no response data. The command data names the file to delete, given either as an int identifier
 * or as raw bytes.
 */
package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * ISO/IEC 7816-4 Command: Delete File
 
 */
public class DeleteFileCommand extends BasicISOCommand {

    private static final int CLA = 0x00;
    private static final int INS = 0xE4;
    private static final String NAME = "Delete File";
    private static final boolean HAS_RESPONSE_DATA = false;
    
    public DeleteFileCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        setP1(0x00);
        setP2(0x00);
    }

    /**
     * Sets the file identifier of the file to delete.
     *
     * @param fileID
     * @return
     */
    public DeleteFileCommand fileID(int fileID) {
    	// The int is encoded as two bytes by ByteUtils.intToBytes; this overload does no range
    	// check of its own.
    	setCommandData(ByteUtils.intToBytes(fileID, 2, true));
    	return this;
    }

    public DeleteFileCommand fileID(byte[] fileID) {
    	Preconditions.checkForNull("fileID", fileID);
    	// Cloning means that later changes to the caller's array cannot reach the command data.
    	setCommandData((byte[]) fileID.clone());
    	return this;
    }





}
