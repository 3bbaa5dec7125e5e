/*
 * Describes the update-record command (CLA 0x00, INS 0xDC), which carries both command and
 * response data. The constructor fixes class and instruction, verifyP2 limits the reference byte,
 * and defaultResponse supplies a success status. The describe methods pass the stored P1 and P2
 * through the static description helpers to get display text.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

public class UpdateRecord extends CCommandResponse
{
    private static final String instructionName = "UpdateRecord";
    private static final int CLA         = 0x00;
    private static final int INS         = 0xDC;
    /**
     * These are the low-three-bit P2 values that verifyP2 accepts, and the same values pick the
     * texts in referenceControlDescription.
     */
    public  static final byte FIRST        = 0x00;
    public  static final byte LAST         = 0x01;
    public  static final byte NEXT         = 0x02;
    public  static final byte PREVIOUS     = 0x03;
    public  static final byte ONLY_P1      = 0x04;

    public UpdateRecord()
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        this.hasCommandData (true);
        this.hasResponseData (true);
    }

    // overridden so we can do some verification for the easier case
    public boolean verifyP2 (int value)
    {
        // Values above 0xF7 fail before the bit test, so 0xF8 is rejected even though its low bits
        // are 0.
        if(value > 0xF7)
        {
            return false;
        }
        // Only the low three bits decide the result. For example, 0x0C has low bits 4 and passes,
        // while 0x0D has low bits 5 and fails.
        switch    (value & 0x7)
        {
        case 0x00:
        case 0x01:
        case 0x02:
        case 0x03:
        case 0x04:
            return true;
        default:
            return false;
        }
    }

    public boolean defaultResponse()
    {
        // The default reply is status word 90 00, and no response data is set here.
        this.setStatusWord (0x90, 0x00);
        return true;
    }

    public static String recordControlDescription (int P1)
    {
        // Zero selects the current record and any positive value a specified one, so only a
        // negative P1 reaches the last branch.
        if(P1 == 0x00)
        {
            return ("Use the current record number");
        }

        else if(P1 > 00)
        {
            return ("Use the specified record number");
        }

        else
        {
            return ("Cannot Decode P1");
        }
    }

    public static String referenceControlDescription (int P2)
    {
        // P2 is matched as a whole value here, and anything outside 0 to 4 yields RFU.
        switch    (P2)
        {
        case    0x00:
            return ("Read first occurrence");
        case    0x01:
            return ("Read last occurrence");
        case    0x02:
            return ("Read next occurrence");
        case    0x03:
            return ("Read previous occurrence");
        case    0x04:
            return ("Read record P1");
        default:
            return ("RFU");
        }
    }

    public String describeInstruction()
    {
        return (instructionName);
    }

    public String describeP1()
    {
        // Reads P1 through the base getter, so the text follows whatever P1 was last set.
        return (recordControlDescription (this.getP1()));
    }

    public String describeP2()
    {
        return (referenceControlDescription (this.getP2()));
    }

    public String specifyP2()
    {
        return ("Selection Options");
    }
}
