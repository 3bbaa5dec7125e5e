package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

// todo: interpret the data

//------------------------------------------------------------------------------------------------------------
// Source file : NetworkMeasurementResults.java

public class NetworkMeasurementResults extends TKT_SIMPLE_TLV
{

	// Version number for serialised objects.
	static final long serialVersionUID = 5214504906621744016L;
	
	public static final String TLV_NAME = "Network Measurement Results";
	public static final int TLV_TAG = 0x016;

	public static final String NMR_STR = "Network Measurement Results";
    /**
     * Not used by the template; the field takes any length the data provides.
     */
    private static final int NMR_LENGTH = 16;
    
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
			
			// The results are kept as opaque hex of any length; they are not interpreted here.
			template.addDataItem( new ByteFieldDI( NMR_STR, NumericCoding.HEX, new AvailableDataLP() ) );
		}
		return template;
	}
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public NetworkMeasurementResults()
	{
		super(TLV_NAME,TLV_TAG);
		initialise();
	}

// Todo: override initialise to ensure it is always due to NMR_LENGTH bytes
	
	/**
	 * Sets the Network Measurement Result               
	 */
	public boolean setNMR(byte[] nmr)
	{
		// No length check is made, so arrays of any size are stored as given.
		return setByteFieldDIValue(NMR_STR, nmr);
	}

	/**
	 * Gets the Network Measurement Result           
	 * @return the network measurement result bytes
	 * @return null if not formatted correctly
	 */
	public byte[] getNMR()
	{
		// Returns the bytes exactly as stored, with no decoding of the measurement content.
		return getDataItemAsByteArray(NMR_STR);
	}
}
