package nl.dalrenor.internal.euicc.simulation.ota;

import aspects.applications.threeg.scp80.ResponseStatusCode;
import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.scp80.SecuredCommandPacket;
import aspects.applications.threeg.scp80.SecuredResponsePacket;
import aspects.applications.threeg.sms.AddressField;
import aspects.applications.threeg.sms.SMSDeliverTPDU;
import aspects.applications.threeg.sms.SMSUtils;

import com.cytador.utilities.Preconditions;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP80Utils;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCToolkitHelper;

/**
 * Sends a secured script to the eUICC using SCP80 over SMS.
 */
public class SCP80SMS_IO_OTAChannel implements OTAChannel {

    /**
     * The TAR array is kept without a copy, so a later change by the caller alters the default
     * TAR.
     */
    private final EUICCToolkitHelper euiccToolkitHelper;
    private final SCP80Keys scp80Keys;
    private final byte[] tar;


    /**
     * Creates a SCP80SMS_IO_OTAChannel.
     *
     * @param euiccToolkitHelper the EUICCToolkitHelper which is the visible eUICC interface.
     * @param scp80Keys          the SCP80 keys to use.
     * @param tar                the default TAR value to use.
     */
    public SCP80SMS_IO_OTAChannel(EUICCToolkitHelper euiccToolkitHelper, SCP80Keys scp80Keys, byte[] tar) {
        // All three arguments are required; a null fails here instead of at the first send.
        Preconditions.checkForNull("euiccToolkitHelper", euiccToolkitHelper);
        Preconditions.checkForNull("scp80Keys", scp80Keys);
        Preconditions.checkForNull("tar", tar);

        this.euiccToolkitHelper = euiccToolkitHelper;
        this.scp80Keys = scp80Keys;
        this.tar = tar;
    }


