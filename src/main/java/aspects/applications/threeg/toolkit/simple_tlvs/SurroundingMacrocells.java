package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class models the Surrounding Macrocells TLV.
 * 
 *
 */
public class SurroundingMacrocells extends TKT_SIMPLE_TLV {

	/** Name of this Surrounding Macrocells TLV. */
	public static final String TLV_NAME 			= "Surrounding Macrocells";
	
	/** Tag of the TLV. */
	public static final int TLV_TAG 				= 0xCC;
	   
	/**
	 * Singleton.
	 */
	private static DataItemTemplate template;


	/** 
	 * Overridden to return a shared template. 
	 */
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}


	/**
	 * Provide a single template for all instances of this class that are to be parsed.
	 * 
	 * @return The single template for use within the parse methods.
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		if (template==null) {
			template = new DataItemTemplate();
			// The value starts with one AccessTechnology followed by one LocationInformation.
			template.addDataItem(new AccessTechnology());
			template.addDataItem(new LocationInformation());
		}
		return template;
	}

 
	/**
	 * Class constructor with default values.
	 */
	public SurroundingMacrocells() {
		super( TLV_NAME, TLV_TAG );
		initialise();  // Forces default template instantiation.
	}
   
	public AccessTechnology getAccessTechnology(){
		// Finds the first item with this name, so items added later are only reachable through
		// getValue.
		return (AccessTechnology) find("Access Technology");
	}
	
	public LocationInformation getLocationInformation(){
		return (LocationInformation) find("Location information");
	}
	
	/**
	 * Adds the given AccessTechnology items to this TLV.
	 * 
	 * @param	accessTechnology	The AccessTechnology to add.
	 */
	public void addAccessTechnology(AccessTechnology ... accessTechnology){
		// Items are appended after the existing ones in argument order; no copy is made, so the
		// caller's objects become part of this TLV.
		for(AccessTechnology access : accessTechnology)
			getValue().addDataItem(access);
	}
	
	/**
	 * Appended after any existing items in argument order, without copying.
	 */
	public void addLocationInformation(LocationInformation ... locationInformation){
		for(LocationInformation address : locationInformation)
			getValue().addDataItem(address);
	}
}
