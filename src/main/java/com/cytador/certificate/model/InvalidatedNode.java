/*
 * A node recording an invalidation, with a description and reason.
 */
package com.cytador.certificate.model;

public interface InvalidatedNode extends Node {

	public String getDescription();
	
	public String getReason();
}
