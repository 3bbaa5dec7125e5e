package DortaDex.api;

import aspects.configuration.CCommandResponse;
import aspects.configuration.CResponseCode;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

import com.cytador.certificate.Certificate;
import com.cytador.certificate.ResultType;
import com.cytador.certificate.Test;
import com.cytador.simulation.impl.SimulationResourceKeys;

import java.io.PrintWriter;

public abstract class TerminalScriptBase extends TerminalScriptBaseInternal {

	private String currentSection = "";

	
	/* ======= APDU commands via APDU generation ======== */

	/*
	 * performCase(1|2|3|4)Command methods send the corresponding command and
	 * return the response
	 */

	public boolean performCase1Command(int cla, int ins, int p1, int p2) {
		// A negative Le means no Le is set for the command.
		return performCasexCommand("Case 1 command", cla, ins, p1, p2, false,
				false, null, -1);
	}

	public boolean performCase2Command(int cla, int ins, int p1, int p2, int le) {
		return performCasexCommand("Case 2 command", cla, ins, p1, p2, false,
				true, null, le);
	}

	public boolean performCase3Command(int cla, int ins, int p1, int p2,
			DataItem commandData) {
		return performCasexCommand("Case 3 command", cla, ins, p1, p2, true,
				false, commandData, -1);
	}

