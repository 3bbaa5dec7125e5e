/*
 * Fills the ISO7816 response table with status words, each with a text and a severity category:
 * normal, warning, execution error, checking error or not specified. It adds the shared singleton
 * words first, sets 90 00 as the default good response, and adds the GET RESPONSE and resend
 * words, whose overrides flag those requests. Most entries give SW1 and SW2; a few, such as 0x63
 * with a counter and 0x66, are given SW1 alone.
 */
package aspects.applications.iso7816;

import aspects.configuration.CResponseTable;

public class StatusWordTable extends CResponseTable {
	public StatusWordTable() {
		// These are shared value instances, so for the shown ones the table holds the same objects
		// the commands refer to.
		put(ResetWorkWaitingTime.value);
		put(WrongLengthStatusWord.value);
		put(WrongParametersStatusWord.value);
		put(WrongInstructionStatusWord.value);
		put(WrongClassStatusWord.value);
		put(NoDiagnosisStatusWord.value);
		// put returns the entry it creates, and that entry becomes the default good response.
		setDefaultGoodResponse(put(0x90, 0x00,
                "Process Completed",
                normal));
		// ISO7816 Special Case - GetResponse Request.
		put(new GetResponseStatusWord());
		// SW1 0x62 and 0x63 are warnings about whether nonvolatile memory changed; 0x64 and 0x65
		// follow as execution errors.
		put(0x62, 0x00, "State of nonvolatile memory unchanged (No information)", warning);
		put(0x62, 0x81, "State of nonvolatile memory unchanged (Part of returned data may be corrupt)", warning);
		put(0x62, 0x83, "State of nonvolatile memory unchanged (selected file invalidated)", warning);
		put(0x62, 0x84, "State of nonvolatile memory unchanged (FCI not formatted according to P2)", warning);
		put(0x63, 0x00, "State of nonvolatile memory changed (No Information)", warning);
		put(0x63, 0x81, "State of nonvolatile memory changed (File filled up by last write)", warning);
		// Given SW1 only, since SW2 carries a counter rather than a fixed code.
		put(0x63, "State of nonvolatile memory changed (counter provided by SW2)", warning);
		put(0x64, 0x00, "State of nonvolatile memory unchanged", executionError);
		put(0x65, 0x00, "State of nonvolatile memory changed (No information)", executionError);
		put(0x65, 0x81, "State of nonvolatile memory changed (Memory Failure)", executionError);
		put(0x66, "Reserved for security related Issues, to be defined", notSpecified);
		// SW1 0x68 to 0x6A are checking errors, each keyed by its exact SW2.
		put(0x68, 0x81, "Function in CLA not supported (Logical channel not supported)", checkingError);
		put(0x68, 0x82, "Function in CLA not supported (Secure messaging not supported)", checkingError);
		put(0x69, 0x00, "Command not allowed (No information)", checkingError);
		put(0x69, 0x81, "Command not allowed (Command incompatible with file organisation)", checkingError);
		put(0x69, 0x82, "Command not allowed (Security status not satisfied )", checkingError);
		put(0x69, 0x83, "Command not allowed (Authentication method blocked)", checkingError);
		put(0x69, 0x84, "Command not allowed (Referenced data invalidated)", checkingError);
		put(0x69, 0x85, "Command not allowed (Conditions of use not satisfied)", checkingError);
		put(0x69, 0x86, "Command not allowed (no current EF)", checkingError);
		put(0x69, 0x87, "Command not allowed (Secure messaging data object missing)", checkingError);
		put(0x69, 0x88, "Command not allowed (Secure messaging data object incorrect)", checkingError);
		put(0x6A, 0x00, "Wrong parameters p1,p2 (No information)", checkingError);
		put(0x6A, 0x80, "Wrong parameters p1,p2 (Incorrect parameters in the data field)", checkingError);
		put(0x6A, 0x81, "Wrong parameters p1,p2 (Function not supported)", checkingError);
		put(0x6A, 0x82, "Wrong parameters p1,p2 (File not found)", checkingError);
		put(0x6A, 0x83, "Wrong parameters p1,p2 (Record not found)", checkingError);
		put(0x6A, 0x84, "Wrong parameters p1,p2 (Not enough memory space in file)", checkingError);
		put(0x6A, 0x85, "Wrong parameters p1,p2 (Lc inconsistant with TLV structure)", checkingError);
		put(0x6A, 0x86, "Wrong parameters p1,p2 (Incorrect parameters p1, p2)", checkingError);
		put(0x6A, 0x87, "Wrong parameters p1,p2 (Lc inconsistant with p1, p2)", checkingError);
		put(0x6A, 0x88, "Wrong parameters p1,p2 (Referenced data not found)", checkingError);
		// The resend word for SW1 0x6C goes in last; its override marks it as a resend request.
		put(new ResendStatusWord());
	}
}
