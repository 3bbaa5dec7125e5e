package DortaDex.api;

import aspects.configuration.CCommandResponse;
import aspects.configuration.CResponseCode;
import aspects.configuration.TerminalBehaviour;
import aspects.filesystem.FileSystem;
import aspects.filesystem.FileSystemContext;
import aspects.structure.data.DataItem;
import aspects.structure.misc.TestResult;
import aspects.terminal.RunnableBehaviourException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This is the indirect super class of each script written for a given
 * application, e.g. EMV, GSM, OCF etc.
 */

public abstract class TerminalScriptBaseInternal extends TerminalBehaviour implements DortaDex.api.TestResults {
    /**
     * Each script instance gets its own output file system, named after its runtime class.
     */
    protected FileSystem scriptOutput = new FileSystem("File System View of " + getClass());

    /**
     * The context is built over scriptOutput, so entries added through it go to the same file
     * system that getFileSystem returns.
     */
    protected FileSystemContext myFileSystemContext = new FileSystemContext(scriptOutput);

    /**
     * Starts true, so commands are logged until a script calls suspendCommandLogging.
     */
    protected boolean logCommands = true;
    /**
     * Null until the first call to sendCommandResponse that gets past its null check.
     */
    protected CCommandResponse lastAPDU;

    /**
     * Output to a text area or console
     * 
     * @param mes the string to print as a message
     */
    public abstract void print(String mes);

    /**
     * Output (as per output method) of a suggestion of likely error (e.g. unsubstituted
     * variable, unresolved zero length data etc., superfluous value such as "00" Le when
     * Le not expected etc.
     * 
     * @param mes the string to print as a warning
     */
    public abstract void warning(String mes);

    /**
     * Test script to be overriden
     */
    public abstract void testScript();

   /**
    * A hook point to allow additional behaviour after the script finishes
    * normally or abnormally.
    *
    */
    protected void additionalBehaviour() {
    }

   /**
    * Test script. Runs the testScript method. If an
    * exception is throw, handle accordingly.
    *
    * @return 0
    */
    @Override
    public int behaviour() {
    	// Script exceptions are reported through exceptionIsThrown, turned into a test result and
    	// rethrown wrapped. Other runtime exceptions are reported and rethrown unchanged. Checked
    	// exceptions cannot arise here because testScript declares none.
    	try {
        testScript();
	    } catch (AspectsScriptException e) {
	    	exceptionIsThrown(e);
	    	switch (e.getSeverity()) {
	    	case 1 :
	    		new TestResult(e.getMessage(), TestResults.PASS, null);
	    		break;
	    	case 2 :
	    		new TestResult(e.getMessage(), TestResults.FAIL, null);
	    		break;
	    	default :
	    		break;
	    	}
	        // This result is what travels with the wrapped exception, whatever the severity was.
	        final TestResult testResult = new TestResult(e.getMessage(), 3, null);
	        // Wrapping keeps the script exception as the cause, and the wrapper prints that
	        // exception's stack trace instead of its own.
	        throw new DelegateRunnableBehaviourException(e, testResult);
	    } catch (RuntimeException e) {
	    	exceptionIsThrown(e);
	    	throw e;
	    } finally {
	    	// Runs on normal completion and on every exception path, before the exception leaves
	    	// this method.
	    	additionalBehaviour();
	    }
		// Reached only when testScript returns normally.
		return 0; 
    }

   /**
    * Allows test script access to file system context
    *
    * @return myFileSystemContext.
    */
    public FileSystemContext getFileSystemContext() {
        return myFileSystemContext;
    }
    
   /**
    * Allow test script to suspend logging commands.
    */
    public void suspendCommandLogging() {
    	logCommands = false;
    }

   /**
    * Allow test script to resume logging commands.
    */
    public void resumeCommandLogging() {
    	logCommands = true;
    }
    
