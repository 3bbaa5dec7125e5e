package com.cytador.simulation.impl.terminal.iso.t0;

import aspects.structure.util.DataUtil;

import com.cytador.iso7816.ClassByte;
import com.cytador.simulation.InterfaceException;
import com.cytador.simulation.iso7816.DataChainingException;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.Preconditions;

/**
 * Standard TAL implementation, performs no additional processing for TAL command level.
 * <p>
 * This class has independent {@link #setAutomaticGetResponse automatic get-response} and
 * {@link #setAutomaticResend automatic resend} settings.
 * When the <code>automaticGetResponse</code> setting is <code>true</code>, and a <code>6[1]xx</code> is observed,
 * get-response is automatically issued.
 * When the <code>automaticResend</code> setting is <code>true</code>, and a <code>6Cxx</code> is observed, resend is
 * automatically issued.
 * <p>
 * These settings only apply to:
 * <ul>
 * <li>Case 2 and Case 4 commands.</li>
 * <li>Case 4 commands with responses of <code>62xx</code>, <code>63xx</code>, and <code>91xx</code> (the warning
 * responses), for which get-response is issued and the original status word is kept.</li>
 * </ul> 
 * 
 * @see T0TALPlugin
 */
public class StandardT0TAL implements T0TAL {

    /**
     * Retry order in send: resend on 6Cxx first, then get-response on 61xx, or fetch data for a
     * case 4 warning.
     */
    private T0TTL ttl;
    private boolean automaticGetResponse = true;
    private boolean automaticResend = true;

    /**
     * Create TAL that sends to the specified TTL.
     * 
     * @param ttl TTL to send data to
     */
    public StandardT0TAL(T0TTL ttl) {
        setT0TTL(ttl);
    }

    public void setT0TTL(T0TTL ttl) {
        Preconditions.checkForNull("ttl", ttl);
        this.ttl = ttl;
    }

    @Override
    public ISOResponse send(ISOCommand command) {
        Preconditions.checkForNull("command", command);

        // Send command and receive response
        ISOResponse response = ttl.send(command);

        // Only commands expecting response data are resent; a 6Cxx to a case 1 or 3 command is
        // returned as is.
        if (automaticResend && isResendRequest(response) && isCase2Or4Command(command)) {
            // Re-issue with Le/Expect corrected for the second command
            response = resend(command, response);
        }

        if (automaticGetResponse) {
            // Test should we issue get-response
            if (isGetResponseRequest(response) && isCase2Or4Command(command)) {
                // Perform get-response with optional data-chaining
                return sendGetResponse(command, response.getSw2(), response.getResponseData(), response.getStatusWord());
            } else if (isCase4AndWarning(command, response)) {
                // Fetch the response data of a case 4 command that returned a warning
                ISOResponse isoResponse = sendGetResponse(command, 0, response.getResponseData(), response.getStatusWord());
                // Data comes from the get-response chain, but the status word is the warning from
                // the first response, not the one from Get Response.
                return new GenericISOResponse(isoResponse.getResponseData(), response.getStatusWord()); // return original SW with concatenated APDU
            }
        }

        return response;
    }

    private ISOResponse resend(ISOCommand command, ISOResponse initialResponse) {
        int updatedLe = initialResponse.getSw2();
        // SW2 of 00 means 256 bytes, so this is the number of bytes the resent command should
        // bring.
        int expectedLengthIncrement = (updatedLe != 0) ? updatedLe : 256;

        byte[] initialData = initialResponse.getResponseData();
        // Throws when data already received plus the expected amount would pass 256, e.g. 200
        // bytes held and 6C40 gives 264.
        if ((initialData.length == 256) || ((initialData.length + expectedLengthIncrement) > 256)) {
            throw new DataChainingException(initialResponse);
        }

        GenericISOCommand replacementCommand = new GenericISOCommand(command).le(updatedLe);
        ISOResponse response = ttl.send(replacementCommand);
        // A second 6Cxx after a resend is treated as an interface error rather than resent again,
        // so resend never loops.
        if (isResendRequest(response)) {
            // Oh dear, the card interface device has got it wrong
            throw new InterfaceException("Card incorrectly responded to resend with further 6CXX.");
        }

        return response;
    }

