package com.cytador.applications.threeg.terminal.misc;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.FileSystem;

/**
 * Scans the MF and the listed Elementary Files under it.
 */
public class MfScanner extends MessageSenderScript {

	private FileSystem mf;
	
	@Override
	protected void run() {
		mf = null;
		
		// scan MF and the EFs under it
		DfScanner mfScanner = new DfScanner(0x3f00, new int[] {0x2f00, 0x2f05, 0x2f06, 0x2fe2}) {

			@Override
			protected DedicatedFile createDf(int fileID) {
				return new FileSystem();
			}
		};
		run(mfScanner);
		mf = (FileSystem) mfScanner.getDf();
	}

	public FileSystem getMf() {
		return mf;
	}

}
