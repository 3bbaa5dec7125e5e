/*
 * Wraps a constructed TLV tagged 0x6D and reads fields from its child TLVs on demand, keeping no
 * other state. The image comes from the first 0x5F44 child, and authentication data counts as
 * present when a 0x67 child exists. The encoding format is decoded from a one-byte 0x53 value
 * inside the first 0x67 child.
 */
package nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands;

import com.cytador.simulation.DataFormatException;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ApplicationImageTemplate;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ImageEncodingFormat;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

class ApplicationImageTemplateImpl implements ApplicationImageTemplate
{
    private final ConstructedTLV applicationImageTemplate;

    public ApplicationImageTemplateImpl(ConstructedTLV applicationImageTemplate)
    {
        // The tag is checked before the field is set, so a wrong tag throws and every accessor can
        // assume a 0x6D template.
        Preconditions.checkEquals("applicationImageTemplate tag", 0x6D, applicationImageTemplate.getTag());
        this.applicationImageTemplate = applicationImageTemplate;
    }

    @Override
    public byte[] getApplicationImage()
    {
        // Only the first 0x5F44 child is read; any later ones are ignored.
        return ( applicationImageTemplate.getTLV(0x5F44).get(0) ).getValue();
    }

    @Override
    public boolean hasAuthenticationData()
    {
        return !applicationImageTemplate.getTLV(0x67).isEmpty();
    }

    @Override
    public ImageEncodingFormat getImageEncodingFormat()
    {
        List<TLV> tlvList = applicationImageTemplate.getTLV(0x67); 
        // Callers should check hasAuthenticationData first, because a template without 0x67 throws
        // here.
        if (tlvList.isEmpty()) throw new IllegalStateException("Authentication Data TLV is not present.");
        
        TLV tlv = tlvList.get(0);
        if (tlv instanceof ConstructedTLV)
        {
            List<TLV> tlvList2 = ( (ConstructedTLV) tlv ).getTLV(0x53);
            if (!tlvList2.isEmpty())
            {
                byte[] format = tlvList2.get(0).getValue();
                // A 0x53 value that is empty or longer than one byte is rejected like a missing
                // one.
                if (format.length == 1)
                {
                    int formatByte = ByteUtils.toInt(format[0]);
                    switch (formatByte)
                    {
                        case 0x01:
                            return ImageEncodingFormat.JPG;
                        case 0x02:
                            return ImageEncodingFormat.JPG_2000;
                        case 0x03:
                            return ImageEncodingFormat.GIF;
                        case 0x04:
                            return ImageEncodingFormat.PNG_8;
                        case 0x05:
                            return ImageEncodingFormat.PNG_24;
                        case 0x06:
                            return ImageEncodingFormat.BMP;
                        default:
                            // Values 0x01 to 0x06 map to named formats; any other byte gives
                            // PROPRIETARY when ByteUtils.getMSN returns 8, otherwise RFU.
                            if ( ByteUtils.getMSN(format[0]) == 8 ) 
                            {
                                return ImageEncodingFormat.PROPRIETARY;
                            }
                            return ImageEncodingFormat.RFU;
                    }
                }
            }
        }
        // Reached when the 0x67 child is not constructed, lacks a 0x53 child, or its value is not
        // exactly one byte.
        throw new DataFormatException("Authentication Data does not contain a valid Image Encoding Format", tlv.toByteArray());
    }

}
