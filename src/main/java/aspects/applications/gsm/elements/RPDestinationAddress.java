package aspects.applications.gsm.elements;

import aspects.structure.Item;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 *  Class implements an RP Destination element.
 */
public class RPDestinationAddress
                extends DataGroup
{
    static final long serialVersionUID = 3506396930263438782L;

    public static final String NAME = "RP Destination Address";
    public static final String TON_STR = "Type of number";
    public static final String NPI_STR = "Numbering plan identification";
    public static final String NUM_STR = "Dialling number string";

    private static DataItemTemplate template =
        new DataItemTemplate();

    static {
            ByteDI length =
                new ByteDI("Length", NumericCoding.DECIMAL);

            template.addItem(
                length);

            BitItemTemplate bitTemplate =
                new BitItemTemplate();

            // Bits are listed from least significant: NPI in bits 0-3, TON in bits 4-6, and the
            // top bit on its own.
            bitTemplate.addItem(
                new BitFieldDI(NPI_STR,
                               NumericCoding.DECIMAL, 4));
            bitTemplate.addItem(
                new BitFieldDI(TON_STR,
                               NumericCoding.DECIMAL, 3));
            bitTemplate.addItem(
                new BitDI("MSB", NumericCoding.HEX));

            template.addItem(
                new BitContainer(
                    "TON and NPI", bitTemplate));
            template.addItem(
                new ByteFieldDI(
                    NUM_STR, BCDCoding.BCD,
                    new RPAddressLP(
                        length)));
    }

    public RPDestinationAddress()
    {
        super(NAME, template);
        this.initialise();
    }

    protected void initialiseImpl()
    {
        super.initialiseImpl();
        // Defaults are TON 1 and NPI 1.
        setTON(1);
        setNPI(1);
    }

    private Item find(String name)
    {
        // Only the first item with the given name is returned.
        return Groups.find(this, name, 0);
    }

    private ByteDI getLength()
    {
        return (ByteDI)find("Length");
    }

    private BitFieldDI npi()
    {
        return (BitFieldDI)find(NPI_STR);
    }

    private BitFieldDI ton()
    {
        return (BitFieldDI)find(TON_STR);
    }

    private BitDI msb()
    {
        return (BitDI)find("MSB");
    }

    private ByteFieldDI diallingNumber()
    {
        return (ByteFieldDI)find(NUM_STR);
    }

    /*
     * A value read back may start with a zero length byte,
     * indicating that the address is empty. In this case
     * only that single zero byte is parsed.
     */
    public int parseByteArray(byte[] source)
    {
        byte[] parsingData;
        // A leading zero length keeps any bytes after it from being read as TON/NPI or digits.
        if (    (source != null) &&
                (source.length > 0) &&
                (source[0] == 0)    )
        {
            parsingData = new byte[]{0};
        } else {
            parsingData = source;
        }

        return super.parseByteArray(parsingData);
    }

    public int getTON()
    {
        BitFieldDI ton = ton();
        if (ton != null)
        {
            boolean[] array = ton.toBitArray();
            // The bit array is turned back into an int; TON is 0..7 and NPI is 0..15, with -1 when
            // the field is missing.
            int tonAsInt = Conversions.toInt(array, null);

            return tonAsInt;
        } else return -1;
    }

    public int getNPI()
    {
        BitFieldDI npi = npi();
        if (npi != null)
        {
            boolean[] array = npi.toBitArray();
            int npiAsInt = Conversions.toInt(array, null);

            return npiAsInt;
        } else return -1;
    }

    public byte[] getNumber()
    {
        ByteFieldDI diallingNumber = diallingNumber();
        if (diallingNumber != null)
        {
            return diallingNumber.toByteArray();
        } else return null;
    }

    public String getNumberString()
    {
        ByteFieldDI diallingNumber = diallingNumber();
        if (diallingNumber != null)
        {
            return BCDCoding.BCD.toString(diallingNumber.toByteArray());
        } else return null;
    }

    public boolean setTON(int newTon)
    {
        // TON is three bits, so anything outside 0..7 is refused and nothing changes.
        if (newTon >= 0 && newTon <= 7)
        {
            if (ton() != null)
            {
                boolean[] bits = Conversions.toBitArray((byte)newTon, 3, null);
                ton().setValue(bits);

                return true;
            } else return false;
        } else return false;
    }

    public boolean setNPI(int newNPI)
    {
        if (newNPI >= 0 && newNPI <= 15)
        {
        BitFieldDI npi = npi();
        if (npi != null)
        {
            boolean[] bits = Conversions.toBitArray((byte)newNPI, 4, null);
            npi.setValue(bits);

            return true;
        } else return false;
        } else return false;
    }

    public boolean setNumber(byte[] number)
    {
        ByteFieldDI diallingNumber = diallingNumber();
        if (diallingNumber != null)
        {
            diallingNumber.parseByteArray(number);
            return true;
        }
        else return false;
    }

    public boolean setNumber(String number)
    {
        try {

            boolean result = true;
            // A leading '+' gives TON 1 and is removed; otherwise TON is 0. An empty string throws
            // and returns false.
            if (number.charAt(0) == '+') {
                result = setTON(1);
                number = number.substring(1);
            } else {
                result = setTON(0);
            }
            if (!result) return false;

            result = setNPI(1);
            if (!result) return false;

            // The length byte counts the octets of the number without '+', plus the type octet.
            byte[] digits = BCDCoding.BCD.toByteArray(number, null);
            getLength().setValue((byte)(digits.length + 1));
            diallingNumber().parseByteArray(
                digits);

            return result;

        } catch (Exception e) {
            return false;
        }
    }

    private static class RPAddressLP extends ByteValueLP
    {
        static final long serialVersionUID = 8508138993939281945L;

        RPAddressLP(ByteDI byteDI)
        {
            super(byteDI);
        }

        /*
         * The indicated length of an address includes the octet
         * indicating the address type as well as the octets
         * containing the address value, so the number of octets
         * of the address value is one less.
         */
        public int getRequiredLength(byte[] availableData)
        {
            int tempLength = super.getRequiredLength(availableData);
            int realLength = 0;

            // -1 means the length is not yet known, and then zero value bytes are read.
            if (tempLength != -1) {
                // Since the "Length" field indicates the number of bytes
                // required to represent the address plus the type of address,
                // the real length of the address data, i.e. without the
                // address type,  is one less than indicated by the "Length"
                // field of the RPDestinationAddress.
                realLength = tempLength - 1;
            }

            return realLength;
        }

        public void lengthChanged (int length)
        {
            // Length changes are ignored; the length byte is set explicitly
        }
    }
}
