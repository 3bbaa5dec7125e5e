package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class MultimediaMessageNotification extends TKT_SIMPLE_TLV
{
	// Version number for serialised objects.
	static final long serialVersionUID = -2205151929284417629L;
	public static final String TLV_NAME = "Multimedia Message Notification";
	public static final String MMSNM_STR = "MMS notification message";

	public static final int TLV_TAG = 0x6F;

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

			// The whole notification is one variable-length hex field holding all remaining bytes.
			template.addDataItem
			(
				new ByteFieldDI(MMSNM_STR,
					NumericCoding.HEX,
					new AvailableDataLP())
			);
		}
		return template;

	} 

	/**
	 * Constructor
	 */ 
	public MultimediaMessageNotification()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/**
	 * Sets the MMS notification message
	 * @param value - the MMS notification message
	 * @return true if set
	 */
	public boolean setMMSNotificationMessage( byte[] value )
	{
		// The value is stored as raw bytes; no decoding of the notification content is done here.
		return setByteFieldDIValue( MMSNM_STR,  value );
	}
	
	/**
	 * Gets the MMS notification message
	 * @return the MMS notification message
	 */
	public byte[] getMMSNotificationMessage()
	{
		return getDataItemAsByteArray( MMSNM_STR );
	}
}
