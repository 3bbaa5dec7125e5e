package aspects.applications.threeg.procedures;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.terminal.ThreeGTerminalScript;
import aspects.applications.threeg.util.USIMServiceTable;

/**
 * Reads a set of Transparent and Linear Fixed Files of the USIM, optionally
 * after verifying the PIN.
 * 
 * @see UsimScanner
 */
public class UsimInitialiser extends ThreeGTerminalScript {

	/**
	 * When set, files after EF ECC and EF LI are read only if PIN verification succeeds.
	 */
	private boolean pinEnabled = false;

	private int keyReference = -1;

	private String pinValue;

	/**
	 * PIN is disabled - use this constructor when no PIN is required.
	 * 
	 * @see #UsimInitialiser(int, String)
	 */
	public UsimInitialiser() {

	}

	/**
	 * PIN is enabled - use this constructor when the PIN is required.
	 * 
	 * @param keyReference -
	 *            the PIN key reference.
	 * @param pinValue -
	 *            the PIN value.
	 * @see #UsimInitialiser()
	 */
	public UsimInitialiser(int keyReference, String pinValue) {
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

		// EF ECC (linear fixed) and EF LI
		selectAndReadRof(0x6FB7);
		// EF ECC and EF LI are read before PIN verification because they are read whether or not
		// it is needed.
		selectAndReadTf(0x6F05);

		Response response;
		if (pinEnabled) {
			response = send(verifyPin().pin(keyReference).value(pinValue(pinValue)));
			
			// On a failed PIN nothing further is read, including the service table.
			if (response.getStatusWord() != 0x9000) {
				// PIN verification failed, stop here
				return;
			}
		}
		
		// EF AD
		selectAndReadTf(0x6FAD);
		
		// Left unparsed when EF UST cannot be selected, so the service-dependent reads that follow
		// depend on what that empty table reports.
		USIMServiceTable serviceTable = new USIMServiceTable();
		
		// EF UST
		if (select(0x6F38)) {
			serviceTable.parseData(readTransparentFile());
		}

		// EF EST
		selectAndReadTf(0x6F56);
		
		post3GSessionStarted(serviceTable);
	}// run()

	private void post3GSessionStarted(USIMServiceTable serviceTable) {

		// EF IMSI, EF ACC, EF HPPLMN, EF HPLMNwAcT
		selectAndReadTf(0x6F07);
		selectAndReadTf(0x6F78);
		selectAndReadTf(0x6F31);
		selectAndReadTf(0x6F62);

		// EF PLMNwAcT
	    if (serviceTable.isServiceAvailable(20)) {
	    	selectAndReadTf(0x6F60);
	    }

		// EF OPLMNwAcT
	    if (serviceTable.isServiceAvailable(42)) {
	    	selectAndReadTf(0x6F61);
		}

		// DF GSM-ACCESS
		if (serviceTable.isServiceAvailable(27)) {
			// EF Kc and EF KcGPRS sit under DF GSM-ACCESS, so they are selected by their short IDs
			// only after entering that DF.
			if (select(0x5F3B)) {
				if(serviceTable.isServiceAvailable(40)) {
					selectAndReadTf(0x4F64);
				}
				if(serviceTable.isServiceAvailable(39)){
					selectAndReadTf(0x4F63);
				}
				
				// Back to the current ADF
				select(0x7FFF);
			}
		}

		// EF LOCI, EF PSLOCI, EF Keys, EF KeysPS, EF FPLMN, EF START-HFN,
		// EF THRESHOLD
		selectAndReadTf(0x6F7E);
		selectAndReadTf(0x6F73);
		selectAndReadTf(0x6F08);
		selectAndReadTf(0x6F09);
		selectAndReadTf(0x6F7B);
		selectAndReadTf(0x6F5B);
		selectAndReadTf(0x6F5C);

		// EF CBMID
		if (serviceTable.isServiceAvailable(29)) {
			selectAndReadTf(0x6F48);
		}

	}// post3GSessionStarted()

	/**
	 * Select an EF and then read the Transparent file contents.
	 * 
	 * @param fileId -
	 *            the EF File Identifier.
	 * @return the Transparent File contents, or <code>null</code> if the file
	 *         was unavailable to read.
	 */
	private byte[] selectAndReadTf(int fileId) {
		// Files that cannot be selected are skipped without stopping the sequence.
		if (select(fileId))
			return readTransparentFile();
		return null;
	}

	/**
	 * Select an EF and then read the Linear Fixed File contents.
	 * 
	 * @param fileId -
	 *            the EF File Identifier.
	 */
	private void selectAndReadRof(int fileId) {
		if (select(fileId)) {
			RofReader reader = new RofReader(getEfFcpTemplate());

			run(reader);
		}
	}

	private boolean select(int fileId) {
		Response response = send(select().fileId(fileId));

		// Only a 0x9000 status counts as selected, so later reads see the FCP of the file just
		// selected.
		return response.getStatusWord() == 0x9000;
	}

	private byte[] readTransparentFile() {
		EfFcpTemplate fcp = getEfFcpTemplate();

		// Throws if the selected file's FCP is not consistent or is not transparent.
		TfReader reader = new TfReader(fcp);

		run(reader);

		return reader.getTf().getData();
	}

}
