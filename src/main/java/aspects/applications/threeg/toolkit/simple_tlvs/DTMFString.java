/*
 * Models a simple TLV with tag 44 whose only value is a BCD-coded byte field sized by the data
 * available. All instances share one template, built on first use. The constructor's initialise
 * call marks every instance comprehension-required. setDTMFString turns text into BCD bytes and
 * parses them into that field, and the getters read it back.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class DTMFString extends TKT_SIMPLE_TLV
{
    static final long serialVersionUID = -5440397429244066259L; 

    public static final String TLV_NAME = "DTMF String";
    public static final int TLV_TAG = 44;

    public static final String DTMF_STR = "DTMF String";

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    /**
     * Synchronized so that two threads asking at the same moment cannot each build a template.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();
	 
	    //Define a template for this TLV
	    template.addDataItem(new ByteFieldDI(DTMF_STR, BCDCoding.BCD, new AvailableDataLP()));
	}

	return template;
    }

    //DTMF String
    public DTMFString()
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    protected void initialiseImpl()
    {
	super.initialiseImpl();
	// Every DTMF String TLV carries the comprehension-required flag.
	setComprehensionRequired(true);
    }

    public boolean setDTMFString(String dtmf)
    {
	DataItem temp = (DataItem) find(DTMF_STR);
	if (temp != null) {
	    // Encodes the dialled text into packed BCD bytes before parsing them into the item.
	    byte[] data = BCDCoding.BCD.toByteArray(dtmf, null);
	    temp.parseByteArray(data);
	    return true;
	}
	// Reached only when the template has no item under DTMF_STR.
	return false;
    }

    public String getDTMFString()
    {
	return getDataItemAsString(DTMF_STR);
    }
    public byte[] getDTMFStringAsByteArray()
    {
	return getDataItemAsByteArray(DTMF_STR);
    }
}