   /**
    * Returns a CResponseCode corresponding to the status word value.
    *
    * @param status - the status word value
    * @return CResponseCode statusCode
    */
    protected CResponseCode getResponseCode(int status) {
        // Bits 8 to 15 of status give SW1 and bits 0 to 7 give SW2; higher bits are ignored, so
        // 0x9000 gives SW1 0x90 and SW2 0x00, and so does 0x19000.
        final byte sw1 = (byte) ((status & 0x0000FF00) >> 8);
        final byte sw2 = (byte) (status & 0x000000FF);
        CResponseCode statusCode = getApplication().getResponseTable().get(sw1, sw2);
        if (statusCode == null) {
            // A status word missing from the application's response table still yields a non-null
            // code, so callers never have to check for null.
            statusCode = new CResponseCode(sw1, sw2, "Unknown status word", CResponseCode.notSpecified);
        }
        return statusCode;
    }
    
   /**
    * Read Binary command, rest of APDU from previous response
    *
    * @return result
    */
    public abstract boolean readBinary();

   /**
    * Read binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetHigh the offset high.
    * @param offsetLow the offset low
    * @return result of command
    */
    public abstract boolean readBinary(boolean secured, int sfi, int offsetHigh, int offsetLow);

   /**
    * Writes data using Write Binary command.
    *
    * @param data the CDataItem of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeBinary(DataItem data);

   /**
    * Writes data using the Write Binary command.
    *
    * @param data The String of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeBinary(String data);

   /**
    * Write binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetLow the offset low
    * @param data the data to be written
    * @return result
    */
    public abstract boolean writeBinary(boolean secured, int sfi, int offsetLow, DataItem data);

   /**
    * Write binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetLow the offset low
    * @param data the data to be written
    * @return result
    */
    public abstract boolean writeBinary(boolean secured, int sfi, int offsetLow, String data);

   /**
    * Updates data using Update Binary command.
    *
    * @param data the CDataItem of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateBinary(DataItem data);

   /**
    * Updates data using the Update Binary command.
    *
    * @param data The String of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateBinary(String data);

   /**
    * Update binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetLow the offset low
    * @param data the data to be written
    * @return result
    */
    public abstract boolean updateBinary(boolean secured, int sfi, int offsetLow, DataItem data);

   /**
    * Update binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetLow the offset low
    * @param data the data to be written
    * @return result
    */
    public abstract boolean updateBinary(boolean secured, int sfi, int offsetLow, String data);
    
   /**
    * Erase Binary command, rest of APDU from previous response
    *
    * @return result
    */
    public abstract boolean eraseBinary();

   /**
    * Erase binary command
    *
    * @param secured defines CLA defaults
    * @param sfi the short EF identifier
    * @param offsetHigh the offset high.
    * @param offsetLow the offset low
    * @return result of command
    */
    public abstract boolean eraseBinary(boolean secured, int sfi, int offsetHigh, int offsetLow);

   /**
    * Read Record command, rest of APDU from previous response
    *
    * @return result
    */
    public abstract boolean readRecord(int recordNumber);

   /**
    * Read Record command
    *
    * @param recordNumber a number starting from record 01
    * @param sfi EF short file identifier
    * @param p2 P2 value
    * @param maxLen is the maximum length expected in response
    * @return result
    */
    public abstract boolean readRecord(int recordNumber, int sfi, int p2, int maxLen);

   /**
    * Writes data using Write Record command.
    *
    * @param data the CDataItem of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeRecord(int recordNumber, DataItem data);

   /**
    * Writes data using the Write Record command.
    *
    * @param data The String of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeRecord(int recordNumber, String data);

   /**
    * Writes data using explicitly specified Write Record command.
    *
    * @param data the CDataItem of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeRecord(int recordNumber, int sfi, int p2, DataItem data);

   /**
    * Writes data using explicitly specified Write Record command.
    *
    * @param data The String of data to write.
    * @return boolean result of command.
    */
    public abstract boolean writeRecord(int recordNumber, int sfi, int p2, String data);

   /**
    * Write Record command, rest of APDU from previous response
    *
    * @param data the CDataItem of data to write.
    * @return result
    */
    public abstract boolean appendRecord(DataItem data);

   /**
    * Write Record command, rest of APDU from previous response
    *
    * @param data the String of data to write.
    * @return result
    */
    public abstract boolean appendRecord(String data);

   /**
    * Write Record command
    *
    * @param sfi EF short file identifier
    * @param data the CDataItem of data to write.
    * @return result
    */
    public abstract boolean appendRecord(int sfi, DataItem data);

