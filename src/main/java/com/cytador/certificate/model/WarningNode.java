/*
 * A leaf node that carries a warning message.
 */
package com.cytador.certificate.model;

public interface WarningNode extends Node {

	public String getWarning();
}
