/*
 * Decodes a one-byte FCP TLV that describes the UICC's environmental conditions. A shared static
 * template splits the byte into a 3-bit temperature class, a high-humidity flag and 4 RFU bits,
 * and the inner API class reads the raw byte back and masks out each field. For example, a value
 * of 0x0A gives temperature class B (0x0A & 0x07 = 2) and high humidity supported (0x0A & 0x08 =
 * 0x08).
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.fcp.SpecificUiccEnvironmentalConditionsTlv;
import aspects.applications.threeg.fcp.TemperatureClass;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.applications.threeg.coding.CodingYesNo;

/** FCP template TLV for Specific UICC environmental conditions
 */
public class SpecificUICCEnvironmentalConditionsTLVImpl extends FCP_BER_TLV
{
	public static final String TLV_NAME = "Specific UICC environmental conditions";
	public static final int TLV_TAG = 0x88;

	private static DataItemTemplate template;

	/**
	 * Create the TLV
	 */
	public SpecificUICCEnvironmentalConditionsTLVImpl()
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

	/**
	 * Synchronized lazy creation builds the template once and shares it across all instances, so
	 * two concurrent first calls cannot each build one.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
			// The masks in the API class take this 3-bit field as bits 0-2 and the humidity flag
			// as bit 3.
			bitTemplate.addBitItem(new BitFieldDI( "Temperature Class", new TemperatureClassCoding(), 3 ));
			bitTemplate.addBitItem(new BitDI( "High humidity supported", CodingYesNo.getInstance() ));
			bitTemplate.addBitItem(new BitFieldDI( "RFU", NumericCoding.HEX, 4 ));

			BitContainer bitContainer = new BitContainer(TLV_NAME, bitTemplate);
			template.addDataItem( bitContainer );
		}
		return template;
	}

	private int getSpecificUICCEnvironmentalConditionsField()
	{
		// The container is found by TLV_NAME because the template names it that way; it is null if
		// the value was not parsed into this template.
		BitContainer specificUICCEnvironmentalConditionsByte = (BitContainer)Groups.findFlat( getValue(), TLV_NAME );
		if ( specificUICCEnvironmentalConditionsByte == null )
			throw new IllegalStateException( "Specific UICC environmental conditions byte not found" );
		// Masking keeps only the low eight bits, so the result is always 0..255.
		return (0xFF&Conversions.toInt( specificUICCEnvironmentalConditionsByte.toByteArray() ));
	}

	protected TlvImpl createTlvImpl()
	{
		return new SpecificUICCEnvironmentalConditions();
	}

	private static class TemperatureClassCoding extends DDFEnumCoding
	{
		public TemperatureClassCoding()
		{
			// These values only label the field; codes 5 to 7 have no entry here, while
			// getTemperatureClass still maps them to RFU.
			addEnumItem( 0, "Standard temperature range" );
			addEnumItem( 1, "Temperature class A" );
			addEnumItem( 2, "Temperature class B" );
			addEnumItem( 3, "Temperature class C" );
			addEnumItem( 4, "RFU" );
		}
	}

	private class SpecificUICCEnvironmentalConditions extends TlvImpl implements SpecificUiccEnvironmentalConditionsTlv
	{
		public SpecificUICCEnvironmentalConditions()
		{
			super();
		}

		/**
		 * Does the TLV contain one byte?
		 * @return true if the length and the value are exactly one byte, false otherwise
		 */
		public boolean isConsistent()
		{
			// Both the declared length and the value bytes must be exactly one for the field
			// readers to see the expected layout.
			if (getLength() != 1 || getValue().length != 1)
				return false;
			return true;
		}


		/**
		 * Get the temperature class
		 */
		public TemperatureClass getTemperatureClass()
		{
			// Low three bits select the class; for example, 0x0B gives 3, which is class C.
			int field = getSpecificUICCEnvironmentalConditionsField() & 0x07;

			switch ( field )
			{
				case 0: return TemperatureClass.STANDARD_TEMPERATURE_RANGE;
				case 1: return TemperatureClass.TEMPERATURE_CLASS_A;
				case 2: return TemperatureClass.TEMPERATURE_CLASS_B;
				case 3: return TemperatureClass.TEMPERATURE_CLASS_C;
				default: return TemperatureClass.RFU;
			}
		}
		
		public boolean isHighHumiditySupported()
		{
			// Bit 3 alone decides; for example, 0x07 gives 0, so it is not supported.
			int highHumidity = getSpecificUICCEnvironmentalConditionsField() & 0x08;
			if (highHumidity == 0x08)
				return true;
			else
				return false;
		}
	}
}
