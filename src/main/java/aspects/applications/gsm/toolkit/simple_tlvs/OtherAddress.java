/*
 * Models the other address simple TLV (tag 0x3E): an address-type byte followed by address bytes
 * whose layout depends on that type. There are two shared templates, one with a 4-byte IPv4 field
 * and one with a 16-byte IPv6 field, and the instance field addressType chooses between them in
 * createDefaultTemplate. Changing the type, through setAddressType or while parsing, clears the
 * value's template and calls initialise() again. initialiseImpl then writes addressType into the
 * type byte.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.util.Bytes;

import java.net.Inet6Address;
import java.net.UnknownHostException;

public class OtherAddress extends TKT_SIMPLE_TLV {

    static final long serialVersionUID = 9101943401887109037L;

    public static final String TLV_NAME = "Other Address";

    public static final int TLV_TAG = 0x3E;

    //Defining field strings
    public static final String OTHER_ADDRESS_STR = "Other Address";
    public static final String ADDRESS_TYPE_STR = "Address Type";
    public static final String ADDRESS_INFO_STR = "Address Info";

    /**
     * @see aspects.structure.data.DataItemTemplate
     */
    private static DataItemTemplate ipV4Template;

    private static DataItemTemplate ipV6Template;
    
    private static final ByteEnumCoding ADDRESS_TYPE_CODING = new AddressTypeCoding();  
    
    private static final NumericCoding IPV4_CODING = new IPv4Coding();
    
    private static final ByteCoding IPV6_CODING = new IPv6Coding();
    
    /**
     * These are the type byte values. Only these two have text in ADDRESS_TYPE_CODING, and
     * setAddressType rejects any other value.
     */
    private static final int IPV4_Byte = 0x21;
    private static final int IPV6_Byte = 0x57;
    
    /**
     * Starts as IPv4 and is kept in step with the type byte. createDefaultTemplate reads this
     * field, not the stored byte.
     */
    private int addressType = IPV4_Byte;

    public OtherAddress(){    
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * With an unknown type the setter returns false, and the object stays IPv4 from the default
     * constructor.
     */
    public OtherAddress(int addressType){
        this();
        setAddressType(addressType);
    }
    
    public int getAddressType() {
        return getByteDIAsInt(ADDRESS_TYPE_STR);
    }
    
    /**
     * The text comes from the address field's coding, so an IPv4 address reads in dotted form and
     * an IPv6 one goes through IPv6Coding.
     */
    public String getAddressInfo() {
        return getDataItemAsString(ADDRESS_INFO_STR);
    }
    
    public boolean setAddressInfo(byte[] addressInfo) {
        return setByteFieldDIValue(ADDRESS_INFO_STR, addressInfo);
    }
    
    /**
     * The field is set before the template is cleared and initialise() runs, because the template
     * for the new layout is chosen from this field. For example, 0x57 leads to the IPv6 layout
     * with a 16-byte address.
     */
    public boolean setAddressType(int addressType) {
        if(ADDRESS_TYPE_CODING.getText(addressType) == null) {
            return false;
        }
        this.addressType = addressType;
        getValue().setTemplate(null);
        initialise();
        return true;
    }

    /**
     * The type is read from index 2, the first value byte when the tag and length take one byte
     * each. For example, {0x3E, 0x11, 0x57, ...} switches to IPv6 before the superclass parses. An
     * unknown type byte leaves addressType as it was, so the previous layout is used, and arrays
     * shorter than three bytes skip the switch.
     */
    public int parseByteArray(byte[] data) {
        if (data != null && data.length > 2) {
            int addressType = data[2] & 0xff;
            setAddressType(addressType);
            getValue().setTemplate(null);
        }
        return super.parseByteArray(data);
    }

    protected DataTemplate createDefaultTemplate() {
        ensureStaticTemplatesCreated();
        DataTemplate template;
        switch(addressType){
        case IPV4_Byte:
            template = ipV4Template;
            break;
        case IPV6_Byte:
            template = ipV6Template;
            break;
        // addressType only ever holds the two known types, so any other value still falls back to
        // the IPv4 layout.
        default:
            template = ipV4Template;            
        }
        return template;
    }

    /**
     * Both templates begin with the same type byte, so the type can be read at the same position
     * whichever address layout follows.
     */
    private static synchronized void ensureStaticTemplatesCreated() {
        if (ipV4Template == null) {
            ipV4Template = new DataItemTemplate();
            ipV4Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
            ipV4Template.addItem(new ByteFieldDI(ADDRESS_INFO_STR, IPV4_CODING, 4));
        }
        if (ipV6Template == null) {
            ipV6Template = new DataItemTemplate();
            ipV6Template.addItem(new ByteDI(ADDRESS_TYPE_STR, ADDRESS_TYPE_CODING));
            ipV6Template.addItem(new ByteFieldDI(ADDRESS_INFO_STR, IPV6_CODING, 16));
        }
    }

    protected void initialiseImpl(){
        super.initialiseImpl();
        setByteDIValue(ADDRESS_TYPE_STR, addressType);
    }

    /**
     * Coding for address type
     */
    private static class AddressTypeCoding extends ByteEnumCoding{
        AddressTypeCoding(){
            addEnumItem(IPV4_Byte, "IPv4 Address");
            addEnumItem(IPV6_Byte, "IPv6 Address");
        }
    }
    
    /**
     * Dotted decimal coding for Ip v4 addresses
     */
    private static class IPv4Coding extends NumericCoding {
        IPv4Coding(){
            super(10, true, "", "", ".", 4);
        }
    }
    
    /**
     * Coding for Ip v6
     */
    private static class IPv6Coding implements ByteCoding{

        static final long serialVersionUID = 2227809969462206804L;

        IPv6Coding(){
        }

        public int numberOfLinesOfText(byte[] data) {
            return 1;
        }

        public String getLineOfText(byte[] data, int lineNumber) {
            if(lineNumber == 1) {
                return toString(data);
            } else {
                throw new IllegalArgumentException("Unexpected line number");
            }
        }

        /**
         * InetAddress.getByAddress throws UnknownHostException when the array is neither 4 nor 16
         * bytes, and that case falls back to plain hex. Uppercasing makes the hex digits in the
         * IPv6 text capital letters.
         */
        public String toString(byte[] data) {
            try {
                return Inet6Address.getByAddress(data).getHostAddress().toUpperCase();
            } catch (UnknownHostException e) {
                return Bytes.hexString(data);
            }
        }
        
        /**
         * InetAddress.getByName accepts a literal address but may also resolve a host name. The
         * old value is not used.
         */
        public byte[] toByteArray(String data, byte[] oldValue) throws Exception {
            return Inet6Address.getByName(data).getAddress();
        }

        public FieldEditor getByteEditor(Field field) {
            return null;
        }
    }

}
