package com.cytador.certificate.model;

/**
 * A {@link CompletionStatusListener} is notified of the {@link CompletionStatus} of a {@link CompletionStatusSource}.
 */
public interface CompletionStatusListener {

	/**
	 * Notification that the source has completed.
	 * @param source  The source whose {@link CompletionStatus} has changed. 
	 * @param currentStatus The current {@link CompletionStatus}
	 */
	public void completed(CompletionStatusSource source, CompletionStatus currentStatus);
}
