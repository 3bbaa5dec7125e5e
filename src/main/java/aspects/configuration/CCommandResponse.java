package aspects.configuration;

import aspects.applications.iso7816.Iso7816;
import aspects.applications.iso7816.WrongClassStatusWord;
import aspects.applications.iso7816.WrongInstructionStatusWord;
import aspects.applications.iso7816.WrongLengthStatusWord;
import aspects.applications.iso7816.WrongParametersStatusWord;
import aspects.configuration.apdu.CDataField;
import aspects.configuration.apdu.CResponse;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

import java.util.Vector;

/**
 * This class contains all the information specific to a particular instruction.
 * This includes the instruction code, command data format, response data
 * format, status words and their impact.
 * <p>
 * The CCommandResponse class models a single command-response pair.
 * This includes the valid values for command bytes, valid values for command's data
 * bytes, successful and error status words, and expected format of response.
 * <p/>
 * Status words are looked up first in the command's own table (if any) and then in the
 * table of the application the command belongs to.
 */
public class CCommandResponse extends CResponse implements Cloneable {

    static final long serialVersionUID = 473300996381119198L;

    /**
     * Hex digits used to format bytes.
     */
    private static final char[] cHexDigits =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Default description to use when nothing else available.
     */
    private static final String cNoDescription = "";
    /**
     * The label to apply to commandDataItem DataItem when it is not supplied by the subclass.
     */
    protected static String commandDataLabel = "Command Data";
    /**
     * The label to apply to responseDataItem DataItem when it is not supplied by the subclass.
     */
    protected static String responseDataLabel = "Response Data";
    /**
     * Cached DataItem view of the command's data, or null if not yet built.
     */
    private DataItem commandDataItem = null;
    /**
     * Cached DataItem view of the response's data, or null if not yet built.
     */
    private DataItem responseDataItem = null;

    /**
     * Label for a field with a fixed value.
     */
    public static final String cFixedValue = "Fixed value";

    /**
     * Label for the length of command data.
     */
    public static final String cCommandLength = "Length of command data";

    /**
     * Label for the length of response data.
     */
    public static final String cResponseLength = "Length of response data";

    /**
     * String to use when an object is provided for a field that is not used for this command.
     */
    public static final String cNoData = "No Data";

    /**
     * String to use when an object is provided for a field that is used for this command, but no
     * fixed meaning is provided by the ISO standard.  For example, P1 and P2 may contain their own
     * parameters.
     */
    public static final String cNoMeaning = "No meaning";

    /**
     * String to use when an object is provided for a field that is reserved for further use under
     * the ISO standard.
     */
    public static final String cRFU = "RFU";

    /**
     * Attempt to decode a field failed.
     */
    public static final String cUnrecognized = "Unrecognized code";

    public static final Vector cVector = new Vector(1, 2);

    /**
     * Initial status used by verifyCommandHeader() before any check has been made.
     */
    private static final CResponseCode noCompletionValue = new CResponseCode((byte) 0x00,
                                                                             (byte) 0x00,
                                                                             "apdu has no application information",
                                                                             CResponseCode.executionError);
    private static Application DEFAULT_APP = null;

    /**
     * Number of Bytes that have been transferred, or -1 if unknown.
     */
    private int commandDataTransferred = -1;

    public String getCommandInstance() {
        return "CCommandResponse";
    }

    /**
     * True if the command can have command data.
     */
    private boolean hasCommandData = false;

    /**
     * True if the response can have response data.
     */
    private boolean hasResponseData = false;

    /**
     * Text description of the response.
     */
    private String description = cNoDescription;

    /**
     * Not serialized; recreated on demand by getApplication().
     */
    private transient Application application;

    /**
     * The set of status words that can result from this particular APDU.  These are looked up
     * before those provided by the application class.
     */
    private CResponseTable localStatusWords = null;

    /**
     * CCommandResponse default constructor.
     */
    public CCommandResponse() {
    }

    /**
     * CCommandResponse constructor from Class and Instruction bytes.
     *
     * @param iName : command's name for documentation purpose only.
     * @param iCla  : class byte to set in the APDU.
     * @param iIns  : instruction byte to set in the APDU.
     */
    public CCommandResponse(String iName, int iCla, int iIns) {
        this();
        setName(iName);
        setClass(iCla);
        setInstruction(iIns);
    }

