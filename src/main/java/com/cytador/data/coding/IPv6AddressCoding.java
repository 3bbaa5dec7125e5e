/*
 * Renders the sixteen bytes that the AbstractByteCoding base hands over as IPv6 text through
 * Inet6Address.
 */
package com.cytador.data.coding;

import com.cytador.utilities.TemplateException;

import java.net.Inet6Address;
import java.net.UnknownHostException;

public class IPv6AddressCoding extends AbstractByteCoding {

	public IPv6AddressCoding() {
		super(16);
	}

	@Override
	protected String translate(byte[] value) throws TemplateException {
		try {
			// An IPv4-mapped value (ten zero bytes, then two 0xff bytes) comes back as an
			// Inet4Address, so it prints in dotted-decimal form.
			return Inet6Address.getByAddress(value).getHostAddress();
		} catch (UnknownHostException e) {
			// Should not happen...
			throw new TemplateException("Invalid IPv6 address");
		}
	}

}
