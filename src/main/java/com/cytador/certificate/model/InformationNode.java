/*
 * A leaf node carrying a named piece of textual information.
 */
package com.cytador.certificate.model;

public interface InformationNode extends Node {

	public String getName();
	
	public String getInformation();
}
