/*
 * Holds two static codings that map byte values 0 to 7 to readable labels, one for the type of
 * number and one for the numbering plan, both filled once when the class loads.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataGroup;

public class TON_NPI extends DataGroup {
	static final long serialVersionUID = 3518146913068934489L;
	private static ByteEnumCoding addressTypesOfNumber = new ByteEnumCoding();
	private static ByteEnumCoding numberingPlanID;
	
	static {
		addressTypesOfNumber.addEnumItem((byte)0,"Unknown");
		addressTypesOfNumber.addEnumItem((byte)1,"International");
		addressTypesOfNumber.addEnumItem((byte)2,"National Number");
		addressTypesOfNumber.addEnumItem((byte)3,"Network Specific Number");
		addressTypesOfNumber.addEnumItem((byte)4,"Subscriber Number");
		addressTypesOfNumber.addEnumItem((byte)5,"Alphanumeric");
		addressTypesOfNumber.addEnumItem((byte)6,"Abbreviated");
		addressTypesOfNumber.addEnumItem((byte)7,"Reserved for Extension");
		
		// Created here rather than at its declaration, so it stays null until this static block
		// runs.
		numberingPlanID = new ByteEnumCoding();
		numberingPlanID.addEnumItem((byte)0,"Unknown");
		numberingPlanID.addEnumItem((byte)1,"ISDN");
		// Some labels carry the value as four binary digits; for example, value 5 appears as 0101.
		numberingPlanID.addEnumItem((byte)2,"Reserved (0010)");
		numberingPlanID.addEnumItem((byte)3,"Data Numbering Plan");		
		numberingPlanID.addEnumItem((byte)4,"Telex");
		numberingPlanID.addEnumItem((byte)5,"Service Centre Specific Plan (0101)");
		numberingPlanID.addEnumItem((byte)6,"Service Centre Specific Plan (0110)");
		numberingPlanID.addEnumItem((byte)7,"Reserved (0111)");
	}
}
