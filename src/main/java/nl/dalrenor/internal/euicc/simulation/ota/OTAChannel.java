package nl.dalrenor.internal.euicc.simulation.ota;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;

/**
 * Both sendCommands forms must be implemented; the APDU-level methods below are built only on
 * them.
 */
public interface OTAChannel extends Closeable {

    /**
     * Sends a set of TLVs to the Secure Remote Provisioning Applet in the eUICC.
     *
     * @param commands                        the commands to send.
     * @param optionalOTATransportConfiguration the transport configuration.
     * @return the response (to be searched for other TLVs as required).
     * @throws IOException if an I/O error occurs.
     */
    List<TLV> sendCommands(List<TLV> commands, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException;

    /**
     * Raw form: the bytes go out as the payload as they are, and the response payload comes back
     * unparsed. The compact script path relies on this.
     */
    byte[] sendCommands(byte[] data, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException;


    /**
     * The default version of sendCommands(), utilising the default OTA configuration.
     */
    default List<TLV> sendCommands(List<TLV> commands) throws IOException {
        // The default configuration has every field null, so the implementation falls back to its
        // own TAR and security parameters.
        return sendCommands(commands, OTATransportConfiguration.DEFAULT);
    }

    /**
     * Sends a set of APDUs to the Secure Remote Provisioning Applet in the eUICC, using the
     * compact format when the target TAR calls for it and the expanded (TLV) format otherwise.
     *
     * @param commands                          the commands to send.
     * @param optionalOTATransportConfiguration the transport configuration.
     * @return the unpacked APDU responses.
     * @throws IOException if an I/O error occurs.
     */
    default List<ISOResponse> sendCommandsAPDUs(List<ISOCommand> commands, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException {
        // The configuration must be non-null here, since the TAR is read from it before anything
        // is sent. A null TAR is passed on to isCompactFormatTAR.
        byte[] targetTAR = optionalOTATransportConfiguration.getTargetTAR();
        if (EUICCOTAUtils.isCompactFormatTAR(targetTAR)) {
            return sendCompactFormatScript(commands, optionalOTATransportConfiguration);
        } else {
            return sendExtendedFormatScript(commands, optionalOTATransportConfiguration);
        }
    }


    /**
     * Sends a set of APDUs to the Secure Remote Provisioning Applet in the eUICC, where the
     * APDUs are contained in the OTA payload *without* TLVs.
     * <p>
     * Uses CTPDUs instead of TLVs to generate/process data for IO.
     *
     * @param commands                          the commands to send.
     * @param optionalOTATransportConfiguration the transport configuration.
     * @return the unpacked APDU responses.
     * @throws IOException if an I/O error occurs.
     */
    default List<ISOResponse> sendCompactFormatScript(List<ISOCommand> commands, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException {
        // Script to send to eUICC
        byte[] concatenatedCTPDUs = EUICCOTAUtils.packCommandPayloadTPDUs(commands);

        // Response
        byte[] responseBytes = sendCommands(concatenatedCTPDUs, optionalOTATransportConfiguration);

        // Unpack the response and return the unpacked responses
        ISOCommand lastCommand = commands.get(commands.size() - 1);
        // The last command is passed along with the response bytes for unpacking. An empty command
        // list fails on get(-1) before any unpacking happens, but only after the data has been
        // sent.
        return EUICCOTAUtils.unpackResponsePayloadAPDUs(responseBytes, lastCommand);
    }


    /**
     * Sends a set of APDUs to the Secure Remote Provisioning Applet in the eUICC, where the
     * APDUs are contained in a TLV.
     *
     * @param commands                          the commands to send.
     * @param optionalOTATransportConfiguration the transport configuration.
     * @return the unpacked APDU responses.
     * @throws IOException if an I/O error occurs.
     */
    default List<ISOResponse> sendExtendedFormatScript(List<ISOCommand> commands, OTATransportConfiguration optionalOTATransportConfiguration) throws IOException {

        // Generate the command APDUs TLV set to be sent to the eUICC
        List<TLV> capduTLVs = EUICCOTAUtils.packCommandPayloadTLVs(commands);

        // Obtain the RAPDUs response TLV set received from the eUICC
        List<TLV> rapduTLVs = sendCommands(capduTLVs, optionalOTATransportConfiguration);

        // Process the RAPDUs TLV responses to get the (unpacked) response APDUs
        return EUICCOTAUtils.unpackResponsePayloadTLVs(rapduTLVs);
    }


    /**
     * The default version of sendCommandsAPDUs(), utilising the default OTA configuration.
     */
    default List<ISOResponse> sendCommandsAPDUs(List<ISOCommand> commands) throws IOException {
        // Uses the all-null DEFAULT configuration, so the compact or expanded choice depends on
        // how isCompactFormatTAR handles a null TAR.
        return sendCommandsAPDUs(commands, OTATransportConfiguration.DEFAULT);
    }

    @Override
    void close() throws IOException;
}
