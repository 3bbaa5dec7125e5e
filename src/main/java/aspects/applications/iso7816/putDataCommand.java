/*
 * Models the put-data command (CLA 0x04, INS 0xDA), with P1 and P2 set to zero, command data and
 * no response data. The four constructors differ only in how Lc and the data are supplied. The
 * checks overridden here accept any input except a nonzero Le, and the default reply is 90 00.
 */
package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;

import java.util.Vector;

public class putDataCommand extends CCommandResponse
{
    private static final String instructionName = "putData";
    private static final byte CLA           = (byte)0x04;
    private static final byte INS           = (byte)0xDA;

    public putDataCommand()
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        // thats about all we can do really but do this anyway
        this.safeSetP1 (0x00);
        this.safeSetP2 (0x00);
        this.safeSetLc (0x00);
    }

    /**
     * Lc is taken as given, and no command data is set by this constructor.
     */
    public putDataCommand (byte Lc)
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        this.safeSetP1 (0x00);
        this.safeSetP2 (0x00);
        this.safeSetLc (Lc);
    }

    /**
     * Lc is derived from the array length, so a five-element array gives Lc 5. A null array fails
     * on data.length before any data is stored.
     */
    public putDataCommand (int[] data)
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        this.safeSetP1 (0x00);
        this.safeSetP2 (0x00);
        this.safeSetLc (data.length);
        this.safeSetCommandData (data);
    }

    /**
     * Lc and the data are set separately, so nothing here ties Lc to data.length.
     */
    public putDataCommand (byte Lc, int[] data)
    {
        super();
        this.setClass (CLA);
        this.setInstruction (INS);
        this.safeSetP1 (0x00);
        this.safeSetP2 (0x00);
        this.safeSetLc (Lc);
        this.safeSetCommandData (data);
    }

    /**
     * Returns a new empty vector on every call.
     */
    public Vector methods()
    {
        Vector v = new Vector (1,1);
        return v;
    }

    /**
     * Only an Le of 0 passes; any other byte value returns false.
     */
    public boolean verifyLe (byte value)
    {
        // for putData command, Le not present
        if (value == 0) return true; else return false;
    }

    public String describeInstruction()
    {
        return (instructionName);
    }

    public String describeP1()
    {
        return ("Variable");
    }

    public String describeP2()
    {
        return ("Variable");
    }

    public String describeLc()
    {
        return ("Length of subsequent data");
    }

    public String describeLe()
    {
        return ("Not present");
    }

    public String specifyLe()
    {
        return ("Always 0");
    }

    public boolean hasCommandData()
    {
        return (true);
    }

    public boolean hasResponseData()
    {
        // need to connect this to some subclass so they can specify one or other
        return (false);
    }

    /**
     * Delegates with a throwaway vector, so any entries added by the check are discarded.
     */
    public boolean valueResponseCheck()
    {
        Vector v = new Vector();
        return this.valueResponseCheck (v);
    }

    /**
     * Accepts any response without inspecting it or adding entries to v.
     */
    public boolean valueResponseCheck (Vector v)
    {
        return true;
    }

    public boolean valueCommandCheck (Vector v)
    {
        // since this is putData command, there is no restriction
        // to the data passed;
        return true;
    }

    public boolean defaultResponse()
    {
        // The success status 90 00 is set as two separate bytes rather than through setStatusWord.
        this.setSW1 ((byte)0x90);
        this.setSW2 ((byte)0x00);
        return true;
    }
}