   /**
    * Write Record command
    *
    * @param sfi EF short file identifier
    * @param data the String of data to write.
    * @return result
    */
    public abstract boolean appendRecord(int sfi, String data);

   /**
    * Updates data using Update Record command.
    *
    * @param data the CDataItem of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateRecord(int recordNumber, DataItem data);

   /**
    * Updates data using the Update Record command.
    *
    * @param data The String of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateRecord(int recordNumber, String data);

   /**
    * Updates data using explicitly specified Update Record command.
    *
    * @param data the CDataItem of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateRecord(int recordNumber, int sfi, int p2, DataItem data);

   /**
    * Updates data using explicitly specified Update Record command.
    *
    * @param data The String of data to update.
    * @return boolean result of command.
    */
    public abstract boolean updateRecord(int recordNumber, int sfi, int p2, String data);

   /**
    * Get Data command
    *
    * @return result
    */
    public abstract boolean getData();

   /**
    * Get Data command
    *
    * @param tagHigh the high order first byte of the tag value
    * @param tagLow the low order first byte of the tag value
    * @return result
    */
    public abstract boolean getData(int tagHigh, int tagLow);

   /**
    * Put Data command
    *
    * @param data data to be put.
    * @return result
    */
    public abstract boolean putData(DataItem data);

   /**
    * Put Data command
    *
    * @param data String data to be put.
    * @return result
    */
    public abstract boolean putData(String data);

   /**
    * Put Data command
    *
    * @param tagHigh the high order first byte of the tag value
    * @param data data to be put.
    * @return result
    */
    public abstract boolean putData(int tagHigh, DataItem data);

   /**
    * Put Data command
    *
    * @param tagHigh the high order first byte of the tag value
    * @param data String data to be put.
    * @return result
    */
    public abstract boolean putData(int tagHigh, String data);

   /**
    * Select command
    *
    * @param fileId the file identifier
    * @return result
    */
    public abstract boolean select(int fileId);

   /**
    * Select command
    *
    * @param data String data of the selection.
    * @return result
    */
    public abstract boolean select(String data);
    
   /**
    * Select command.
    * 
    * @param p1 the P1 value
    * @param p2 the P2 value
    * @param le the Le value
    * @param tag the tag to use if no value or name
    * @return true is OK, others false
    */
    public abstract boolean select(int p1, int p2, int le, int tag);

   /**
    * SELECT
    *
    * @param p1 the P1 value
    * @param p2 the P2 value
    * @param le the Le value
    * @param data the value of the selected data
    * @return result
    */
    public abstract boolean select(String data, int p1, int p2, int le);

   /**
    * Select command.
    * @param tag the tag whose data to be retrieved from the data
    * @param p1 the P1 value
    * @param p2 the P2 value
    * @param le the Le value
    * @return result
    */
    public abstract boolean select(DataItem tag, int p1, int p2, int le);
    
   /**
    * Select command
    * 
    * @param p1 the P1 value
    * @param p2 the P2 value
    * @param le the Le value
    * @param tag the tag to use if no value or name, null if unused
    * @return true is OK, others false
    */
    public abstract boolean select(int p1, int p2, int le, DataItem tag);

   /**
    * Verify command
    *
    * @return result
    */
    public abstract boolean verify();

   /**
    * Verify command
    *
    * @param data data associated with verification
    * @return result
    */
    public abstract boolean verify(DataItem data);

   /**
    * Verify command
    *
    * @param data String data associated with verification
    * @return result
    */
    public abstract boolean verify(String data);

   /**
    * Verify command
    *
    * @param secured defines CLA defaults
    * @param p2 second parameter in APDU header
    * @param data data associated with verification
    * @return result
    */
    public abstract boolean verify(boolean secured, int p2, DataItem data);

   /**
    * Verify command
    *
    * @param secured defines CLA defaults
    * @param p2 second parameter in APDU header
    * @param data String data associated with verification
    * @return result
    */
    public abstract boolean verify(boolean secured, int p2, String data);

   /**
    * The Internal Authenticate command
    *
    * @param data contains the authentication offered by the terminal
    * @return result
    */
    public abstract boolean internalAuthenticate(DataItem data);

   /**
    * The Internal Authenticate command
    *
    * @param data contains the authentication offered by the terminal
    * @return result
    */
    public abstract boolean internalAuthenticate(String data);

