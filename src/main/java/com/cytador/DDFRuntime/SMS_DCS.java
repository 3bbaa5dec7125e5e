package com.cytador.DDFRuntime;

import java.io.Serializable;

/**
 * <h3>Class Name</h3>
 * SMS_DCS <br>
 * 
 * <h3>Description</h3>
 * Implementation of {@link DCSQuery} implements methods to see
 * if DCS coding is 7-bit or 8-bit. Only 7-bit and 8-bit are
 * allowed.
 */
public class SMS_DCS implements DCSQuery, Serializable {
	/**
	 * Part of the serialized form; changing it breaks reading previously serialized instances.
	 */
	static final long serialVersionUID = 1905996610966157849L;

	int value;
	/**
	 * Construct a default (null) DCS.
	 */
	public SMS_DCS() {
		// Zero is the general coding group with bits 3 and 2 clear, which isPacked treats as
		// packed.
		this.value=0;
	}
	/**
	 * Construct a DCS with value.
	 */
	public SMS_DCS(int dcs) {
		// Out-of-range input is truncated to the low byte, whereas setValue rejects it.
		this.value = (dcs&0xff);
	}
	/**
	 * Set the value of the dcs
	 * @param dcs the value.
	 * @return whether success or failure
	 */
	public boolean setValue(int dcs) {
		// Accepts only 0..255. For example 0x1F5 is refused and leaves the value unchanged.
		if ((dcs&(~0xff))==0) {
			this.value=dcs;
			return true;
		}
		return false;
	}
	
	/**
	 * Get the value of the dcs
	 * @return the value
	 */
	public int getValue() {
		return this.value;
	}
	/**
	 * Is it Packed (7-bit)?
	 * @return whether true or false.
	 */
	public boolean isPacked() {
		// General data coding indications
		if ((value&0xCC)==0x00) return true;
		// Coding Group Bits bits 7..4
		if ((value&0xC0)==0x40) return true;
		// Coding groups 01xx and 10xx count as packed regardless of their low bits.
		if ((value&0xC0)==0x80) return true;
		// 0xF0..0xF3 have bit 2 clear, the 7-bit case of group 1111.
		if ((value&0xFC)==0xF0) return true;
		
		// Value indicates non Packed (7-bit)
		return false;
	}
	/**
	 * Set or unset packed (7-bit).
	 * @param flag true or false to set, or unset
	 * packed. DCS will be set to default coding 
	 * (i.e. non-packed) when flag is set false.
	 */
	public void packed(boolean flag) {
		if (flag) {
			// Bits 3 and 2 cleared for Packed (7-bit)
			value = ((value&0xF0)==0xF0) ? (value&0xF3) : (value&0x33); // Clear bits 3 and 2
		} else {
			// Bit 2 set for non-Packed (8-bit)
			value = ((value&0x33)|0x04); // Set bit 2
		}
	}

	/*
	 * (non-Javadoc)
	 * @see DCSQuery#isUcs2()
	 */
	public boolean isUcs2() {
		// Bit 3 set and bit 2 cleared for UCS2
		if ((value&0xCC)==0x08) return true;
		// Value indicates not UCS2
		return false;
	}
	/**
	 * Set the DCS to UCS2 Coding (16 Bit message format)
	 */
	public void ucs2() {
		// Keeps only bits 1 and 0. For example 0xF6 becomes 0x0A, which isUcs2 accepts.
		value = ((value&0x03)|0x08);
	}
}
