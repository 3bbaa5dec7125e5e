package com.cytador.applications.ruim.algorithms;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * Encapsulates the 32-bit LFSR used by CAVE as four bytes <code>A</code>, <code>B</code>, <code>C</code> and <code>D</code>,
 * with operations to store, retrieve and advance it. See {@link #cycle()} for details.
 */
public class LFSR {

	/**
	 * Zero-based representation of the index backing LFSR <code>A</code>.
	 */
	private static final int LFSR_A_INDEX = 0;
	
	/**
	 * Zero-based representation of the index backing LFSR <code>B</code>.
	 */
	private static final int LFSR_B_INDEX = 1;
	
	/**
	 * Zero-based representation of the index backing LFSR <code>C</code>.
	 */
	private static final int LFSR_C_INDEX = 2;
	
	/**
	 * Zero-based representation of the index backing LFSR <code>D</code>.
	 */
	private static final int LFSR_D_INDEX = 3;
	
	/**
	 * A 4-element array of 8-bit values holding the LFSR bytes.
	 */
	private byte[] lfsr;
	
	/**
	 * Convenience procedure for verifying the validity of a single byte representation.
	 * @param name the name of the byte-value parameter, as provided by <code>value</code>, for
	 * inclusion in any error output.
	 * @param value the 8-bit integral byte representation to verify.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 */
	private static void checkValidSingleByte(String name, int value) {
		// Callers pass already-unsigned values; a signed byte such as -1 is rejected, not masked.
		if( !(0 <= value && value <= 255) )
			throw new IllegalArgumentException(name + ": " + value +
				" is not a valid single byte value");
	}
	
	/**
	 * Constructs an empty LFSR in which {@link #getLFSR_A()}, {@link #getLFSR_B()}, {@link #getLFSR_C()}, and {@link #getLFSR_D()}
	 * for the established dereference indices {@value #LFSR_A_INDEX}, {@value #LFSR_B_INDEX}, {@value #LFSR_C_INDEX}, and
	 * {@value #LFSR_D_INDEX}, respectively, return <code>0</code>.
	 */
	public LFSR() {
		this.lfsr = new byte[4];	// Note:  value initialized to 0
	}
	
	/**
	 * @return the integral representation of the first byte entry of this LFSR.
	 */
	public int getLFSR_A() {
		return ByteUtils.toInt(lfsr[LFSR_A_INDEX]);
	}
	
	/**
	 * Assigns the first byte entry of this LFSR.
	 * @param value the new value of the byte entry.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 * @see #checkValidSingleByte(String, int)
	 */
	public void setLFSR_A(int value) {
		checkValidSingleByte("value", value);
		this.lfsr[LFSR_A_INDEX] = (byte)value;
	}
	
	/**
	 * @return the integral representation of the second byte entry of this LFSR.
	 */
	public int getLFSR_B() {
		return ByteUtils.toInt(lfsr[LFSR_B_INDEX]);
	}
	
	/**
	 * Assigns the second byte entry of this LFSR.
	 * @param value the new value of the byte entry.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 * @see #checkValidSingleByte(String, int)
	 */
	public void setLFSR_B(int value) {
		checkValidSingleByte("value", value);
		this.lfsr[LFSR_B_INDEX] = (byte)value;
	}
	
	/**
	 * @return the integral representation of the third byte entry of this LFSR.
	 */
	public int getLFSR_C() {
		return ByteUtils.toInt(lfsr[LFSR_C_INDEX]);
	}
	
	/**
	 * Assigns the third byte entry of this LFSR.
	 * @param value the new value of the byte entry.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 * @see #checkValidSingleByte(String, int)
	 */
	public void setLFSR_C(int value) {
		checkValidSingleByte("value", value);
		this.lfsr[LFSR_C_INDEX] = (byte)value;
	}
	
	/**
	 * @return the integral representation of the fourth byte entry of this LFSR.
	 */
	public int getLFSR_D() {
		return ByteUtils.toInt(lfsr[LFSR_D_INDEX]);
	}
	
	/**
	 * Assigns the fourth byte entry of this LFSR.
	 * @param value the new value of the byte entry.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 * @see #checkValidSingleByte(String, int)
	 */
	public void setLFSR_D(int value) {
		checkValidSingleByte("value", value);
		this.lfsr[LFSR_D_INDEX] = (byte)value;
	}
	
	/**
	 * Fills this LFSR with the provided <code>value</code>.
	 * @param value the value with which to fill this LFSR.
	 * @throws NullPointerException if <code>value</code> is null.
	 * @throws IllegalArgumentException if <code>value.length</code> does not equal 4.
	 */
	public void fill(byte[] value) {
		Preconditions.checkForNull("value", value);
		Preconditions.checkEquals("value.length", value.length, 4);
		System.arraycopy(value, 0, this.lfsr, 0, 4);
	}
	
	/**
	 * Returns a copy of the raw content vector of this LFSR.
	 * @return a copy of the raw content vector of this LFSR.
	 */
	public byte[] getContent() {
		return this.lfsr.clone();
	}
	
	/**
	 * Returns the byte at the given <code>index</code> converted with {@link ByteUtils#toInt(byte)}.
	 * @param index the 0-based index into the storage of the byte to read.
	 * @return the integer value of the byte.
	 */
	public int get(int index) {
		return ByteUtils.toInt(lfsr[index]);
	}
	
	/**
	 * Stores <code>value</code> in the byte entry of this LFSR labeled by the indicated <code>index</code>.
	 * @param index the 0-based index into the storage of the byte to store.
	 * @param value the byte value to store, in the range 0 to 255.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 */
	public void put(int index, int value) {
		checkValidSingleByte("value", value);
		lfsr[index] = ByteUtils.toByte(value);
	}
	
	/**
	 * Advances the LFSR one step: the four bytes are shifted right by one bit as a single 32-bit value,
	 * and the feedback bit, the XOR of bit 6 of byte 1 and bits 2, 1 and 0 of byte 3, enters the high-order bit of byte 0.
	 */
	public void cycle() {
		// The feedback bit is taken before the shift, from the pre-step bytes.
		int temp = bitVal(lfsr[1], 6);
		temp ^= bitVal(lfsr[3], 2);
		temp ^= bitVal(lfsr[3], 1);
		temp ^= bitVal(lfsr[3], 0);
		for (int i = 3; i > 0; i--) {
			// Shifts from byte 3 down so each byte still reads its neighbour's old low bit.
			lfsr[i] = ByteUtils.toByte(ByteUtils.toInt(lfsr[i]) >> 1);
			if ((lfsr[i-1]&0x01) != 0) lfsr[i] |= 0x80;
		}
		lfsr[0] = ByteUtils.toByte(ByteUtils.toInt(lfsr[0]) >> 1);
		// temp only ever has bit 7 set, and bit 7 of byte 0 is clear after the shift, so OR places
		// the feedback there.
		lfsr[0] |= temp;
	}
	
	/**
	 * Returns a bit of the <code>octet</code>, moved to the high-order bit position.
	 * @param octet the source byte.
	 * @param bit the bit to return.
	 * @return a bit of the <code>octet</code>.
	 */
    private static byte bitVal(byte octet, int bit) {
		// E.g. bit 2 of 0x04 is moved left by 5 to 0x80; a clear bit gives 0.
		return ByteUtils.toByte((ByteUtils.toInt(octet) << (7 - bit)) & 0x80);
	}
}
