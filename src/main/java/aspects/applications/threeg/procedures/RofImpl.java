/*
 * Holds the records of a record-oriented EF as a list of byte arrays on top of EfImpl. setRecords
 * copies the given list, or uses an immutable empty list for null. Record numbers are 1-based, so
 * record 1 maps to list index 0.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.procedures.files.Rof;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RofImpl extends EfImpl implements Rof
{
	RofImpl(
		int fileId, int sfi, EfFcpTemplate fcp, List records)
	{
		super(fileId, sfi, fcp);
		setRecords(records);
	}
	
	RofImpl()
	{
		
	}
	
	RofImpl(EfFcpTemplate fcp) 
	{
		super(fcp);
	}
	
	void setRecords(List records)
	{
		this.records = 
			( records != null ? new ArrayList(records) : Collections.EMPTY_LIST );
	}
	
	/**
	 * @see Rof#getRecordCount()
	 */
	public int getRecordCount()
	{
		return records.size();
	}
	
	/**
	 * @see Rof#getRecord(int)
	 */
	public byte[] getRecord(int recordNumber)
	{
		// Record 1 reads index 0. Record 0, or a number above getRecordCount(), makes the list
		// throw IndexOutOfBoundsException.
		return (byte[])records.get(recordNumber - 1);
	}
	
	private List records;
}