   /**
    * The Internal Authenticate command
    *
    * @param keyReference key reference to be used for authentication
    * @param secured defines the CLA byte
    * @param maxLen maximum length expected in response
    * @param data contains the authentication offered by the terminal
    * @return result
    */
    public abstract boolean internalAuthenticate(int keyReference, boolean secured, int maxLen, DataItem data);

   /**
    * The Internal Authenticate command
    *
    * @param keyReference key reference to be used for authentication
    * @param secured defines the CLA byte
    * @param maxLen maximum length expected in response
    * @param data contains the authentication offered by the terminal
    * @return result
    */
    public abstract boolean internalAuthenticate(int keyReference, boolean secured, int maxLen, String data);

   /**
    * The External Authenticate command
    *
    * @return result of command
    */
    public abstract boolean externalAuthenticate();

   /**
    * The External Authenticate command
    *
    * @param data contains the authentication offered by the terminal
    * @return result of command
    */
    public abstract boolean externalAuthenticate(DataItem data);

   /**
    * The External Authenticate command
    *
    * @param data contains the authentication offered by the terminal
    * @return result of command
    */
    public abstract boolean externalAuthenticate(String data);

   /**
    * The External Authenticate command
    *
    * @param keyReference key reference to be used for authentication
    * @param secured defines the CLA byte
    * @param maxLen maximum length expected in response
    * @param data contains the authentication offered by the terminal
    * @return result of command
    */
    public abstract boolean externalAuthenticate(int keyReference, boolean secured, int maxLen, DataItem data);

   /**
    * The External Authenticate command
    *
    * @param keyReference key reference to be used for authentication
    * @param secured defines the CLA byte
    * @param maxLen maximum length expected in response
    * @param data contains the authentication offered by the terminal
    * @return result of command
    */
    public abstract boolean externalAuthenticate(int keyReference, boolean secured, int maxLen, String data);

   /**
    * The Get Challenge command
    *
    * @param maxLen maximum length expected in response
    * @return result of command
    */
    public abstract boolean getChallenge(int maxLen);

   /**
    * Manage Channel command
    *
    * @return result of command
    */
    public abstract boolean manageChannel();

   /**
    * Manage Channel command
    *
    * @param open open (or close) a channel
    * @param channel which channel to use
    * @return result of command
    */
    public abstract boolean manageChannel(boolean open, int channel);

   /**
    * Get Response in current mode
    *
    * @return result of command
    */
    public abstract boolean getResponse();

   /**
    * Get Response in current mode
    *
    * @param maxLen maximum length expected in response
    * @return result of command
    */
    public abstract boolean getResponse(int maxLen);

   /**
    * Envelope in current mode
    *
    * @return result of command
    */
    public abstract boolean envelope();

   /**
    * Envelope command
    *
    * @param commandItem item containing the input data
    * @return result of command
    */
    public abstract boolean envelope(DataItem commandItem);

   /**
    * Envelope command
    *
    * @param commandString string containing the input data
    * @return result of command
    */
    public abstract boolean envelope(String commandString);

   /**
    * Additional information from application specific overriding methods
    * 
    * @param description Information about the command, e.g. decoded parameters or TLV or
    *                    fields etc. 
    */
    protected void outputSendCommandResponseInfo(String description) {
    }
    
