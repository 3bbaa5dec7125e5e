package aspects.applications.threeg.sms;

import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;

/**
 * A utility for reconstructing a concatenated SMS and the associated UDH.
 */
public class ConcatenatedSMSUserDataBuilder
{
    /**
     * -1 means no concatenated block has yet been seen; the first one fixes the reference and
     * block count.
     */
    private int currentReferenceNumber = -1;
    private byte[][] blocks;
    private UserDataHeader udh;
    private int receivedBlockCount = 0;

    /**
     * Processes the supplied user data. Reformats the UDH to take out the concatenation
     * information.
     *
     * @param data user data as delivered by a SMS
     */
    public void append(byte[] data)
    {
        ByteProvider provider = new ByteProvider(data);
        UserDataHeader userDataHeader = UserDataHeader.parse(provider);

        // Data without a concatenation header is ignored entirely.
        if (userDataHeader != null && userDataHeader.isConcatenationHeader())
        {
            byte[] userData = provider.consumeRemainingBytes();

            int reference = userDataHeader.getConcatentationReferenceNumber();
            int numberOfBlocks = userDataHeader.getConcatentationNumberOfMessages();

            if (currentReferenceNumber == -1)
            {
                currentReferenceNumber = reference;
                // The array size comes from the first block only; later blocks announcing a
                // different total are not checked.
                blocks = new byte[numberOfBlocks][];
            }

            // handle the case where we are receiving an interleaved concatenation stream
            if (reference == currentReferenceNumber)
            {
                int sequenceNumber = userDataHeader.getConcatentationSequenceNumber();
                // Sequence numbers are 1-based; zero or values beyond the announced total are
                // dropped silently.
                if (sequenceNumber > 0 && sequenceNumber <= blocks.length)
                {
                    // A repeated block overwrites the earlier copy but is counted only once.
                    if (blocks[sequenceNumber - 1] == null) receivedBlockCount++;
                    blocks[sequenceNumber - 1] = userData;
                }

                // As per GSM 23.040 paragraph 9.2.3.24.1, the UDH of the first concatenated
                // message contains the contents as shown below. We attempt to reassemble the UDH
                // by only storing information in the header if they were not part of the
                // concatenation information.
                // IEI    Length IEDL
                // 0x00		3	  <reference number without the highest bit set>
                //              <total number of messages >
                //              <sequence number of original message >
                // Or IEI Length IEDL
                // 0x08		4	  <reference number with the highest bit set >
                //              <reference number without the highest bit set>
                //              <total number of messages >
                //              <sequence number of original message >

                if (sequenceNumber == 1)
                {
                    UserDataHeader firstBlockHeader = new UserDataHeader();

                    for(InformationElement informationElement :
                        userDataHeader.getInformationElementList())
                    {
                        // Identifiers 0 and 8 are the concatenation elements, so they are removed
                        // from the rebuilt header.
                        if (informationElement.getIdentifier() != 0 && informationElement.getIdentifier() != 8)
                            firstBlockHeader.addInformationElement(informationElement);
                    }

                    // Stays null when the first block carried only concatenation elements.
                    if (firstBlockHeader.getLength() > 0) udh = firstBlockHeader;
                }
            }
        }
    }

    /**
     * Checks if all blocks have been received and reassembled.
     *
     * @return true if all partial SMS have been received and merged
     */
    public boolean isComplete()
    {
        // Null blocks means nothing concatenated has arrived, so the builder is never complete
        // before that.
        return blocks != null && receivedBlockCount == blocks.length;
    }

    /**
     * Returns the UDH concatenation portion of the data for display. The UDH will be valid only
     * if the call for isComplete returns true.
     *
     * @return user data header
     */
    public UserDataHeader getUserDataHeader()
    {
        return udh;
    }

    /**
     * Returns the concatenated user data. If the service is encoding binary data then the
     * concatenated data will be the concatenated binary data. If the concatenated service is
     * character based then the concatenated data will be a complete string.
     *
     * @return concatenated user data
     */
    public byte[] getUserData()
    {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        // Stops at the first missing block, so an incomplete message yields only the leading
        // contiguous blocks.
        for(byte[] block : blocks) if (block == null) break; else builder.add(block);
        return builder.build();
    }
}
