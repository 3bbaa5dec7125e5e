package aspects.applications.threeg.procedures;

import aspects.applications.threeg.procedures.files.Df;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;

/**
 * Scans and constructs the information held in the UICC about the ADF selected
 * by the specified AID. The resulting {@link aspects.applications.threeg.procedures.files.Df Df}
 * contains the content of the UICC identified by the AID.
 * 
 * @see UsimInitialiser
 */
public class UsimScanner extends ThreeGTerminalScript {

	private byte[] aid;

	private boolean pinEnabled = false;

	private int keyReference = -1;

	private String pinValue;

	/**
	 * Null before run and whenever the application cannot be selected; set before PIN
	 * verification, so a failed PIN still leaves an ADF without files.
	 */
	private DfImpl adf;

	/**
	 * PIN is disabled - use this constructor when no PIN is required.
	 * 
	 * @param aid -
	 *            the AID (specifying an ADF).
	 * @see #UsimScanner(byte[], int, String)
	 */
	public UsimScanner(byte[] aid) {
		this.aid = aid;
	}

	/**
	 * PIN is enabled - use this constructor when the PIN is required.
	 * 
	 * @param aid -
	 *            the AID (specifying an ADF).
	 * @param keyReference -
	 *            the PIN key reference.
	 * @param pinValue -
	 *            the PIN value.
	 * @see #UsimScanner(byte[])
	 */
	public UsimScanner(byte[] aid, int keyReference, String pinValue) {
		this.aid = aid;
		setPin(keyReference, pinValue);
	}

	/**
	 * Call this method when PIN verification is required.
	 * 
	 * @param keyReference -
	 *            the PIN key reference.
	 * @param pinValue -
	 *            the PIN value.
	 */
	public void setPin(int keyReference, String pinValue) {
		pinEnabled = true;
		this.keyReference = keyReference;
		this.pinValue = pinValue;
	}

	/**
	 * Call this method when no PIN verification is required.
	 * 
	 * @see #setPin(int, String)
	 */
	public void setPinDisabled() {
		pinEnabled = false;
	}

	@Override
	protected void run() {

		// Reset the ADF, if there was one!
		adf = null;
		
		// Select the Application
		Response response = send(select().dfName(this.aid));

		if (response.getStatusWord() != 0x9000) {
			// The Application couldn't be selected, terminate the procedure
			return;
		}

		// Uses the FCP returned by the application select just made.
		adf = new DfImpl(getDfFcpTemplate());
		adf.setDfName(this.aid);

		if (pinEnabled) {
			response = send(verifyPin().pin(keyReference).value(
					pin(pinValue)));

			if (response.getStatusWord() != 0x9000) {
				// PIN verification failed, stop here
				return;
			}
		}
		
		// Scan for linear-fixed/transparent files...
		EfScanner scanner = new EfScanner(USIM_FILES);
		run(scanner);

		for (int i = 0; i < scanner.getFileCount(); i++) {
			adf.addFile(scanner.getFile(i));
		}

		// Scan for phonebook(s)...
		PhonebookScanner phonebookScanner = new PhonebookScanner();
		run(phonebookScanner);

		Df dfPhonebook = phonebookScanner.getPhonebook();

		// A phonebook is added only when the scanner found one.
		if (dfPhonebook != null) {
			adf.addFile(dfPhonebook);
		}
	}

	/**
	 * Get the ADF object representing the files in the Application identified
	 * by the AID.
	 * 
	 * @return the ADF object, or <code>null</code> if the Application could
	 *         not be selected.
	 * @see Df
	 */
	public Df getAdf() {
		return adf;
	}

}
