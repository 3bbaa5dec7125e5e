package aspects.applications.threeg.procedures;

import aspects.applications.threeg.scp80.PoRMode;
import aspects.applications.threeg.scp80.PoRSMSType;
import aspects.applications.threeg.scp80.ResponseStatusCode;
import aspects.applications.threeg.scp80.SCP80Security;
import aspects.applications.threeg.scp80.SCP80SecurityParameters;
import aspects.applications.threeg.scp80.SecuredCommandPacket;
import aspects.applications.threeg.scp80.SecuredResponsePacket;
import aspects.applications.threeg.scp80.SecuredResponsePacketFactory;
import aspects.applications.threeg.sms.SMSDeliverTPDU;
import aspects.applications.threeg.sms.UserDataHeader;
import aspects.applications.threeg.terminal.Response;

import com.cytador.util.ByteProvider;

/**
 * Sends the specified secured command to the simulated SIM card and retrieves
 * the secured response.
 * <p>
 * The procedure involves :
 * <ul>
 * <li>Building an SMS Deliver PDU based on the template prototypeTPDU and data
 * in the SecuredCommandPacket.
 * <li>Sending the PDU via SMS-PP DATA DOWNLOAD.
 * <li>Retrieving the response to the command either from the response to the
 * SMS-PP DATA DOWNLOAD or from a following PROACTIVE SESSION.
 * </ul>
 * 
 * @see aspects.applications.threeg.scp80.SecuredCommandPacket
 * @see aspects.applications.threeg.scp80.SCP80Security
 * @see aspects.applications.threeg.scp80.SecuredResponsePacket
 */
public class SendSecuredCommandPacketProcedure extends ThreeGTerminalProcedure {
    private final SMSDeliverTPDU prototypeTPDU;
    private final SecuredCommandPacket securedCommandPacket;
    private final SCP80Security scp80Security;

    /**
     * Stays null when no PoR is expected, when no response header is recognised, or until a
     * response has been parsed; it is only ever assigned by this procedure's run.
     */
    private SecuredResponsePacket securedResponsePacket = null;

    /**
     * Create the procedure to send the secured command packet.
     * 
     * @param prototypeTPDU - the prototype SMS Deliver PDU that should be used
     *            in encoding the secured command packet.
     * @param securedCommandPacket - the Secured Command Packet.
     * @param scp80Security - the object that encodes the security of the
     *            SPI.
     */
    public SendSecuredCommandPacketProcedure(SMSDeliverTPDU prototypeTPDU,
            SecuredCommandPacket securedCommandPacket,
            SCP80Security scp80Security) {
        this.prototypeTPDU = prototypeTPDU;
        this.securedCommandPacket = securedCommandPacket;
        this.scp80Security = scp80Security;
    }

    @Override
    void run() {
        UserDataHeader udh = new UserDataHeader();
        udh.setSecuredCommandPacket();
        // The command packet bytes follow the secured command header in the SMS user data
        // downloaded to the card.
        SMSPPDataDownloader dataDownload = new SMSPPDataDownloader(
                prototypeTPDU, udh, securedCommandPacket.toByteArray());
        run(dataDownload);

        // If we don't expect a response, we can just quit
        if (securedCommandPacket.getSpi().getPoRMode() == PoRMode.NO_POR)
            return;

        // Decode the packet...
        SCP80SecurityParameters securitySettings = new SCP80SecurityParameters(
                securedCommandPacket.getSpi(), securedCommandPacket.getKIc(),
                securedCommandPacket.getKid());

        // Only assigned from the proactive session path; the deliver report path parses its
        // payload directly into securedResponsePacket.
        byte[] userData;

        // If we expect the response in an SMS DELIVER REPORT..
        if (securedCommandPacket.getSpi().getPoRSMSType() == PoRSMSType.SMS_DELIVER_REPORT) {
            // The payload will be in the last response.
            Response lastResponse = dataDownload.getLastResponse();
            ByteProvider provider = new ByteProvider(
                    lastResponse.getResponseData());
            // An empty deliver report payload falls through to the proactive session, as if the
            // response were sent by SMS-SUBMIT.
            if (provider.hasMoreBytes()) {
                udh = UserDataHeader.parse(provider);
                if (!udh.isSecuredResponsePacketHeader())
                    return;
                // Construct the secured response packet...
                securedResponsePacket = SecuredResponsePacketFactory
                        .parseFromSMS(scp80Security, securitySettings, provider
                                .consumeRemainingBytes());
                // Only continue when the response data follows via
                // SMS-SUBMIT in a PROACTIVE SESSION
                if (securedResponsePacket.getResponseStatusCode() != ResponseStatusCode.RESPONSE_DATA_SENT_USING_SMS_SUBMIT)
                    return;
            }
        }

        // The SendShortMessageDataReader is passed all proactive session
        // commands until it has built the whole SMS.
        SendShortMessageDataReader dataReader = new SendShortMessageDataReader();
        // Runs even after a packet was parsed from the deliver report, so a later successful parse
        // replaces that packet.
        ProactiveSequenceHandler sessionHandler = new ProactiveSequenceHandler(
                dataReader);
        run(sessionHandler);
        userData = dataReader.getUserData();
        udh = dataReader.getUDH();

        // A session that produced no SEND SHORT MESSAGE leaves both values null, so the procedure
        // ends with whatever packet it already holds.
        if ((userData != null) && (udh != null)) {
            if (!udh.isSecuredResponsePacketHeader())
                return;
        } else
            return;

        // Construct the Secured Response PDU.
        securedResponsePacket = SecuredResponsePacketFactory
                .parseFromSMS(scp80Security, securitySettings, userData);
    }

    /**
     * Get the secured response packet object. Really only intended to be used
     * when this procedure is run successfully.
     * 
     * @return the secured response packet.
     */
    public SecuredResponsePacket getSecuredResponsePacket() {
        return securedResponsePacket;
    }
}
