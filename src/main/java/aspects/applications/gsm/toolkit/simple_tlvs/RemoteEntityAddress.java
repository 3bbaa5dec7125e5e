/*
 * Models the remote entity address simple TLV (tag 0x49 by default): a coding-type byte followed
 * by the address bytes in hex. The shared template puts the coding type first and then an address
 * field sized by an AvailableDataLP. The accessors look each item up with find and act on it
 * directly. When the item is missing they return false, -1 or null.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class RemoteEntityAddress extends TKT_SIMPLE_TLV
{
	static final long serialVersionUID = -756362848189363364L; 
	
	public static final String TLV_NAME = "Remote Enitity Address";
	public static final int TLV_TAG = 0x49;		
	
	public static final String CODING_TYPE_STR = "Coding Type";
	public static final String REMOTE_ENTITY_ADDRESS_STR = "Remote Entity Address";
	
	/**
	 * Only 0x00 has a name here, and any other byte is shown as "reserved value".
	 */
	public static final ByteCoding CODING_TYPE_CODING = new CodingTypeCoding();
	
    private static DataItemTemplate template;
    
	public RemoteEntityAddress()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Takes the tag as its argument, so the same layout can be used under a tag other than 0x49.
	 * The name stays the same.
	 */
	public RemoteEntityAddress(int tlvValue) 
	{
		super(TLV_NAME, tlvValue);
		initialise();
	}
	
    protected DataTemplate createDefaultTemplate() 
    {
        return getStaticTemplate();
    }
    
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new DataItemTemplate();            
            template.addDataItem(new ByteDI(CODING_TYPE_STR, CODING_TYPE_CODING));
            template.addDataItem(new ByteFieldDI(REMOTE_ENTITY_ADDRESS_STR, NumericCoding.HEX, new AvailableDataLP()));
        }
        return template;
    } 
    
    public boolean setCodingType(int codingType)
    {
    	ByteDI temp = (ByteDI)find(CODING_TYPE_STR); 
    	if (temp != null)
    	{
    		// The cast keeps only the low eight bits, so 0x1FF is stored as 0xFF.
    		temp.setValue((byte)codingType);
    		return true;
    	}
    	return false;
    }    
    
    public int getCodingType()
    {
    	ByteDI temp = (ByteDI)find(CODING_TYPE_STR); 
    	if (temp != null)
    	{
    		// The stored byte goes through Conversions.toUnsigned before it is returned. The
    		// return value -1 is used when the item cannot be found.
    		return Conversions.toUnsigned(temp.toByte());
    	}
    	return -1;
    }
    
    public boolean setRemoteEntityAddress(byte[] remoteEntityAddress)
    {
    	// The caller's array is passed straight to setValue, with no length check here.
    	ByteFieldDI item = (ByteFieldDI)find(REMOTE_ENTITY_ADDRESS_STR);
    	if( item != null )
    	{
    		item.setValue(remoteEntityAddress);
    		return true;
    	}    	
    	return false;
    }
    
    public byte[] getRemoteEntityAddress()
    {    	
    	ByteFieldDI item = (ByteFieldDI)find(REMOTE_ENTITY_ADDRESS_STR);
    	if( item != null )
    	{
    		return item.toByteArray();
    	}    	
    	return null;    	
    }
    
    private static class CodingTypeCoding extends ByteEnumCoding
    {
		static final long serialVersionUID = -2499556633725444398L;
		
		public CodingTypeCoding()
		{
			super();
			
			setUnknownText("reserved value");
			addEnumItem(0x00, "IEEE-802 48-bit address");
		}
	}
}