    /**
     * Enable or re-enable automatic resend of a Case 2 or 4 command.
     * <p>
     * Defaults to <code>true</code> so that automatic resend is <em>enabled</em>.
     * 
     * @param automaticResend Whether or not to automatically resend Case 2 or 4 command when <code>6CXX</code> is
     *            returned
     */
    public void setAutomaticResend(boolean automaticResend) {
        this.automaticResend = automaticResend;
    }

    /**
     * Builds 00 C0 00 00 Le; nextLe is SW2 of a 61xx, or 0 (256) when fetching after a warning.
     */
    private ISOResponse sendGetResponse(ISOCommand command, int nextLe, byte[] accumulatedResponseData, int statusWord) {
        GenericISOCommand getResponseCommand = new GenericISOCommand("Get Response", // issuing get-response
                0x00, 0xc0, true);
        getResponseCommand.p1(0).p2(0).le(nextLe);

        // Get Response takes the logical channel of the original command's class byte, so the card
        // answers on the same channel.
        ClassByte originalClassByte = new ClassByte(command.getCla());
        ClassByte updatedClassByte = new ClassByte(getResponseCommand.getCla());
        updatedClassByte.setLogicalChannel(originalClassByte.getLogicalChannel());
        getResponseCommand.cla(updatedClassByte.getClassByte());

        // Recursion for possible further data chaining
        ISOResponse responseToGetResponse = send(getResponseCommand);

        // Concatenate received response data with that already received
        byte[] responseDataFromGetResponse = responseToGetResponse.getResponseData();
        // Received data is appended after what earlier responses returned, so chained 61xx replies
        // come back in order as one buffer.
        byte[] concatenatedResponse = DataUtil.concatenate(accumulatedResponseData, responseDataFromGetResponse);
        return new GenericISOResponse(concatenatedResponse, responseToGetResponse.getStatusWord(), true); // returning
                                                                                                          // concatenated
                                                                                                          // APDU and SW
                                                                                                          // returned by
                                                                                                          // Get Response
    }

    /**
     * Enable or re-enable automatic issuing of get-response on the receipt of an <code>61xx</code> unknown length
     * response.
     * <p>
     * Defaults to <code>true</code> so that automatic get-response is <em>enabled</em>.
     * 
     * @param automaticGetResponse Whether or not to automatically issue get-response when <code>61xx</code> is
     *            returned
     */
    public void setAutomaticGetResponse(boolean automaticGetResponse) {
        this.automaticGetResponse = automaticGetResponse;
    }

    /**
     * Whether automatic get-response handling is enabled or disabled.
     * 
     * @return <code>true</code> if automatic get-response is enabled
     */
    public boolean isAutomaticGetResponse() {
        return this.automaticGetResponse;
    }

    /**
     * Only SW1 is tested; SW2 carries the available length used as the next Le.
     */
    private static boolean isGetResponseRequest(ISOResponse isoResponse) {
        return isoResponse.getSw1() == 0x61;
    }

    private static boolean isResendRequest(ISOResponse isoResponse) {
        return isoResponse.getSw1() == 0x6c;
    }

    /**
     * Any command with response data counts, so case 2 and case 4 both match.
     */
    private static boolean isCase2Or4Command(ISOCommand command) {
        return command.hasResponseData();
    }

    private static boolean isCase4AndWarning(ISOCommand command, ISOResponse isoResponse) {
        boolean case4 = command.hasCommandData() && command.hasResponseData();
        int sw1 = isoResponse.getSw1();
        boolean warning = (sw1 == 0x62) || (sw1 == 0x63) || (sw1 == 0x91);
        return case4 && warning;
    }
}
