package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.MaximumFileSizeTlv;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

/**
 * Implements the Maximum File Size TLV for a 3G application FCP template.
 *
 */
public class MaximumFileSizeTlvImpl extends FCP_BER_TLV {

	/**
	 * The tag for the Maximum File Size TLV.
	 */
	public static final int TLV_TAG = 0x86;

	public static final String TLV_NAME = "Maximum File Size";

	private static DataItemTemplate template;

	/**
	 * Create a new MaximumFileSizeTlvImpl - the constructor.
	 */
	public MaximumFileSizeTlvImpl() {

		super(TLV_NAME, TLV_TAG);
		initialise();
		
	}

	/**
	 * Get the value that this tlv contains. If no value is contained, or the value is longer than
	 * an int, it will throw an exception. Call isConsistent() first to ensure the TLV contains 
	 * valid data. If you are expecting it to be longer than an int, use getMaximumFileSizeSafe() instead.
	 * 
	 * @return The maximum file size value.
	 */
	public int getMaximumFileSize() {
		
		// The lookup uses the same name the template gives the data item, so renaming either one
		// breaks the lookup.
		ByteFieldDI size = (ByteFieldDI)Groups.findFlat(getValue(), "Maximum File Size");
		if (size == null) throw new IllegalStateException("Maximum File Size DI not found");
		byte data[] = size.toByteArray();
		// Values too wide for an int are refused rather than truncated, so a large size never
		// comes back as a wrong or negative number.
		if (Conversions.isIntConvertable(data)) return Conversions.toInt(data);
		throw new IllegalStateException("Maximum file size is larger than the maximum allowed int value.");
		
	}

	/**
	 * Get the value that this tlv contains. If no value is contained, it will throw an exception.
	 * Call isConsistent() first to ensure the TLV contains valid data. If you are only expecting 
	 * it to be an int, use getMaximumFileSize() instead.
	 * 
	 * @return The maximum file size value.
	 */
	public BigInteger getMaximumFileSizeSafe() {
		
		ByteFieldDI size = (ByteFieldDI)Groups.findFlat(getValue(), "Maximum File Size");
		if (size == null) throw new IllegalStateException("Maximum File Size DI not found");
		// No width check is made here, so values of any length are returned in full.
		return ByteUtils.toBigInteger(size.toByteArray());
		
	}
	
	protected DataTemplate createDefaultTemplate() {
				
		return getStaticTemplate();
		
	}
	
	/**
	 * Get the static template for all Maximum File Size TLV's.
	 * 
	 * @return The static template.
	 */
	private static synchronized DataTemplate getStaticTemplate() {

		// Every instance shares one template, built lazily. The method is synchronized so that two
		// threads starting at once cannot each build their own.
		if (template == null) {
			
			template = new DataItemTemplate();
			// The field takes all remaining value bytes and is read as hex. A value of 01 00, for
			// example, reads as 256.
			template.addDataItem(new ByteFieldDI("Maximum File Size", NumericCoding.HEX, new AvailableDataLP()));
			
		}
		
		return template;
		
	}
	
	protected TlvImpl createTlvImpl() {
		
		return new MaximumFileSizeImpl();
		
	}

	private class MaximumFileSizeImpl extends TlvImpl implements MaximumFileSizeTlv {
		
		public int getMaximumFileSize() {
			
			// The outer getter is only reached once the value is known to hold at least two bytes.
			if (!isConsistent()) throw new FCPException("The Maximum File Size TLV does not contain consistent data.");
			return MaximumFileSizeTlvImpl.this.getMaximumFileSize();
			
		}
		
		public BigInteger getMaximumFileSizeSafe() {
			
			if (!isConsistent()) throw new FCPException("The Maximum File Size TLV does not contain consistent data.");
			return MaximumFileSizeTlvImpl.this.getMaximumFileSizeSafe();
			
		}
		
		public boolean isConsistent() {
			
			// Consistency here checks only that the value is at least two bytes long. Its contents
			// are not checked.
			return getLength() >= 2;
			
		}
		
	}
		
}
