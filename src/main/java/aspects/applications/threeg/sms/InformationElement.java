package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;
import com.cytador.utilities.ByteArrayBuilder;

/**
 * A data element of a User Data Header. See 3GPP TS 23.040 part 9.2.3.24
 */
public class InformationElement implements ByteData
{
    private final int identifier;
    private final byte[] data;

    /**
     * Constructor initialises the information element from the supplied information element type
     * and contents.
     *
     * @param identifier   information element type, valid range 0x00-0xFF
     * @param data contents of the information element, may be null for empty contents
     */
    public InformationElement(int identifier, byte[] data)
    {
        this.identifier = identifier;
        // Null becomes an empty array, and the input is copied so later changes by the caller do
        // not leak in.
        this.data = data != null ? data.clone() : new byte[0];
    }

    /**
     * Returns the information element type identifier
     * @return identifier
     */
    public int getIdentifier()
    {
        return identifier;
    }

    /**
     * Returns the length of the information element
     * @return length in bytes
     */
    public int getLength()
    {
        return data.length;
    }

    /**
     * Returns the data portion of the information element
     * @return data
     */
    public byte[] getData()
    {
        // Returns a copy so callers cannot change the element's contents.
        return data.clone();
    }

    @Override
    public byte[] toByteArray()
    {
        // Wire form is identifier, length, then data; the length byte does not count the two
        // header bytes.
        ByteArrayBuilder builder =  new ByteArrayBuilder(2 + data.length);
        builder.add(identifier);
        // Data longer than 255 bytes does not fit the single length byte.
        builder.add(data.length);
        builder.add(data);
        return builder.build();
    }
}
