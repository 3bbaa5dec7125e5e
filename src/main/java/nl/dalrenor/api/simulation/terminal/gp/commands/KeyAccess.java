package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

/** 
 * KeyAccess <p/>
 * Key access values:
 *                                                 <br>-------------------------------------------------------------------------------   
 *                                                 <br>| 00h       |SD and any associated Applications          |              
 *                                                 <br>| 01h       |SD only                                     |              
 *                                                 <br>| 02h       |Associated Applications only                |     
 *                                                 <br>| 03h-1Fh   |RFU                                         |     
 *                                                 <br>| 20h-FEh   |Proprietary usage                           |     
 *                                                 <br>| FFh       |Not available                               |     
 *                                                 <br>------------|--------------------------------------------|
 */

public class KeyAccess
{
    /**
     * Fixed single key access value<br>
     * Value 0
     */
    public static final KeyAccess SD_AND_ASSOCIATED_APPLICATION = new KeyAccess(0x00, "Security Domain and any associated Application");

    /**
     * Fixed single key access value<br>
     * Value 1
     */
    public static final KeyAccess SD_ONLY = new KeyAccess(0x01, "Security Domain only");

    /**
     * Fixed single key access value<br>
     * Value 2
     */
    public static final KeyAccess ASSOCIATED_APPLICATION_ONLY = new KeyAccess(0x02, "Associated Applications only");

    /**
     * Fixed single key access value<br>
     * Value 255
     */
    public static final KeyAccess NOT_AVAILABLE = new KeyAccess(0xFF, "Not Available");

    /**
     * Creates a RFU key access value.
     * 
     * @param value must be in range 0x03-0x1F.
     * @return Returns the newly created key access
     */
    public static KeyAccess createRFU(int value)
    {
        // Only RFU values are accepted, so 0x00 to 0x02 and 0x20 and above throw.
        Preconditions.checkRange("value", value, 0x03, 0x1F);
        return new KeyAccess(value, "RFU '" + HexStrings.toHexWord(value) + "'");
    }


    /**
     * Returns the correct key access instance for the given value<br>
     * <br>
     * If {@code value} is{@code 0},{@code 1},{@code 2} or {@code 255} a fixed instance is
     * returned.<br>
     * Otherwise a new instance is created, as it is not permitted to create a instance with value
     * {@code 0},{@code 1},{@code 2} or {@code 255}.
     * 
     * @param value must be a byte value
     * @return returns the key access instance for the given value
     */
    public static KeyAccess getKeyAccess(int value)
    {
        // The fixed values give shared instances; the rest give a new instance per call, so
        // compare with equals, not ==.
        Preconditions.checkByteValue("value", value);

        switch (value)
        {
            case 0x00:
                return SD_AND_ASSOCIATED_APPLICATION;

            case 0x01:
                return SD_ONLY;

            case 0x02:
                return ASSOCIATED_APPLICATION_ONLY;

            case 0xFF:
                return NOT_AVAILABLE;
        }

        // Values 0x03 to 0x1F are RFU, and 0x20 to 0xFE are proprietary because 0xFF is handled
        // above.
        if (value <= 0x1F)
        {
            return createRFU(value);
        }
        else
        {
            return createProprietaryUsage(value);
        }
    }


    /**
     * Creates a proprietary key access value.
     * 
     * @param value must be in range 0x20-0xFE.
     * @return returns a newly created proprietary key access instance
     */
    public static KeyAccess createProprietaryUsage(int value)
    {
        // Rejects 0xFF, which only the shared NOT_AVAILABLE instance may hold.
        Preconditions.checkRange("value", value, 0x20, 0xFE);
        return new KeyAccess(value, "Proprietary Usage '" + HexStrings.toHexWord(value) + "'");
    }

    private final int value;
    private final String description;


    private KeyAccess(int value, String description)
    {
        this.value = value;
        this.description = description;
    }


    public int getValue()
    {
        return value;
    }


    public String getDescription()
    {
        return description;
    }


    @Override
    public String toString()
    {
        return description;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        KeyAccess keyAccess = (KeyAccess) o;

        // Equality and hash code use only the value; the description is ignored.
        if (value != keyAccess.value)
            return false;

        return true;
    }


    @Override
    public int hashCode()
    {
        return value;
    }
}
