package aspects.applications.iso7816.elements;

import com.cytador.utilities.ByteUtils;

/**
 * A short EF identifier as used in the SEARCH command.
 */
public class ShortEFIdentifier extends FileReference
{
    public ShortEFIdentifier (int value)
    throws IllegalArgumentException
    {
        // The field is one byte wide.
        super ("Short EF Identifier : ", 1);
        setValue (ByteUtils.toByteArray (value));
    }

    public boolean isSelectCommandData()
    {
        // The short EF identifier is not part of the SELECT data field.
        return false;
    }
}
