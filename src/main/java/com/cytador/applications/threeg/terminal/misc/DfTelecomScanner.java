/*
 * Builds the TELECOM tree. It scans DF 0x7f10 with DF_TELECOM_FILES, then GRAPHICS 0x5f50 with EF
 * 0x4f20, then PHONEBOOK through PhonebookScanner, adding each subdirectory that is found. If
 * TELECOM cannot be selected, nothing else is scanned and getDfTelecom returns null.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.filesystem.DedicatedFile;

public class DfTelecomScanner extends MessageSenderScript {

	private DedicatedFile dfTelecom;
	
	@Override
	protected void run() {
		dfTelecom = null;
		
		// scan TELECOM directory
		DfScanner dfTelecomScanner = new DfScanner(0x7f10, DF_TELECOM_FILES);
		dfTelecomScanner.setMessageSender(messageSender);
		run(dfTelecomScanner);
		dfTelecom = dfTelecomScanner.getDf();
		if (dfTelecom == null) {
			return;
		}
		
		// scan GRAPHICS directory
		DfScanner dfGraphicsScanner = new DfScanner(0x5f50, new int[]{0x4f20});
		dfGraphicsScanner.setMessageSender(messageSender);
		run(dfGraphicsScanner);
		DedicatedFile dfGraphics = dfGraphicsScanner.getDf();
		// A missing GRAPHICS directory is not fatal; the phonebook scan still runs.
		if (dfGraphics != null) {
			dfTelecom.addFile(dfGraphics);
		}

		// select TELECOM directory again, so PHONEBOOK can be selected under it
		send(select().pathFromMf(path(new int[] {0x7f10})));
		
		// scan PHONEBOOK directory
		PhonebookScanner phonebookScanner = new PhonebookScanner();
		phonebookScanner.setMessageSender(messageSender);
		run(phonebookScanner);
		DedicatedFile dfPhonebook = phonebookScanner.getPhonebook();
		if (dfPhonebook != null) {
			dfTelecom.addFile(dfPhonebook);
		}
	}

	public DedicatedFile getDfTelecom() {
		return dfTelecom;
	}

}
