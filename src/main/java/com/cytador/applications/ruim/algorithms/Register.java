package com.cytador.applications.ruim.algorithms;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The 16-byte register used by CAVE. It preserves state from one invocation of the
 * Common Cryptographic Algorithm to the next.
 */
public class Register {
	
	/**
	 * Primary 16-byte register from which all memory indices are dereferenced.
	 * This register retains operational state across multiple executions.
	 */
	private byte[] register;
	
	/**
	 * Constructs a 16-byte register initialized to zero.
	 */
	public Register() {
		this.register = new byte[16];	// Note:  This 16-element byte array is initialized to 0.
	}

	/**
	 * Fills this register with the given <code>value</code>.
	 * @param value a <code>byte</code> array holding the 16 bytes to place in this register.
	 * @throws NullPointerException if <code>value</code> is null.
	 * @throws IllegalArgumentException if <code>value.length</code> does not equal the size of this register.
	 */
	public void fill(byte[] value) {
		Preconditions.checkForNull("value", value);
		Preconditions.checkEquals("value.length", value.length, 16);
		System.arraycopy(value, 0, this.register, 0, 16);
	}
	
	/**
	 * Copies <code>value</code> into this Register beginning at <code>registerOffset</code>,
	 * i.e. <code>this[registerOffset+i]&larr;value[i]</code>.
	 * @param registerOffset the 0-based position to begin the put of <code>value</code>.
	 * @param value the bytes to copy.
	 * @throws NullPointerException if <code>value</code> is null.
	 * @throws IllegalArgumentException if there are insufficient bytes past <code>registerOffset</code>.
	 */
	public void put(int registerOffset , byte[] value) {
		Preconditions.checkForNull("value", value);
		// Allows short arrays: only bytes registerOffset to registerOffset+length-1 change, the
		// rest keep earlier values.
		Preconditions.checkUpperRange("value.length", value.length, register.length - registerOffset);
		System.arraycopy(value, 0, this.register, registerOffset, value.length);
	}
	
	/**
	 * Returns a copy of the raw content vector of this Register.
	 * @return a copy of the raw content vector of this Register.
	 */
	public byte[] getContent() {
		return this.register.clone();
	}
	
	/**
	 * Returns a sub-array of this Register beginning at <code>offset</code> with <code>length</code> bytes
	 * @param offset the lowest-address offset of the segment to return
	 * @param length the number of bytes beginning at <code>offset</code> to return
	 * @throws IllegalArgumentException if the indicated <code>offset</code> and <code>length</code>
	 * exceed computed register bounds
	 * @return a sub-array of this register extending from position <code>offset</code> to <code>offset+length</code> exclusive
	 */
	public byte[] get(int offset, int length) {
		Preconditions.checkLowerRange("offset", offset, 0);
		Preconditions.checkLowerRange("length", length, 0);
		// Checked as length against the remaining span so offset+length cannot overflow.
		if(length > (register.length-offset))
			throw new IllegalArgumentException("Segment exceeds register bounds");
		byte[] content = new byte[length];
		System.arraycopy(this.register, offset, content, 0, content.length);
		return content;
	}
	
	/**
	 * Rotates the whole 128-bit register right by one bit: each byte is shifted right by one,
	 * receives the low-order bit of the preceding byte as its high-order bit, and byte 0
	 * receives the low-order bit of byte 15.
	 */
	public void rotateRightRegisters() {
		// Byte 15's low bit is saved first because the loop shifts byte 15 before byte 0 is
		// processed.
		byte tempReg = this.register[15];
		for (int register_Indx=15 ; register_Indx >0 ; register_Indx--) {
			this.register[register_Indx] = ByteUtils.toByte(ByteUtils.toInt(this.register[register_Indx]) >> 1);
			// The shift reads the neighbour before it is itself shifted, since the loop runs from
			// high index to low.
			if((this.register[register_Indx-1]&0x01) != 0) this.register[register_Indx] |= 0x80;
		}
		this.register[0] = ByteUtils.toByte(ByteUtils.toInt(this.register[0]) >> 1);
		if((tempReg&0x01) != 0) this.register[0] |= 0x80;
	}

	
	/**
	 * Returns the byte at the given <code>index</code> converted with {@link ByteUtils#toInt(byte)}.
	 * @param index the 0-based index into the storage of the byte to read.
	 * @return the integer value of the byte.
	 */
	public int get(int index) {
		return ByteUtils.toInt(register[index]);
	}

	/**
	 * Stores <code>value</code> in the byte entry of this register labeled by the indicated <code>index</code>.
	 * @param index the 0-based index into the storage of the byte to store.
	 * @param value the byte value to store, in the range 0 to 255.
	 * @throws IllegalArgumentException if <code>value</code> is not in the range 0 to 255, inclusive.
	 */
	public void put(int index, int value) {
		// Unlike put(int, byte[]), this checks the value range; the index is only checked by the
		// array.
		if( !(0 <= value && value <= 255) )
			throw new IllegalArgumentException("value: " + value +
				" is not a valid single byte value");
		register[index] = ByteUtils.toByte(value);
	}
}