    /**
     * CCommandResponse constructor from Class and Instruction bytes and data flags.
     *
     * @param iName           : command's name for documentation purpose only.
     * @param iCla            : class byte to set in the APDU.
     * @param iIns            : instruction byte to set in the APDU.
     * @param commandDataFlag : True if the command can contain data.
     * @param responseDataFlag: True if the card's response can contain data.
     */
    public CCommandResponse(String iName, int iCla, int iIns, boolean commandDataFlag, boolean responseDataFlag) {
        this(iName, iCla, iIns);
        hasCommandData(commandDataFlag);
        hasResponseData(responseDataFlag);
    }

    /**
     * Set the name of this command.
     *
     * @param theNewName
     */
    public void setName(String theNewName) {
        description = theNewName;
    }

    /**
     * Tell the command whether it can contain command data.
     *
     * @param flag
     */
    public void hasCommandData(boolean flag) {
        hasCommandData = flag;
    }

    /**
     * Tell the command whether it can contain responses.
     *
     * @param flag
     */
    public void hasResponseData(boolean flag) {
        hasResponseData = flag;
    }

    /**
     * This allows the specification of a different set of responses for the command, this can
     * be used to add new functionality or to reset existing functionality.
     *
     * @param table : the new response table to be used in conjunction with the default one, or null
     *              to revert to the default behaviour.
     */
    public void setStatusWordTable(CResponseTable table) {
        localStatusWords = table;
    }

    /**
     * getStatusWordTable returns the table that contains any locally applicable
     * status words if available.
     */
    public CResponseTable getStatusWordTable() {
        return localStatusWords;
    }

    /**
     * Return the Application object that this command is part of.
     *
     */
    public Application getApplication() {
        // The application is transient, so after deserialization it is null and falls back to the
        // shared default here rather than the one set before.
        if (application == null) {
            application = createDefaultApplication();
        }
        return application;
    }

    /**
     * This returns a default application.
     *
     * @return the shared Iso7816 application.
     */
    protected Application createDefaultApplication() {
        // All commands without an explicit application share one Iso7816 instance, created on
        // first use. The check-then-create is not synchronized.
        if (DEFAULT_APP == null) {
            DEFAULT_APP = new Iso7816();
        }
        return DEFAULT_APP;
    }

    /**
     * This sets the application.
     *
     * @param theNewApplication
     */
    public void setApplication(Application theNewApplication) {
        application = theNewApplication;
    }

