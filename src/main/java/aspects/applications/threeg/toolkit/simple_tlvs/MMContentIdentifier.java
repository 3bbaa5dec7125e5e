package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class MMContentIdentifier extends TKT_SIMPLE_TLV
{

	// Version number for serialised objects.
	static final long serialVersionUID = 6361006822685307032L;

	public static final String TLV_NAME = "MM Content Identifier";

	public static final int TLV_TAG = 0x6E;

	// Data items
	public static final String MMCDOT_STR = "MM Content Data Object tag";
	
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
		if (template == null)
		{
			template = new DataItemTemplate();
			
			// AvailableDataLP lets the tag take whatever bytes remain, so its length is not fixed.
			template.addDataItem
			(
				new ByteFieldDI(MMCDOT_STR,
					NumericCoding.HEX, new AvailableDataLP())
			);
		}
		return template;
	}

	
	public MMContentIdentifier() 
	{
		super( TLV_NAME, TLV_TAG ); 
		initialise();
	}

	/**
	 * Constructor with the content data object tag
	 * @param tag - the data object tag
	 */
	public MMContentIdentifier( byte[] tag )
	{
		// Runs the default constructor first so the template and defaults exist before the tag is
		// set.
		this();
		setContentDataObjectTag( tag );
	}
	 
	/**
	 * Sets the content data object tag
	 * @param tag
	 * @return true if tag set
	 */
	public boolean setContentDataObjectTag( byte[] tag )
	{
		// Returns the result of setByteFieldDIValue, so false means the field could not be set.
		return setByteFieldDIValue( MMCDOT_STR,  tag );	
	}
	
	/**
	 * Gets the content data object tag
	 * @return the data object tag
	 */
	public byte[] getContentDataObjectTag()
	{
		return getDataItemAsByteArray( MMCDOT_STR );
	}
}
