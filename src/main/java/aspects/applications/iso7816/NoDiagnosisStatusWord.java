/*
 * Status word 6F 00, no precise diagnosis, classed as a checking error; value is the shared
 * instance.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class NoDiagnosisStatusWord extends CResponseCode {

	public final static NoDiagnosisStatusWord value = new NoDiagnosisStatusWord();

	public NoDiagnosisStatusWord() {
		super((byte)0x6F, (byte)0x00, "No precise diagnosis", checkingError);	
	}	
}