   /**
    * Sends a command as per part of test script.
    *
    * @param cr The CCommandResponse complete with commandDataItem
    * @return boolean indicating whether command/response successful depending on status code
    */
    public boolean sendCommandResponse(CCommandResponse cr) {
        String description;

        // A null command returns false before anything is sent, logged or stored in lastAPDU.
        if (cr == null) return false;

        // The command (C-APDU) contains a link to the application.  Set the link.

        cr.setApplication(getApplication());
        boolean result;

        // Command data is only added to the message when there is some, so commands without data
        // give a shorter description.
        if (cr.hasCommandData())
            description = "Sending Command " + cr.describeInstruction() + " -- Command data : " + cr.getCommandDataItem();
        else
            description = "Sending Command " + cr.describeInstruction();
        // Subclasses may print this text or ignore it; the base hook does nothing.
        outputSendCommandResponseInfo(description);

        // Indicate that no data has been transferred.
        cr.clearCommandDataTransferred();
        // Transmit the command
        result = writeCommand(cr);

        // If the command was OK, attempt to read the response
        if (result) result = readResponse(cr);

        // Looked up whether or not the exchange succeeded, because the transfer check below needs
        // it in both cases.
        CResponseCode statusWord = cr.lookUpStatusWord();
        if (result) {
            if (statusWord != null) {
                result = statusWord.completed();
            } else {
                warning("Unknown Status Word " + Integer.toHexString(cr.getSW1()) + " " +
                        Integer.toHexString(cr.getSW2()));
                // An unknown status word counts as failure rather than success.
                result = false; // Don't know what the card thinks.
            }
        }

        if (result)
            outputSendCommandResponseInfo("Successfully completed : " + cr.describeInstruction());
        else
            warning(cr.describeInstruction() + " unsuccessful.");

        // Saved before the transfer check below, so the last exchange is recorded even when that
        // check turns the result to false.
        lastAPDU = cr;

        // If the command data didn't all get transferred and lookupStatusWord() returned a successsful status,
        // there's an error.

        int commandDataTransferred = cr.getCommandDataTransferred();
        // A completed status word is still treated as failure when the command data was only
        // partly sent, so a card that answers success early cannot hide a short transfer. A count
        // of -1 skips this check.
        if (cr.hasCommandData() && statusWord != null && statusWord.completed() &&
                commandDataTransferred != -1 &&
                commandDataTransferred < cr.getCommandDataLength()) {
            result = false;
            commandDataNotSent(cr);
        }
        return result;
    }
    
   /**
    * Hook method for handling unsent command data.
    *
    * @param cr The CCommandResponse that is being sent
    */
    protected void commandDataNotSent(CCommandResponse cr) {
    }

   /**
    * Sends a command as per part of test script but with an Lc that is not necessarily
    * the length of the command data.  This is intended for used in including
    * Lc values that don't match the command data length in encoded commands
    * to test the Card System Under Test's error handling.
    *
    * @param cr        The CCommandResponse to send
    * @param encodedLc the Lc value to use when sending the command.
    * @return boolean indicating whether command/response successful depending on status code
    */
    public boolean sendCommandResponse(CCommandResponse cr, byte encodedLc) {
        String description;

        if (cr == null) return false;

        // The command (C-APDU) contains a link to the application.  Set the link.

        cr.setApplication(getApplication());
        boolean result;
        if (cr.hasCommandData())
            description = "Sending Command " + cr.describeInstruction() + " -- Command data : " + cr.getCommandDataItem();
        else
            description = "Sending Command " + cr.describeInstruction();
        outputSendCommandResponseInfo(description);

        // Transmit the command
        result = writeCommand(cr, encodedLc);

        // If the command was OK, attempt to read the response
        if (result) result = readResponse(cr);

        // Unlike the one-argument overload, this one never checks how much command data was
        // transferred. A deliberately wrong Lc is expected to make the two lengths differ.
        if (result) {
            final CResponseCode statusWord = cr.lookUpStatusWord();
            if (statusWord != null) {
                result = statusWord.completed();
            } else {
                warning("Unknown Status Word " + Integer.toHexString(cr.getSW1()) + " " +
                        Integer.toHexString(cr.getSW2()));
                result = false; // Don't know what the card thinks.
            }
        }

        if (result)
            outputSendCommandResponseInfo("Successfully completed : " + cr.describeInstruction());
        else
            warning(cr.describeInstruction() + " unsuccessful.");


        // Recorded whatever the outcome, so later code can inspect the last exchange even after a
        // failure.
        lastAPDU = cr;

        return result;

    }

   /**
    * Getter for the script's output, for additional info not necessarily
    * displayed in the test script pane. The output is read only, it cannot
    * be set.  Test scripts can add entries to the file system.
    *
    * @return the scriptOutput
    */
    public FileSystem getFileSystem() {
        return scriptOutput;
    }

