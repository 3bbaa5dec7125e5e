/*
 * Renders the four bytes that the AbstractByteCoding base hands over as dotted-decimal IPv4 text
 * through Inet4Address.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public class IPv4AddressCoding extends AbstractByteCoding {

	public IPv4AddressCoding() {
		super(4);
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		try {
			// getByAddress throws UnknownHostException only for an array of illegal length.
			return Inet4Address.getByAddress(value).getHostAddress();
		} catch (UnknownHostException e) {
			// Should not happen...
			throw new TemplateException("Invalid IPv4 address");
		}
	}

}
