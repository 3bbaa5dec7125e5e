/*
 * Models a simple TLV with tag 0x6A that holds one hex-coded reference field, sized by
 * AvailableDataLP instead of a fixed length. Every instance uses the same lazily built static
 * template. The byte-array constructor chains to the no-argument constructor so the template item
 * exists before setReference stores the bytes.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class MultimediaMessageReference extends TKT_SIMPLE_TLV
{

	public static final String TLV_NAME = "Multimedia Message Reference";

	public static final int TLV_TAG = 0x6A;

	// Data items
	public static final String MMR_STR = "Reference";
	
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
		// Only the first call builds the template; synchronized so concurrent first calls still
		// produce one shared instance.
		if (template == null)
		{
			template = new DataItemTemplate();
			template.addDataItem( new ByteFieldDI(MMR_STR, NumericCoding.HEX, new AvailableDataLP() ) );
			
		}
		return template;
	}
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public MultimediaMessageReference()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	* Override from parent to initialise correctly
	*/
	protected void initialiseImpl()
	{
		// No default reference value is set beyond what the parent does.
		super.initialiseImpl();
	}

	/**
	 * Constructor with reference as byte[] (hex)
	 * @param hex
	 */
	public MultimediaMessageReference( byte[] hex )
	{
		this();
		setReference( hex );
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* setReference
	*
	*/
	public boolean setReference( byte[] hex )
	{
		// Passes the bytes unchanged to the item named by MMR_STR and returns the inherited
		// setter's result.
		return setByteFieldDIValue( MMR_STR,  hex );
	}
 
	//------------------------------------------------------------------------------------------------------------
	/**
	* getReference
	*
	*/
	public byte[] getReference()
	{
		// Returns the raw bytes of the same item.
		return getDataItemAsByteArray( MMR_STR );
	}
}