   /**
    * Returns the part of the script's fully-qualified class name before the
    * last dot, e.g. EMV.PayPass.M for EMV.PayPass.M.test1.
    *
    * @return classname if no dot, otherwise all before last dot.
    */
    protected String getScriptName() {
        // Uses the runtime class name, so a subclass sees its own package path, not this class's.
        final String className = getClass().getName();
        final int dot = className.lastIndexOf(".");
        String name = null;
        // dot > 0 rather than >= 0, so a name starting with a dot is returned whole rather than as
        // an empty string.
        if (dot > 0) name = className.substring(0, dot);
        else name = className;
        return name;
    }

   /**
    * Returns a Select APDU
    *
    * @return The Select command
    */
    protected abstract CCommandResponse getSelectCommand();

   /**
    * Returns a Read Binary APDU
    *
    * @return The Read Binary command
    */
    protected abstract CCommandResponse getReadBinaryCommand();

   /**
    * Returns a Read Record APDU
    *
    * @return The Read Record command
    */
    protected abstract CCommandResponse getReadRecordCommand();

   /**
    * Returns a Write Record APDU
    *
    * @return The Write Record command
    */
    protected abstract CCommandResponse getWriteRecordCommand();

   /**
    * Returns a Write Binary APDU
    *
    * @return The Write Binary command
    */
    protected abstract CCommandResponse getWriteBinaryCommand();

   /**
    * Returns an Update Record APDU
    *
    * @return The Update Record command
    */
    protected abstract CCommandResponse getUpdateRecordCommand();

   /**
    * Returns an Update Binary APDU
    *
    * @return The Update Binary command
    */
    protected abstract CCommandResponse getUpdateBinaryCommand();

   /**
    * Returns a Verify APDU
    *
    * @return The Verify command
    */
    protected abstract CCommandResponse getVerifyCommand();
    
   /**
    * Returns an Internal Authenticate APDU
    *
    * @return The Internal Authenticate command
    */
    protected abstract CCommandResponse getInternalAuthenticateCommand();
    
    /**
     * Returns a Get Response APDU
     *
     * @return The Get Response command
     */
    protected abstract CCommandResponse getGetResponseCommand();

    /**
     * Returns a Envelope APDU
     *
     * @return The Envelope command
     */
    protected abstract CCommandResponse getEnvelopeCommand();

    /**
     * Called before the exception is rethrown and before additionalBehaviour runs.
     */
    protected void exceptionIsThrown(Exception e) {
    	// Hook for subclasses to react to an exception thrown by the script
    }
    
    /**
     * General purpose command method with CLA, INS, P1, P2, Le and command data.
     * 
     * @param cla the CLA byte value
     * @param ins the INS byte value
     * @param p1  the first parameter byte
     * @param p2  the second parameter byte
     * @param le  the Le (or negative if unused)
     * @param commandData the command data, or null if none
     * @return true if OK, others false
     */
    public boolean command(int cla, int ins, int p1, int p2, int le, byte[] commandData) {
    	// A null array means no command data; an empty array still counts as command data.
    	boolean hasCommandData = false; 
    	boolean hasResponseData = false;
    	if (commandData != null) hasCommandData = true;
    	// A negative le means no response data is expected, and Le is then never set. Zero counts
    	// as a real Le.
    	if (le >= 0) hasResponseData = true;
	    CCommandResponse command = new CCommandResponse("unknown command", cla, ins, hasCommandData, hasResponseData);
	    command.setP1(p1);
	    command.setP2(p2);
	    if (hasCommandData) command.setCommandData(commandData);
	    if (hasResponseData) command.setLe(le);
        // Goes through the normal send path, so it gets the same status word and transfer checks.
        return sendCommandResponse(command);
    }
    
   /**
    * Class to delegate printStackTrace to exception that is causing the
    * termination of the script
    *
    */
    private class DelegateRunnableBehaviourException extends RunnableBehaviourException
    {
	    /**
	     * Kept in a field of its own so the printStackTrace overrides can reach the script
	     * exception.
	     */
	    private final AspectsScriptException e;

        public DelegateRunnableBehaviourException(AspectsScriptException e, TestResult testResult) {
            super(e, testResult);
            this.e = e;
        }

        @Override
        public void printStackTrace() {
            e.printStackTrace();
        }

        @Override
        public void printStackTrace(PrintStream s) {
            e.printStackTrace(s);
        }

        @Override
        public void printStackTrace(PrintWriter s) {
            e.printStackTrace(s);
        }
    }

}
