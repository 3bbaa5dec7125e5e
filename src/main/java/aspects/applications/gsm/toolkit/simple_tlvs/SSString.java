package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class implements the simple TLV data object SS string. It is a
 * TLV that can be used to contain SS or USSD directory numbers used
 * in commands.
 *
 */
public class SSString extends TKT_SIMPLE_TLV
{
    /**
     * Serialization identity for this TLV class; keep it stable across changes.
     */
    static final long serialVersionUID = 5040836351979621629L;

    /** Identifier for this type of TLV as a string. */
    public static final String TLV_NAME = "SS string";

    /** Tag value for this type of TLV. */
    public static final int TLV_TAG = 0x09;

    /** String identifier for the field for the Type Of Number
        DataItem. */
    public static final String TON_STR = "Type of number";

    /** String identifier for the field for the Numbering Plan
        Identifier DataItem. */
    public static final String NPI_STR = "Numbering plan identification";

    /** String identifier for the field for the SS or USSD String
        DataItem. */
    public static final String SS_STR = "SS or USSD string";

    private static DataItemTemplate template;

    /**
     * Create and return a reference to a static instance of the
     * template for this type of TLV object. If the template has not
     * yet been created, then  the template is created. If the
     * template has been created already, then the template is
     * returned
     * @return a reference to the static template for this type of TLV
     * object.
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

            // Bits are added least significant first in this reverse template: NPI in bits 0-3,
            // TON in bits 4-6, then the top bit.
            ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
            bitTemplate.addBitItem(new BitFieldDI(NPI_STR,NumericCoding.DECIMAL,4));
            BitEnumCoding tonCoding = new BitEnumCoding();
            // Only TON values 0 and 1 have names; setTON still accepts 0 to 7.
            tonCoding.addEnumItem(0,3,"National");
            tonCoding.addEnumItem(1,3,"International");

            bitTemplate.addBitItem(new BitFieldDI(TON_STR,tonCoding,3));
            // The most significant bit is set to true, so TON 1 with NPI 1 gives the address byte
            // 0x91.
            bitTemplate.addBitItem(new BitDI("MSB",NumericCoding.HEX,true));

            BitContainer bitContainer =
                new BitContainer("TON and NPI", bitTemplate);

            template.addDataItem(bitContainer);
            // The number takes all remaining value bytes as BCD digits, so its length follows the
            // data.
            template.addDataItem(new ByteFieldDI(
                SS_STR,BCDCoding.BCD, new AvailableDataLP()));
	}

        return template;
    }


    /**
     * Construct a new simple TLV object of this type and initialise
     * it.
     */
    public SSString()
    {
        super(TLV_NAME,TLV_TAG);
        initialise();
    }

    /**
     * Initialise the object with default Type Of Number and
     * Numbering Plan Identification values.
     */
    protected void initialiseImpl()
    {
        super.initialiseImpl();

        // Defaults give the address byte 0x81: national TON with NPI 1.
        setTON(0);
        setNPI(1); // ISDN/Telephone
    }

    /**
     * Return the value of the Type Of Number field of the Type of
     * Address object. If the Type of Address object does not contain
     * a Type of Number field, then this method returns a value of
     * -1.
     * @return the value of the Type of Number field, or -1 if there
     * is no Type of Number field.
     */
    public int getTON()
    {
        BitFieldDI ton = (BitFieldDI)find(TON_STR);
        if (ton != null)
        {
            boolean[]array = ton.toBitArray();
            // Reads the stored bits back as an unsigned integer, so TON is in 0..7 and NPI in
            // 0..15.
            int tonAsInt = Conversions.toInt(array,null);
            return tonAsInt;
        }
        return -1;
    }


    /**
     * Return the value of the Numbering Plan Identification field of
     * the Type of Address object. If the Type of Address object does
     * not contain a Numbering Plan Identification field, then this
     * method returns a value of -1.
     * @return the value of the Numbering Plan Identification field,
     * or -1 if there is no such field.
     */
    public int getNPI()
    {
        BitFieldDI npi = (BitFieldDI)find(NPI_STR);
        if (npi != null)
        {
            boolean[]array = npi.toBitArray();
            int npiAsInt = Conversions.toInt(array,null);
            return npiAsInt;
        }
        return -1;
    }

