package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * User Data Header as used in a concatenated SMS TPDU
 *
 */
public class UserDataHeader
    implements ByteData
{
    /**
     * List of Information Elements contained in this UDH
     */
    private List<InformationElement> informationElements = new ArrayList<InformationElement>();

    /**
     * Parse an instance of this class from data in the first byte of the input byte provider.
     *
     * @param byteProvider byte provider containing data formatted for this class at its head
     * @return instance of this class parsed from the input byte provider
     * @throws DataFormatException if the input data cannot be properly parsed
     */
    public static UserDataHeader parse(ByteProvider byteProvider)
    {
        byteProvider.mark();
        int length = 0;
        // An empty provider reads as length 0 and gives an empty header instead of an error.
        if(byteProvider.availableByteCount() > 0)
        {
            length = byteProvider.consumeByteAsInt();
        }

        // A declared length larger than the remaining bytes fails early, with the provider reset
        // to the mark.
        if(byteProvider.availableByteCount() < length)
        {
            byteProvider.reset();
            throw new DataFormatException("Insufficient bytes to parse UDH", byteProvider.getRemainingBytes());
        }

        UserDataHeader udh = new UserDataHeader();
        int            consumedLength = 0;
        // Each element takes a two byte identifier and length prefix plus its data; a mismatch
        // with the declared length can read past it.
        while(consumedLength < length)
        {
            if(byteProvider.availableByteCount() < 2)
            {
                // Every failure resets to the mark so the caller sees the bytes unconsumed.
                byteProvider.reset();
                throw new DataFormatException("Insufficient bytes to parse next Information Element",
                                              byteProvider.getRemainingBytes());
            }
            int identifier = byteProvider.consumeByteAsInt();
            int elementLength = byteProvider.consumeByteAsInt();
            consumedLength += 2;
            if(byteProvider.availableByteCount() < elementLength)
            {
                byteProvider.reset();
                throw new DataFormatException("Insufficient bytes to parse next Information Element content",
                                              byteProvider.getRemainingBytes());
            }
            udh.addInformationElement(identifier, byteProvider.consumeByte(elementLength));
            consumedLength += elementLength;
        }
        return udh;
    }

    /**
     * Add an information element with the input identifier and data to this UDH and return
     * this UDH.
     *
     * @param identifier identifier of the Information Element to add
     * @param data data of the Information Element to add
     * @return this UDH with the input Information Element added
     */
    public UserDataHeader addInformationElement(int identifier, byte[] data)
    {
        informationElements.add(new InformationElement(identifier, data));
        return this;
    }

    /**
     * Add the input Information Element to this UDH and return this UDH.
     *
     * @param informationElement the information element to add
     * @return this UDH with the input Information Element added
     */
    public UserDataHeader addInformationElement(InformationElement informationElement)
    {
        informationElements.add(informationElement);
        return this;
    }

    /**
     * Set the concatenation information for this UDH using an IEI of 00.  The IE added is with the data
     * of reference no 1, total no 2 and sequence no 3.  If the maximum of 8 bit provided concatenation fields
     * is exceeded then the method {@link #setConcatenated16BitReferenceNumber(int, int, int)} should be used.
     *
     * @param referenceNumber concatenation reference number
     * @param maxNumberOfShortMessages max number of short messages in the concatenated short message
     * @param sequenceNumber sequence number of this UDH in the concatenated short message
     * @return this UDH with concatenation information added
     * @throws IllegalArgumentException if input parameters are out of range
     */
    public UserDataHeader setConcatenated(int referenceNumber, int maxNumberOfShortMessages, int sequenceNumber)
    {
        Preconditions.checkRange("referenceNumber", referenceNumber, 0, 255);
        Preconditions.checkRange("maxNumberOfShortMessages", maxNumberOfShortMessages, 0, 255);
        Preconditions.checkRange("sequenceNumber", sequenceNumber, 0, 255);
        // The 8 bit form has data of reference, total, sequence, each one byte.
        return addInformationElement(0, Bytes.bytes(referenceNumber, maxNumberOfShortMessages, sequenceNumber));
    }

    /**
     * Set the concatenation information for this UDH using an IEI of 08.  The IE added is with the data
     * of reference no 1-2 (16 bits), total no 3 and sequence no 4.  The method {@link #setConcatenated(int, int, int)}
     * should be used for 8 bit concatenation reference numbers.
     *
     * @param referenceNumber concatenation reference number
     * @param maxNumberOfShortMessages max number of short messages in the concatenated short message
     * @param sequenceNumber sequence number of this UDH in the concatenated short message
     * @return this UDH with concatenation information added
     * @throws IllegalArgumentException if input parameters are out of range
     */
    public UserDataHeader setConcatenated16BitReferenceNumber(int referenceNumber, int maxNumberOfShortMessages,
                                                              int sequenceNumber)
    {
        Preconditions.checkRange("referenceNumber", referenceNumber, 0, 65535);
        Preconditions.checkRange("maxNumberOfShortMessages", maxNumberOfShortMessages, 0, 255);
        Preconditions.checkRange("sequenceNumber", sequenceNumber, 0, 255);
        // The 16 bit form puts the reference first as two bytes, with the big endian flag set,
        // before total and sequence.
        return addInformationElement(8,
                                     Bytes.concatenate(ByteUtils.intToBytes(referenceNumber, 2, true),
                                                       Bytes.bytes(maxNumberOfShortMessages, sequenceNumber)));
    }

    /**
     * Set a marker to indicate this SMS TPDU may be routed to the USIM.
     *
     * A generated Information Element will have identifier 0x70.
     *
     * @return this UDH with a Secured Command Packet marker added
     */
    public UserDataHeader setSecuredCommandPacket()
    {
        // The marker is an element with identifier 112 and no data, taking two header bytes.
        return addInformationElement(112, new byte[0]);
    }

    /**
     * Set a marker to indicate this SMS TPDU contains a secured response packet.
     *
     * A generated Information Element will have identifier 0x71.
     *
     * @return this UDH with a Secured Response Packet marker added
     */
    public UserDataHeader setSecuredResponsePacket()
    {
        return addInformationElement(113, new byte[0]);
    }

    /**
     * Get a copy of the Information Elements in this UDH
     *
     * @return copy of the list of the Information Elements in this UDH
     */
    public List<InformationElement> getInformationElementList()
    {
        // The caller gets a copy so changes to it cannot alter this header's elements.
        return new ArrayList<InformationElement>(informationElements);
    }

    /**
     * Check if this is a concatenation UDH.
     *
     * @return true if this UDH is a concatenation header
     */
    public boolean isConcatenationHeader()
    {
        for(InformationElement informationElement : informationElements)
        {
            if((informationElement.getIdentifier() == 0) ||
               (informationElement.getIdentifier() == 8))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if this is a secured command packet header.
     *
     * @return true if this UDH is a secured command packet header
     */
    public boolean isSecuredCommandPacketHeader()
    {
        return (findInformationElement(112) != null);
    }

    /**
     * Check if this is a secured response packet header.
     *
     * @return true if this UDH is a secured response packet header
     */
    public boolean isSecuredResponsePacketHeader()
    {
        return (findInformationElement(113) != null);
    }

    /**
     * Get the concatenation reference number from this UDH if it is a
     * concatenation UDH.
     *
     * @return the concatenation reference number from this UDH
     * @throws IllegalStateException if this UDH does not contain a concatenation Information Element
     */
    public int getConcatentationReferenceNumber()
    {
        InformationElement informationElement =
            findInformationElement(0);
        // The length check keeps a malformed element 0 from being read; it then falls back to
        // element 8.
        if((informationElement != null) && (informationElement.getLength() == 3))
        {
            return ByteUtils.toInt(informationElement.getData()[0]);
        }
        informationElement =
            findInformationElement(8);
        // Element 8 holds a 16 bit reference in its first two bytes.
        if((informationElement != null) && (informationElement.getLength() == 4))
        {
            byte[] bytes = informationElement.getData();
            return ByteUtils.twoBytesToInt(bytes[0], bytes[1]);
        }
        throw new IllegalStateException("User Data Header does not contain a concatenation Information Element.");
    }

    /**
     * Get the concatenation number of messages from this UDH if it is a
     * concatenation UDH.
     *
     * @return the concatenation number of messages from this UDH
     * @throws IllegalStateException if this UDH does not contain a concatenation Information Element
     */
    public int getConcatentationNumberOfMessages()
    {
        InformationElement informationElement =
            findInformationElement(0);
        if((informationElement != null) && (informationElement.getLength() == 3))
        {
            return ByteUtils.toInt(informationElement.getData()[1]);
        }
        informationElement =
            findInformationElement(8);
        if((informationElement != null) && (informationElement.getLength() == 4))
        {
            return ByteUtils.toInt(informationElement.getData()[2]);
        }
        throw new IllegalStateException("User Data Header does not contain a concatenation Information Element.");
    }

    /**
     * Get the concatenation sequence number from this UDH if it is a
     * concatenation UDH.
     *
     * @return the concatenation sequence number from this UDH
     * @throws IllegalStateException if this UDH does not contain a concatenation Information Element
     */
    public int getConcatentationSequenceNumber()
    {
        InformationElement informationElement =
            findInformationElement(0);
        if((informationElement != null) && (informationElement.getLength() == 3))
        {
            return ByteUtils.toInt(informationElement.getData()[2]);
        }
        informationElement =
            findInformationElement(8);
        if((informationElement != null) && (informationElement.getLength() == 4))
        {
            return ByteUtils.toInt(informationElement.getData()[3]);
        }
        throw new IllegalStateException("User Data Header does not contain a concatenation Information Element.");
    }

    /**
     * Find first instance of Information Element with the input identifier.
     *
     * @param identifier Identifier value for the Information Element to find
     * @return InformationElement in this UDH with the input identifier, or null if there is none
     */
    public InformationElement findInformationElement(int identifier)
    {
        for(InformationElement informationElement : informationElements)
        {
            if(informationElement.getIdentifier() == identifier)
            {
                return informationElement;
            }
        }
        return null;
    }

    /**
     * Get the length excluding the length byte of this UDH when used in an SMS message.
     *
     * @return the length excluding the length byte of this UDH when used in an SMS message
     */
    public int getLength()
    {
        int length = 0;
        for(InformationElement informationElement : informationElements)
        {
            length += 2;
            length += informationElement.getLength();
        }
        // Only the low 8 bits are kept because the header length is one byte; more than 255 bytes
        // of elements wrap around.
        return (length & 0xFF);
    }

    /**
     * @see ByteData#toByteArray()
     */
    @Override
    public byte[] toByteArray()
    {
        int length = getLength();
        // The leading length byte excludes itself, so the output is getLength plus 1 bytes.
        ByteArrayBuilder builder = new ByteArrayBuilder(length + 1);
        builder.add(length);
        for(InformationElement informationElement : informationElements)
        {
            builder.add(informationElement.toByteArray());
        }
        return builder.build();
    }
}
