/*
 * Lets a node report whether it should be shown.
 */
package com.cytador.certificate.model;

public interface NodeVisibility {

	public boolean isVisible();
	
}
