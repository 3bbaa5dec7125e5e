/*
 * Models a simple TLV with tag 0x1B that carries one byte-sized location status. The byte is
 * decoded against a three-entry list: 0 is normal service, 1 limited service and 2 no service.
 * Every instance shares one lazily built template holding that single item, and the accessors read
 * and write it by the name in LOCATION_STATUS_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class LocationStatus extends TKT_SIMPLE_TLV
{

	// Version number for serialised objects.
	static final long serialVersionUID = 2729439096252398146L;

	public static final String TLV_NAME = "Location Status";

	public static final int TLV_TAG = 0x1B;

	// Data items
	public static final String LOCATION_STATUS_STR = "Location Status";

	/**
	 * Public, static and mutable, so it is one list for every instance; the static block below
	 * fills it when the class loads, before any template can use it.
	 */
	public static ByteEnumCoding locationStatusList = new ByteEnumCoding();
	
	private static DataItemTemplate template = null;
	
	static
	{	
		locationStatusList.addEnumItem( 0x00, "Normal service" );
		locationStatusList.addEnumItem( 0x01, "Limited service" );
		locationStatusList.addEnumItem( 0x02, "No service" );

	}
	
	
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	* Method for return the static template.
	*/
	private static synchronized DataTemplate getStaticTemplate()
	{
		// Built once on first request and then reused; synchronized so two threads asking at the
		// same time create only one template.
		if (template == null)
		{
			template = new DataItemTemplate();
			
			template.addDataItem( new ByteDI( LOCATION_STATUS_STR, locationStatusList ) );
		}
		return template;
	}
	

	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public LocationStatus()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	 * Override from parent to initialise correctly
	 */
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		
		// Default of 0, which the list labels Normal service.
		setLocationStatus(0);
	}
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* setLocationStatus 
	*/
	public boolean setLocationStatus(int locationStatus)
	{	
		// Returns whatever setByteDIValue reports for the named item.
		return setByteDIValue( LOCATION_STATUS_STR,  locationStatus );
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* getLocationStatus   
	*/
	public int getLocationStatus()
	{
		// The stored byte comes back as an int through the inherited lookup by name.
		return getByteDIAsInt( LOCATION_STATUS_STR );
	}
}
