package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.fcp.SupportedSystemCommandsTlv;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.coding.CodingYesNo;

/** FCP template TLV for Supported System Commands
 */
public class SupportedSystemCommandsTlvImpl extends FCP_BER_TLV
{
	public static final String TLV_NAME = "Supported System Commands";
	public static final int TLV_TAG = 0x87;

	private static final String TERMINAL_CAPABILITY_SUPPORTED = "Terminal Capability Supported";

	private static DataItemTemplate template;

	/**
	 * Create the TLV
	 */
	public SupportedSystemCommandsTlvImpl()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	 * Create the default data item template for the TLV
	 */
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			// Bit 1 is the terminal capability flag and the other seven bits are RFU.
			ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitDI( TERMINAL_CAPABILITY_SUPPORTED, CodingYesNo.getInstance() ));
            bitTemplate.addBitItem(new BitFieldDI( "RFU", NumericCoding.HEX, 7 ));

            BitContainer bitContainer = new BitContainer(TLV_NAME, bitTemplate);
			template.addDataItem( bitContainer );
		}
		return template;
	}

	private int getSupportedCommandsField()
	{
		BitContainer supportedCommandsField = (BitContainer)Groups.findFlat( getValue(), TLV_NAME );
		if ( supportedCommandsField == null )
			throw new IllegalStateException( "Supported Commands field not found" );
		// The field has no 0xFF mask, but only bit 1 is read from it.
		return Conversions.toInt( supportedCommandsField.toByteArray() );
	}

	protected TlvImpl createTlvImpl()
	{
		return new SupportedSystemCommands();
	}

	private class SupportedSystemCommands extends TlvImpl implements SupportedSystemCommandsTlv
	{
		private SupportedSystemCommands()
		{
			super();
		}

		/**
		 * Does the TLV contain one byte?
		 * @return true if the length and the value are exactly one byte, false otherwise
		 */
		public boolean isConsistent()
		{
			if (getLength() != 1 || getValue().length != 1)
				return false;
			return true;
		}


		/**
		 * Determine whether Terminal Capabilities is supported
		 * @return true if the Terminal Capablities command is supported, false otherwise
		 */
		public boolean isTerminalCapabilitySupported()
		{
			int supportedCommands = getSupportedCommandsField() & 0x01;
			if (supportedCommands == 0x01)
				return true;
			else
				return false;
		}
	}
}
