/*
 * Decodes a display message value whose first byte selects the text encoding and whose remaining
 * bytes are the message. The constructor does all the decoding once and stores the detected type
 * and the resulting string in final fields. The is-methods and getMessage only read those fields.
 */
package nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands;

import com.cytador.data.coding.BCDByteCoding;
import com.cytador.data.coding.BCDNibbleOrder;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bytes;
import com.cytador.utilities.TemplateException;
import com.google.common.base.Charsets;

import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.DisplayMessage;

class DisplayMessageImpl
        implements DisplayMessage
{
    private final Type type;
    private final String message;

    private enum Type
    {
        ASCII,
        BCD,
        HEX,
        UTF8
    }

    public DisplayMessageImpl( byte[] value )
    {
        // An empty array is rejected, while a lone format byte is allowed and gives an empty
        // message.
        if( value.length < 1 )
        {
            throw new DataFormatException( "Display Message value must contain at least 1 byte", value );
        }

        // Bytes.tail keeps everything after the format byte: for {0x01, 0x48, 0x69} it keeps
        // {0x48, 0x69}, which the ASCII case turns into "Hi".
        final byte[] messageBytes = Bytes.tail( value, value.length - 1 );

        switch( value[ 0 ] )
        {
            case 1:
                type = Type.ASCII;
                message = new String( messageBytes, Charsets.US_ASCII );
                break;
            case 2:
                type = Type.BCD;
                try
                {
                    // Digits are decoded with the upper nibble first; a TemplateException from bad
                    // BCD becomes DataFormatException reporting the full value.
                    message = new BCDByteCoding( BCDNibbleOrder.UPPER_NIBBLE_FIRST ).translate( messageBytes );
                }
                catch( TemplateException e )
                {
                    throw new DataFormatException( "BCD Coded message is incorrectly formatted", value );
                }
                break;
            case 3:
                type = Type.HEX;
                // The hex type keeps the raw bytes as their hex string rather than decoding them
                // as text.
                message = Bytes.hexString( messageBytes );
                break;
            case 4:
                type = Type.UTF8;
                message = new String( messageBytes, Charsets.UTF_8 );
                break;
            default:
                // Format bytes other than 1 to 4 are rejected.
                throw new DataFormatException( "Value does not start with an expected format value: ", value );
        }
    }

    @Override
    public boolean isASCII()
    {
        return type == Type.ASCII;
    }

    @Override
    public boolean isBCD()
    {
        return type == Type.BCD;
    }

    @Override
    public boolean isHex()
    {
        return type == Type.HEX;
    }

    @Override
    public boolean isUTF8()
    {
        return type == Type.UTF8;
    }

    @Override
    public String getMessage()
    {
        return message;
    }
}
