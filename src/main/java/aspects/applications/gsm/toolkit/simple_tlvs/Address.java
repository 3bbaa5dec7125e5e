package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.TypeOfAddressField;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class implements Address simple TLV structure.
 * 
 */
public class Address extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 1242298776036015765L;

	public static final String TLV_NAME = "Address";

	public static final int TLV_TAG = 0x06;

	public static final String NUM_STR = "Dialling number string";
	
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();
			// Type of address byte comes first, then the BCD digits filling the rest of the value.
			template.addDataItem(new TypeOfAddressField(0, 1));
			template.addDataItem(new ByteFieldDI(NUM_STR, BCDCoding.BCD, new AvailableDataLP()));
		}
		
		return template;
	}

	public Address() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public Address(String number) {
		this();
		setNumber(number);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
		setTON(0);
		// Defaults are TON 0 and NPI 1; setNumber(String) later forces NPI back to 1.
		setNPI(1);
	}

	/**
	 * @return the Type of Number (TON)
	 */
	public int getTON() {
		return getTypeOfAddressField().getTON();
	}

	private TypeOfAddressField getTypeOfAddressField() {
		return (TypeOfAddressField)find("Type of address field");
	}

	public String getTONString() {
		return getTypeOfAddressField().getTONString();
	}

	public String getNPIString() {
		return getTypeOfAddressField().getNPIString();
	}

	/**
	 * @return the Numbering Plan Identification (NPI)
	 */
	public int getNPI() {
		return getTypeOfAddressField().getNPI();
	}

	/**
	 * @return the Dialling Number String BCD encoded
	 */
	public byte[] getNumber() {
		return getDataItemAsByteArray(NUM_STR);
	}

	/**
	 * @return the Dialling Number String as human readable string
	 */
	public String getNumberString() {
		return getDataItemAsString(NUM_STR);
	}

	/**
	 * Sets Type_of_Number (TON)
	 * 
	 * @param ton Value for TON.
	 * @return set operation success
	 */
	public boolean setTON(int ton) {
		// TON is a three-bit field, so 0 to 7 are the only accepted values.
		if (ton >= 0 && ton <= 7) {
			getTypeOfAddressField().setTON(ton);
			return true;
		}
		return false;
	}

	/**
	 * Sets Numbering Plan Identification (NPI)
	 * 
	 * @param npi Value for NPI. 
	 * @return set operation success
	 */
	public boolean setNPI(int npi) {
		// NPI is a four-bit field, so 0 to 15 are the only accepted values.
		if (npi >= 0 && npi <= 15) {
			getTypeOfAddressField().setNPI(npi);
			return true;
		}
		return false;
	}

	/**
	 * Sets Dialling number String (Already BCD encoded)
	 * 
	 * @param number Phone number as bytes, already encoded as BCD 
	 * @return set operation success
	 */
	public boolean setNumber(byte[] number) {
		return setByteFieldDIValue(NUM_STR, number);
	}

	/**
	 * Set Address. Phone number as string; a leading '+' sets TON to 1.
	 * 
	 * @param number Phone number as string.
	 * @return set operation success
	 */
	public boolean setNumber(String number) {
		boolean result = true;
		// The string must hold at least one character; a "+" prefix sets TON 1 and is dropped
		// before BCD encoding, so "+4412" encodes "4412". Without "+" the TON already set is left
		// unchanged.
		if (number.charAt(0) == '+') {
			result = setTON(1);
			number = number.substring(1);
		}
		if (!result)
			return false;
		result = setNPI(1);
		if (!result)
			return false;
		ByteFieldDI tempNUM = (ByteFieldDI) find(NUM_STR);
		tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(number, null));
		return result;
	}
}
