package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * Defines the security algorithm.
 */
public enum SecurityAlgorithm
{
    /**
     * Algorithm known implicitly by both entities.
     */
    KNOWN_IMPLICITLY( "Algorithm known implicitly by both entities", "xxxxxx00" ),

    /**
     * DES in CBC mode.
     * <p>Values: b4 b3 = 00 | b2 b1 = 01</p>
     */
    DES_IN_CBC( "DES in CBC mode", "xxxx0001" ),

    /**
     * Triple DES in Outer-CBC mode using two different keys.
     * <p>Values: b4 b3 = 01 | b2 b1 = 01</p>
     */
    TRIPLE_DES_TWO_KEYS( "Triple DES in outer-CBC mode using two different keys", "xxxx0101" ),

    /**
     * Triple DES in Outer-CBC mode using three different keys.
     * <p>Values: b4 b3 = 10 | b2 b1 = 01</p>
     */
    TRIPLE_DES_THREE_KEYS( "Triple DES in outer-CBC mode using three different keys", "xxxx1001" ),

    /**
     * DES in ECB mode.
     * <p>Values: b4 b3 = 11 | b2 b1 = 01</p>
     */
    DES_IN_ECB( "DES in ECB mode", "xxxx1101" ),

    /**
     * AES in CBC mode.
     * <p>Values: b4 b3 = 00 | b2 b1 = 10</p>
     */
    AES_IN_CBC( "AES in CBC mode", "xxxx0010" ),

    /**
     * AES in CMAC Mode.
     * <p>Values: b4 b3 = 00 | b2 b1 = 10</p>
     */
    AES_IN_CMAC( "AES in CMAC mode", "xxxx0010" ), // Shares its pattern with AES_IN_CBC; the lookups below tell them apart.

    /**
     * Values:  b4 b3 coded as 01
     */
    AES_RESERVED_01( "AES (bits b4 b3 coded as 01)", "xxxx0110" ),

    /**
     * Values:  b4 b3 coded as 10
     */
    AES_RESERVED_10( "AES (bits b4 b3 coded as 10)", "xxxx1010" ),

    /**
     * Values:  b4 b3 coded as 11
     */
    AES_RESERVED_11( "AES (bits b4 b3 coded as 11)", "xxxx1110" ),

    /**
     * Proprietary Implementations.
     */
    PROPRIETARY_IMPLEMENTATION( "Proprietary Implementations", "xxxxxx11" );

    /**
     * The description of this security algorithm.
     */
    private final String description;

    /**
     * The predicate for this security algorithm.
     */
    private final Predicate<byte[]> selector;

    /**
     * The byte modifier for this security algorithm.
     */
    private final ByteModifier modifier;

    /**
     * Creates a new {@link SecurityAlgorithm} instance.
     */
    SecurityAlgorithm( String description, String pattern )
    {
        this.description = description;
        // The pattern is used both to match a KIc or KID byte and to set its bits; x marks bits
        // left unchanged.
        this.selector = new WildCardBinary( pattern );
        this.modifier = new ByteModifier( pattern );
    }

    /**
     * Obtains the description of this security algorithm.
     *
     * @return The description, never null.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the settable bits of the supplied byte using the settings of this algorithm.
     *
     * @param klc The byte whose settable bits should be set.
     * @return The resulting byte.
     */
    byte setBits( byte klc )
    {
        return modifier.modify( klc );
    }

    /**
     * Obtains the security algorithm that is implied by the supplied byte.
     *
     * @param klc The byte on which to search for a matching security algorithm.
     * @return The matching security algorithm, or <tt>null</tt> if none is found.
     */
    static SecurityAlgorithm getSecurityAlgorithm( byte klc )
    {
        // The first match in declaration order wins, so AES_IN_CBC is returned ahead of
        // AES_IN_CMAC for the shared pattern.
        for( SecurityAlgorithm algorithm : SecurityAlgorithm.values() )
        {
            if( algorithm.selector.matches( new byte[]{ klc } ) )
            {
                return algorithm;
            }
        }

        return null;
    }

    /**
     * Obtains the security algorithm that is implied by the supplied byte for cipher algorithms (cipher).
     *
     * @param klc The byte on which to search for a matching security algorithm.
     * @return The matching security algorithm, or <tt>null</tt> if none is found.
     */
    static SecurityAlgorithm getCipherSecurityAlgorithm( byte klc )
    {
        for( SecurityAlgorithm algorithm : SecurityAlgorithm.values() )
        {
            // Skipping the CMAC entry lets the ciphering lookup resolve the shared pattern to AES
            // in CBC mode.
            if( algorithm != AES_IN_CMAC )
            {
                if( algorithm.selector.matches( new byte[]{ klc } ) )
                {
                    return algorithm;
                }
            }
        }

        return null;
    }

    /**
     * Obtains the security algorithm that is implied by the supplied byte for cryptographic checksum algorithms (signature).
     *
     * @param klc The byte on which to search for a matching security algorithm.
     * @return The matching security algorithm, or <tt>null</tt> if none is found.
     */
    static SecurityAlgorithm getCryptographicChecksumSecurityAlgorithm( byte klc )
    {
        for( SecurityAlgorithm algorithm : SecurityAlgorithm.values() )
        {
            // Skipping the CBC entry lets the checksum lookup resolve the shared pattern to AES in
            // CMAC mode.
            if( algorithm != AES_IN_CBC )
            {
                if( algorithm.selector.matches( new byte[]{ klc } ) )
                {
                    return algorithm;
                }
            }
        }

        return null;
    }
}
