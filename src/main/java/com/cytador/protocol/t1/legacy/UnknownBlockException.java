/*
 * An IOException with a fixed message, for an unrecognised block.
 */
package com.cytador.protocol.t1.legacy;

import java.io.IOException;

public class UnknownBlockException extends IOException {
	public UnknownBlockException() {
		super("Whats this block?");
	}
}