    /**
     * Sends eUICC commands (command script) to the eUICC via SMS, using SCP80 security.
     *
     * @param commands                          the commands to send.
     * @param optionalOTATransportConfiguration the transport configuration.
     * @return the response TLVs.
     * @throws IOException if an IO error occurs.
     */
    @Override
    public List<TLV> sendCommands(List<TLV> commands, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException {
        // Handle script chaining
        EUICCOTAUtils.ScriptChaining optionalScriptChainingValue = optionalOTATransportConfiguration.getScriptChainingValue();

        // Send the OTA command script to the eUICC
        byte[] targetTAR = (optionalOTATransportConfiguration.getTargetTAR() != null) ? optionalOTATransportConfiguration.getTargetTAR() : this.tar;

        // Explicit parameters from the configuration take priority; otherwise defaults are derived
        // from the key version number of the supplied keys.
        SCP80SecurityParameters scp80SecurityParameters;

        if (optionalOTATransportConfiguration.getSCP80SecurityParameters() != null) {
            scp80SecurityParameters = optionalOTATransportConfiguration.getSCP80SecurityParameters();
        } else {
            scp80SecurityParameters = EUICCSCP80Utils.getDefaultSCP80SecurityParameters(scp80Keys.getKeyVersionNumber());
        }

        // The chaining value from the configuration is applied only when one is present; with
        // none, the unchained script form is generated.
        byte[] commandData =
                optionalScriptChainingValue != null
                        ? EUICCOTAUtils.generateDefiniteLengthCommandScript(optionalScriptChainingValue, commands)
                        : EUICCOTAUtils.generateDefiniteLengthCommandScript(commands);

        // Exchange the secured packet over SMS and obtain the response data
        byte[] responseData = performSCP80SMSIO(euiccToolkitHelper, scp80Keys, scp80SecurityParameters, targetTAR, commandData);


        // Extract response from eUICC and extract multiple responses
        List<TLV> responses = EUICCOTAUtils.extractPayloadTLVsFromDefiniteLengthResponseScript(responseData);

        // A response with no SMS gives empty data, which goes on to the extraction step.
        return responses;
    }


    @Override
    public byte[] sendCommands(byte[] data, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException {
        // The chaining value is read but not used: raw data is sent as it is, with no script
        // wrapping.
        optionalOTATransportConfiguration.getScriptChainingValue();

        // Send the OTA command script to the eUICC
        byte[] targetTAR = (optionalOTATransportConfiguration.getTargetTAR() != null) ? optionalOTATransportConfiguration.getTargetTAR() : this.tar;

        SCP80SecurityParameters scp80SecurityParameters;

        if (optionalOTATransportConfiguration.getSCP80SecurityParameters() != null) {
            scp80SecurityParameters = optionalOTATransportConfiguration.getSCP80SecurityParameters();
        } else {
            scp80SecurityParameters = EUICCSCP80Utils.getDefaultSCP80SecurityParameters(scp80Keys.getKeyVersionNumber());
        }

        // Exchange the secured packet over SMS and obtain the response data
        byte[] responseData = performSCP80SMSIO(euiccToolkitHelper, scp80Keys, scp80SecurityParameters, targetTAR, data);

        return responseData;
    }


    /**
     * This method has intentionally been left empty, since no resources have to be
     * released.
     */
    @Override
    public void close() {
    }


    /**
     * Sends an SCP80 script in SMS messages to the eUICC and processes the response.
     *
     * @param euiccToolkitHelper        the EUICCToolkitHelper used for the SMS exchange.
     * @param scp80Keys                 the SCP80 keys to use.
     * @param scp80SecurityParameters   the SCP80 security parameters to use.
     * @param tar                       The TAR value to put in the header of the SMS
     * @param commandData               the command data.
     * @return the response data.
     * @throws IOException if an IO error occurs.
     */
    static byte[] performSCP80SMSIO(EUICCToolkitHelper euiccToolkitHelper, SCP80Keys scp80Keys, SCP80SecurityParameters scp80SecurityParameters, byte[] tar, byte[] commandData) throws IOException {
        // The originating address is fixed and international-format for every message; it has no
        // link to the subscription being addressed.
        AddressField originatingAddress = new AddressField();
        originatingAddress.setAddress("123456");
        originatingAddress.setInternational();

        // Creates a script to send in the SMS based on the commands to send
        SecuredCommandPacket securePacket = EUICCSCP80Utils.createSecuredCommandPacketForSMS(commandData, scp80SecurityParameters, scp80Keys, tar);

        // Lists.transform gives a lazy view, so toByteArray runs each time an element is read
        // rather than once up front.
        List<byte[]> mobileTerminatedSMSTPDUs = Lists.transform(SMSUtils.createSMSForSecurePacketDelivery(originatingAddress, securePacket), SMSDeliverTPDU::toByteArray);
        List<byte[]> mobileOriginatedSMSTPDUs = euiccToolkitHelper.performSMSIO(mobileTerminatedSMSTPDUs);

        // If the eUICC sends no SMS back, an empty array is returned rather than an error.
        byte[] responseData = new byte[0];

        if (mobileOriginatedSMSTPDUs.size() > 0) {
            // Analyze response from eUICC and extract the contained APDUs
            SecuredResponsePacket securedResponsePacket = EUICCSCP80Utils.extractSecuredResponsePacketFromSMS(mobileOriginatedSMSTPDUs, scp80SecurityParameters, scp80Keys);

            // A PoR that is ciphered but could not be deciphered is rejected before its status is
            // read, since the status would be unreliable.
            if (securedResponsePacket.isPoRCiphered() && !securedResponsePacket.isDeciphered()) {
                throw new IOException("Error processing SCP80 SMS response (failed to decipher secured response)");
            }

            // Any status other than POR_OK becomes an IOException carrying the status description,
            // so callers never see the data that came with an error.
            if (securedResponsePacket.getResponseStatusCode() != ResponseStatusCode.POR_OK) {
                throw new IOException("Error processing SCP80 SMS response (PoR indicates error " + securedResponsePacket.getResponseStatusCode().getDescription() + ")");
            }

            responseData = securedResponsePacket.getAdditionalData();
        }

        return responseData;
    }
}
