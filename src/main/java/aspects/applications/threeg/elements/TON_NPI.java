/*
 * Builds static byte-to-label codings once when the class loads, and gives a data group whose
 * constructor takes no name or template of its own.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataGroup;

public class TON_NPI extends DataGroup{
	/**
	 * Fixed so that serialized instances stay compatible across builds of this class.
	 */
	static final long serialVersionUID = -5921817032092464787L;

	private static ByteEnumCoding addressTypesOfNumber;
	private static ByteEnumCoding numberingPlanID;
	
	static {
		
		// Labels every code from 0 to 7, the full range of a three-bit value.
		addressTypesOfNumber = new ByteEnumCoding();
		addressTypesOfNumber.addEnumItem((byte)0, "Unknown" );
		addressTypesOfNumber.addEnumItem((byte)1, "International" );
		addressTypesOfNumber.addEnumItem((byte)2, "National Number" );
		addressTypesOfNumber.addEnumItem((byte)3, "Network Specific Number" );
		addressTypesOfNumber.addEnumItem((byte)4, "Subscriber Number" );
		addressTypesOfNumber.addEnumItem((byte)5, "Alphanumeric" );
		addressTypesOfNumber.addEnumItem((byte)6, "Abbreviated" );
		addressTypesOfNumber.addEnumItem((byte)7, "Reserved for Extension" );

		numberingPlanID = new ByteEnumCoding();
		addressTypesOfNumber.addEnumItem((byte)0, "Unknown" );
		addressTypesOfNumber.addEnumItem((byte)1, "ISDN" );
		addressTypesOfNumber.addEnumItem((byte)2, "Data Numbering Plan" );
		addressTypesOfNumber.addEnumItem((byte)3, "Network Specific Number" );
		addressTypesOfNumber.addEnumItem((byte)4, "Subscriber Number" );
		addressTypesOfNumber.addEnumItem((byte)5, "Alphanumeric" );
		addressTypesOfNumber.addEnumItem((byte)6, "Abbreviated" );
		addressTypesOfNumber.addEnumItem((byte)7, "Reserved for Extension" );
		
	}
	
	
	
	
	/**
	 * The static block has already filled the codings before this runs, because Java runs it at
	 * class load, ahead of any instance.
	 */
	public TON_NPI() {
		super();
	}
}
