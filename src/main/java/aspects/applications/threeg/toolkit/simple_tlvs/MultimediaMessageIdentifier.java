/*
 * Models a simple TLV with tag 0x6B whose value is a single hex-coded byte field, the identifier.
 * Its length comes from AvailableDataLP rather than a fixed count. One lazily built template with
 * that item is shared by every instance. The byte-array constructor runs the no-argument
 * constructor first, so the item exists before setIdentifier writes to it.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class MultimediaMessageIdentifier extends TKT_SIMPLE_TLV
{

	public static final String TLV_NAME = "Multimedia Message Identifier";

	public static final int TLV_TAG = 0x6B;

	// Data items
	public static final String MMI_STR = "Identifier";
	
	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	* Method for return the static template.
	*/
	private static synchronized DataTemplate getStaticTemplate()
	{
		// Created only on the first call and reused afterwards; the synchronized method keeps
		// concurrent first calls from building two templates.
		if (template == null)
		{
			template = new DataItemTemplate();
			template.addDataItem( new ByteFieldDI( MMI_STR, NumericCoding.HEX, new AvailableDataLP() ) );
		}
		return template;
	}
	

	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public MultimediaMessageIdentifier()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	* Override from parent to initialise correctly
	*/
	protected void initialiseImpl()
	{
		// Adds nothing to the parent's set-up, so no default identifier is written here.
		super.initialiseImpl();
	}

	/**
	 * Constructor with Identifier as byte[] (hex)
	 * @param hex
	 */
	public MultimediaMessageIdentifier( byte[] hex )
	{
		this();
		setIdentifier( hex );
	}

    //------------------------------------------------------------------------------------------------------------
    /**
    * setIdentifier
    */
    public boolean setIdentifier( byte[] hex )
    {
    	 // The bytes are stored as given; the result is the inherited setter's report for the item
    	 // named by MMI_STR.
    	 return setByteFieldDIValue( MMI_STR,  hex );
    }
 
     //------------------------------------------------------------------------------------------------------------
     /**
     * getIdentifier
     */
     public byte[] getIdentifier()
     {
    	 // Reads the same named item back as raw bytes.
    	 return getDataItemAsByteArray( MMI_STR );
     }
}