	public boolean performCase3Command(int cla, int ins, int p1, int p2,
                                       String commandData) {
		try {
			DataItem data = new ByteFieldDI("Command data", NumericCoding.HEX,
					HEX_STRING_NO_0X.toByteArray(commandData));
			return performCasexCommand("Case 3 command", cla, ins, p1, p2,
					true, false, data, -1);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean performCase4Command(int cla, int ins, int p1, int p2,
			DataItem commandData) {
		// Le of 0 is passed on as 0, not left unset.
		return performCasexCommand("Case 4 command", cla, ins, p1, p2, true,
				true, commandData, 0);
	}

	public boolean performCase4Command(int cla, int ins, int p1, int p2,
			DataItem commandData, int le) {
		return performCasexCommand("Case 4 command", cla, ins, p1, p2, true,
				true, commandData, le);
	}

	public boolean performCase4Command(int cla, int ins, int p1, int p2,
                                       String commandData) {
		try {
			DataItem data = new ByteFieldDI("Command data", NumericCoding.HEX,
					HEX_STRING_NO_0X.toByteArray(commandData));
			return performCasexCommand("Case 4 command", cla, ins, p1, p2,
					true, true, data, 0);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean performCase4Command(int cla, int ins, int p1, int p2,
                                       String commandData, int le) {
		try {
			DataItem data = new ByteFieldDI("Command data", NumericCoding.HEX,
					HEX_STRING_NO_0X.toByteArray(commandData));
			return performCasexCommand("Case 4 command", cla, ins, p1, p2,
					true, true, data, le);
		} catch (Exception e) {
			return false;
		}
	}

	/*
	 * Basic performCasexCommand method. Send a command casex. If we expect a
	 * response, state the expected length of response - a negative length
	 * leaves Le unset
	 */
	private boolean performCasexCommand(String name, int cla, int ins, int p1,
			int p2, boolean cmdData, boolean respData, DataItem data, int le) {
		CCommandResponse apdu = new CCommandResponse(name, cla, ins, cmdData,
				respData);
		apdu.setP1(p1);
		apdu.setP2(p2);
		if (cmdData) {
			apdu.setCommandData(data);
			try {
				// If the data cannot be serialised Lc falls back to 0 while the data item stays
				// attached.
				byte[] dataBytes = data.toByteArray();
				apdu.setLc(dataBytes.length);
			} catch (Exception e) {
				apdu.setLc(0);
			}
		}
		// Le is set only when response data is expected and Le is not negative.
		if (respData && le >= 0) {
			apdu.setLe(le);
		}
		return (sendCommandResponse(apdu));
	}


	/*
	 * ============ Response parsing related methods =====================
	 */

	/**
	 * Return the response data.
	 */
	public DataItem responseData() {
		return lastAPDU.getResponseDataItem();
	}

	/**
	 * Return the nth value of the data byte field. Numbering starts at 1
	 * 
	 * @return the byte value, or -1 if it is not available
	 */
	public int getResponseByte(int index) {
		try {
			int[] data = lastAPDU.getResponseData();
			// Callers count from 1; index 0 or one past the end gives -1 instead of throwing.
			index--;
			return data[index];
		} catch (Exception e) {
			return -1;
		}
	}

	/* ============== Status related methods ========================== */

	/**
	 * Verify that we got a status word indicating normal completion of the
	 * prescribed function (i.e. 0x9000 or similar).
	 */
	public void verifyGoodStatus() {
		verifyGoodStatus(null);
	}

    protected static final StringHexCoding HEX_STRING_NO_0X = new StringHexCoding();

    protected static class StringHexCoding
    {
        /**
         * Hex digits may be separated by spaces, e.g. "90 00" gives two bytes.
         */
        private NumericCoding coding = new NumericCoding(16, true, null, null, " ", 16);

        public byte[] toByteArray(String data)
        {
            try
            {
                return coding.toByteArray(data, null);
            }
            catch (Exception ex) { return null; }
        }
    }

	/**
	 * Verify that we got a status word indicating normal completion of the
	 * prescribed function (i.e. 0x9000 or similar). Otherwise, script
	 * termination is raised together with the prescribed message.
	 */
	public void verifyGoodStatus(String errorReport) {
		if (!goodStatus()) {
			if (errorReport == null) {
				try {
					errorReport = lastAPDU.describeStatusWord();
				} catch (Exception e) {
					errorReport = "No status word available";
				}
			}
			// Result 2 records a failure on the certificate and then throws, so code after a
			// failed check does not run.
			handleTermination(2, errorReport);
		}
	}

	/**
	 * Verify that we got a status word indicating abnormal completion of the
	 * prescribed function.
	 */
	public void verifyBadStatus() {
		verifyBadStatus(null);
	}

	/**
	 * Verify that we got a status word indicating abnormal completion of the
	 * prescribed function. Otherwise, script termination is raised together
	 * with the prescribed message.
	 */
	public void verifyBadStatus(String errorReport) {
		if (!badStatus()) {
			if (errorReport == null) {
				errorReport = "Verification of bad status failed. ";
				try {
					errorReport = errorReport + "Status received: "
							+ lastAPDU.describeStatusWord();
				} catch (Exception e) {
					// If the status word cannot be described the default message is replaced
					// entirely.
					errorReport = "No status word available";
				}
			}
			handleTermination(2, errorReport);
		}
	}

	/**
	 * Verifies that the response status word corresponds to the passed
	 * <code>status</code>.
	 * 
	 * @see CResponseCode
	 */
	public void verifyStatus(CResponseCode status) {
		verifyStatus(status, null);
	}

	/**
	 * Verifies that the response's integer value status word corresponds to the
	 * passed <code>status</code>. Otherwise the test will go into the
	 * <code>FAILED</code> state.
	 * 
	 */
	public void verifyStatus(int status) {
		verifyStatus(getResponseCode(status), null);
	}
	
	/**
	 * Verifies that the response's integer value status word corresponds to the
	 * passed <code>status</code>. Otherwise the test will go into the
	 * <code>FAILED</code> state.
	 * 
	 * @param status the integer value of the expected status word.
	 * @param errorReport a detailed description of the test situation (for the
	 *                    certificate).
	 */
	public void verifyStatus(int status, String errorReport) {
		verifyStatus(getResponseCode(status), errorReport);
	}
	
	/**
	 * Verifies that the response status word corresponds to the passed
	 * <code>status</code>. Otherwise the test will go into the
	 * <code>FAILED</code> state.
	 * 
	 * @param status the expected status word.
	 * @param errorReport a detailed description of the test situation (for the
	 *                    certificate).
	 */
	public void verifyStatus(CResponseCode status, String errorReport) {
		if (!status(status)) {
			if (errorReport == null) {
				errorReport = "Verification of status failed. ";
				try {
					errorReport = errorReport + "Status Received : " + lastAPDU.describeStatusWord();
				} catch (Exception e) {
					errorReport = "No status word available";
				}
			}
			handleTermination(2, errorReport);
		}
		// Only reached when the status matched, since a mismatch has thrown above.
		print("Verified Status : " + status.name());
	}
	
	
	/**
	 * Check that the status word returned to the last card command indicates
	 * successful completion.
	 * 
	 * @return <code>true</code> if the status word indicates successful
	 *         completion, <code>false</code> otherwise.
	 */	
	public boolean goodStatus()
	{
		try {
			// Any exception, such as no response yet, is treated as a bad status.
			if (lastAPDU.lookUpStatusWord().completed()) {
				print("Verification of good status successful.");
				return true;
			} else {
				print("Verification of good status failed.");
			return false;
		}
		} catch (Exception e) {
			return false;
		}			 
	}

	public boolean badStatus()
	{
		try {
			// Delegates to goodStatus, so both messages are printed on each call.
			if (goodStatus()) {
				print("Verification of bad status failed.");
				return false;
			} else {
				print("Verification of bad status successful.");
			return true;
		}
		} catch (Exception e) {
			return false;
		}		 
	}


	/**
	 * Verifies that the response status word corresponds to the response code
	 * received as the function parameter.
	 * 
	 * @param status
	 *            to compare with
	 */
	public boolean status(CResponseCode status) {
		return checkStatus(status);
	}
	
	/**
	 * Compares the received and prescribed status words. Works analogously to
	 * {@link #status(CResponseCode)} method. Scripts don't usually need to use this
	 * method directly; the {@link #status(CResponseCode)} methods should be
	 * used instead.
	 * @param status
	 */
	public boolean checkStatus(CResponseCode status) {
		// Compares SW1 and SW2 separately; the int overload compares the whole status word.
		return lastAPDU.getSW1Byte() == status.getSW1()
				&& lastAPDU.getSW2Byte() == status.getSW2();
	}

	/**
	 * Verifies that the response's integer value status word corresponds to the
	 * passed status word.
	 * 
	 * @param status
	 *            to compare with
	 */
	public boolean checkStatus(int status) {
		return lastAPDU.getStatusWord() == status;
	}
	
	/* ===================================== Misc =================================================== */

	/**
	 * Halts certification.
	 * 
	 * @param errorReport
	 *            a reason for halting certification. This is a short message
	 *            stating the reason for halting certification. A more detailed
	 *            description may be given with {@link #comment(String)} method.
	 */
	public void halt(String errorReport) {
		handleTermination(0, errorReport);
	}

	/**
	 * Marks current test performed successfully.
	 * 
	 * @param report
	 *            a short report message for the test.
	 */
	public void pass(String report) {
		handleTermination(1, report);
	}

	/**
	 * Marks current test failed.
	 * @param report
	 *            a short report message for the test.
	 * 
	 * @see #pass(String)
	 */
	public void fail(String report) {
		handleTermination(2, report);
	}

	/*
	 * Private method for setting the test result on the certificate and throwing
	 * an exception with the provided report to notify the execution framework result
	 * as well.
	 */
	private void handleTermination(int result, String report) {
		// Without a certificate the result is not recorded, but the exception is still thrown.
		if (getResourceMap() != null
				&& getResourceMap().isResourceAvailable(SimulationResourceKeys.CERTIFICATE)) {
			Certificate certificate = getResourceMap().getResource(SimulationResourceKeys.CERTIFICATE);
			Test test = certificate.addTest(report);
			switch (result) {
			case 1:
				test.pass();
				break;
			case 2:
				test.fail();
				break;
			// Result 0 from halt records an unknown result rather than pass or fail.
			default:
				test.result(ResultType.UNKNOWN);
				break;
			}
		}
		throw new AspectsScriptException(result, report);
	}

	/* Certification sectioning */
	/**
	 * Set the current section in the certificate
	 * 
	 * @param sectionName 
	 * 			the name of the section to set the current section
	 * 			to.
	 */
	public void section(String sectionName) {
		// Unlike handleTermination there is no null check, so a missing resource map throws here.
		if(getResourceMap().isResourceAvailable(SimulationResourceKeys.CERTIFICATE)) {
			getResourceMap().getResource(SimulationResourceKeys.CERTIFICATE).section(sectionName);
			// The current section is only remembered when a certificate is present.
			currentSection = sectionName;
		}
	}
	
	/**
	 * @deprecated If an equivalent section name is set, then this method
	 * will return <code>true</code>.
	 */	
	@Deprecated
	public boolean sectionIs(String sectionName) {
	    try {
	        return currentSection.equals(sectionName);
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	/**
	 * Adds certification comment
	 * @param comment comment to add
	 */
	public void comment(String comment) {
		print(comment);
	}
	
	/**
	 * Prints warning in script output file.
	 * @param message 
	 */
	public void warning(String message) {	
		print("WARNING: " + message);
	}
	
	/**
	 * Prints <code>DataItem</code> in the script output file.
	 * 
	 * @param info
	 * 		<code>DataItem</code> to be printed
	 */
	public void print(DataItem info) {
	    if(info == null)
	    {
	        warning("Print unsuccessful");
	        return;
	    }
	    print("" + info);
	}
	
	/**
	 *  Prints the string passed into script output file.
	 * 
	 * @param info
	 * 		<code>String</code> to be printed.
	 */
	public void print(String info) {
	    if(info == null)
	    {
	        warning("Print unsuccessful");
	        return;
	    }
	       
        PrintWriter writer = getResourceMap().getResource(SimulationResourceKeys.SCRIPT_OUTPUT);
        // Output is dropped silently when no script output writer is available.
        if(writer != null)
            writer.println(info);
        
	}
	
    public CCommandResponse getLastApdu()
    {
    	return lastAPDU;
    }

    public void suspendLiveUpdates()
    {
    }

    public void resumeLiveUpdates()
    {
    } 

		
}
