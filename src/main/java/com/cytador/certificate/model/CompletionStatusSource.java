/*
 * Lets callers ask any implementing object for its current CompletionStatus.
 */
package com.cytador.certificate.model;

public interface CompletionStatusSource {

	public CompletionStatus getCompletionStatus();
	
}
