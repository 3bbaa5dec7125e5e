/*
 * Models the write-binary command (CLA 0x00, INS 0xD0), which has command data but no response
 * data. P1 and P2 pass unchecked, and the default reply is status 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class WriteBinary extends CCommandResponse
{
    private static final String instructionName = "WriteBinary";
    private static final int CLA         = 0x00;
    private static final int INS         = 0xD0;

    public WriteBinary()
    {
        // The superclass no-argument constructor runs implicitly before these settings.
        this.setClass (CLA);
        this.setInstruction (INS);
        this.hasCommandData (true);
        this.hasResponseData (false);
    }

    public boolean verifyP1 (int value)
    {
        // no validation is done; any value is accepted
        return true;
    }

    public boolean verifyP2 (int value)
    {
        return true;
    }

    public boolean defaultResponse()
    {
        this.setStatusWord (0x90, 0x00);
        return true;
    }
}
