package aspects.applications.iso7816;

import aspects.configuration.CCommandResponse;
import aspects.configuration.apdu.CDataField;

import java.util.Vector;

public class getResponseCommand extends CCommandResponse
{
    private static final String instructionName = "Get Response";
    private static final byte CLA           = (byte)0x00;
    private static final byte INS           = (byte)0xC0;
    /**
     * As a signed byte, 0xFF is -1, which is why the limits are masked when compared.
     */
    private static final byte maxDataLength = (byte)0xFF;
    private static final byte minDataLength = (byte)0x00;

    public getResponseCommand()
    {
        super();
        // thats about all we can do really but do this anyway
        this.setClass (CLA);
        this.setInstruction (INS);
        this.safeSetP1 (0x00);
        this.safeSetP2 (0x00);
        // Le starts at zero; P1 and P2 are fixed at zero for this command.
        this.setLe ((byte)0x00);
    }

    public Vector methods()
    {
        // No extra methods are exposed, so this always returns an empty vector.
        Vector v = new Vector (1,1);
        return v;
    }

    public boolean verifyP1 (byte value)
    {
        if (value == 0) return true; else return false;
    }

    public boolean verifyP2 (byte value)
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

    public boolean verifyLe (byte value)
    {
        // Le and the limits are compared as unsigned byte values
        int length = value & 0xFF;
        // After masking, the range is 0 to 255, so every byte value passes.
        if((length >= (minDataLength & 0xFF)) && (length <= (maxDataLength & 0xFF)))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean verifyResponseData (byte[] value)
    {
        // no real checks, as length <= Le
        return true;
    }

    public String describeInstruction()
    {
        return (instructionName);
    }

    public String describeP1()
    {
        return ("Fixed value");
    }

    public String describeP2()
    {
        return ("Fixed value");
    }

    public String describeLe()
    {
        return ("Length of response data");
    }

    public String specifyP1()
    {
        return ("Always 0");
    }

    public String specifyP2()
    {
        return ("Always 0");
    }

    public String specifyLe()
    {
        // "-1" is 0xFF shown as a signed byte.
        return ("0 to -1");
    }

    public boolean hasResponseData()
    {
        // need to connect this to some subclass so they can specify one or other
        return (true);
    }

    public boolean valueResponseCheck()
    {
        Vector v = new Vector();
        return this.valueResponseCheck (v);
    }

    public boolean valueResponseCheck (Vector v)
    {
        // first test the SW1,SW2 flags
        if (super.valueResponseCheck (v))
        {
            // standard checks ok then check here the conditions for the
            // correct response : which are that the length of the response data
            // should equal the Le
            if(this.getResponseData().length == this.getLe())
            {
                CDataField data = new CDataField();
                // The deprecated String(byte[], hibyte) constructor with hibyte 0 maps each byte
                // to a character.
                data.setData (new String (intArrayToByteArray (this.getResponseData()), 0),
                              "Arbitary data ( no context )");
                v.addElement (data);
                return true;
            }
            else
            {
                CDataField data = new CDataField();
                data.setData (new String (intArrayToByteArray (this.getResponseData()), 0),
                              "Length of data inconsistent with Le");
                v.addElement (data);
                return false;
            }
        }
        else
        {
            //SW1, SW2 flags not what expected.
            return false;
        }
    }

    public boolean valueCommandCheck (Vector v)
    {
        CDataField data = new CDataField();
        // Get Response carries no command data, so this check always passes.
        data.setData ("No command data");
        v.addElement (data);
        return true;
    }

    public boolean defaultResponse()
    {
        // The fake response is as long as the command data, filled with 0, 1, 2, and so on; an
        // empty command gives an empty response.
        int[] Data = new int[this.getCommandData().length];

        for (int i = 0; i < this.getCommandData().length ; i++)
        {
            Data[i] = i;
        }

        this.setResponseData (Data);
        this.setSW1 (0x90);
        this.setSW2 (0x00);
        return true;
    }
}
