package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;
import com.cytador.utilities.Preconditions;

/**
 * The SMS Data Coding Scheme indicates how the User Data portion of a SMS is encoded, and under
 * what class it should be processed. For more information see 3GPP TS 23.038.
 */
public class SMSDataCodingScheme implements ByteData
{
    public final static SMSDataCodingScheme USIM_SPECIFIC_MESSAGE_8_BIT = new SMSDataCodingScheme(0xf6);

    private final int dcs;

    public SMSDataCodingScheme(int dcs)
    {
        Preconditions.checkByteValue("dcs", dcs);
        this.dcs = dcs;
    }

    public int getValue()
    {
        return dcs;
    }

    @Override
    public byte[] toByteArray()
    {
        // The cast keeps the low byte, which holds the value since the constructor limits it to
        // 0-255.
        return new byte[] { (byte) dcs };
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SMSDataCodingScheme that = (SMSDataCodingScheme) o;

        if (dcs != that.dcs) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return dcs;
    }
}
