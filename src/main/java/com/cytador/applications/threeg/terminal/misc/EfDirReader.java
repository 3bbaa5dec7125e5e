/*
 * Reads every record of EF 0x2f00 with a RecordOrientedFileReader and turns each into an
 * EFDIREntry. Only entries with an AID are kept, in record order.
 */
package com.cytador.applications.threeg.terminal.misc;

import java.util.ArrayList;
import java.util.List;

public class EfDirReader extends MessageSenderScript {

	/**
	 * Starts as an empty array, so getApplicationCount is 0 before run.
	 */
	private EFDIREntry[] applications = new EFDIREntry[0];

	/* (non-Javadoc)
	 * @see aspects.applications.threeg.terminal.ThreeGTerminalScript#run()
	 */
	@Override
	protected void run() {
		RecordOrientedFileReader rofReader = new RecordOrientedFileReader(0x2f00);
		run(rofReader);

		int recordCount = rofReader.getRecordCount();
		List<EFDIREntry> localApplications = new ArrayList<EFDIREntry>(recordCount);
		if (recordCount == 0) {
			return;
		}
		for (int recordNumber = 1; recordNumber <= recordCount; recordNumber++) {
			byte[] record = rofReader.getRecord(recordNumber);

			EFDIREntry application = new EFDIREntry(record);
			if (application.getAID() != null) {
				localApplications.add(application);
			}
		}

		applications = localApplications.toArray(new EFDIREntry[0]);
	}

	public int getApplicationCount() {
		return applications.length;
	}

	/**
	 * The index is zero-based, unlike the one-based record numbers used to read the file.
	 */
	public EFDIREntry getApplication(int index) {
		return applications[index];
	}

}
