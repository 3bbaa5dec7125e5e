package aspects.applications.threeg.sms;

import aspects.applications.threeg.scp80.SecuredCommandPacket;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A number of utility methods to help in the creation and processing of SMS messages
 *
 */
public final class SMSUtils
{
    /**
     * Private constructor so this holder of static helpers is never instantiated.
     */
    private SMSUtils()
    {
    }

    /**
     * Create a list of SMS Deliver TPDU's suitable for carrying a secured command packet to a USIM in the input
     * origination address.
     *
     * @param originatingAddress origination address to use for the message
     * @param securedCommandPacket secured command packet to encode
     * @return concatenated list of SMS Deliver TPDU's containing the secured command packet
     */
    public static List<SMSDeliverTPDU> createSMSForSecurePacketDelivery(AddressField originatingAddress,
                                                                        SecuredCommandPacket securedCommandPacket)
    {
        return createSMSForSecurePacketDelivery(originatingAddress, new ServiceCentreTimeStamp(), securedCommandPacket);
    }

    /**
     * Create a list of SMS Deliver TPDU's suitable for carrying a secured command packet to a USIM in the input
     * origination address.
     *
     * @param originatingAddress origination address to use for the message
     * @param serviceCentreTimeStamp service centre time stamp to use for the message
     * @param securedCommandPacket secured command packet to encode
     * @return concatenated list of SMS Deliver TPDU's containing the secured command packet
     */
    public static List<SMSDeliverTPDU> createSMSForSecurePacketDelivery(AddressField originatingAddress,
                                                                        ServiceCentreTimeStamp serviceCentreTimeStamp,
                                                                        SecuredCommandPacket securedCommandPacket)
    {
        // The prototype fixes originating address, protocol identifier and coding scheme; every
        // segment is a copy of it, so those settings are shared by all parts.
        SMSDeliverTPDU prototypeTPDU =
                new SMSDeliverTPDU(originatingAddress, TPProtocolIdentifier.USIM_DATA_DOWNLOAD,
                                   SMSDataCodingScheme.USIM_SPECIFIC_MESSAGE_8_BIT);
        prototypeTPDU.setServiceCentreTimeStamp(serviceCentreTimeStamp);

        // Reference 0 is within the 8 bit range, so segments get the 3 byte concatenation element
        // and 134 byte payload budget.
        int referenceNumber = 0;
        // Element 112 is added with null data; the first segment carries this marker ahead of the
        // packet bytes.
        UserDataHeader  udh = new UserDataHeader();
        // Secured command packet Information Element identifier (0x70)
        udh.addInformationElement(112, null);

        List<SMSDeliverTPDU> smsDeliverTPDUs =
            SMSUtils.createConcatenatedSMSTPDUList(prototypeTPDU, referenceNumber, udh,
                                                   securedCommandPacket.toByteArray());
        return smsDeliverTPDUs;
    }

    /**
     * Create a concatenated list of SMS TPDU's containing the input data.
     *
     * @param prototype prototype SMS TPDU to use for the list of returned TPDU's
     * @param referenceNumber concatenation reference number
     * @param initialUDH an initial User Data Header to use for the first concatenation block
     * @param data the data to contain in the concatenated list of SMS TPDU's
     * @param <T> a type extending {@link SMSTPDUWithUserData}
     * @return a list of SMS TPDU's  of the input type T containing the input data
     * @throws IllegalArgumentException if input data is <code>null</code>
     */
    public static <T extends SMSTPDUWithUserData> List<T> createConcatenatedSMSTPDUList(T prototype,
                                                                                        int referenceNumber,
                                                                                        UserDataHeader initialUDH,
                                                                                        byte[] data)
    {
        // Block splitting and header layout happen there; this method only wraps each block in a
        // copy of the prototype.
        List<byte[]> userDataBlocks = createConcatenatedUserDataBlocks(referenceNumber, initialUDH, data);
        List<T>      tpduList = new ArrayList<T>(userDataBlocks.size());
        for(byte[] userDataBlock : userDataBlocks)
        {
            // A fresh copy per block keeps the prototype unchanged and stops segments sharing
            // state.
            SMSTPDUWithUserData tpdu = prototype.copy();
            // The header flag is needed whenever a block starts with header bytes: an initial
            // header was given, or concatenation headers were added. A single block without an
            // initial header carries plain data.
            if((initialUDH != null) || (userDataBlocks.size() > 1))
            {
                tpdu.setUserDataHeaderIndicator(TPUserDataHeaderIndicator.CONTAINS_HEADER);
            }
            tpdu.setUserData(userDataBlock);
            // Unchecked cast; it holds only if copy() returns the same concrete type as the
            // prototype.
            tpduList.add((T) tpdu);
        }
        return tpduList;
    }

