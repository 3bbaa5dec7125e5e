package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

/**
 * TP Protocol Identifier as used in an SMS TPDU.
 *
 */
public class TPProtocolIdentifier
    implements ByteData
{
    /**
     * Best match value defined in 3GPP spec for USIM data downloads
     */
    public static final TPProtocolIdentifier USIM_DATA_DOWNLOAD = new TPProtocolIdentifier(0x7F);

    /**
     * Value of the protocol identifier
     */
    private int value;

    /**
     * Create a new instance of this class with the specified protocol id value
     *
     * @param value value of protocol id for this instance.
     */
    public TPProtocolIdentifier(int value)
    {
        // Values must fit in one unsigned byte because toByteArray writes a single byte.
        Preconditions.checkByteValue("value", value);
        this.value = value;
    }

    /**
     * Get the value of the protocol identifier
     *
     * @return the protocol identifier value
     */
    public int getValue()
    {
        return this.value;
    }

    /**
     * @see ByteData#toByteArray()
     */
    @Override
    public byte[] toByteArray()
    {
        return Bytes.bytes(this.value);
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        TPProtocolIdentifier that = (TPProtocolIdentifier)o;
        if(this.value != that.value)
        {
            return false;
        }
        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // The value is the only field compared in equals, so it is a consistent hash.
        return this.value;
    }
}