    /**
     * Return the SS string contents as a byte array.
     * @return the SS string contents as a byte array.
     */
    public byte[] getString()
    {
        return getDataItemAsByteArray(SS_STR);
    }

    /**
     * Return the SS string contents as a string.
     * @return the SS string contents as a string.
     */
    public String getStringAsString()
    {
        return getDataItemAsString(SS_STR);
    }

    /**
     * Set the value of the Type Of Number field in this TLV. This
     * method has no effect if the value is outside of the allowed
     * bounds of an unsigned 3-bit integer.
     * @param ton the value of the Type Of Number field to set in this
     * object.
     * @return true if the value ton is a valid value for the type
     * off-number field, and false otherwise.
     */
    public boolean setTON(int ton)
    {
        // Out-of-range values leave the field unchanged and return false.
        if (ton >= 0 && ton <= 7)
        {
            BitFieldDI tempTON = (BitFieldDI)find(TON_STR);
            if (tempTON != null)
            {
                // Only the low 3 bits are kept; for example 1 becomes 001.
                boolean[]bits = Conversions.toBitArray((byte)ton,3,null);
                tempTON.setValue(bits);
                return true;
            }
        }
        return false;
    }

    /**
     * Set the value of the Numbering Plan Identification field in
     * this object. This method has no effect if the value is outside
     * of the allowed bounds of an unsigned 4-bit integer.
     * @param npi the value of the Numbering Plan Identification field
     * to set in this object.
     * @return true if the value npi is a valid value for the
     * numbering plan identification field, and false otherwise.
     */
    public boolean setNPI(int npi)
    {
        if (npi >= 0 && npi <= 15)
        {
            BitFieldDI tempNPI =
                (BitFieldDI)find(NPI_STR);
            if (tempNPI != null)
            {
                // Only the low 4 bits are kept; for example 1 becomes 0001.
                boolean[]bits = Conversions.toBitArray((byte)npi,4,null);
                tempNPI.setValue(bits);
                return true;
            }
        }
        return false;
    }

    /**
     * Set the string contents of an SS string TLV into this object
     * from a target byte array.
     * @param string the byte array to set into the string field of
     * this object.
     * @return true if the value string was successfully set into the
     * string field of this object, and false otherwise.
     */
    public boolean setString(byte[]string)
    {
        // Uses the platform default charset to turn the bytes into digits before BCD encoding.
        return setString(new String(string));
    }

    /**
     * Set the string contents of an SS string TLV into this object
     * from a target string. Note that this method looks for a + sign
     * in the target string and if present, strips the + sign and sets
     * the Type Of Number field of the object to 1 (International
     * number). Otherwise the Type Of Number field is not changed by
     * this method.
     * @param string the string to set into the string field of this
     * object.
     * @return true if the value string was successfully set into the
     * string field of this object, and false otherwise.
     */
    public boolean setString(String string)
    {
        try
        {
            boolean result = true;

            // Only the first '+' is removed; a later '+' stays in the digits. For example "12+34"
            // becomes "1234" with TON 1.
            int plusIndex = string.indexOf("+");
            if (plusIndex != -1)
            {
                result = setTON(1); // International number
                String beginningString = "";
                String endString = "";
                if (plusIndex > 0)
                {
                    beginningString = string.substring(0,plusIndex);
                }
                if (plusIndex + 1 < string.length())
                {
                    endString = string.substring(plusIndex + 1);
                }
                string = beginningString + endString;
            }

            if (result == false)
                return false;

            // NPI is always reset to 1 here, whatever setNPI was given before.
            result = setNPI(1); // ISDN/Telephone
            if (result == false)
                return false;

            ByteFieldDI tempNUM = (ByteFieldDI)find(SS_STR);

            // The current field bytes are passed to the BCD encoder together with the new digits.
            tempNUM.parseByteArray(BCDCoding.BCD.toByteArray(string,tempNUM.toByteArray()));

            return result;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
