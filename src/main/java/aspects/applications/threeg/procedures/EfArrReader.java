package aspects.applications.threeg.procedures;

import aspects.applications.threeg.elements.EFARRRecord;
import aspects.applications.threeg.elements.ExpandedAccessRuleList;
import aspects.applications.threeg.fcp.EfFcpTemplate;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class EfArrReader extends RofReader
{
	private List<ExpandedAccessRuleList> recordList;
	    
	/**
	 * Constructor.
	 * @param recordCount the number of records in this EF.
	 */
	public EfArrReader(int recordCount)
	{
		super(recordCount);
	}
	
	/**
	 * Constructor.
	 * @param fcp the file-control parameter of the EF (obtainable via 
	 * SELECT).
	 */
	public EfArrReader(EfFcpTemplate fcp)
	{
		super(fcp);
	}

	@Override
	protected void run() 
	{
		super.run();
		// Holds one entry per record, in record order, so that getRules(n) maps to index n - 1.
		recordList = new ArrayList<ExpandedAccessRuleList>(getRof()
			.getRecordCount());
		int recordCount = getRof().getRecordCount();
		
		for (int i = 1; i <= recordCount; i++)
		{
			ExpandedAccessRuleList list;
			try
			{
				list = EFARRRecord.parse(getRof().getRecord(i));
			} 
			catch (Exception e)
			{
				list = new ExpandedAccessRuleList(ImmutableList.of());
			}
			recordList.add(list);
		}
	}
	
	/**
	 * Determine how many records have been read from the EF.
	 * @return The number of records.
	 */
	public int getNumberOfRecords()
	{
		return recordList.size();
	}
	
	/**
	 * Obtain the ruleset of a record.
	 * A ruleset will be empty if the record could not be parsed.
	 * @param recordNumber the number of the record to return.  The first
	 * record will be number 1.
	 * @return the rules.
	 */
	public ExpandedAccessRuleList getRules(int recordNumber)
	{
		return recordList.get(recordNumber - 1);
	}
}
