/*
 * Selects one dedicated file by ID and, only on status 0x9000, builds a DedicatedFile, copies the
 * select response into a ThreeGDFMFFCP and attaches it. It then runs an EfScanner over the given
 * child IDs and adds each EF it returns. createDf is the hook a subclass overrides to build a
 * different DedicatedFile type.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;

import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFMFFCP;

import java.util.List;

/**
 * Scans a specified Dedicated File.
 */
public class DfScanner extends MessageSenderScript {

	private int fileID;
	private EfScanner efScanner;
	private DedicatedFile df;

	public DfScanner(int fileID, int[] childEfIDs) {
		super();
		this.fileID = fileID;
		this.efScanner = new EfScanner(childEfIDs);
	}
	
	@Override
	protected void run() {
		// Reset first so that a failed select leaves getDf returning null rather than a result
		// from an earlier run.
		df = null;
		
		// select the DF
		Response response = send(select().fileId(fileID));
		boolean selected = (response.getStatusWord() == 0x9000);
		if (!selected) {
			return;
		}
		
		df = createDf(fileID);
		
		// set DF's FCI
		ThreeGDFFCP fcp = getSelectDfResponseData();
		ThreeGDFMFFCP dfFcp = new ThreeGDFMFFCP(false);
		dfFcp.parseByteArray(fcp.toByteArray());
		df.setFCI(dfFcp);
		
		// scan child EFs
		efScanner.setMessageSender(messageSender);
		run(efScanner);
		List efs = efScanner.getEfs();
		for (int i = 0; i < efs.size(); i++) {
			df.addFile((File) efs.get(i));
		}
	}
	
	protected DedicatedFile createDf(int fileID) {
		return new DedicatedFile(fileID, null);
	}

	public DedicatedFile getDf() {
		return df;
	}

}
