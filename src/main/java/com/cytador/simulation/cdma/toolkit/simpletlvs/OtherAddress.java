package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.util.Bytes;

import java.net.Inet6Address;
import java.net.UnknownHostException;

/**
 * TLV for Other Address object. The supplied DataItems depend on the network
 * addressing implementation being used. The setAddressType method selects
 * the address type. Currently accepted values are:
 * 0x21 IPv4 (default)
 * 0x57 IPv6
 */
public class OtherAddress extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = 7195724401286347722L;

	/**
	 * name of Other Address TLV.
	 */
	public static final String TLV_NAME = "Other Address";
	
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x3E;
	
	/**
	 * Node for Other Address
	 */
	private static final String ADDRESS_TYPE_STR = "Address Type";
	
	private static final String ADDRESS_INFO_STR = "Address Info";
	
	
	private static DataItemTemplate ipV4Template;

	private static DataItemTemplate ipV6Template;
	
	private static final ByteEnumCoding ADDRESS_TYPE_CODING = new AddressTypeCoding();
	
	private static final NumericCoding IPV4_CODING = new IPv4Coding();
	
	private static final ByteCoding IPV6_CODING = new IPv6Coding();

	/**
	 * createDefaultTemplate reads this field to pick the template, so it must be set before
	 * initialise runs.
	 */
	private int addressType = 0x21; //initialise with default
	
	
	public OtherAddress()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	
	public OtherAddress(int addressType)
	{
		this();
		setAddressType(addressType);
	}
	
	

	/**
	 * @return the addressType
	 */
	public int getAddressType()
	{
		return getByteDIAsInt(ADDRESS_TYPE_STR);
	}
	
	
	/**
	 * @return the addressInfo
	 */
	public String getAddressInfo()
	{
		return getDataItemAsString(ADDRESS_INFO_STR);
	}
	
	/**
	 * Sets the data item for the address info field. The input should conform to a
	 * particular type depending on the address type. e.g., for an IPv4 address this
	 * should be a byte array 4 elements long.
	 * @param addressInfo The addressInfo to set
	 */
	public boolean setAddressInfo(byte[] addressInfo)
	{
		return setByteFieldDIValue(ADDRESS_INFO_STR, addressInfo);
	}

	
	/**
	 * Sets the addressType of the item. The template is cleared and the object
	 * reinitialised so that the template for the new address type is applied.
	 * Any previously set address value may be discarded as a result.
	 * @param addressType the addressType to set
	 */
	public boolean setAddressType(int addressType)
	{ 
			// The field is assigned first because initialise rebuilds the template from it.
			this.addressType = addressType;
			//clear the old template value
			this.getValue().setTemplate(null);
			//reinitialise
			initialise();
			return true;
	}
	
	/**
	 * Custom parse for OtherAddress. We want to catch the addressType
	 * and reparse since the definition of AddressInfo depends on the
	 * addresstype field. 
	 * 
	 * @return number of bytes consumed.
	 * @param data byte array to be parsed.
	 */
	public int parseByteArray(byte [] data)
	{
		if(data != null && data.length > 2)
		{
			// Byte 2 is taken as the address type, which follows the tag and the 1-byte length; it
			// selects the template before super parses the data.
			setAddressType(0xFF & data[2]);
			// Clears the template a second time so the parse in super applies the one chosen for
			// the new type.
			getValue().setTemplate(null);
		}
		return super.parseByteArray(data);
	
		
	}
	
	
	
	
	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		ensureStaticTemplatesCreated();
		//@formatter:off
		DataTemplate template = 
			(addressType == 0x57) ? ipV6Template:
				(addressType == 0x21) ? ipV4Template:
					ipV4Template;
		//@formatter:on
			return template;
	}

	/**
	 * Creates details templates if required.
	 */
	private static synchronized void ensureStaticTemplatesCreated()
	{
		// Both templates are built once and shared by all instances.
		if (ipV4Template == null) {
			ipV4Template = new DataItemTemplate();
			ipV4Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
			ipV4Template.addItem(new ByteFieldDI(ADDRESS_INFO_STR, IPV4_CODING, 4));
		}
		if (ipV6Template == null) {
			ipV6Template = new DataItemTemplate();
			ipV6Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
			// IPv6 needs a 16-byte info field, against 4 bytes for IPv4.
			ipV6Template.addItem(new ByteFieldDI(ADDRESS_INFO_STR, IPV6_CODING, 16));
		}
	}
	
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		//set the address field based on what set originally
		setByteDIValue(ADDRESS_TYPE_STR, this.addressType);
	}
	
	
	/**
	 * Coding for Address Type.
	 */
	private static class AddressTypeCoding extends ByteEnumCoding {
		
		static final long serialVersionUID = 1766292852012882089L;
		
		AddressTypeCoding()
		{
			setUnknownText("reserved");
			addEnumItem(0x21, "IPv4 Address");
			addEnumItem(0x57, "IPv6 Address");
		}
	};
	
	/**
	 * Coding for IPV4 address
	 */
	private static class IPv4Coding extends NumericCoding {
		
		static final long serialVersionUID = -2620147708572779464L;
		
		/**
		 * Shows 4 decimal bytes separated by dots, for example 192.168.0.1.
		 */
		IPv4Coding() { super(10, true, "", "", ".", 4); };
	};
	
	
	/**
	 * Coding for IPV6 address, converted to and from text via java.net.Inet6Address.
	 */
	private static class IPv6Coding implements ByteCoding {
		
		static final long serialVersionUID = 2227809969462206804L;

		IPv6Coding() {};

		public int numberOfLinesOfText(byte[] data)
		{
			return 1;
		}

		public String getLineOfText(byte[] data, int lineNumber)
		{
			if ( lineNumber == 1) {
				return toString(data);
			} else throw new IllegalArgumentException("Unexpected line number");
		}

		/**
		 * Post-processes the string encoding to uppercase; falls back to hex
		 * when the bytes are not a valid address.
		 */
		public String toString(byte[] data)
		{
			try {
				return Inet6Address.getByAddress(data).getHostAddress().toUpperCase();
			} catch (UnknownHostException e) {
				// getByAddress throws for a length other than 4 or 16, so hex display covers
				// malformed data.
				return Bytes.hexString(data);
			}
		}

		public byte[] toByteArray(String data, byte[] oldValue) throws Exception
		{
			// getByName can resolve a host name, and for an IPv4 literal it returns 4 bytes
			// instead of 16.
			return Inet6Address.getByName(data).getAddress();
		}

		public FieldEditor getByteEditor(Field field)
		{
			return null;
		}
	};
}
