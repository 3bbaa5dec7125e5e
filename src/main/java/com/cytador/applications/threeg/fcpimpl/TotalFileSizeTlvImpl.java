/*
 * Represents the Total File Size TLV, tag 0x81, whose value is a single hex byte field read back
 * as an int. Its API view checks the length before returning the size.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.TotalFileSizeTlv;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.LengthProvider;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class TotalFileSizeTlvImpl extends FCP_BER_TLV
{
	public static final String TLV_NAME = "Total File Size";
	public static final int TLV_TAG = 0x81;

	private static DataItemTemplate template;

	public TotalFileSizeTlvImpl()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Built once and shared. The field takes all available value bytes rather than a fixed count.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI("Total File Size", NumericCoding.HEX, LengthProvider.AVAILABLE_DATA));
		}

		return template;
	}

	/**
	 * Throws IllegalStateException if the field is missing and does no length check itself; the
	 * API getter adds that check.
	 */
	public int getTotalFileSize()
	{
		ByteFieldDI tfs = (ByteFieldDI)Groups.findFlat(getValue(), "Total File Size");
		if (tfs == null)
			throw new IllegalStateException("Total File Size DI not found");

		return Conversions.toInt(tfs.toByteArray());
	}


	// FCP_BER_TLV methods
	protected FCP_BER_TLV.TlvImpl createTlvImpl()
	{
		return new TotalFileSizeImpl();
	}

	private class TotalFileSizeImpl extends FCP_BER_TLV.TlvImpl implements TotalFileSizeTlv
	{
		private TotalFileSizeImpl()
		{
			super();
		}

		public int getTotalFileSize()
		{
			if (!isConsistent())
				throw new FCPException("The Total File Size TLV does not contain consistent data.");

			return TotalFileSizeTlvImpl.this.getTotalFileSize();
		}

		/**
		 * Requires a length of at least 2 that equals the actual number of value bytes. Length 2
		 * with two value bytes passes; length 1 fails.
		 */
		public boolean isConsistent()
		{
			if (getLength() < 2)
				return false;

			return (getLength() == getValue().length);
		}
	}
}
