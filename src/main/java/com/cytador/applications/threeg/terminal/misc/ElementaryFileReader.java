/*
 * Base for scripts that read one EF. run clears subclass state, obtains the FCP and passes it to
 * readFile, and skips the read when no FCP is available. Built with an ID, it selects the file on
 * every run and takes the FCP from the select response. Built with an FCP, it uses that one as it
 * is and sends no select.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;

import com.cytador.applications.threeg.fcpimpl.ThreeGEFFCP;

public abstract class ElementaryFileReader extends MessageSenderScript {
	
	private int fileID = -1;
	private final boolean fcpPassedIn;
	
	private ThreeGEFFCP fcp;
	
	protected ElementaryFileReader(int fileID) {
		this.fileID = fileID;
		this.fcpPassedIn = false;
	}
	
	protected ElementaryFileReader(ThreeGEFFCP fcp) {
		this.fcp = fcp;
		this.fcpPassedIn = true;
	}
	
	@Override
	protected void run() {
		reinitialise();
		ThreeGEFFCP fcp = retrieveFCP();
		if (fcp == null) {
			return;
		}

		readFile(fcp);
	}
	
	/**
	 * Hook for subclasses to clear earlier results before each read.
	 */
	protected void reinitialise() {
	}
	
	protected abstract void readFile(ThreeGEFFCP fcp);
	
	protected ThreeGEFFCP retrieveFCP() {
		if (!fcpPassedIn) {
			fcp = null;
			// select file
			Response response = send(select().fileId(fileID));
			boolean selected = (response.getStatusWord() == 0x9000);
			if (!selected) {
				return fcp;
			}
			
			fcp = getSelectEfResponseData();
		}
		return fcp;
	}

	public ThreeGEFFCP getFcp() {
		return fcp;
	}

}
