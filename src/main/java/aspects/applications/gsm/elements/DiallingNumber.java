/*
 * Models a dialling number record as a data group of named items: an alpha identifier, a length
 * byte, a bit container holding the type of number (TON) and numbering plan (NPI), a fixed-size
 * BCD number field and two identifier bytes. All instances share one lazily built template, and
 * each getter and setter reaches its item by name through Groups.find. Setters pad byte data with
 * 0xFF up to the 64 bytes of CLEAR before parsing it. Most getters report a missing item or failed
 * read as -1, null or an empty string. setNumber(String) writes TON, NPI, the number bytes and the
 * length byte together.
 */
package aspects.applications.gsm.elements;

import aspects.structure.Item;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.TextCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public class DiallingNumber extends DataGroup
{

    public static final String NAME=	   "Dialling Number";
    public static final String ALPHA_STR=      "Alpha identifier";
    public static final String LGTH_STR =      "Length of number";
    public static final String TON_STR  =      "Type of number";
    public static final String NPI_STR  =      "Numbering plan identification";
    public static final String NUM_STR  =      "Dialling number string";
    public static final String CCP_STR  =      "Capability Configuration Identifier";
    public static final String EXT_STR  =      "Extension Record Identifier";

public static final int MAX_DN_LENGTH = 10;
    public static final int NON_ALPHA_TAG =14;

    /**
     * Sixty-four 0xFF bytes; createPaddedArray copies shorter data over a clone of this array, so
     * fields written by the setters are filled with 0xFF up to this length.
     */
    protected static byte [] CLEAR =
    {
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF,
	(byte) 0xFF,(byte)  0xFF,(byte)  0xFF,(byte)  0xFF
    };


    /**
     * Built once by getStaticTemplate and then shared by every instance; that method is
     * synchronized so concurrent first calls build only one template.
     */
    private static DataItemTemplate template;


    public DiallingNumber()
    {
	super (NAME);
	initialise();
    }


    protected void initialiseImpl()
    {
	// After the superclass step, a new number defaults to TON 0 and NPI 1.
	super.initialiseImpl();

	setTON(0);
	setNPI(1);
    }


    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }


    private static synchronized DataTemplate getStaticTemplate()
    {
	if (template == null)
	{
	    template = new DataItemTemplate();

	    template.addDataItem(new ByteFieldDI(ALPHA_STR, TextCoding.TEXT,
		new AvailableDataLP(NON_ALPHA_TAG)));

	    template.addDataItem(new ByteDI(LGTH_STR, NumericCoding.DECIMAL));

	    // NPI takes 4 bits and TON 3, which sets the ranges checked in setNPI and setTON; with the
	    // one-bit MSB item the container holds 8 bits.
	    ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();

	    bitTemplate.addBitItem(new BitFieldDI (NPI_STR, NumericCoding.DECIMAL, 4));
	    bitTemplate.addBitItem(new BitFieldDI (TON_STR, NumericCoding.DECIMAL, 3));
	    bitTemplate.addBitItem(new BitDI("MSB", NumericCoding.HEX, true));

            template.addDataItem(new BitContainer("TON and NPI", bitTemplate));

	    // The number field has a fixed length of MAX_DN_LENGTH (10) bytes of BCD, two digits per
	    // byte.
	    template.addDataItem(new ByteFieldDI(
		NUM_STR, BCDCoding.BCD, MAX_DN_LENGTH));

	    template.addDataItem(new ByteDI(CCP_STR, NumericCoding.DECIMAL,
		(byte) 0xFF));

	    template.addDataItem(new ByteDI(EXT_STR, NumericCoding.DECIMAL,
		(byte) 0xFF));
	}

	return template;
    }

    private Item find(String name)
    {
	return Groups.find(this, name, 0);
    }

    private ByteFieldDI alpha()
    {
	return (ByteFieldDI) find(ALPHA_STR);
    }

    private ByteDI getLength()
    {
	return (ByteDI) find(LGTH_STR);
    }

    private BitFieldDI npi()
    {
	return (BitFieldDI) find(NPI_STR);
    }

    private BitFieldDI ton()
    {
	return (BitFieldDI) find(TON_STR);
    }

    private ByteFieldDI diallingNumber()
    {
	return (ByteFieldDI) find(NUM_STR);
    }

    private ByteDI ccp()
    {
	return (ByteDI) find(CCP_STR);
    }

    private ByteDI ext()
    {
	return (ByteDI) find(EXT_STR);
    }

    /** Create an array which is padded to be the length of the CLEAR
      * array with 0xFFs if source.length < CLEAR.length */
    private static byte [] createPaddedArray(byte [] source)
    {
	if (source.length < CLEAR.length)
	{
	    // Cloning leaves the shared CLEAR array unchanged; a 3-byte source gives those 3 bytes
	    // followed by 61 bytes of 0xFF.
	    byte [] dest = (byte []) CLEAR.clone();
	    System.arraycopy(source ,0, dest, 0, source.length);
	    return dest;
	}
	else
	{
	    // Data at least as long as CLEAR is returned as the same array, not a copy.
	    return source;
	}
    }

    //Get methods first
    public String getAlphaIdentifier()
    {
	try
	{
	    String retStr = alpha().toString();

	    // indexOf(0xFFFF) searches for the char U+FFFF and the text is cut there; any exception,
	    // such as a missing item, gives an empty string.
	    int end = retStr.indexOf(0xFFFF);

	    if (end == -1)
	    {
		return retStr;
	    }
	    else
	    {
		return retStr.substring(0, end);
	    }
	}
	catch (Exception any)
	{
	    return "";
	}
    }


    public int getNumberLength()
    {
	try
	{
	    // Masking reads the byte as unsigned, 0 to 255, so -1 can only mean the read failed.
	    return getLength().toByte() & 0xFF;
	}
	catch (Exception any)
	{
	    return -1;
	}
    }


    public int getTON()
    {
	BitFieldDI ton = ton();

	if (ton != null)
	{
	    boolean[] array = ton.toBitArray();
	    int tonAsInt = Conversions.toInt(array, null);
	    return tonAsInt;
	}

	return -1;
    }


    public int getNPI()
    {
	BitFieldDI npi = npi();

	if (npi != null)
	{
	    boolean[] array = npi.toBitArray();
	    int npiAsInt = Conversions.toInt(array, null);
	    return npiAsInt;
	}

	return -1;
    }


    public byte [] getNumber()
    {
	if (diallingNumber() != null)
	{
	    return diallingNumber().toByteArray();
	}
	return null;
    }


    public String getNumberString()
    {
	try
	{
	    String num = BCDCoding.BCD.toString(diallingNumber().toByteArray());

	    // A plus sign is added only for TON 1 with NPI 1, the pair that setNumber(String) writes
	    // for input starting with '+'.
	    if (getTON() == 1 && getNPI() == 1)
	    {
		num = "+" + num;
	    }
	    return num;
	}
	catch (Exception any)
	{
	    return "";
	}
    }


    public int getCapabilityConfigurationId()
    {
	try
	{
	    return ccp().toByte() & 0xFF;
	}
	catch (Exception any)
	{
	    return -1;
	}
    }


    public int getExtensionRecordId()
    {
	try
	{
	    return ext().toByte() & 0xFF;
	}
	catch (Exception any)
	{
	    return -1;
	}
    }


    //Now the set methods

    /** It is up to the caller to ensure that the new length is reasonable. */
    public boolean setAlphaIdentifierLength(int length)
    {
	ByteFieldDI alpha = alpha();

	if (alpha != null)
	{
	    byte [] currentData = alpha.toByteArray();

	    // Bytes past the old data stay zero and data past the new length is dropped; 5 bytes cut
	    // to length 3 keep the first 3.
	    byte [] newData = new byte[length];

	    System.arraycopy(currentData, 0, newData, 0,
		Math.min(currentData.length, length));

	    alpha.setValue(newData);
	    return true;
	}

	return false;
    }


    public boolean setAlphaIdentifier(String alphaIDString)
    {
	try
	{
	    // getBytes uses the platform default charset; a null string throws and is reported as
	    // false.
	    alpha().parseByteArray(createPaddedArray(alphaIDString.getBytes()));
	    return true;
	}
	catch(Exception any)
	{
	    return false;
	}
    }


    public boolean setNumberLength(int newLength)
    {
	try
	{
	    // The cast keeps only the low 8 bits, so 256 is stored as 0.
	    getLength().setValue((byte)newLength);
	    return true;
        }
	catch (Exception any)
	{
	    return false;
	}
    }


    public boolean setTON(int newTon)
    {
	if (newTon < 0 || newTon > 7) // valid values are 0 to 7
        {
            return false;
        }
        else
	{
	    if (ton() != null)
	    {
		// Three bits hold 0 to 7, which is why values outside that range were rejected above.
		boolean[] bits =
		    Conversions.toBitArray((byte) newTon, 3, null);

		ton().setValue(bits);
		return true;
	    }
	    return false;
	}
    }


    public boolean setNPI(int newNPI)
    {
	if (newNPI < 0 || newNPI > 15) // valid values are 0 to 15
        {
            return false;
        }
        else
	{
	    BitFieldDI npi = npi();

	    if (npi != null)
	    {
		// Four bits hold 0 to 15, matching the range check above.
		boolean[] bits =
		    Conversions.toBitArray((byte) newNPI, 4, null);

		npi.setValue(bits);
		return true;
	    }
	    return false;
	}
    }


    public boolean setNumber(byte [] number)
    {
	if (diallingNumber() != null)
	{
	    diallingNumber().parseByteArray(createPaddedArray(number));
	    return true;
	}
	return false;
    }


    public boolean setNumber(String number)
    {
	try
	{
	    boolean result = true;

	    // An empty string makes charAt throw, which the catch turns into false.
	    if (number.charAt(0) == '+')
	    {
		result = setTON(1);
		number = number.substring(1);
	    }
	    else
	    {
		result = setTON(0);
	    }

	    if (!result)
	    {
		return false;
	    }

	    result = setNPI(1);

	    if (!result)
	    {
		return false;
	    }

	    // The current number bytes are passed to the BCD coder as the old value.
	    byte [] initialArray =
		BCDCoding.BCD.toByteArray(number,
		    diallingNumber().toByteArray());

	    byte [] paddedArray = createPaddedArray( initialArray);

	    diallingNumber().parseByteArray(paddedArray);

	    // l counts the digits after any '+' is stripped; the length byte is l/2 rounded up plus
	    // one, so 6 digits give 3 + 1 = 4 and 7 digits give 3 + 2 = 5.
	    int l = number.length();
	    if (l % 2 == 0)
	    {
		setNumberLength(l / 2 + 1);
	    }
	    else
	    {
		setNumberLength(l / 2 + 2);
	    }

	    return result;
        }
	catch (Exception e)
	{
	    return false;
        }
    }


    public boolean setCapabilityConfigurationId(int newCCId)
    {
	try
	{
	    // The cast keeps the low 8 bits of the id; a missing item throws and gives false.
	    ccp().setValue((byte)newCCId);
	    return true;
        }
	catch (Exception any)
	{
	    return false;
	}
    }


    public boolean setExtensionRecordId(int newExt)
    {
	try
	{
	    ext().setValue((byte)newExt);
	    return true;
        }
	catch (Exception any)
	{
	    return false;
	}
    }
}
