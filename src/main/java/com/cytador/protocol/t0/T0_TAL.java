/*
 * Adds automation on top of a T0_TTL. send clears the response, runs doSend and then applies the
 * status word that doSend saved. doSend may call itself again, either to resend the same command
 * with Le taken from SW2 or to send a GET RESPONSE built by performGetResponse, whose data are
 * appended to the original response. A chain stops once 256 response bytes are reached or would be
 * exceeded. The shared field sw keeps the status of the first exchange that needs neither
 * follow-up.
 */
package com.cytador.protocol.t0;

import aspects.configuration.CCommandResponse;
import aspects.structure.util.DataUtil;

import com.cytador.iso7816.ClassByte;

public class T0_TAL {

	private T0_TTL ttl;

	private BasicT0_TerminalProtocolHandler protocolHandler = new BasicT0_TerminalProtocolHandler();

	private transient int sw = -1;

	public T0_TAL(T0_TTL ttl) {
		this.ttl = ttl;
	}

	public boolean send(CCommandResponse apdu) {
		sw = -1;

		apdu.setResponseData((byte[]) null);

		boolean success = doSend(apdu);

		if (success && sw != -1)
			apdu.setStatusWord(sw);

		return success;
	}

	private boolean doSend(CCommandResponse apdu) {
		boolean isGetResponseRequest = false;
		int currentLength = -1;
		if (apdu.isGetResponseRequest()) {
			isGetResponseRequest = true;
			// The length is taken before ttl.send so that resend chains can be capped at 256
			// bytes.
			currentLength = apdu.getResponseDataByte().length;
		}
		boolean success = ttl.send(apdu);
		if (!success)
			return false;

		// Only the first qualifying status is kept; nested doSend calls see sw already set and
		// leave it unchanged.
		if (
				sw == -1
				&& !apdu.isGetResponseRequest()
				&& !apdu.isResendRequest())
			sw = apdu.getStatusWord();
		if (protocolHandler.getResendAutomation() && apdu.isResendRequest()) {
			if (isGetResponseRequest && currentLength == 256) {
				return true;
			}
			// Example: 200 bytes already collected and SW2 0x40 give 264, which is above 256, so
			// no resend is made.
			if (isGetResponseRequest && currentLength + apdu.getSW2() > 256) {
				return true;
			}

			apdu.setLe(apdu.getSW2());
			success = doSend(apdu);
		} else if (protocolHandler.getGetResponseAutomation()) {
			if (apdu.isGetResponseRequest())
				success = performGetResponse(apdu.getSW2(), apdu);
			else if ((apdu.getCase() == 4)
					&& apdu.isAbnormalGetResponseRequest())
				success = performGetResponse(0, apdu);
		}

		return success;
	}

	private boolean performGetResponse(int length, CCommandResponse apdu) {
		CCommandResponse getResponseCommand = apdu.getGetResponseCommand();

		ClassByte apduCla = new ClassByte(apdu.get_ClassByte());
		ClassByte cmdRespCla = new ClassByte(getResponseCommand
				.get_ClassByte());
		// The GET RESPONSE goes out on the same logical channel as the original command.
		cmdRespCla.setLogicalChannel(apduCla.getLogicalChannel());
		getResponseCommand.setClass(cmdRespCla.getClassByte());

		byte[] tempResponse = apdu.getResponseDataByte();
		int currentLength = 0;
		if (tempResponse != null)
			currentLength = tempResponse.length;

		if (currentLength == 256)
			return true;

		if (currentLength + length > 256)
			return true;

		getResponseCommand.setLe(length);

		boolean success = doSend(getResponseCommand);

		byte[] newResponseData = DataUtil.concatenate(
				apdu.getResponseDataByte(), getResponseCommand
						.getResponseDataByte());
		apdu.setResponseData(newResponseData);

		return success;
	}

	public T0_TerminalProtocolHandler getProtocolHandler() {
		return protocolHandler;
	}

}
