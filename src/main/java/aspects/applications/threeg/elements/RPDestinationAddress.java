/*
 * Models an address as a data group in this order: a length byte, one byte of bit fields holding
 * NPI (4 bits), TON (3 bits) and an MSB bit, and BCD dialling digits whose byte count is the
 * length byte minus one. All instances share one static template, and each new instance starts
 * with TON 1 and NPI 1. Accessors find items by name. Setters check ranges and return false
 * instead of throwing. setNumber(String) sets TON from a leading '+', NPI to 1, the length byte
 * and the digits together.
 */
package aspects.applications.threeg.elements;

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

public class RPDestinationAddress extends DataGroup {

    static final long serialVersionUID = -823024069268481645L;
        public static final String NAME = "RP Destination Address";
        public static final String TON_STR = "Type of number";
        public static final String NPI_STR = "Numbering plan identification";
        public static final String NUM_STR = "Dialling number string";

        /**
         * Built once in the static block and shared by every instance. The order of the items sets
         * their order in the byte array.
         */
        private static DataItemTemplate template = new DataItemTemplate();
        static {
                ByteDI length = new ByteDI("Length", NumericCoding.DECIMAL);

                template.addItem(length);

                BitItemTemplate bitTemplate = new BitItemTemplate();

                // The three fields total 4 + 3 + 1 = 8 bits, which fills the single TON and NPI
                // byte.
                bitTemplate.addItem(new BitFieldDI(NPI_STR, NumericCoding.DECIMAL, 4));
                bitTemplate.addItem(new BitFieldDI(TON_STR, NumericCoding.DECIMAL, 3));
                bitTemplate.addItem(new BitDI("MSB", NumericCoding.HEX));

                template.addItem(new BitContainer("TON and NPI", bitTemplate));

                // The digit count comes from the length byte through RPAddressLP, not from the
                // data that remains.
                template.addItem(new ByteFieldDI(NUM_STR, BCDCoding.BCD, new RPAddressLP(length)));
        }

        public RPDestinationAddress() {
                super(NAME, template);
                initialise();
        }

        /**
         * Runs the base initialisation first and then sets TON and NPI to 1, so these values
         * replace any defaults from the template.
         */
        protected void initialiseImpl() {
                super.initialiseImpl();

                setTON(1);
                setNPI(1);
        }

        private Item find(String item) {
                // Every accessor below depends on these item names matching the names used in the
                // static template.
                return Groups.find(this, item, 0);
        }

        private ByteDI getLength() {
                return (ByteDI) find("Length");
        }

        private BitFieldDI npi() {
                return (BitFieldDI) find(NPI_STR);
        }

        private BitFieldDI ton() {
                return (BitFieldDI) find(TON_STR);
        }

        private BitDI msb() {
                return (BitDI) find("MSB");
        }

        private ByteFieldDI diallingNumber() {
                return (ByteFieldDI) find(NUM_STR);
        }

        public int parseByteArray(byte[] source) {
                byte[] parsingData;
                // A zero length byte means no address, so only that byte is parsed and anything
                // after it is ignored. Example: {0x00, 0x91, 0x21} is parsed as {0x00}.
                if ( (source != null) && (source.length > 0) && (source[0] == 0)){
                        parsingData = new byte[] {0};
                }
                else
                        parsingData = source;
                return super.parseByteArray(parsingData);
        }

        /**
         * Returns the Type-of-Number for this destination address.
        */
        public int getTON() {
                // Returns -1 only when no TON item can be found. Otherwise the value is the 3-bit
                // field read as an int.
                BitFieldDI ton = ton();

                if (ton != null) {
                        boolean array[] = ton.toBitArray();

                        int tonAsInt = Conversions.toInt(array, null);
                        return tonAsInt;
                }

                return -1;
        }

        /**
         * Returns the Numbering-Plan-Identification for this destination
         * address.
         */
        public int getNPI() {
                BitFieldDI npi = npi();

                if (npi != null) {
                        boolean array[] = npi.toBitArray();

                        int npiAsInt = Conversions.toInt(array, null);
                        return npiAsInt;
                }

                return -1;
        }

