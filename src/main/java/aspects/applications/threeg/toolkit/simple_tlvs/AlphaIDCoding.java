/*
 * Maps the first byte of an alpha identifier to one of the shared coding constants.
 * getAlphaIDCoding picks the constant, and getCoding or getByteCoding returns the byte coding it
 * wraps.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.DCSTextCoding;
import aspects.structure.data.ByteCoding;

public class AlphaIDCoding
{
    public static final AlphaIDCoding DEFAULT_SMS = new AlphaIDCoding(DCSTextCoding.SMS8);
    public static final AlphaIDCoding UCS2_0x80 = new AlphaIDCoding(UCS2AlphaIDCoding.getInstance());
    public static final AlphaIDCoding UCS2_0x81 = new AlphaIDCoding(DCSTextCoding.SMS8);
    public static final AlphaIDCoding UCS2_0x82 = new AlphaIDCoding(DCSTextCoding.SMS8);
    
    private ByteCoding coding = null;
    
    
    static AlphaIDCoding getAlphaIDCoding(byte firstByte)
    {
        // Only the top bit is tested: a first byte of 0x81 masks to 0x80 and yields UCS2_0x80,
        // while 0x41 masks to 0 and yields DEFAULT_SMS.
        if((firstByte & 0x80) == 0x80)
        {
            return UCS2_0x80;
        }
        
        return DEFAULT_SMS;
    }

    
    
    private AlphaIDCoding(DCSTextCoding coding)
    {
        this.coding = coding;   
    }
    
    public DCSTextCoding getCoding()
    {
        return (DCSTextCoding) getByteCoding();
    }
    
    ByteCoding getByteCoding()
    {
        return coding;
    }
}
