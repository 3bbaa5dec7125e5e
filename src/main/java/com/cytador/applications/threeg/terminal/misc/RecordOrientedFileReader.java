/*
 * Reads every record of a linear fixed or cyclic EF with READ RECORD, taking the count and length
 * from the FCP's file descriptor. The records are kept in order and are fetched by one-based
 * number through getRecord.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;

import com.cytador.applications.threeg.fcpimpl.FileDescriptorTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ThreeGEFFCP;

import java.util.ArrayList;
import java.util.List;

public class RecordOrientedFileReader extends ElementaryFileReader {

	private byte[][] records;

	public RecordOrientedFileReader(int fileID) {
		super(fileID);
	}

	public RecordOrientedFileReader(ThreeGEFFCP fcp) {
		super(fcp);
	}

	@Override
	protected void reinitialise() {
		super.reinitialise();
		// Cleared on each run, so a failed select or read leaves getRecordCount at 0 instead of
		// showing old records.
		records = null;
	}

	@Override
	protected void readFile(ThreeGEFFCP fcp) {
		FileDescriptorTlvImpl fd = fcp.getFileDescriptor();
		if (fd == null) {
			return;
		}
		// only linear fixed (2) and cyclic (6) files
		if ((fd.getFileStructure() != 2) && (fd.getFileStructure() != 6)) {
			return;
		}
		
		int recordCount = fd.getNumberOfRecords();		
		if (recordCount == -1) {
			return;
		}
		if (!fd.hasRecordLength()) {
			return;
		}
		
		int recordLength = fd.getRecordLength();
		// A record length of 0xFF is sent as Le 0.
		int le = recordLength != 0xFF ? recordLength : 0;
		
		List recordsList = new ArrayList();
		for (int i = 1; i <= recordCount; i++) {
			Response response = send(readRecord().record(i).le(le));
			boolean read = (response.getStatusWord() == 0x9000);
			// Reading stops at the first status other than 0x9000, so records may hold fewer
			// entries than recordCount.
			if (!read) {
				break;
			}
			
			byte[] responseData = getLastResponse().getResponseData();
			recordsList.add(responseData);
		}
		
		records = new byte[recordsList.size()][];
		for (int i = 0; i < records.length; i++) {
			records[i] = (byte[]) recordsList.get(i);
		}
	}

	public int getRecordCount() {
		return records != null ? records.length : 0;
	}
	
	public byte[] getRecord(int recordNumber) {
		// Record numbers run from 1 to getRecordCount.
		if ((recordNumber < 1) || (recordNumber > getRecordCount())) {
			throw new ArrayIndexOutOfBoundsException(recordNumber + " is out of bounds");
		}
		return records[recordNumber - 1];
	}

}