    /**
     * Create a concatenated list of user data blocks containing the input data.
     *
     * @param referenceNumber concatenation reference number
     * @param initialUDH an initial User Data Header to use for the first concatenation block
     * @param data the data to contain in the concatenated list of SMS TPDU's
     * @return a list of byte arrays containing the input data
     * @throws IllegalArgumentException if input data is <code>null</code>
     */
    public static List<byte[]> createConcatenatedUserDataBlocks(int referenceNumber, UserDataHeader initialUDH,
                                                                byte[] data)
    {
        // Null data is rejected before any work; empty data is allowed and yields one block.
        Preconditions.checkForNull("data", data);
        Preconditions.checkRange("referenceNumber", referenceNumber, 0, 65535);

        ByteProvider byteProvider = new ByteProvider(data);
        List<byte[]> userDataList = new ArrayList<byte[]>();
        byte[]       udhBytes =  (initialUDH != null) ? initialUDH.toByteArray() : new byte[0];
        byte[]       headerAndData = Bytes.concatenate(udhBytes, data);
        // 140 bytes is the user data limit of one TPDU; header plus data that fit go out as one
        // block with no concatenation element.
        if(headerAndData.length <= 140)
        {
            return Collections.singletonList(headerAndData);
        }

        // Subtracting 1 drops the initial header's length byte, which is counted again in each
        // segment's own header.
        int unsegmentedSize = (initialUDH != null) ? headerAndData.length - 1 : headerAndData.length;
        // Budget per segment is 140 minus the concatenation header: 6 bytes for the 8 bit
        // reference (length byte, IEI, length, three data bytes), 7 for the 16 bit one. E.g. 300
        // bytes of unsegmented data with reference 0 gives ceil(300 / 134) = 3 messages.
        int maxBlockSize = (referenceNumber <= 255) ? 134 : 133;
        // This count goes into every segment header. It is an estimate: the initial elements
        // enlarge only the first header, so the loop can produce a different number of blocks than
        // announced.
        int numberOfMessages = (int)Math.ceil((double)unsegmentedSize / maxBlockSize);
        int sequenceNumber = 1;
        // Each pass builds a new header, so only the first segment receives the initial elements.
        while(byteProvider.availableByteCount() > 0)
        {
            UserDataHeader udh = new UserDataHeader();
            if(numberOfMessages > 1)
            {
                if(referenceNumber <= 255)
                {
                    udh.setConcatenated(referenceNumber, numberOfMessages, sequenceNumber);
                }
                else
                {
                    udh.setConcatenated16BitReferenceNumber(referenceNumber, numberOfMessages, sequenceNumber);
                }
            }
            // The initial elements come after the concatenation element and only in segment 1.
            if((initialUDH != null) && (sequenceNumber == 1))
            {
                for(InformationElement informationElement : initialUDH.getInformationElementList())
                {
                    udh.addInformationElement(informationElement);
                }
            }
            udhBytes = udh.toByteArray();

            // The payload fills what is left of 140 after this segment's header, or takes the
            // remaining bytes on the last segment.
            byte[] segment =
                byteProvider.consumeByte(Math.min(140 - udhBytes.length, byteProvider.availableByteCount()));
            userDataList.add(Bytes.concatenate(udhBytes, segment));

            sequenceNumber++;
        }
        return userDataList;
    }
}