    /**
     * Translate integer array to a string representation
     *
     * @param data integer array to translate
     * @return String representation of the data
     */
    public String intToString(int[] data) {
        if (data != null) {
            byte[] workSpace = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                // Each int is truncated to its low 8 bits, e.g. 0x141 becomes 0x41.
                workSpace[i] = (byte) data[i];
            }
            // Uses the deprecated String(byte[], int hibyte) constructor: each byte becomes one
            // char with high byte 0, e.g. 0x41 becomes 'A' and 0xC4 becomes U+00C4.
            return new String(workSpace, 0);
        } else {
            return "[No Data Present]";
        }
    }


    /**
     * Checks the class byte against the command set of the application.
     *
     * @return false if the application has no command set.
     */
    public boolean verifyClass(int value) {
        CommandSet commands = getApplication().getCommandSet();
        // No command set means the class byte cannot be checked, so it is treated as invalid
        // rather than accepted.
        if (commands != null) { return commands.checkValidClass(value); }

        return false;
    }


    /**
     * safe-typed accessor for the class byte.
     *
     * @return true if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyClass (int value)
     */
    public final boolean verifyClass() {
        return verifyClass(get_Class());
    }

    public boolean verifyInstruction(int value) {
        return (value == getInstruction());
    }

    /**
     * safe-typed accessor for the instruction byte.  Fails if the application's
     * command set does not know this command.
     *
     * @return true if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyInstruction (int value)
     */
    public boolean verifyInstruction() {
        CCommandResponse lookUp = null;
        CommandSet commands = getApplication().getCommandSet();
        if (commands != null) {
            // The instruction counts as valid only if the command set recognises this command. The
            // later comparison with getInstruction() is then always true for the own value.
            lookUp = commands.instanceOf(this);
        }
        if (lookUp == null) {
            return false;
        } else {
            return verifyInstruction(this.getInstruction());
        }
    }

    public boolean verifyP1(int value) {
        //by default any value is correct (standard says 'x' is 'dont care'.
        return true;
    }

    /**
     * safe-typed accessor for the P1 byte.
     *
     * @return true if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyP1 (int value)
     */
    public final boolean verifyP1() {
        return verifyP1(this.getP1());
    }

    public boolean verifyP2(int value) {
        //by default any value is correct (standard says x is dont care).
        return true;
    }

    /**
     * safe-typed accessor for the P2 byte.
     *
     * @return true if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyP2 (int value)
     */
    public final boolean verifyP2() {
        return verifyP2(this.getP2());
    }

    public boolean verifyLc(int value) {
        //by default any value is accepted
        return true;
    }

    /**
     * safe-typed accessor for the Lc byte.
     *
     * @return <code>true</code> if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyLc (int value)
     */
    public boolean verifyLc() {
        return verifyLc(this.getLc());
    }

    public boolean verifyLe(int value) {
        //ISO7816-4 allows Le to be absent, so that the response has no data.
        return true;
    }

    /**
     * safe-typed accessor for the Le byte. ISO7816 allows no data bytes to be
     * included as well as 0.
     *
     * @return true if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifyLe (int value)
     */
    public boolean verifyLe() {
        return verifyLe(this.getLe());
    }


    /**
     * This performs a verification of the fields of the APDU header.
     * The checks are made in this order:
     *
     * <ol> <li>Check P1 and P2
     *      <li>Check CLA
     *      <li>Check INS
     *      <li>Check Lc and Le
     * </ol>
     *
     * @return a CResponseCode detailing the reason for the command failure or successful status word if no failure.
     */
    public CResponseCode verifyCommandHeader() {
        // Starts from a code with execution-error severity, but every branch below overwrites it,
        // so callers never see this value.
        CResponseCode status = noCompletionValue;
        //1 - P1 , SW1 = 6B x
        if (verifyP1() && verifyP2()) {
            //2 - P2 , SW1 = 6B x
            // -
            //3 - CLA, SW1 = 6E x

            if (!verifyClass()) {
                status = WrongClassStatusWord.value;
                //4 - INS, SW1 = 6D x
            } else if (!verifyInstruction()) {
                status = WrongInstructionStatusWord.value;
                //5 - Lc, SW1 = 67 x
            } else if ((!verifyLc()) || (!verifyLe())) {
                status = WrongLengthStatusWord.value;
            } else {
                status = goodStatus(); //::ok
            }
        } else {
            status = WrongParametersStatusWord.value;
        }
        return status;
    }

    /**
     * Returns the default good response of the application's response table.
     *
     * @return the current successful status word.
     */
    public CResponseCode goodStatus() {
        return this.getApplication().getResponseTable().getDefaultGoodResponse();
    }

    /**
     * Predicates which define if the command's and response's data are correct.
     * By default, any data is accepted.
     *
     */
    public boolean verifyCommandData(int[] value) {
        return true;
    }

    public boolean verifyResponseData(int[] value) {
        return true;
    }

    public boolean verifyCommandData(Vector value) {
        return true;
    }

    public boolean verifyResponseData(Vector value) {
        return true;
    }

    /**
     * @return <code>true</code> if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifySW2(int value)
     */
    public boolean verifySW1(int value) {
        return true;
    }

    /**
     * @return <code>true</code> if this is correct for the ISO standard under which this command operates.
     * @see CCommandResponse#verifySW2(int value)
     */
    public boolean verifySW2(int value) {
        return true;
    }


    /**
     * Checks the acknowledgement data of the response.  By default, any value is accepted.
     */
    public boolean verifyACK(int[] value) {
        return true;
    }

    /**
     * Checks the acknowledgement data of the response.  By default, any value is accepted.
     * verifyACK(int[])
     */
    public boolean verifyACK(Vector value) {
        return true;
    }


    /**
     * Specifications of the fields of the command; empty unless overridden.
     */
    public String specifyClass() {
        return cNoDescription;
    }

    public String specifyInstruction() {
        return cNoDescription;
    }

    public String specifyP1() {
        return cNoDescription;
    }

    public String specifyP2() {
        return cNoDescription;
    }

    public String specifyLc() {
        return cNoDescription;
    }

    public String specifyLe() {
        return cNoDescription;
    }

    public String specifyCommandData() {
        return cNoDescription;
    }

    public String specifyResponseData() {
        return cNoDescription;
    }

    public String specifySW1() {
        return cNoDescription;
    }

    public String specifySW2() {
        return cNoDescription;
    }

    public String specifyAck() {
        return cNoDescription;
    }

    /**
     * Descriptions of the fields of the command; empty unless overridden, except for the
     * instruction, which is described by the command's name, and the status words.
     */
    public String describeClass() {
        return cNoDescription;
    }

    public String describeInstruction() {
        return description;
    }

    public String describeP1() {
        return cNoDescription;
    }

    public String describeP2() {
        return cNoDescription;
    }

    public String describeLc() {
        return cNoDescription;
    }

    public String describeLe() {
        return cNoDescription;
    }

    public String describeCommandData() {
        return cNoDescription;
    }

    public String describeResponseData() {
        return cNoDescription;
    }

    public String describeSW1() {
        return describeStatusWord();
    }

    public String describeSW2() {
        return describeStatusWord();
    }

    public String describeAck() {
        return describeStatusWord();
    }

    /**
     * @return the CResponseCode matching the status word returned by the
     *         smartcard, or a new "Unknown Status Word" code if none matches.
     */
    public CResponseCode lookUpStatusWord() {
        // Command-specific codes take precedence: a status word defined in both tables resolves to
        // the local entry.
        CResponseCode status = null;
        //First check any commandspecific status words
        if (localStatusWords != null) {
            status = localStatusWords.get(this.getSW1Byte(), this.getSW2Byte());
        }
        //If not found, check application specific status words
        if (status == null) {
            status = this.getApplication().getResponseTable().get(this.getSW1Byte(), this.getSW2Byte());
        }
        if (status == null) {
            // Never returns null; an unmatched status word gets a fresh code with notSpecified
            // severity, so callers can always query its level.
            status = new CResponseCode(this.getSW1Byte(), this.getSW2Byte(), "Unknown Status Word",
                                       CResponseCode.notSpecified);
        }

        return status;
    }

    /**
     * This should often give enough information, unless it matches a wildcard
     * response.
     */
    public String describeStatusWord() {
        CResponseCode statusWord = this.lookUpStatusWord();
        // lookUpStatusWord() never returns null, so this branch is not reached with the shown
        // lookup.
        if (statusWord == null) {
            return "unknown status word";
        }
        // Wildcard codes cover a range of SW2 values, so the actual SW1/SW2 are passed in to
        // produce the specific text.
        if (statusWord instanceof WildCardResponseCode) {
            return ((WildCardResponseCode) statusWord).decode(this.getSW1(), this.getSW2());
        } else {
            return statusWord.name();
        }
    }

    /**
     * Describes the severity of the status word returned by the smartcard.
     */
    public String describeStatusWordSeverity() {
        CResponseCode statusWord = this.lookUpStatusWord();
        if (statusWord == null) {
            return "unknown status word";
        } else {
            return statusWord.toStringSeverity();
        }
    }

    /**
     * The actual values passed between the smartcard and the terminal.
     */
    public String valueClass() {
        return byteRepresentation(get_Class());
    }

    public String valueInstruction() {
        return byteRepresentation(getInstruction());
    }

    public String valueP1() {
        return byteRepresentation(getP1());
    }

    public String valueP2() {
        return byteRepresentation(getP2());
    }

    public String valueLc() {
        return byteRepresentation(getLc());
    }

    public String valueLe() {
        return byteRepresentation(getLe());
    }

    public String valueCommandData() {
        return cNoDescription;
    }

    public String valueResponseData() {
        return cNoDescription;
    }

    public String valueSW1() {
        return byteRepresentation(getSW1());
    }

    public String valueSW2() {
        return byteRepresentation(getSW2());
    }

    public String valueAck() {
        return byteRepresentation(getSW1()) + ',' + byteRepresentation(getSW2());
    }

    /*
    * Safe types of accessors.
    */

    /**
     * Invoke the verifyClass() method, and set it only if valid.
     *
     * @param lValue
     */
    public boolean safeSetClass(int lValue) {
        boolean lOk = verifyClass(lValue);

        if (lOk) {
            setClass(lValue);
        }
        return lOk;
    }

    public boolean safeSetInstruction(int lValue) {
        boolean lOk = verifyInstruction(lValue);

        if (lOk) {
            setInstruction(lValue);
        }
        return lOk;
    }

    public boolean safeSetP1(int lValue) {
        boolean lOk = verifyP1(lValue);

        if (lOk) {
            setP1(lValue);
        }
        return lOk;
    }

    public boolean safeSetP2(int lValue) {
        boolean lOk = verifyP2(lValue);

        if (lOk) {
            setP2(lValue);
        }
        return lOk;
    }

    public boolean safeSetLc(int lValue) {
        boolean lOk = verifyLc(lValue);

        if (lOk) {
            setLc(lValue);
        }
        return lOk;
    }

    public boolean safeSetLe(int lValue) {
        boolean lOk = verifyLe(lValue);

        if (lOk) {
            setLe(lValue);
        }
        return lOk;
    }

    public boolean safeSetCommandData(int[] lValue) {
        boolean lOk = verifyCommandData(lValue);

        if (lOk) {
            setCommandData(lValue);
        }
        return lOk;
    }

    public boolean safeSetResponseData(int[] lValue) {
        boolean lOk = verifyResponseData(lValue);

        if (lOk) {
            setResponseData(lValue);
        }
        return lOk;
    }

    /**
     * Set the Status word from a CResponseCode.
     *
     * @param statusWord
     */
    public void setStatusWord(CResponseCode statusWord) {
        setSW1(statusWord.getSW1());
        setSW2(statusWord.getSW2());
    }

    /**
     * Set the Status word SW1 byte from a CResponseCode, set SW2 to the
     * passed value.
     *
     * @param statusWord
     * @param sw2
     */
    public void setStatusWord(CResponseCode statusWord, int sw2) {
        setSW1(statusWord.getSW1());
        setSW2(sw2);
    }

    /**
     * Set status word from 2 integers.
     *
     */
    public void setStatusWord(int sw1, int sw2) {
        setSW1(sw1);
        setSW2(sw2);
    }

    /**
     * Set status word from 1 integer.
     *
     */
    public void setStatusWord(int sw) {
        // Splits a 16-bit word into its two bytes, e.g. 0x9000 gives SW1 0x90 and SW2 0x00. Bits
        // above 16 are dropped.
        setSW1((sw & 0xff00) >> 8);
        setSW2(sw & 0x00ff);
    }

    public boolean safeSetSW1(int lValue) {
        boolean lOk = verifySW1(lValue);

        if (lOk) {
            setSW1(lValue);
        }
        return lOk;
    }

    public boolean safeSetSW2(int lValue) {
        boolean lOk = verifySW2(lValue);

        if (lOk) {
            setSW2(lValue);
        }
        return lOk;
    }


    public String getResponseDataString() {
        if (getResponseData() != null) {
            // Same one-byte-per-char conversion as intToString(int[]), applied to the response
            // data.
            return new String(intArrayToByteArray(getResponseData()), 0);
        } else {
            return "NO DATA";
        }
    }

    /**
     * This returns true if the command can have command data.
     *
     */
    public boolean hasCommandData() {
        return hasCommandData;
    }

    /**
     * This returns true if the command can have response data.
     *
     */
    public boolean hasResponseData() {
        return hasResponseData;
    }

    /**
     * The P1 byte can be varied.  In many cases, it may return an invalid
     * status word.
     *
     */
    public boolean isP1Changeable() {
        return true;
    }

    /**
     * The P2 byte can be varied.  In many cases, it may return an invalid
     * status word.
     *
     */
    public boolean isP2Changeable() {
        return true;
    }


    /**
     * This generates a default response class based upon the good status word from the application
     * description.  It does not alter any data other than SW1, SW2.
     *
     */
    public boolean defaultResponse() {
        this.setStatusWord(goodStatus());
        return true;
    }

    /**
     * This generates a default bad response class based upon the wrong instruction status word.
     * It does not alter any data other than SW1, SW2.
     *
     */
    public boolean defaultBadResponse() {
        this.setStatusWord(WrongInstructionStatusWord.value);
        return true;
    }

    /**
     * Compare this command with another by comparing the class byte and then
     * the instruction byte.  Only if both are identical is the command deemed
     * to be the same.
     *
     */
    public boolean equals(CCommandResponse cr) {
        // Overloads rather than overrides Object.equals, so collections and hashCode do not use
        // it. Only CLA and INS are compared; parameters and data are ignored.
        if ((cr.get_Class() == this.get_Class()) &&
                (cr.getInstruction() == this.getInstruction())) {
            return true;
        }
        return false;
    }

    /*********************************************************

     The following methods are utilities to aid display of APDUs

     **********************************************************/


    /**
     * Formats an integer as a "0x" prefixed string of hex digits.
     *
     * @param data the value to be converted.
     * @return a String of hex digits.
     */
    public String intToHex(int data) {
        int[] array = new int[1];
        array[0] = data;
        return arrayToHexString(array);
    }

    /**
     * Helper function for printing, calls arrayToHexString(int[]).
     *
     * @see CCommandResponse#arrayToHexString(int[])
     */
    public String arrayToHexString(byte[] data) {
        if (data != null) {
            int[] temp = this.byteArrayToIntArray(data);
            if (temp != null) {
                return arrayToHexString(temp);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Formats a data array of integers as a string of hex digits.
     * <p/>
     * A newline character is inserted between groups of values so that lines
     * do not get too long.
     *
     * @param data the data array to be converted.
     * @return a String of hex digits in MSB to LSB order.
     */
    public String arrayToHexString(int[] data) {
        String returnString = "";
        int unsigned = 0;
        int newLineIndex = 0;

        if (data == null) {
            return "";
        }
        for (int i = 0; i < data.length; i++) {
            // Eight values go on the first line and nine on each later one, since the counter only
            // resets on the ninth value. Continuation lines are indented by four spaces.
            if (newLineIndex >= 8) { //create new line when this is big enough
                newLineIndex = 0;
                returnString += ("\n    ");
            } else {
                newLineIndex++;
            }
            returnString += ("0x");

            // leading zero bytes are omitted
            unsigned = toUnsigned(data[i]);
            // Leading zero bytes are dropped, e.g. 0x00001234 prints "0x1234" and 0 prints "0x00".
            // If the top bit is set, the masked value is negative, so "> 0" fails and the top byte
            // is dropped too.
            if ((unsigned & 0xff000000) > 0) {
                returnString += byteRepresentation((byte) ((unsigned & 0xff000000) >> 24));
            }
            if ((unsigned & 0x00ff0000) > 0) {
                returnString += byteRepresentation((byte) ((unsigned & 0x00ff0000) >> 16));
            }
            if ((unsigned & 0x0000ff00) > 0) {
                returnString += byteRepresentation((byte) ((unsigned & 0x0000ff00) >> 8));
            }
            // The lowest byte is always printed, so every value yields at least two hex digits.
            returnString += byteRepresentation((byte) (unsigned & 0x000000ff));
            if ((i + 1) < data.length) {
                returnString += (" ");
            }
        }
        return returnString;
    }


    /**
     * Formats a byte as a string of 2 hex digits.
     *
     * @param x : the data byte to be converted.
     * @return a String of two hex digits.
     */
    public String byteRepresentation(int x) {
        char out[] = {'_', '_'};
        // Only the low 8 bits are used, e.g. 0x1AB prints "AB"; masking keeps both indices within
        // 0-15.
        int high = (x & 0xF0) >> 4;
        int low = x & 0x0F;

        out[0] = cHexDigits[high];
        out[1] = cHexDigits[low];

        return new String(out);
    }

    /**
     * Formats a byte as a string of 2 hex digits.
     *
     * @param x : the data byte to be converted.
     * @return a String of two hex digits.
     */
    public String byteRepresentation(byte x) {
        char out[] = {'_', '_'};
        // Masking with 0xF0 after sign extension keeps high within 0-15, so negative bytes such as
        // (byte)0xC4 print "C4".
        int high = (x & 0xF0) >> 4;
        int low = x & 0x0F;

        out[0] = cHexDigits[high];
        out[1] = cHexDigits[low];

        return new String(out);
    }

    /**
     * bitRepresentation ...
     *
     * @param x a byte to be represented as bits.
     * @return for each bit from the most significant one, the masked value as two hex
     *         digits, followed by 'b'.
     */
    public String bitRepresentation(byte x) {
        // Each bit is kept at its own position, not shifted down, so a set bit 8 prints "80" and a
        // clear bit prints "00". The result is 16 hex digits followed by 'b'.
        byte b8 = (byte) (x & 0x80);
        byte b7 = (byte) (x & 0x40);
        byte b6 = (byte) (x & 0x20);
        byte b5 = (byte) (x & 0x10);
        byte b4 = (byte) (x & 0x08);
        byte b3 = (byte) (x & 0x04);
        byte b2 = (byte) (x & 0x02);
        byte b1 = (byte) (x & 0x01);

        String out = byteRepresentation(b8);
        out += byteRepresentation(b7);
        out += byteRepresentation(b6);
        out += byteRepresentation(b5);
        out += byteRepresentation(b4);
        out += byteRepresentation(b3);
        out += byteRepresentation(b2);
        out += byteRepresentation(b1);
        out += 'b';
        return out;
    }

    /**
     * Checks that response data is present, recording the result in a new vector.
     */
    public boolean valueResponseCheck() {
        // The vector is local, so only the boolean result reaches the caller.
        Vector v = new Vector();

        return valueResponseCheck(v);
    }

    /**
     * Checks that response data is present, adding a CDataField describing the
     * result to the given vector.
     */
    public boolean valueResponseCheck(Vector v) {
        CDataField data = new CDataField();

        //first, ensure that we have data
        if (this.getResponseData() == null) {
            // A null array and an empty array are reported differently, but both count as no
            // response data and return false.
            data.setData("<No Data>", "not initialised");
            v.addElement(data);
            return false;
        } else if (this.getResponseData().length == 0) {
            data.setData("<No Data>", "empty data field");
            v.addElement(data);
            return false;
        } else {
            data.setData("Response present", "Response OK");
            v.addElement(data);
            return true;
        }
    }

    /**
     * Checks that command data is present, recording the result in a new vector.
     */
    public boolean valueCommandCheck() {
        Vector v = new Vector();

        return valueCommandCheck(v);
    }

    /**
     * Checks that command data is present, adding a CDataField describing the
     * result to the given vector.
     */
    public boolean valueCommandCheck(Vector v) {
        CDataField data = new CDataField();

        //first, ensure that we have data
        if (this.getCommandData() == null) {
            // Same as the response check: null and empty command data both return false, with
            // different reasons recorded.
            data.setData("<No Data>", "not initialised");
            v.addElement(data);
            return false;
        } else if (this.getCommandData().length == 0) {
            data.setData("<No Data>", "empty data field");
            v.addElement(data);
            return false;
        } else {
            data.setData("Command present", "Command OK");
            v.addElement(data);
            return true;
        }
    }

    /**
     * Clones this object, copying the command and response data.
     *
     * @return the clone, or null if cloning is not supported.
     */
    @Override
    public Object clone() {
        try {
            // super.clone() shares array references, so the data arrays are copied below to keep
            // the clone's data apart from this object's.
            CCommandResponse cloned = (CCommandResponse) super.clone();
            byte[] data = this.getCommandDataByte();
            if (data != null) { cloned.setCommandData((byte[]) data.clone()); }
            data = this.getResponseDataByte();
            if (data != null) { cloned.setResponseData((byte[]) data.clone()); }
            return cloned;
        } catch (CloneNotSupportedException e) {
            // Callers must handle null here even though the class declares Cloneable.
            return null;
        }
    }

    /**
     * This will set all data held to null.
     */
    public void clear() {
        // Casts select the DataItem overloads, which clear both the byte data and the cached
        // items.
        setCommandData((DataItem) null);
        setResponseData((DataItem) null);
    }


    /**
     * Returns the description of the command; empty in this class.
     *
     * @return a String describing the command.
     */
    public String getDescription() {
        return cNoDescription;
    }


    /***********************************************
     *
     * DataItem-based methods.
     *
     */

    /**
     * This sets the command data item.  If a copy of the data is needed, pass a copy.
     *
     * @param dataItem: the data item to set.  Null allowed.
     */
    public void setCommandData(DataItem dataItem) {
        // The byte-array setter called here clears commandDataItem, so the field must be assigned
        // after it. Swapping these steps would leave the cached item null.
        if (dataItem != null) {
            this.setCommandData(dataItem.toByteArray());
        } else {
            this.setCommandData((int[]) null);
        }
        commandDataItem = dataItem;
    }

    /**
     * This returns the command data as a DataItem.  When accessing the data,
     * it may be useful to make a copy.  Please note that until
     * setCommandData(DataItem) is invoked, any changes you make to the
     * DataItem returned by this method are not preserved.
     *
     */
    public DataItem getCommandDataItem() {
        // Built lazily from the current bytes and kept until a setter clears it. Edits to the
        // returned item are not written back to the byte data.
        if (commandDataItem == null) {
            commandDataItem = new ByteFieldDI(commandDataLabel, NumericCoding.HEX, this.getCommandDataByte());
        }
        return commandDataItem;
    }

    /**
     * This returns a DataItem <b>describing</b> the format of this
     * CCommandResponse's command Data.  The DataItem itself will be empty -
     * this is a template for what the commands look like - if you want
     * command data, call getCommandDataItem() or getCommandDataByte().
     * <p/>
     * The label for the command data Item is as follows: the first preference
     * is the description returned by describeCommandData().  If this is not
     * provided (ie describeCommandData() returns the blank string),
     * then the commandDataLabel is used which is "Command Data" in the base
     * class.
     *
     * @return the template, or null if the command has no command data.
     */
    public DataItem getCommandDataTemplate() {
        String description = this.describeCommandData();
        // Compared by reference, not equals(): only an override returning the cNoDescription
        // constant itself, not some other empty string, falls back to commandDataLabel.
        if (description == cNoDescription) { description = commandDataLabel; }

        if (this.hasCommandData()) {
            // The template is sized from the current Lc, so it reflects whatever Lc is set on this
            // instance when the template is requested.
            return new ByteFieldDI(description, NumericCoding.HEX, this.getLc());
        } else {
            return null;
        }
    }


    /**
     * This sets the response data item.  If a copy of the data is needed, pass a copy.
     *
     * @param dataItem: the data item to set.  Null allowed.
     */
    public void setResponseData(DataItem dataItem) {
        // Same ordering as setCommandData(DataItem): the array setter resets responseDataItem, so
        // the item is stored last.
        if (dataItem != null) {
            this.setResponseData(dataItem.toByteArray());
        } else {
            this.setResponseData((int[]) null);
        }
        responseDataItem = dataItem;
    }

    /**
     * This returns the response data as a DataItem, creating it from the
     * response data if none is held.
     *
     */
    public DataItem getResponseDataItem() {
        if (responseDataItem == null) {
            responseDataItem = new ByteFieldDI(responseDataLabel, NumericCoding.HEX, this.getResponseDataByte());
        }
        return responseDataItem;
    }


    /**
     * This sets the Command data from a byte array.  It resets the
     * <code>commandDataItem</code> field to null so that an accurate
     * DataItem can be generated when needed.
     *
     */
    @Override
    public void setCommandData(byte[] data) {
        // Any change of the raw bytes drops the cached DataItem so it is rebuilt from the new
        // bytes on the next request.
        super.setCommandData(data);
        commandDataItem = null;
    }

    /**
     * This sets the response data from a byte array.  It resets the
     * <code>responseDataItem</code> field to null so that an accurate
     * DataItem can be generated when needed.
     *
     */
    @Override
    public void setResponseData(byte[] data) {
        super.setResponseData(data);
        responseDataItem = null;
    }


    /*
     * Return the ISO7816 Case for this instruction's possibilities.
     */
    public int getCase() {
        boolean hasCommandData = hasCommandData();
        boolean hasResponseData = hasResponseData();
        // ISO 7816 cases: 1 means no data either way, 2 response data only, 3 command data only, 4
        // both directions.
        return hasCommandData ? (hasResponseData ? 4 : 3) : (hasResponseData ? 2 : 1);
    }


    /**
     * Return true if sw1sw2 indicates that we should send a GET RESPONSE
     * command to the card.  This works by analysing the statusword.
     *
     */
    public boolean isGetResponseRequest() {
        return lookUpStatusWord().isGetResponseRequest();
    }

    /**
     * Return true if the command is of Case 4 and the status word returned
     * by the card is a warning.
     *
     */
    public boolean isAbnormalGetResponseRequest() {
        // A warning on a case 4 command is treated as a signal to fetch the response data with GET
        // RESPONSE.
        return (getCase() == 4) && (lookUpStatusWord().isWarning());
    }

    /**
     * Return the GET RESPONSE command of the application.
     *
     */
    public CCommandResponse getGetResponseCommand() {
        return this.getApplication().getGetResponseCommand();
    }

    /**
     * Return true if sw1sw2 indicates that we should resend the command to
     * the card.  This works by analysing the statusword.
     *
     */
    public boolean isResendRequest() {
        return lookUpStatusWord().isResendRequest();
    }

    /**
     * Return true for instructions related to getting response data from the smartcard.
     * Developers creating classes to represent application commands should override this method
     * to return true in the case they define a GetResponse instruction.
     * This method is added so that it is possible to handle GetResponse instructions separately
     * from all other instructions.
     *
     * @return true if commmand is specifically to get further data from the smartcard.
     */
    public boolean isGetResponseCommand() {
        return false;
    }

    /**
     * Return the status word indicating that response data is waiting for retrieval.
     *
     */
    public CResponseCode getGetResponseRequest() {
        return this.getApplication().getGetResponseStatusWord();
    }

    /**
     * Return the status word used to indicate that a command should be resent to the smartcard.
     *
     */
    public CResponseCode getResendRequest() {
        return this.getApplication().getResendStatusWord();
    }

    /**
     * Clear value of commandDataTransferred attribute.
     *
     */
    public void clearCommandDataTransferred() {
        // -1 means the transferred count is unknown.
        commandDataTransferred = -1;
    }

    /**
     * Set number of bytes transmitted by Command data field of command.
     *
     * @param commandDataTransferred
     */
    public void setCommandDataTransferred(int commandDataTransferred) {
        this.commandDataTransferred = commandDataTransferred;
    }

    /**
     * Return number of bytes transmitted by Command data field of command.
     *
     */
    public int getCommandDataTransferred() {
        return commandDataTransferred;
    }

}
