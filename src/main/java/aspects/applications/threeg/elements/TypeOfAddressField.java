/*
 * Models one address-type byte as a bit container of three fields: a one-bit MSB, a three-bit type
 * of number and a four-bit numbering plan. All instances share one layout template. The static
 * block fills two enum codings with bit patterns and labels, then builds that template once.
 * Constructors build the container from the template and then set both fields. Each setter or
 * getter finds its field by name in this container and converts between an int and a bit array
 * using the same rule.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.BitContainer;
import aspects.structure.data.BitContainerRule;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitEnumItem;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class TypeOfAddressField
	extends BitContainer
{
	static final long serialVersionUID = -3722458562765172448L;
	public static final String NAME = "Type of address field";
	public static final String TON_STRING = "Type of Number";
	public static final String NPI_STRING = "Numbering plan ID";
	
	public static final int NPI_UNKNOWN = 0x00;
	public static final int NPI_ISDN_TELEPHONE_NUMBERING_PLAN = 0x01;
	public static final int NPI_DATA_NUMBERING_PLAN = 0x03;
	public static final int NPI_TELEX_NUMBERING_PLAN = 0x04;
	public static final int NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0101 = 0x05;
	public static final int NPI_SERVICE_CENTRE_SPECIFIC_PLAN_0110 = 0x06;
	public static final int NPI_NATIONAL_NUMBERING_PLAN = 0x08;
	public static final int NPI_PRIVATE_NUMBERING_PLAN = 0x09;
	public static final int NPI_ERMES_NUMBERING_PLAN = 0x0a;
	public static final int NPI_RESERVED_FOR_EXTENSION = 0x0f;
	
	public static final int TON_UNKNOWN = 0x00;
	public static final int TON_INTERNATIONAL_NUMBER = 0x01;
	public static final int TON_NATIONAL_NUMBER = 0x02;
	public static final int TON_NETWORK_SPECIFIC_NUMBER = 0x03;
	public static final int TON_SUBSCRIBER_NUMBER = 0x04;
	public static final int TON_ALPHANUMERIC = 0x05;
	public static final int TON_ABBREVIATED_NUMBER = 0x06;
	public static final int TON_RESERVED_FOR_EXTENSION = 0x07;
	
	
	/**
	 * Passed to every int-to-bits and bits-to-int conversion here, so the setters and getters
	 * share one bit order. Changing it changes how both fields are written and read.
	 */
	private static BitContainerRule TON_NPI_RULE = DEFAULT;
	
	
	/** coding BitEnumCoding instance for the TON */
	private static BitEnumCoding TON = new BitEnumCoding();
	/** coding BitEnumCoding instance for the NPI */
	private static BitEnumCoding NPI = new BitEnumCoding();
	/**
	 * Built once in the static block and passed to every instance's constructor; the enum codings
	 * it refers to are likewise shared by all instances.
	 */
	private static BitItemTemplate template;
	

	static
	{
		// Patterns are written most significant bit first so each reads as its constant; for
		// example {true, false, true, false} is 1010, which is 0x0a, NPI_ERMES.
		boolean[] B_0000 = {false, false, false, false};
		boolean[] B_0001 = {false, false, false, true};
		boolean[] B_0011 = {false, false, true, true};
		boolean[] B_0100 = {false, true, false, false};
		boolean[] B_0101 = {false, true, false, true};
		boolean[] B_0110 = {false, true, true, false};
		boolean[] B_1000 = {true, false, false, false};
		boolean[] B_1001 = {true, false, false, true};
		boolean[] B_1010 = {true, false, true, false};
		boolean[] B_1111 = {true, true, true, true};

		boolean[] B_000 = {false, false, false};
		boolean[] B_001 = {false, false, true};
		boolean[] B_010 = {false, true, false};
		boolean[] B_011 = {false, true, true};
		boolean[] B_100 = {true, false, false};
		boolean[] B_101 = {true, false, true};
		boolean[] B_110 = {true, true, false};
		boolean[] B_111 = {true, true, true};

		TON.addEnumItem(new BitEnumItem(B_000, "Unknown"));
		TON.addEnumItem(new BitEnumItem(B_001, "International"));
		TON.addEnumItem(new BitEnumItem(B_010, "National Number"));
		TON.addEnumItem(new BitEnumItem(B_011, "Network Specific Number"));
		TON.addEnumItem(new BitEnumItem(B_100, "Subscriber Number"));
		TON.addEnumItem(new BitEnumItem(B_101, "Alphanumeric"));
		TON.addEnumItem(new BitEnumItem(B_110, "Abbreviated"));
		TON.addEnumItem(new BitEnumItem(B_111, "Reserved for Extension"));

		NPI.addEnumItem(new BitEnumItem(B_0000, "Unknown"));
		NPI.addEnumItem(new BitEnumItem(B_0001, "ISDN/Telephone"));
		NPI.addEnumItem(new BitEnumItem(B_0011, "Data"));
		NPI.addEnumItem(new BitEnumItem(B_0100, "Telex"));
		NPI.addEnumItem(new BitEnumItem(B_0101, "Service Centre Specific plan (0101)"));
		NPI.addEnumItem(new BitEnumItem(B_0110, "Service Centre Specific plan (0110)"));
		NPI.addEnumItem(new BitEnumItem(B_1000, "National"));
		NPI.addEnumItem(new BitEnumItem(B_1001, "Private"));
		NPI.addEnumItem(new BitEnumItem(B_1010, "ERMES"));
		NPI.addEnumItem(new BitEnumItem(B_1111, "Reserved for Extension"));
		
		
		// build the template
		template = new BitItemTemplate();
		
		// Field order fixes the layout: 1 + 3 + 4 bits make eight bits in all.
		template.addItem(new BitDI("MSB", null, true));
		template.addItem(new BitFieldDI(TON_STRING, TON, 3));
		template.addItem(new BitFieldDI(NPI_STRING, NPI, 4));
	}
	
	
	public TypeOfAddressField()
	{
		this(TON_UNKNOWN, NPI_UNKNOWN);
	}
	
	
	public TypeOfAddressField(int ton, int npi)
	{
		super(NAME, template);
		// The setters look fields up by name in this container, so they must run after it has been
		// built from the template and initialised.
		initialise();
		setTON(ton);
		setNPI(npi);
	}
	

	public void setTON(int ton)
	{
		// Three bits hold 0 to 7; any other value throws before the field is touched.
		if (ton >= 0  &&  ton <= 7)
		{
			BitFieldDI tempTON = (BitFieldDI)Groups.find(this, TON_STRING, 0);
			tempTON.setValue(Conversions.toBitArray((byte)ton, 3, TON_NPI_RULE));
		}
		else
		{
			throw new IllegalArgumentException("Invalid TON");
		}
	}
	
	
	public void setNPI(int npi)
	{
		// Accepts every value from 0 to 15, including values such as 2 or 7 that have no label in
		// the NPI coding.
		if (npi >= 0  &&  npi <= 15)
		{
			BitFieldDI tempNPI = (BitFieldDI)Groups.find(this, NPI_STRING, 0);
			tempNPI.setValue(Conversions.toBitArray((byte)npi, 4, TON_NPI_RULE));
		}
		else
		{
			throw new IllegalArgumentException("Invalid NPI");
		}
	}
	
	
	public String getTONString()
	{
		BitFieldDI ton = (BitFieldDI)Groups.find(this, TON_STRING, 0);
		return ton.toString();
	}
	
	
	public String getNPIString()
	{
		BitFieldDI npi = (BitFieldDI)Groups.find(this, NPI_STRING, 0);
		return npi.toString();
	}
	
	
	public int getTON()
	{
		BitFieldDI ton = (BitFieldDI)Groups.find(this, TON_STRING, 0);
		return Conversions.toInt(ton.toBitArray(), TON_NPI_RULE);
	}
	
	
	public int getNPI()
	{
		BitFieldDI npi = (BitFieldDI)Groups.find(this, NPI_STRING, 0);
		return Conversions.toInt(npi.toBitArray(), TON_NPI_RULE);
	}

}
