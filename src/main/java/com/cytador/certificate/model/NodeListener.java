/*
 * Receives change and insertion events for nodes of a Results tree.
 */
package com.cytador.certificate.model;

public interface NodeListener {

	public void nodeChanged(ResultsChangeEvent event);
	
	public void nodeInserted(ResultsChangeEvent event);
}
