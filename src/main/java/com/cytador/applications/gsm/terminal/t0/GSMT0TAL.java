package com.cytador.applications.gsm.terminal.t0;

import com.cytador.simulation.impl.terminal.iso.t0.T0TAL;
import com.cytador.simulation.impl.terminal.iso.t0.T0TTL;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.Preconditions;

/**
 * T=0 application layer for GSM commands; it forwards each command to the TTL and may follow up
 * with a GET RESPONSE. Holds mutable state, so one instance should not be reconfigured while a
 * send is in progress.
 */
public class GSMT0TAL implements T0TAL {
	
	private T0TTL ttl;
	private boolean automaticGetResponse = true;
	
	/**
	 * Fails at construction on a null TTL, so send never meets a null ttl field.
	 */
	public GSMT0TAL(T0TTL ttl) {
		setT0TTL(ttl);
	}
	
	@Override
	public ISOResponse send(ISOCommand command) {
		Preconditions.checkForNull("command", command);
		
		ISOResponse response = ttl.send(command);
		// The original response is replaced, not merged; with automatic Get Response off, the
		// caller receives the 9F or 9E status and must fetch the data itself.
		if (isGetResponseRequired(response, command) && automaticGetResponse) {
			// GET RESPONSE, asking for the number of bytes announced in SW2
			response = ttl.send(new GenericISOCommand()
				.cla(0xA0)
				.ins(0xC0)
				.p1(0x00)
				.p2(0x00)
				.le(response.getSw2()));
		}
		// Returns the GET RESPONSE reply when one was sent; its status words are those of the
		// follow-up, not the first exchange.
		return response;
	}

	/**
	 * Returns <code>true</code> if and only if a Get Response command is required to obtain the response data
	 * of <code>command</code> indicated by the provided <code>response</code>. This occurs when:
	 * <ul>
	 * <li><code>command</code> did not include any command data, expects response data, <code>Le</code> is zero, and the first status word
	 * is <code>9F</code>; or
	 * <li><code>command</code> did include command data, expects response data and the first status word is <code>9F</code>; or
	 * <li><code>command</code> did include command data, expects response data, its INS is <code>C2</code> and the first status word is <code>9E</code>.
	 * </ul>
	 * @param response the response to <code>command</code>.
	 * @param command the <code>command</code> that elicited this response.
	 * @return <code>true</code> if and only if a Get Response command is required to obtain the response data
	 * of <code>command</code> indicated by the provided <code>response</code>.
	 */
	private boolean isGetResponseRequired(ISOResponse response, ISOCommand command) {
		Preconditions.checkForNull("command", command);
		Preconditions.checkForNull("response", response);
		// The second clause already covers any 9F reply to a command with data, so the third only
		// adds the case of INS C2 answered with 9E; a command without data qualifies only when its
		// Le is zero.
		return 	(!command.hasCommandData()	&&	command.hasResponseData()	&&	command.getLe()==0				&&	response.getSw1() == 0x9F)	||
				(command.hasCommandData()	&&	command.hasResponseData()	&&	response.getSw1() == 0x9F)	||
				(command.hasCommandData()	&&	command.hasResponseData()	&&	command.getIns() == 0xC2		&&	response.getSw1() == 0x9E);
	}
	
	/**
	 * If <code>true</code>, this GSM T=0 TAL automatically sends a Get Response command when one is required
	 * and returns the response to that Get Response instead of the original response.
	 * If <code>false</code>, the original response is returned unchanged.
	 * @param automaticGetResponse whether Get Response commands are sent automatically.
	 */
	public void setAutomaticGetResponse(boolean automaticGetResponse) {
		this.automaticGetResponse = automaticGetResponse;
	}

	/**
	 * Returns <code>true</code> if this GSM T=0 TAL automatically sends Get Response commands; <code>false</code> otherwise.
	 * @return <code>true</code> if this GSM T=0 TAL automatically sends Get Response commands; <code>false</code> otherwise.
	 */
	public boolean isAutomaticGetResponse() {
		return automaticGetResponse;
	}

	/**
	 * Sets the T=0 TTL implementation to support this GSM T=0 TAL.
	 */
	public void setT0TTL(T0TTL ttl) {
		Preconditions.checkForNull("ttl", ttl);
		this.ttl = ttl;
	}

}
