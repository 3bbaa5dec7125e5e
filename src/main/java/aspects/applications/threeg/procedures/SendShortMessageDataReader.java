/*
 * Collects the reply SMS that the card sends as SEND SHORT MESSAGE proactive commands, for the
 * secured-packet procedure to read back. Each SMS-SUBMIT is parsed and its user data taken either
 * whole, split after a non-concatenation header, or fed segment by segment to a concatenation
 * builder. Once a message is complete, later commands are only acknowledged; callers read
 * getUserData and getUDH after the session ends.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.sms.ConcatenatedSMSUserDataBuilder;
import aspects.applications.threeg.sms.SMSSubmitTPDU;
import aspects.applications.threeg.sms.SMSTPDUWithUserData;
import aspects.applications.threeg.sms.TPMessageTypeIndicator;
import aspects.applications.threeg.sms.TPUserDataHeaderIndicator;
import aspects.applications.threeg.sms.UserDataHeader;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TerminalResponse;
import aspects.applications.threeg.toolkit.proactivecommands.SendShortMessage;
import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;

import com.cytador.util.ByteProvider;

/**
 * Reads data from a (possibly concatenated) SEND SHORT MESSAGE proactive
 * command suitable for presentation into
 * {@link aspects.applications.threeg.scp80.SecuredResponsePacketFactory}.
 */
public class SendShortMessageDataReader implements ProactiveCommandHandler {
    /**
     * Created at the first concatenated segment; while non-null, single-part messages are ignored
     * so they cannot interrupt the assembly.
     */
    private ConcatenatedSMSUserDataBuilder builder = null;
    private UserDataHeader udh = null;
    private byte[] userData;
    /**
     * Latches true once a message is captured and is never reset.
     */
    private boolean complete;

    public SendShortMessageDataReader() {
    }

    public byte[] getUserData() {
        return userData;
    }

    public UserDataHeader getUDH() {
        return udh;
    }

    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean canHandle(ProactiveCommand command) {
        return command instanceof SendShortMessage;
    }

    @Override
    public TerminalResponse handleProactiveCommand(
            ProactiveCommand proactiveCommand) {
        // Relies on the caller offering only commands for which canHandle returned true; any other
        // type throws ClassCastException.
        SendShortMessage sendShortMessage = (SendShortMessage) proactiveCommand;

        if (!complete) {
            SMSTPDU tpdu = sendShortMessage.getTpdu();

            byte[] tpduBytes = tpdu.getTPDU();

            SMSTPDUWithUserData smstpduWithUserData = null;

            // The first TPDU octet carries the message type; anything other than SMS-SUBMIT leaves
            // the variable null, so the command is acknowledged without capturing data.
            if (TPMessageTypeIndicator.isMessageType(
                    TPMessageTypeIndicator.SMS_SUBMIT, tpduBytes[0])) {
                smstpduWithUserData = SMSSubmitTPDU.parse(tpduBytes);
            }

            if (smstpduWithUserData != null) {
                if (smstpduWithUserData
                        .getUserDataHeaderIndicator()
                        .equals(TPUserDataHeaderIndicator.SHORT_MESSAGE_ONLY)) {
                    if (builder == null) {
                        udh = null;
                        userData = smstpduWithUserData.getUserData();
                        complete = true;
                    }
                } else {
                    ByteProvider byteProvider = new ByteProvider(
                            smstpduWithUserData.getUserData());
                    UserDataHeader header;

                    header = UserDataHeader.parse(byteProvider);

                    // A header without concatenation means one message: the header is kept and the
                    // bytes after it become the payload.
                    if (!header.isConcatenationHeader()) {
                        if (builder == null) {
                            udh = header;
                            userData = byteProvider.consumeRemainingBytes();
                            complete = true;
                        }
                    } else {
                        if (builder == null) {
                            builder = new ConcatenatedSMSUserDataBuilder();
                        }

                        // The whole user data, header included, goes to the builder, which decides
                        // when all segments have arrived.
                        builder.append(smstpduWithUserData.getUserData());

                        if (builder.isComplete()) {
                            udh = builder.getUserDataHeader();
                            userData = builder.getUserData();
                            complete = true;
                        }
                    }
                }
            }
        }

        // Every command gets a terminal response, whether or not its data was used.
        return new TerminalResponse(sendShortMessage);
    }

}