        /**
         * Method to get the phone number of this destination address.
         */
        public byte[] getNumber() {
                ByteFieldDI diallingNumber = diallingNumber();

                if (diallingNumber != null) {
                        return diallingNumber.toByteArray();
                }

                return null;
        }

        public String getNumberString() {
                ByteFieldDI diallingNumber = diallingNumber();

                if (diallingNumber != null) {

                        // The stored digit bytes are decoded to text with the same BCD coding used
                        // by setNumber(String).
                        return BCDCoding.BCD.toString(diallingNumber.toByteArray());
                }

                return null;
        }

        public boolean setTON(int newTon) {
                // TON is a 3-bit field, so only 0 to 7 are accepted. Any other value returns false
                // and changes nothing.
                if ( (newTon < 0) || (newTon > 7))
                        return false;

                if (ton() != null) {
                        // The byte cast cannot lose bits, because the range has already been
                        // checked.
                        boolean bits[] = Conversions.toBitArray(
                                (byte) newTon, 3, null);

                        ton().setValue(bits);
                        return true;
                }

                return false;
        }

        public boolean setNPI(int newNPI) {
                // NPI is a 4-bit field, so the accepted range is 0 to 15.
                if ( (newNPI < 0) || (newNPI > 15))
                        return false;

                BitFieldDI npi = npi();

                if (npi != null) {
                        boolean bits[] = Conversions.toBitArray(
                                (byte) newNPI, 4, null);

                        npi.setValue(bits);
                        return true;
                }

                return false;
        }

        /**
         * Replaces only the digit bytes. Unlike setNumber(String), it leaves the length byte, TON
         * and NPI unchanged.
         */
        public boolean setNumber(byte newNumber[]) {
                ByteFieldDI diallingNumber = diallingNumber();

                if (diallingNumber != null) {
                        diallingNumber.parseByteArray(newNumber);
                        return true;
                }

                return false;
        }

        public boolean setNumber(String newNumber) {
                try {
                        boolean result = true;

                        // Example: "+4412" sets TON 1 and encodes "4412", while "0123" sets TON 0.
                        // An empty or null string throws here, and the catch turns that into
                        // false.
                        if (newNumber.charAt(0) == '+') {
                                result = setTON(1);

                                newNumber = newNumber.substring(1);
                        }
                        else
                                result = setTON(0);

                        if (result == false)
                                return false;

                        result = setNPI(1);

                        if (result == false)
                                return false;

                        // The length byte is the BCD byte count plus one. Example: if the BCD
                        // encoding gives 2 bytes, the length byte becomes 3, and RPAddressLP reads
                        // back 3 - 1 = 2 digit bytes.
                        byte[] bcdNumber = BCDCoding.BCD.toByteArray(newNumber, null);

                        (getLength()).setValue((byte) (bcdNumber.length + 1));

                        // The length byte is set before the digits, and lengthChanged in
                        // RPAddressLP does nothing, so parsing the digits does not overwrite that
                        // length.
                        diallingNumber().parseByteArray(bcdNumber);

                        return result;
                }
                catch (Exception e) {
                        return false;
                }
        }

        /**
         * Length provider for the dialling number string, derived from the length byte.
         */
        private static class RPAddressLP extends ByteValueLP {

            static final long serialVersionUID = -2280175940544527974L;

            RPAddressLP(ByteDI byteDI) {
                        super(byteDI);
                }

                /**
                 * Turns the length byte into the digit byte count by subtracting one. Example: a
                 * length byte of 3 gives 2. When the base class returns -1, the count is 0.
                 */
                public int getRequiredLength(byte[] availableData) {
                        int tempLength = super.getRequiredLength(availableData);
                        int realLength = 0;

                        if (tempLength != -1)
                                realLength = tempLength - 1;

                        return realLength;
                }

                /**
                 * Left empty so changing the number does not overwrite the length byte, which
                 * holds the length set by setNumber.
                 */
                public void lengthChanged(int tempLength) {
                }
        }
}
