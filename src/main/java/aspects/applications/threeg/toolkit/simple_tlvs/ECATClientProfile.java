/*
 * Models the eCAT client profile TLV (tag 0x0E), which carries one hex byte field sized by the
 * data available. All instances share one template, built lazily, once, under the class lock. The
 * setter and getter pass raw bytes to the base class's field helpers by item name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ECATClientProfile extends TKT_SIMPLE_TLV 
{

    public static final String TLV_NAME = "eCAT client profile";
    public static final String ECAT_CLIENT_PROFILE_DATA_STR = "eCAT client profile data";

    public static final int TLV_TAG = 0x0E;

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a template.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();

	    //Define a template for this TLV
	    template.addDataItem(new ByteFieldDI(ECAT_CLIENT_PROFILE_DATA_STR,
						 NumericCoding.HEX, new AvailableDataLP()));
	}

	return template;
    }

    public ECATClientProfile() 
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    public boolean setECATClientProfileData(byte[] value)
    {
	// The array length sets the profile length, because the field has no fixed size.
	return setByteFieldDIValue(ECAT_CLIENT_PROFILE_DATA_STR, value);
    }
    public byte[] getECATClientProfileData()
    {
	return getDataItemAsByteArray(ECAT_CLIENT_PROFILE_DATA_STR);
    }
}
