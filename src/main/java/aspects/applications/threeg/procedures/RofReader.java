package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.EfStructure;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.procedures.files.Rof;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

import com.cytador.utilities.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the contents of an EF Rof file. 
 * <br>
 * The output of the procedure is a {@link Rof} object,
 * which contain all the file information and records
 * that were read from the SIM.
 * <br>
 * Reads all the records within the EF. READ RECORD
 * commands are sent for each of the EF's records,
 * from first to last, until a record returns no data.
 * <br>
 * The procedure must be constructed with either the number
 * of records (and optionally the record length), or an
 * {@link EfFcpTemplate} that provides this information.
 * 
 * @see Rof
 * 
 */
public class RofReader extends ThreeGTerminalScript
{
	
	/**
	 * @param recordCount
	 *  The number of records within the file.
	 *  Must be between 1 and 254.
	 *  
	 * @throws IllegalArgumentException
	 * 	If the number of records is less than 1
	 * 	or greater than 254.
	 */
	public RofReader(int recordCount)
	{
		// -1 means record length is unknown, so READ RECORD is sent with Le 0.
		initialise(recordCount, -1);
		
		this.rof = new RofImpl();
	}
	
	/**
	 * @param recordCount
	 * 	The number of records within the file.
	 * 
	 * @param recordLength
	 * 	The length of an individual record in bytes.
	 * 
	 * @see #RofReader(int)
	 */
	public RofReader(int recordCount, int recordLength)
	{
		initialise(recordCount, recordLength);
		
		this.rof = new RofImpl();
	}
	
	/**
	 * @param fcp
	 * 	The {@link EfFcpTemplate} for the EF to read.
	 * 	The FCP should correspond to a <code>linear fixed</code>
	 * 	or <code>cyclic</code> type of file and contain record
	 * 	length and number of record information.
	 * 	
	 * @throws IllegalArgumentException
	 * 	If the FCP is not consistent, does not indicate a <code>linear fixed</code> or 
	 * <code>cyclic</code> file, does not provide the number of records
	 *  or the record length, or does not provide a valid number of records.
	 *
	 * @see EfFcpTemplate
	 */
	public RofReader(EfFcpTemplate fcp)
	{
		if (!fcp.isConsistent())
		{
			throw new IllegalArgumentException("FCP is not consistent");
		}
		
		// Check file structure.
		FileDescriptorTlv fd = fcp.getFileDescriptorTlv();
		EfStructure fileStructure = fd.getEfStructure(); 
		if (!fileStructure.equals(FileDescriptorTlv.LINEAR_FIXED) && 
			!fileStructure.equals(FileDescriptorTlv.CYCLIC))
		{
			throw new IllegalArgumentException(
			    "FCP does not indicate a Record Oriented File");
		}
		
		// Set the record count
		int recordCount = fd.getNumberOfRecords();
		// -1 from the descriptor means the value is absent.
		if (recordCount == -1)
		{
			throw new IllegalArgumentException(
					"FCP does not contain Number of Records");
		}
		
		// Set the record length
		int recordLength = fd.getRecordLength();
		if (recordLength == -1)
		{
			throw new IllegalArgumentException(
					"FCP does not contain Record Length");
		}
		initialise(recordCount , recordLength);
		
		// Set ROF instance.
		this.rof = new RofImpl(fcp);
	}
		
	private void initialise(int recordCount, int recordLength)
	{
		// Number of records
		if (recordCount < 1 || recordCount > 254)
		{
			throw new IllegalArgumentException(
					"Number of Records " + recordCount + " is not between 1 and 254");
		}
		this.recordCount = recordCount;
		
		// Record length
		if (recordLength != -1)
		{
			// 255 is the largest record length accepted here.
			if (recordLength < 1 || recordLength > 255)
			{
				throw new IllegalArgumentException(
						"Record Length " + recordLength + " is not between 1 and 255");
			}
			this.le = recordLength;
		}
		else
		{
			// Le 0 lets the card return the full record when the length is unknown.
			this.le = 0;
		}
	}
	
	/**
	 * @see ThreeGTerminalScript#run()
	 */
	protected void run()
	{	
		// Store FCP from current file 
		EfFcpTemplate fcp = this.rof.getFcp();
		
		// Recreate the file object so that we can set new
		// records inside it.
		this.rof = new RofImpl(fcp);
		
		// Read the contents of the file
		List records = new ArrayList();
		for (int record = 1; record <= recordCount; record++)
		{
			Response response =
				send(
					readRecord()
						.record(record)
						.le(le)
					);
			
			/**
			 * A record with no data ends the read early, so fewer than recordCount records may be
			 * stored.
			 */
			if (ByteUtils.allowForNull(response.getResponseData()).length <= 0)
			{
				break;
			}
			
			records.add(getLastResponse().getResponseData());
		}
		
		// Store the records read in the Rof.
		rof.setRecords(records);
	}
	
	private int le;
	private int recordCount;
	
	private RofImpl rof;
	
	/**
	 * @return
	 * 	The RofImpl object represents the EF that has been read
	 * 	in from the SIM.
	 */
	public Rof getRof()
	{
		return rof;
	}
}
