/*
 * Status word 90 00, processing complete, in the normal category; value is the shared instance
 * commands set by default.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class ProcessCompleteStatusWord extends CResponseCode {

	public final static ProcessCompleteStatusWord value = new ProcessCompleteStatusWord();
	
	public ProcessCompleteStatusWord() {
		super((byte)0x90, (byte)0x00, "Processing complete", normal);
	}	
}
