package aspects.applications.threeg.sms;

import aspects.structure.data.BCDCoding;

import com.cytador.data.ByteData;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The address field portion of the TP-OA, TP-DA and TP-RA
 */
public class AddressField implements ByteData
{
    /**
     * Handy method to construct an Address Field instance by parsing bytes from the supplied
     * {@link ByteProvider}. Resets the provider if parse fails. If parse is successful then the
     * data provider will have advanced to the next unused byte.
     *
     * @param byteProvider data
     * @return Address field instance
     */
    public static AddressField parse(ByteProvider byteProvider)
    {
        // The mark lets reset restore the provider to the address length byte if any step below
        // throws.
        byteProvider.mark();

        try
        {
            int addressLengthS = byteProvider.consumeByteAsInt();
            // Remove the extension bit. Size is determined by the length of the address.
            int tonAndNPI = byteProvider.consumeByteAsInt();

            // Bit 7 is the extension bit and is masked off, so TON is the three bits 6-4 of the
            // type-of-address byte.
            int ton = ByteUtils.getMSN(ByteUtils.toByte(tonAndNPI & 0x7F));
            int npi = ByteUtils.getLSN(ByteUtils.toByte(tonAndNPI));

            // according to specification, the value of addressLength is the number of semi-octets
            byte [] addressField = byteProvider.consumeByte((int)Math.ceil(((double)addressLengthS) / 2));

            // An odd semi-octet count still reads a whole final byte, so the decoded string may
            // carry a filler digit.
            String address = BCDCoding.BCD.toString(addressField);

            return new AddressField(ton, npi, address);
        }
        catch(Exception e)
        {
            // Rewinds before throwing so callers can retry another parse from the same position.
            byteProvider.reset();
            throw new DataFormatException("Cannot parse address field from available data", e,
                byteProvider.getRemainingBytes());
        }
    }

    /**
     * Type of number. Valid values 0-7
     */
    private int ton;

    /**
     * Numbering Plan Indicator. 0 = not allocated, 1 = E.164
     */
    private int npi;

    /**
     * Address string.
     */
    private String address;

    /**
     * Constructor defaults to an unknown numbering plan with an unknown type of number, with an
     * empty address field.
     */
    public AddressField()
    {
        // Setters are used even for defaults so the range checks apply in every constructor.
        setTON(0);
        setNPI(0);
        setAddress("");
    }

    /**
     * Constructor accepts an address string, and defaults to an unknown type of number and a
     * standard numbering plan, normally used for an international number.
     *
     * @param address address string
     */
    public AddressField(String address)
    {
        setTON(0);
        setNPI(1);
        setAddress(address);
    }

    /**
     * Full constructor accepting TON, NPI and address string.
     *
     * @param ton type of number
     * @param npi numbering plan
     * @param address address string
     */
    public AddressField(int ton, int npi, String address)
    {
        setTON(ton);
        setNPI(npi);
        setAddress(address);
    }

    /**
     * Sets the type of number to international numbering plan. This is the "+" prefix used in
     * most address strings.
     *
     * @return this instance
     */
    public AddressField setInternational()
    {
        setTON(1);
        return this;
    }

    /**
     * Sets the type of number to national numbering plan. Normally this would mean a local MSISDN.
     *
     * @return this instance
     */
    public AddressField setNationalNumber()
    {
        setTON(2);
        return this;
    }

    /**
     * Sets the type of number. The parameter will be checked to determine if the supplied value
     * is within the valid range.
     *
     * @param ton type of number
     */
    public void setTON(int ton)
    {
        // Three bits in the type-of-address byte, hence 0-7.
        Preconditions.checkRange("ton", ton, 0, 0x7);
        this.ton = ton;
    }

    /**
     * Sets the numbering plan identifier
     *
     * @param npi numbering plan identifier
     */
    public void setNPI(int npi)
    {
        // NPI occupies the low nibble, hence 0-15.
        Preconditions.checkRange("npi", npi, 0, 0xF);
        this.npi = npi;
    }

    /**
     * Sets the address string. Ensures that the address string only contains valid characters,
     * 0-9 for digits, *, #, a, b and c for the case of semi-octet encoding and ensure the length
     * is less that the maximum allowed.
     *
     * @param address address string
     */
    public void setAddress(String address)
    {
        // At most 20 semi-octets, which packs into 10 address bytes.
        Preconditions.checkUpperRange("Address length", address.length(), 20);

        for(char c : address.toCharArray())
        {
            // Only lower-case a, b and c are accepted; upper-case letters are rejected.
            if (!Character.isDigit(c) && c != '*' && c != '#' && c != 'a' && c != 'b' && c != 'c')
                throw new IllegalArgumentException(
                    "Address string contains illegal character: " + c);
        }

        this.address = address;
    }

    /**
     * Returns the current type of number setting.
     *
     * @return type of number
     */
    public int getTON()
    {
        return ton;
    }

    /**
     * Returns the current numbering plan identifier setting.
     *
     * @return numbering plan identifier
     */
    public int getNPI()
    {
        return npi;
    }

    /**
     * Returns the current address string.
     *
     * @return address string
     */
    public String getAddress()
    {
        return address;
    }

    @Override
    public byte[] toByteArray()
    {
        // Capacity is a sizing hint only; the BCD bytes need about half of 2 * length.
        ByteArrayBuilder builder = new ByteArrayBuilder(2 + (2 * address.length()));

        byte[] addressBytes = BCDCoding.BCD.toByteArray(address, new byte[0]);

        int typeOfAddress = npi;
        typeOfAddress = ByteUtils.setMSN(typeOfAddress, ton);
        // bit 7 is set as the extension bit
        typeOfAddress = ByteUtils.setBits(typeOfAddress, 0x80, 0x80);

        // The length byte is the semi-octet count, not the byte count, e.g. "12345" writes 5 then
        // 3 bytes.
        builder.add(address.length());
        builder.add(typeOfAddress);
        if (addressBytes != null) builder.add(addressBytes);

        return builder.build();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AddressField that = (AddressField) o;

        if (npi != that.npi) return false;
        if (ton != that.ton) return false;
        if (!address.equals(that.address)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = ton;
        result = 31 * result + npi;
        result = 31 * result + address.hashCode();
        return result;
    }
}
