package com.cytador.simulation;

import com.cytador.utilities.Preconditions;

/**
 * Thrown when an object receives data in a format that it did not expect.
 */
public class DataFormatException extends SimulationException {
	/**
	 * Holds a private copy of the offending bytes, so later changes to the caller's array do not
	 * alter what the exception reports.
	 */
	private final byte[] data;

	public DataFormatException(byte[] data) {
		Preconditions.checkForNull("data", data);
		this.data = data.clone();
	}
	
	public DataFormatException(String msg, Throwable cause, byte[] data) {
		super(msg, cause);
		Preconditions.checkForNull("data", data);
		this.data = data.clone();
	}

	public DataFormatException(String msg, byte[] data) {
		super(msg);
		Preconditions.checkForNull("data", data);
		this.data = data.clone();
	}

	public DataFormatException(Throwable cause, byte[] data) {
		super(cause);
		Preconditions.checkForNull("data", data);
		this.data = data.clone();
	}
	
	/**
	 * Wraps an existing DataFormatException, keeping its message and data.
	 * @param e the original exception.
	 */
	public DataFormatException(DataFormatException e) {
		super(e.getMessage(), e);
		// The wrapped exception's array is shared rather than cloned; getData still returns a
		// fresh copy, so callers cannot modify it.
		this.data = e.data;
	}
	
	/**
	 * Returns a new copy on each call, so the stored bytes cannot be changed from outside.
	 */
	public byte[] getData() {
		return data.clone();
	}
}
