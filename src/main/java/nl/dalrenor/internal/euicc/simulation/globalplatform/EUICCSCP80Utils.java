/*
 * Builds and parses SCP80-secured packets carried over SMS. Outgoing payloads are secured with the
 * KIc and KID from an SCP80Keys object and a counter chosen by the SPI counter mode. Incoming
 * mobile-originated SMS-SUBMIT TPDUs are stripped of their user data headers and joined in list
 * order. The joined data is then parsed as a command or response packet, with AES CBC ciphering
 * and AES CMAC checksums set as the implicit algorithms. Small helpers pack a key identifier byte
 * and build default security parameters.
 */
package nl.dalrenor.internal.euicc.simulation.globalplatform;

import aspects.applications.threeg.scp80.CounterMode;
import aspects.applications.threeg.scp80.CounterUtils;
import aspects.applications.threeg.scp80.DefaultSCP80Security;
import aspects.applications.threeg.scp80.SCP80Security;
import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.scp80.SecuredCommandPacket;
import aspects.applications.threeg.scp80.SecuredCommandPacketFactory;
import aspects.applications.threeg.scp80.SecuredResponsePacket;
import aspects.applications.threeg.scp80.SecuredResponsePacketFactory;
import aspects.applications.threeg.scp80.SecurityAlgorithm;
import aspects.applications.threeg.sms.SMSSubmitTPDU;
import aspects.applications.threeg.sms.UserDataHeader;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;

import java.util.List;

import nl.dalrenor.internal.euicc.m2m.EUICCConstants;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;

public class EUICCSCP80Utils {

    private EUICCSCP80Utils() {
    }

    public static SecuredCommandPacket createSecuredCommandPacketForSMS(
            byte[] payload,
            SCP80SecurityParameters scp80SecurityParameters,
            SCP80Keys scp80Keys,
            byte[] tar)
    {
        //create scp80 security provider, with KIc and KID set up
        SCP80Security scp80Security = new DefaultSCP80Security(
                scp80Keys.getKIc(),
                scp80Keys.getKID());

        byte[] counter = new byte[0];
        // The counter comes from the SPI. NO_COUNTER sends five zero bytes, while
        // AVAILABLE_NO_CHECKING and PROCESS_IF_HIGHER take it from the key configuration, either a
        // time-based counter or the next stored value. PROCESS_IF_ONE_HIGHER and any other mode
        // throw.
        switch (scp80SecurityParameters.getSPI().getCounterMode()) {

            case NO_COUNTER:
                counter = Bytes.bytes("00 00 00 00 00");
                break;
            case PROCESS_IF_ONE_HIGHER:
                // This mode is rejected outright, so no packet is ever built for it.
                throw new UnsupportedOperationException("Unsupported SCP80 SPI counter mode: " + CounterMode.PROCESS_IF_ONE_HIGHER.getDescription());
            case AVAILABLE_NO_CHECKING:
            case PROCESS_IF_HIGHER:
                switch (scp80Keys.getCounterMode()) {
                    case TIME:
                        counter = CounterUtils.createTimeBasedCounter();
                        break;
                    case VALUE:
                        counter = scp80Keys.getNextCounterValue();
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown user configuration for SCP80 counterMode: " + scp80Keys.getCounterMode().getName());
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown SCP80 SPI counter mode" + scp80SecurityParameters.getSPI());
        }

        //secure the payload and wrap in a SecuredCommandPacket ready to send as SMS PP
        return SecuredCommandPacketFactory.secureForSMS(
                scp80Security,
                scp80SecurityParameters,
                payload,
                tar,
                counter
        );
    }


    public static SecuredCommandPacket extractSecuredCommandPacketFromSMS(
            List<byte[]> moSMSList,
            SCP80Keys scp80Keys)
    {
        // Fragments are joined in list order, so the list must hold the SMS in sequence for the
        // packet to parse.
        byte[] completeUserData = gatherUserDataFromSMSSubmit(moSMSList);

        //create scp80 security provider, with KIc and KID set up
        DefaultSCP80Security scp80Security = new DefaultSCP80Security(
                scp80Keys.getKIc(),
                scp80Keys.getKID());

        //implicitly expect AES CBC ciphering and AES CMAC checksum
        scp80Security.setImplicitCipherAlgorithm(SecurityAlgorithm.AES_IN_CBC);
        // Both implicit algorithms are set before parsing, because the command parser gets no
        // security parameters, unlike the response parser below.
        scp80Security.setImplicitChecksumAlgorithm(SecurityAlgorithm.AES_IN_CMAC);

        //parse received command packet
        return SecuredCommandPacketFactory.parseFromSMS(scp80Security, completeUserData);
    }

    /**
     * Unlike command parsing, the response parser also receives the caller's security parameters
     * along with the joined user data.
     */
    public static SecuredResponsePacket extractSecuredResponsePacketFromSMS(
            List<byte[]> moSMSList,
            SCP80SecurityParameters scp80SecurityParameters,
            SCP80Keys scp80Keys)
    {
        byte[] completeUserData = gatherUserDataFromSMSSubmit(moSMSList);

        //create scp80 security provider, with KIc and KID set up
        DefaultSCP80Security scp80Security = new DefaultSCP80Security(
                scp80Keys.getKIc(),
                scp80Keys.getKID());

        //implicitly expect AES CMAC checksum and AES CBC ciphering
        scp80Security.setImplicitChecksumAlgorithm(SecurityAlgorithm.AES_IN_CMAC);
        scp80Security.setImplicitCipherAlgorithm(SecurityAlgorithm.AES_IN_CBC);

        //parse received response packet
        return SecuredResponsePacketFactory.parseFromSMS(scp80Security, scp80SecurityParameters, completeUserData);
    }

    public static int createKIx(int keyIndication, int algorithmParameters) {
        // Puts the key indication in the high nibble and the algorithm parameters in the low one;
        // for example, 1 and 2 give 0x12. Neither value is masked, so inputs above 15 spill into
        // other bits.
        return keyIndication << 4 | (algorithmParameters);
    }

    public static SCP80SecurityParameters getDefaultSCP80SecurityParameters(int keyIndication) {
        // Both key identifier arguments are built with algorithm parameter 2, next to the fixed
        // SPI constant; for example, key indication 3 gives 0x32 for each.
        return new SCP80SecurityParameters(
                EUICCConstants.SCP80_SPI,
                EUICCSCP80Utils.createKIx(keyIndication,2),
                EUICCSCP80Utils.createKIx(keyIndication,2)
        );
    }

    private static byte[] gatherUserDataFromSMSSubmit(List<byte[]> mobileOriginatedSMSTPDUs) {

        byte[] completeUserData = new byte[0];

        for(byte[] smsTPDU: mobileOriginatedSMSTPDUs){
            SMSSubmitTPDU sms = SMSSubmitTPDU.parse(smsTPDU);

            byte[] userData = sms.getUserData();
            // Each TPDU's user data gets its own provider, so header parsing starts at the
            // beginning of every fragment and the bytes consumed below belong to this fragment
            // only.
            ByteProvider userDataByteProvider = new ByteProvider(userData);
            //consume the user data header so only the payload remains
            UserDataHeader.parse(userDataByteProvider);

            //get all data out of this fragment and add to our collection of data
            completeUserData = Bytes.concatenate(completeUserData, userDataByteProvider.consumeRemainingBytes());
        }
        // An empty list yields an empty array.
        return completeUserData;
    }
}
