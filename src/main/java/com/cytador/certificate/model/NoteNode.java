/*
 * A leaf node that carries a free-text note.
 */
package com.cytador.certificate.model;

public interface NoteNode extends Node {

	public String getNote();
	
}
