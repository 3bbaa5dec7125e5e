/*
 * Holds a recognition algorithm value whose first byte selects string recognition (0x01) or
 * pattern recognition (0x02). The constructor checks the layout and rejects any other first byte.
 * isValid reuses the constructor so ApplicationTemplateImpl can test a value before building one.
 * The getters slice the stored array: pattern recognition splits the bytes after the first into
 * reference data and mask halves, and string recognition reads a two-byte offset followed by a
 * pattern.
 */
package nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.RecognitionAlgorithm;

class RecognitionAlgorithmImpl
        implements RecognitionAlgorithm
{
    private final byte[] value;


    /**
     * Any exception counts as invalid, including the one raised at value[0] for an empty or null
     * array.
     */
    public static boolean isValid( byte[] value )
    {
        try
        {
            new RecognitionAlgorithmImpl( value );

            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }


    public RecognitionAlgorithmImpl( byte[] value )
    {
        if( value[ 0 ] == 0x02 )
        {
            // Pattern form needs a reference byte and a mask byte after the type byte, and an even
            // remainder so both halves match; for example 5 bytes pass (2+2) but 4 bytes fail.
            if( value.length < 3 )
            {
                throw new IllegalArgumentException( "Pattern recognition algorithm does not contain mask and reference data" );
            }

            if( ( (value.length - 1) % 2 ) != 0 )
            {
                throw new IllegalArgumentException( "Pattern recognition algorithm mask and referece data must be the same length" );
            }
        }
        else if( value[ 0 ] == 0x01 )
        {
            // String form needs the type byte, two offset bytes and at least one pattern byte.
            if( value.length < 4 )
            {
                throw new IllegalArgumentException( "String recognition algorithm must contain 2 byte offset and a pattern" );
            }
        }
        else
        {
            throw new IllegalArgumentException( "value must start with 0x01 or 0x02." );
        }

        this.value = value;
    }

    @Override
    public boolean isStringRecognition()
    {
        return value[ 0 ] == 0x01;
    }

    @Override
    public boolean isPatternRecognition()
    {
        return value[ 0 ] == 0x02;
    }

    @Override
    public byte[] getPatternMask()
    {
        if( !isPatternRecognition() )
        {
            throw new IllegalStateException( "This recognition algorithm is not a pattern algorithm" );
        }

        // For {0x02, r1, r2, m1, m2} the part after the type byte is {r1, r2, m1, m2}, and its
        // second half {m1, m2} is the mask.
        byte[] pattern = Bytes.tail( value, value.length - 1 );

        if( pattern.length % 2 == 0 )
        {
            return Bytes.tail( pattern, pattern.length / 2 );
        }

        return null;
    }

    @Override
    public byte[] getPatternReferenceData()
    {
        if( !isPatternRecognition() )
        {
            throw new IllegalStateException( "This recognition algorithm is not a pattern algorithm" );
        }

        byte[] pattern = Bytes.tail( value, value.length - 1 );

        if( pattern.length % 2 == 0 )
        {
            // The first half of the same slice is the reference data, {r1, r2} in the example
            // above.
            return Bytes.head( pattern, pattern.length / 2 );
        }

        return null;
    }

    @Override
    public int getStringOffset()
    {
        // The offset is built from the two bytes that follow the type byte.
        return ByteUtils.bytesToInt( value[ 1 ], value[ 2 ] );
    }

    @Override
    public byte[] getStringPattern()
    {
        // Everything after the type and offset bytes; for example {0x01, 0x00, 0x05, 0xAA, 0xBB}
        // gives {0xAA, 0xBB}.
        return Bytes.tail( value, value.length - 3 );
    }
}
