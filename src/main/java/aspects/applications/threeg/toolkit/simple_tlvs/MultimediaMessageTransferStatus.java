/*
 * Models a simple TLV with tag 0x6C carrying one hex-coded status field whose length comes from
 * AvailableDataLP. The item name in MMTS_STR is the same text as TLV_NAME. All instances share one
 * lazily built template. The byte-array constructor runs the plain constructor first, then stores
 * the status through setStatus.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class MultimediaMessageTransferStatus extends TKT_SIMPLE_TLV
{

	public static final String TLV_NAME = "Multimedia Message Transfer Status";

	public static final int TLV_TAG = 0x6C;

	// Data items
	public static final String MMTS_STR = "Multimedia Message Transfer Status";
	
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
		// The template is built once, on first use; synchronized so parallel first calls cannot
		// create two.
		if (template == null)
		{
			template = new DataItemTemplate();
			template.addDataItem( new ByteFieldDI( MMTS_STR, NumericCoding.HEX, new AvailableDataLP() ) );
			
		}
		return template;
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public MultimediaMessageTransferStatus()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	* Override from parent to initialise correctly
	*/
	protected void initialiseImpl()
	{
		// Only the parent's set-up runs, so there is no default status.
		super.initialiseImpl();
	}

	/**
	 * Constructor with status as byte[] (hex)
	 * @param hex
	 */
	public MultimediaMessageTransferStatus( byte[] hex )
	{
		this();
		setStatus( hex );
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* setStatus
	*
	*/
	public boolean setStatus( byte[] hex )
	{
		// Stores the bytes as given and returns the result of the inherited setter for the named
		// item.
		return setByteFieldDIValue( MMTS_STR,  hex );
	}
		
	//------------------------------------------------------------------------------------------------------------
	/**
	* getStatus
	*
	*/
	public byte[] getStatus()
	{
		// Reads the status item back as raw bytes.
		return getDataItemAsByteArray( MMTS_STR );
	}
}
