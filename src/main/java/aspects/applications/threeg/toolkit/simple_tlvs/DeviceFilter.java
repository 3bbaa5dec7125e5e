/*
 * Models the TLV with tag 0x42: one byte holding a local bearer technology identifier, followed by
 * a hex byte field sized by the data available. All instances share one template, built once, on
 * first use, under the class lock. Each accessor looks up its item by name. When the item is
 * missing, setters return false, the identifier getter returns -1 and the filter getter returns
 * null.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class DeviceFilter extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = 5839341913112408381L; /* This object is serializable */

    public static final String TLV_NAME = "Device Filter";
    public static final byte TLV_TAG = 0x42;

    public static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";
    public static final String DEVICE_FILTER_STR = "Device Filter";

    /**
     * Shared coding instance used for the identifier byte in the template.
     */
    public static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING = 
	new LocalBearerTechnologyIdentifierCoding();

    private static DataItemTemplate template = null;

    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    /**
     * Item order sets the wire layout: the identifier byte comes first and the filter takes the
     * rest.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();
		
	    //Define a template for this TLV
	    template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
					    LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING));

	    //Limit to the length of the object
	    template.addDataItem(new ByteFieldDI(DEVICE_FILTER_STR, NumericCoding.HEX, 
						 new AvailableDataLP()));
	}

	return template;
    }


    //Device Filter
    public DeviceFilter() 
    { 
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier)
    {
	ByteDI temp = (ByteDI) find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
	if (temp != null) {
	    // The cast keeps only the low 8 bits, so 0x1FF is stored as 0xFF.
	    temp.setValue((byte) localBearerTechnologyIdentifier);
	    return true;
	}

	return false;
    }
    public int getLocalBearerTechnologyIdentfier()
    {
	ByteDI temp = (ByteDI) find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
	if (temp != null) {
	    // The stored byte goes through Conversions.toUnsigned before it is returned as an int.
	    return Conversions.toUnsigned(temp.toByte());
	}

	// -1 tells the caller the identifier item is missing.
	return -1;
    }

    public boolean setDeviceFilter(byte[] deviceFilter)
    {
	ByteFieldDI item = (ByteFieldDI) find(DEVICE_FILTER_STR);
	if (item != null) {
	    // The array is handed straight to the item, so its length sets the length of the filter.
	    item.setValue(deviceFilter);
	    return true;
	}
	return false;
    }

    public byte[] getDeviceFilter()
    {
	ByteFieldDI item = (ByteFieldDI) find(DEVICE_FILTER_STR);
	if (item != null) {
	    return item.toByteArray();
	}
	return null;
    }

}
