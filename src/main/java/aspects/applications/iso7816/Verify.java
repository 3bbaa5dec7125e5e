/*
 * Models the verify command (CLA 0x00, INS 0x20), which sends command data and expects none back.
 * P1 must be zero and P2 at most 0x9F. The default reply comes from the shared
 * ProcessCompleteStatusWord instance.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class Verify extends CCommandResponse
{
    private static final String instructionName = "Verify";
    private static final int CLA         = 0x00;
    private static final int INS         = 0x20;

    public Verify()
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        this.hasCommandData (true);
        this.hasResponseData (false);
    }

    public boolean verifyP1 (int value)
    {

        if(value == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean verifyP2 (int value)
    {
        if(value > 0x9F)
        {
            return false;
        }

        else
        {
            return  true;
        }
    }

    public boolean defaultResponse()
    {
        this.setStatusWord (ProcessCompleteStatusWord.value);
        return true;
    }
}
