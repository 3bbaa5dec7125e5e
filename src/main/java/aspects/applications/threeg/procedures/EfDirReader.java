package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.TLVValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a procedure to read the EF(DIR).
 * After {@link #run()} has executed, this class will know of how many
 * records are in the EF(DIR), the application identifiers (AIDs) and
 * application labels found in the records.
 */
public class EfDirReader extends RofReader
{
	private List aids = Collections.EMPTY_LIST;
	private List labels = Collections.EMPTY_LIST;
	
	/**
	 * Constructor.
	 * @param recordCount the number of records in this EF.
	 */
	public EfDirReader(int recordCount)
	{
		super(recordCount);
	}
	
	/**
	 * Constructor.
	 * @param fcp the file-control parameter of the EF (obtainable via 
	 * SELECT).
	 */
	public EfDirReader(EfFcpTemplate fcp)
	{
		super(fcp);
	}
	
    @Override
    protected void run()
    {
        // New lists on each run, so a second run does not add to the first one's results.
        aids = new ArrayList();
        labels = new ArrayList();
        
    	super.run();
    	
    	int recordCount = getRof().getRecordCount();
    	for (int i = 1; i <= recordCount; i++)
    		extractRecord(getRof().getRecord(i));
    	
    }
    
    /**
     * Helper method to pull the data out of the EF(DIR) record.
     */
    private void extractRecord(byte[] record)
    {
    	BER_TLV tlv = new BER_TLV();
    	tlv.parseByteArray(record);
    	
    	TLVValue values = tlv.getValue();
    	
    	// Only records whose outer tag is 0x61 are used; the rest are skipped and add no AID or
    	// label.
    	if (tlv.getTag().getTagAsInt() != 0x61)
    		return;
    	
    	int size = values.size();
    	if (size == 0)
    		return;
    	
    	DataItem dataItem = values.getDataItem(0);
    	if (!(dataItem instanceof BER_TLV))
    		return;
    	
    	BER_TLV aidTlv = (BER_TLV)dataItem;
    	// The AID must be the first data item, with tag 0x4f; otherwise the record adds nothing.
    	if (aidTlv.getTag().getTagAsInt() != 0x4f)
    		return;
    	
    	aids.add(aidTlv.getValue().toByteArray());
    	
    	String label = null;
    	if (size > 1)
    	{
	    	dataItem = values.getDataItem(1);
	    	if (dataItem instanceof BER_TLV)
	    	{
    			BER_TLV labelTlv = (BER_TLV)dataItem;
    			if (labelTlv.getTag().getTagAsInt() == 0x50)
    				label = new String(labelTlv.getValue().toByteArray());
	    	}
    	}
    	// A null label is still added, so aids and labels always share indexes.
    	labels.add(label);
    }
    
    /**
     * Obtain total number of AIDs contained in this EF(DIR).
     * @return the number of AIDs identified in the records in this EF(DIR).
     */
    public int getApplicationCount()
    {
    	return aids.size();
    }
    
    /**
     * Obtain the AID of an application.
     * @param index the index of the AID to return.  The first AID is 0.
     * @return the <code>index</code>th AID.
     */
    public byte[] getApplicationAid(int index)
    { 
    	return (byte[])aids.get(index); 
    }

    /**
     * Obtain the label of an application.
     * @param index the index of the label to return.  The first AID is 0.
     * @return the label of the application or <code>null</code> if the 
     * application has no label.
     */
    public String getApplicationLabel(int index)
    { 
    	return (String)labels.get(index); 
    }
}
