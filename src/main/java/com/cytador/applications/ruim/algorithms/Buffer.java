package com.cytador.applications.ruim.algorithms;

import com.cytador.utilities.ByteUtils;

/**
 * Abstracts the various byte array arguments of the CAVE-based algorithms as a mutable byte container.
 */
public class Buffer {

	/**
	 * The byte array which may be initialized, queried, and updated individually and wholesale.
	 */
	private byte[] storage;
	
	/**
	 * Instantiates a new byte array of the indicated length, each byte of which is initialized to zero.
	 * @param size the length of this storage.
	 */
	public Buffer(int size) {
		// A negative size throws NegativeArraySizeException; a size of zero yields a buffer that
		// only accepts empty fill data.
		storage = new byte[size];
	}

	/**
	 * Returns the byte at the given <code>index</code> converted with {@link ByteUtils#toInt(byte)}.
	 * @param index the 0-based index into the storage of the byte to read.
	 * @return the integer value of the byte.
	 */
	public int get(int index) {
		// Out-of-range indexes throw ArrayIndexOutOfBoundsException; there is no range check of
		// its own.
		return ByteUtils.toInt(storage[index]);
	}
	
	/**
	 * Stores <code>value</code>, converted with {@link ByteUtils#toByte(int)}, in the byte
	 * entry of this {@link Buffer} labeled by the indicated <code>index</code>.
	 * @param index the 0-based index into the storage of the byte to store.
	 * @param value the byte value to store.
	 */
	public void set(int index, int value) {
		storage[index] = ByteUtils.toByte(value);
	}
	
	/**
	 * Fills the storage of this Buffer with the given data.
	 * @param data a <code>byte</code> array holding position-aligned data of same size as the storage of this Buffer.
	 * @throws NullPointerException if <code>data</code> is null.
	 * @throws IllegalArgumentException if <code>data.length</code> != storage.length.
	 */
	public void fill(byte[] data) {
		if(data == null)
			throw new NullPointerException("data is null");
		if(data.length != storage.length)
			throw new IllegalArgumentException("incorrect data.length: " + data.length);
		// Copies, so later changes to data do not reach this buffer.
		System.arraycopy(data, 0, this.storage, 0, this.storage.length);
	}
	
	public byte[] toByteArray() {
		// Returns a copy; callers cannot alter the storage through it.
		return storage.clone();
	}
}
