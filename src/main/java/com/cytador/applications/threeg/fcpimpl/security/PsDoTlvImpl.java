/*
 * BER-TLV with tag 0x90 whose value is a bit field. One ByteFieldDI spans all available value
 * data. Bits are numbered from 0 at the most significant bit of the first byte, and isEnabled and
 * setEnabled address them that way. The inner PsDoImpl gives a read-only PsDoTlv view that is
 * always reported as consistent.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.applications.threeg.fcp.PsDoTlv;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.LengthProvider;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;

public class PsDoTlvImpl extends FCP_BER_TLV {
	public static final String TLV_NAME = "PS_DO";
	public static final int TLV_TAG = 0x90;
	
	public static final String PS_DO_VALUE = "PS_DO Value";
	
	/**
	 * Index i selects bit i counting from the most significant end, so position 0 maps to 0x80 and
	 * position 7 to 0x01.
	 */
	private static final byte[] MASK = new byte[] {
		(byte) 0x80,
		(byte) 0x40,
		(byte) 0x20,
		(byte) 0x10,		
		(byte) 0x08,
		(byte) 0x04,		
		(byte) 0x02,
		(byte) 0x01
	};
	
	private static DataItemTemplate template;
	
	public PsDoTlvImpl() {
			super(TLV_NAME, TLV_TAG);
			initialise();
	}

	public PsDoTlvImpl(int psdo) {
		this();
		setPS_DO(psdo);
	}

	public void setPS_DO(int psdo) {
		ByteFieldDI di = (ByteFieldDI) Groups.findFlat(getValue(), PS_DO_VALUE);
		// Replaces the whole value with a single byte built from the low 8 bits of psdo, so any
		// longer bit field shrinks to 8 bits.
		di.setValue(new byte[] {(byte) psdo});
	}

	public int getPS_DO() {
		ByteFieldDI di = (ByteFieldDI) Groups.findFlat(getValue(), PS_DO_VALUE);
		return Conversions.toInt(di.toByteArray());
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Returns the static template for this object.
	 *
	 * @return the static <code>DataTemplate</code>.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(PS_DO_VALUE, NumericCoding.HEX, LengthProvider.AVAILABLE_DATA));			
		}
		return template;
	}

	public int getBitCount() {
		return getValue().length() * 8;
	}
	
	public boolean isEnabled(int position) {
		byte[] data = getValue().toByteArray();
		// For example, position 10 gives byte 1 and mask 0x20. A position at or beyond getBitCount
		// indexes past the array and throws ArrayIndexOutOfBoundsException.
		int byteIndex = position / 8;
		int bitIndex = position % 8;
		byte b = data[byteIndex];
		return (b & MASK[bitIndex]) == MASK[bitIndex];
	}
	
	public void setEnabled(int position, boolean enabled) {
		// The changed array is written back with setValue, so the update is stored whether or not
		// toByteArray returned a copy.
		byte[] data = getValue().toByteArray();
		int byteIndex = position / 8;
		int bitIndex = position % 8;
		byte b = data[byteIndex];
		if (enabled) {
			b |= MASK[bitIndex];
		} else {
			// Clears only the addressed bit and leaves the other seven as they were.
			b &= ~MASK[bitIndex];
		}
		data[byteIndex] = b;			
		setValue(data);
	}
		
	protected TlvImpl createTlvImpl() {
		return new PsDoImpl();
	}
	
	private class PsDoImpl extends FCP_BER_TLV.TlvImpl implements PsDoTlv {
		public boolean isConsistent() {
			return true;
		}

		public int getBitCount() {
			return PsDoTlvImpl.this.getBitCount();
		}
		
		public boolean isEnabled(int bitIndex) {
			return PsDoTlvImpl.this.isEnabled(bitIndex);
		}	
	}
}
