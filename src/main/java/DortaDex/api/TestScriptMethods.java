package DortaDex.api;

import aspects.configuration.CResponseCode;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.BasicGroup;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.misc.TestResult;
import aspects.structure.util.DataUtil;

import com.cytador.applications.gsm.GSMStatusWordTable;
import com.cytador.certificate.Certificate;
import com.cytador.certificate.ResultType;
import com.cytador.certificate.Test;
import com.cytador.simulation.impl.SimulationResourceKeys;
import com.cytador.util.Bytes;
import com.cytador.utilities.LoggerUtil;

import java.util.logging.Level;

/**
 * This class is the super class of the test script classes.
 * It has two major roles.
 * 1) It provides a set of methods that perform a number
 * of standard checking or testing functions on the
 * response of the last command sent to the SIM, such as
 * checking the statusword, the file type, etc.
 * 2) It formats test results in a standard way and
 * records the results in the certificate structure.
 */

public abstract class TestScriptMethods extends GSMTerminalBehaviour
{

	// convenience variables
	NumericCoding hexCoding = NumericCoding.HEX;

	// Variables relating to GSM
	GSMStatusWordTable gTable = new GSMStatusWordTable();
	/**
	 * Scratch byte shared by the check methods; each check overwrites it, so it is only valid
	 * until the next check runs.
	 */
	byte tempData;
        /**
         * Status or data field item from the last check that built one; testResponseCode and
         * others attach it to the certificate entry.
         */
        ByteFieldDI code;
	ByteDI bYte;
	String label;
        String dataLabel;
        

	/**
	 * Shared result slot: get* methods set it together with label, and the matching test* method
	 * reads both, so a get* call must come directly before its addItem.
	 */
	boolean passTest = false;		//holds pass or fail information for ResponseCode etc methods
        boolean logging = false;
	
         
       /**
        * Records a pass or fail under partName. The data item is not passed on to the certificate,
        * and nothing is recorded when no certificate is attached.
        */
       public void addItem(String resultDescription, boolean result, String partName, Item data){
       if (getCertificate() != null) {
         Certificate certificate = getCertificate();
         if (result) {
          certificate.addTestPass(partName, resultDescription);
         } 
         else {
          certificate.addTestFail(partName, resultDescription);
         }
         return;
        }
    }
       
       /** This method adds a comment to the certificate.
	 *  @param comment is the string which will be added as a comment.
	 */
	 public void addItem(String comment) {
        // Without a certificate the comment is dropped silently.
        if (getCertificate() != null){
        Certificate certificate = getCertificate();
        certificate.addComment(comment);
        }
    }


    /**
     * Adds a group of results with the specified group name.
     * @param name
     * @param groupOfResults
     */
    public void addItem(String name, BasicGroup[] groupOfResults) {
         if (getCertificate() != null) {
        	 Certificate certificate = getCertificate();
        	 // Opens the named section once; each group then becomes a nested child section inside
        	 // it.
        	 certificate.section(name);
        	 for (BasicGroup group : groupOfResults) {
                 addGroup(certificate, group);
             }
        }
    }
    
    
    /**
     * Adds a group to the certificate
     * @param certificate
     * @param group
     */
    private void addGroup(Certificate certificate, Group group) {
 		// Every childSection opened here is closed by the endSection at the end, so nested groups
 		// stay balanced through the recursion.
 		certificate.childSection(group.getName());
 		for (int i = 0; i < group.size(); i++) {
 			Item nextItem = group.getItem(i);
             if (nextItem instanceof TestResult) {
            	 	TestResult legacyTestResult = (TestResult) nextItem;
            	 	// Tests are added through getCertificate() rather than the certificate
            	 	// parameter; both refer to the same object when called from addItem.
            	 	Test test = getCertificate().addTest(legacyTestResult.getName());
            	 	// Legacy result codes: 1 pass, 2 fail, 4 not performed, any other value
            	 	// unknown; the same mapping is used in addItem(int, String, String).
            	 	switch (legacyTestResult.result()){
                 	case 1:
                     	test.pass();
                     	break;
                 	case 2:
                     	test.fail();
                     	break;
                 	case 4:
                     	test.result(ResultType.NOT_PERFORMED);
                     	break;
                 	default:
                     	test.result(ResultType.UNKNOWN);
                     	break;
                 	}
             		// Only the first data item is reported as detail; any further items are
             		// ignored.
             		if (legacyTestResult.size()>0) {
                 		// If there's a data item, assume it is the result data item.
                 		Item item = legacyTestResult.getItem(0);
                 		if (item != null) {
                 			test.detail(item.toString());
                 		}
                 	}
             	} else if (nextItem instanceof Group) {
            		// Nested groups recurse, so the section depth follows the group depth.
            		addGroup(certificate, (Group) nextItem);
             } else {
                 // Items that are neither TestResult nor Group are logged and skipped, not added.
                 LoggerUtil.log(this, Level.WARNING, 
                 		"Tried to add abitrary item to certificate: " + nextItem.getClass().toString());
             }
 		}
 		certificate.endSection();
 	}
    
   	 /** This method defines a new section of a certificate.
     *  Several sections can be defined in a single test script.
     *
     *  This section command should be used before each addItem command.
     *
     *  @param sectionName is the string which will be used as the name of the section node
     */
    @Override
    public void section(String sectionName) {
    // Without a certificate this call does nothing, so a later addItem also records nothing.
    if(getCertificate() != null){
        Certificate certificate = getCertificate();
        certificate.section(sectionName);
        return;
    }
}
    //**************************************************************************
	//End of Public Certificate handling methods
	//**************************************************************************

	//**************************************************************************
	//The following methods provide common operations that are required by
	//many test scripts
	//**************************************************************************

        /** This method generates the string passed to the test report dependent upon whether
	 *  certain tests performed or not - with relevant data.
	 *  @param testDone indicates whether the test was performed (true) or not (false)
 	 */
	public void testPerformed(boolean testDone){

            	// TestResult built from a boolean: PASSED when performed, FAILED when not.
            	TestResult performedResult= new TestResult("Test Performed?", testDone);

            	passTest = performedResult.result() == TestResult.PASSED;

            	// passTest is true exactly when the test was performed, so a skipped test is
            	// recorded as a fail.
            	if (!passTest)
                	label = "not Performed";
            	else
                	label = performedResult.toString();

		addItem(label, passTest, "Test Performed", null);
        }// end of testPerformed method

	   /** This method optionally turns off logging of the commands and responses
	    *  sent to the SIM.
	    *
	    *  @param requireCommandsShown indicates whether the commands are to be logged (true)
	    *  or not (false)
 	   */
        public void checkRequireLogging(boolean requireCommandsShown){
		logging = requireCommandsShown;
		// Only suspends logging; passing true does not resume logging that was suspended earlier.
		if (!logging) {
			suspendCommandLogging();
		}
	}

	/** This method returns the byte field data item created by the last check.
         * @return the data item, or null if none has been created yet.
	 */
	protected ByteFieldDI getByteFieldDI(){


		// Returns code either way; null just means no check has built a field yet.
		if (code != null){
			return code;
		}
		else {
			return null;
		}
	}

	/** This method extracts the sw1 sw2 value returned by the issuing a command to
	 *  the SIM and tests if the returned value is the same as the expected values.
	 * @param expectedSW1 the expected value of first response byte
     * @param expectedSW2 the expected value of second response byte
	 */
	 public void testResponseCode(int expectedSW1, int expectedSW2){
  		if (getResponseCode(expectedSW1, expectedSW2) ) // overall test pass or fail status
  			print("Status Condition returned by SIM was correct");
  		else
  			print("Status Condition returned by SIM was incorrect");
  		addItem(label, passTest, "ResponseCode", code);
	}

	 public boolean getResponseCode(int expectedSW1, int expectedSW2){

		// Bytes are stored only for display; the comparison below uses the int values from
		// lastAPDU.
		byte temp1 = (byte) lastAPDU.getSW1();
		byte temp2 = (byte) lastAPDU.getSW2();
		byte[] byteArray = {temp1, temp2};
		code = new ByteFieldDI("status", hexCoding, byteArray); // create Byte field data item array
		// Combined code for the label, e.g. 0x6A, 0x82 gives 27266, shown in hex as 6a82.
		// toHexString drops leading zeros, so 0x00, 0x05 shows as 5.
		int data = expectedSW1 * 256 + expectedSW2;

		if (expectedSW1 == lastAPDU.getSW1() && expectedSW2 == lastAPDU.getSW2())
			passTest = true;
		else
			passTest = false;

		// Looks up the expected status word, not the received one, so the label names what was
		// expected.
		CResponseCode cName = gTable.get((byte) expectedSW1, (byte) expectedSW2);

		// Status words missing from the table still get a label, just without a name.
		if (cName == null)
			label = "Unknown response code " + Integer.toHexString(data);
		else
			label = "expect " + cName.name() + " " + Integer.toHexString(data);

		return passTest;
	}
	/** This method extracts the sw1 value returned by the issuing a command to
	 *  the SIM and tests if the returned value is equal to 0x90.
	 */
	 public void testNormalEnding(){

  			byte[] byteArray = {(byte)lastAPDU.getSW1(), (byte)lastAPDU.getSW2()};
  			int data = lastAPDU.getSW1();

  			code = new ByteFieldDI("status", hexCoding, byteArray); // create Byte field data item array
  			// Inverted check: passes when SW1 is anything but 0x90; this reports an error ending,
  			// not success.
  			if (data == 0x90) // NORMAL_ENDING
  				passTest = false;
  			else
  				passTest = true;

  			// 9000 must be present in the table, otherwise cName.name() throws.
  			CResponseCode cName = gTable.get((byte) 0x90, (byte) 0);
  			label = "don't expect " + cName.name() + " "+ 9000;

			addItem(label, passTest, "Error Occured", code);
	}

	 /** This method extracts the SW1 value returned by the issuing a command to
	  *  the SIM and tests if the returned value is the same as the expected value
	  *  @param expectedSW1 the expected value of first response byte.
	  */

	public void testStatusword(int expectedSW1){
		if (getStatusword(expectedSW1))
			print("Status condition returned by the SIM was correct");
		else
			print("Status condition returned by the SIM was incorrect");
		addItem(label, passTest, "Statusword", code);
	}

	public boolean getStatusword(int expectedSW1) {

  			byte[] byteArray = {(byte)lastAPDU.getSW1(), (byte)lastAPDU.getSW2()};

  			code = new ByteFieldDI("Status", hexCoding, byteArray); // create Byte field data item array

  			// Only SW1 is compared; SW2 is shown in the data item but not checked, hence the XX in
  			// the label.
  			if (lastAPDU.getSW1() == expectedSW1)
  				passTest = true;
  			else
  				passTest = false;

  			label = "expect Status " + Integer.toHexString(expectedSW1)+"XX";
  			return passTest;
	}

	 /** This method extracts the type of file being selected and compares it to the the value entered
	  *  @param fileType indicates what type of file the user expects ie 1 = MF, 2 = DF, 4 = EF
	   */
	public void testTypeofFile(int fileType){
  			getTypeofFile(fileType);
  			addItem(label, passTest, "Type Of File", bYte);
	}

	public boolean getTypeofFile(int fileType){
  			String fileName = checkFileExpected(fileType);
  			// Response byte 7 holds the file type (1 MF, 2 DF, 4 EF per checkFileExpected).
  			tempData = (byte)getResponseByte(7);
  			bYte = new ByteDI("File type", hexCoding, tempData);
  			// An unknown fileType is still compared as a number; only its name becomes an error
  			// text.
  			if (tempData==fileType){
  				print("Selected file is of type "+ fileName + " in accordance with test condition");
  				passTest = true;
  			}
  			else{
  				print("Selected file is not of type"+ fileName);
  				passTest = false;
  			}
  			label = "expect file type " + fileName + " " + Integer.toHexString(fileType);
  			return passTest;
	}

	// This function checks that the correct file is being selected
	public void testCorrectFile(int fileIdentifier){
  			if (getCorrectFile(fileIdentifier))
  				print("Correct file selected successfully");
  			else
  				print("Correct file selection unsuccessful");
  			addItem(label, passTest, "File ID", code);
	}

	public boolean getCorrectFile(int fileIdentifier){
  			byte[] byteArray = {(byte)getResponseByte(5), (byte)getResponseByte(6)};
  			code = new ByteFieldDI("File ID", hexCoding, byteArray); // create Byte field data item array

  			// File ID is big-endian in response bytes 5 and 6, e.g. 0x3F, 0x00 gives 16128
  			// (0x3F00).
  			if (getResponseByte(5) * 256 + getResponseByte(6) == fileIdentifier)
  				passTest = true;
  			else
  				passTest = false;

  			label = "expect file " + Integer.toHexString(fileIdentifier);
  			return passTest;
	}


	// This function tests that the length of the following data is less than or equal to
	// sw2 minus 13 = length of data not including header
	public void testFollowingDataLength(int sw2){

  			// Signed byte: a length of 128 or more becomes negative and always passes the <=
  			// check.
  			tempData = (byte) getResponseByte(13);
  			bYte = new ByteDI("length of following data", hexCoding, tempData);

  			// Bound is SW2 minus the 13 header bytes, e.g. sw2 = 0x22 (34) allows at most 21.
  			if (tempData <= (sw2-13)){
  				print("Length of following data (" + tempData + ") is less than or equal to SW2 from step b) minus 13 (" + (sw2 - 13)+")");
  				passTest = true;
  			}
  			else{
  				print("Length of following data (" + tempData + ") is greater than SW2 from step b) minus 13 (" + (sw2 - 13)+")");
  				passTest = false;
  			}
		label = "length of following data is " + tempData + "; should be less than or equal to " + (sw2-13);
  			addItem(label, passTest, "Following data length", bYte);
	}

	public void testCHVenabled(){
  			tempData = (byte)getResponseByte(14);							// chv1 enabled if bit 8 of byte 14 is 0
  			bYte = new ByteDI("CHV status", hexCoding, tempData);
  			// & ~0x7F keeps bit 8 only (0x80 or 0); a value of 0 means CHV1 is enabled.
  			int chv_byte = getResponseByte(14) & ~0x7F;
  			if (chv_byte==0){
  				print("CHV1 status matches test condition");
  				passTest = true;													// pass
  			}
  			else{
  				print("CHV1 status does not match test conditions");
  				passTest = false;													// fail
  			}
  			label = "expect CHV1 enabled 1B";
  			addItem(label, passTest, "CHV1 enabled status", bYte);
	}

	public void testCHVdisabled(){
  			tempData = (byte)getResponseByte(14);								// chv1 disabled if bit 8 of byte 14 is 1
  			bYte = new ByteDI("CHV status", hexCoding, tempData);
  			int chv_byte = getResponseByte(14) & ~0x7F;
  			// Bit 8 set (0x80) means CHV1 is disabled.
  			if (chv_byte==0x80){
  				print ("CHV1 status matches test condition");
  				passTest = true;													// pass
  			}
  			else{
  				print ("CHV1 status does not match test conditions");
  				passTest = false;													// fail
  			}
  			label = "expect CHV1 disabled 9B";
  			addItem(label, passTest, "CHV1 enabled status", bYte);
	}

	public void testFileChildren(String fileType, int expChild){

  			int resByte = -1;

  			// Byte 15 counts DF children and byte 16 counts EF children. Any other type leaves
  			// resByte at -1, and that is still passed to getResponseByte.
  			if (fileType.equals("DF")) resByte = 15;
  			else if (fileType.equals("EF")) resByte = 16;
  			else print("wrong value entered for file type");

  			String dataLabel = fileType + " children" ;
  			tempData = (byte) getResponseByte(resByte);
  			bYte = new ByteDI (dataLabel, hexCoding, tempData);

  			// Signed byte compare: counts of 128 or more never match a positive expChild.
  			if (tempData == expChild){
  				print ("Number of " + fileType +" that are a direct child are correct");
  				passTest = true;													// pass
  			}
  			else{
  				print ("Number of " + fileType + " that are a direct child are incorrect");
  				passTest = false;													// fail
  			}
  			label = "expect " + expChild + " " + fileType + " children";
  			addItem(label, passTest, "File Children", bYte);
	}

	public void testVerify_UnblockAttempts (String name, int expAttempts){


  			// setLabels fills label and dataLabel and gives the response byte index, or 0 for an
  			// unknown name.
  			int resByte = setLabels(name, expAttempts);					// sets the above labels required. 0 is returned if an incorrect value was entered

  			if (resByte == 0)
  				addItem ("Attempt to verify " + name + "attempts failed");
  			else{
  				// Only the low nibble is compared, so the remaining count is 0 to 15, e.g. 0x83
  				// gives 3.
  				tempData = (byte)(getResponseByte(resByte)& 0x0F);	// the low nibble holds the number of attempts left
  				bYte = new ByteDI(dataLabel, hexCoding, tempData);

  				if (tempData == expAttempts){
  					print("Number of " + name +" attempts remaining matches test condition");
  					passTest = true;												// pass
  				}
  				else{
  					print("Number of " + name + " attempts remaining does not match test condition");
  					passTest = false;												// fail
  				}
  				addItem(label, passTest, "Attempts left", bYte);
  			}
	}

	public void testSeekRecord(int expectedRecord){

  			tempData = (byte) getResponseByte(1);
  			bYte = new ByteDI("data found in record", hexCoding, tempData);
  			// Both sides are cast to byte, so expectedRecord is compared modulo 256.
  			if (tempData == (byte)expectedRecord)
  			{
  				print("The response data indicates the correct record was found");
  				passTest = true; 		// pass
  			}
  			else
  			{
  				print("The response data indicates the correct record was not found");
  				passTest = false; 	// fail
  			}
  			label = "expect data found in record " + expectedRecord;
  			addItem(label, passTest, "Seeking Record", bYte);
	}

	//**************************************************************************
	//Private methods to assist public tests and checks
	//**************************************************************************
	// This function sets the labels for the CHV type and returns the response byte
	// holding the attempts left, or 0 if the CHV type is unknown

	private int setLabels(String CHVtype, int expAttempt){
  			int resByte = 0;

  			// Set even for unknown types; dataLabel keeps its previous value in that case.
  			label = "expect " + expAttempt + " verify " + CHVtype + "attempts left";

  			if (CHVtype.equals("CHV1")){
  				dataLabel = "verify CHV1 attempts left";
  				// Attempt counters: 19 CHV1, 20 unblock CHV1, 21 CHV2, 22 unblock CHV2.
  				resByte = 19;
  			}
  			else if (CHVtype.equals("CHV2")){
  				dataLabel = "verify CHV2 attempts left";
  				resByte = 21;
  			}
  			else if (CHVtype.equals("UNBLOCK CHV1")){
  				dataLabel = "unblock CHV1 attempts left";
  				resByte = 20;
  			}
  			else if (CHVtype.equals("UNBLOCK CHV2")){
  				dataLabel = "unblock CHV2 attempts left";
  				resByte = 22;
  			}
  			else{
  				print ("Error entering CHV type");
  			}
  			return resByte;
	}

	public void testValidation(int fType){
  			tempData = (byte)getResponseByte(12);
  			bYte = new ByteDI("Validation code", hexCoding, tempData);
  			// Bit 1 of byte 12 set means not invalidated; the message is printed only and does not
  			// decide the result.
  			if ((tempData & 0x01) == 0x01){
  				print("File is not invalidated");
  			}
  			else print("File is invalidated");

		// Local label hides the field, so the field keeps its old value after this call.
		String label;

  			if (fType ==1)
  				label = "expect File is not invalidated " + Integer.toHexString(fType);
  			else
  				label = "expect File is invalidated " + Integer.toHexString(fType);

  			// fType must be 0 or 1 to ever pass, since the masked value can only be 0 or 1.
  			if ((tempData & 0x01) == fType) {
  				passTest = true;
  			} else {
  				passTest = false;
  			}

  			addItem(label, passTest, "validation status", bYte);
	}

	public boolean getValidation(int fileIdentifier){
  			// Selects first and reads byte 12 of that select's response; returns true when the
  			// file is invalidated.
  			select(fileIdentifier);
  			tempData = (byte)getResponseByte(12);
  			if ((tempData & 0x01) == 0x01){
  				return false;
  			}
  			else
  				return true;
	}

	public void testFileStructure(int fSructure){
  			getFileStructure(fSructure);
  			addItem(label, passTest, "File Structure", bYte);
	}

	public boolean getFileStructure(int fStructure){

  			// Byte 14 holds the structure: 0 transparent, 1 linear fixed, 2 linear variable, 3
  			// cyclic.
  			tempData = (byte) getResponseByte(14);
  			bYte = new ByteDI("File structure", hexCoding, tempData);
  			if (tempData == 0){
  				print("File structure is verified: Transparent ");
  				dataLabel = "transparent file ";
  			}
  			else if (tempData == 1){
  				print("File structure is verified: linear fixed ");
  				dataLabel = "linear fixed file ";
  			}
  			else if (tempData == 2){
  				print("File structure is verified: linear variable ");
  				dataLabel = "linear variable file ";
  			}
  			else if (tempData == 3){
  				print("File structure is verified: cyclic ");
  				dataLabel = "cyclic file ";
  			}
  			else {dataLabel = "Error in type expected ";
  			print("Error in type of file structure");
  		}
  		// now check if this type of file is actually what the test requires
  			if (tempData == fStructure){
  				passTest = true;
  			}
  			else{
  				passTest = false;
  			}
  			label = "expect File Structure" + Integer.toHexString(fStructure);

  			return passTest;
	}

	// checks record size for a linear fixed file
	public void testRecordLength(int recSize){

  			// Byte 15 is signed after conversion, so record lengths of 128 or more do not equal
  			// recSize.
  			tempData = Bytes.toByte(getResponseByte(15));
  			bYte = new ByteDI("Record length", hexCoding, tempData);
  			if (tempData == recSize){
  				print("Length of records is correct");
  				passTest = true;
  			}
  			else{
  				print("Length of records is incorrect");
  				passTest = false;
  			}

  			label = "Record length = " + tempData + " : expected record length "+ recSize;
  			addItem(label, passTest, "Record Length", bYte);
	}

	// compares the data strings returned in data response with data entered in the test
	public void testData(byte[] data){

  			boolean pass;						// the pass or fail status
  			byte[] byteArray;					// holds temporary data

  			byteArray = lastAPDU.getResponseDataByte();
  			// Requires an exact length match; extra trailing bytes fail the check.
  			pass = areEqual(data, byteArray);
                        code = new ByteFieldDI("Data", hexCoding, byteArray); // create Byte field data item array
  			label = dataToString(data);
  			addItem(label, pass, "Data Expected", code);
	}

        /**This method takes a byte array as well as an integer and compares these values
        *	with the response data returned from the SIM starting from the zero-th
        * 	index and continuing in sequence.  The response data is also checked to make
        *   sure the specific padding that was specified is added to the rest of
        *   response data.
	*
        *	@param startOfData a byte array containing the data that the user wishes to
        *           appear in the beginning of the response data form the SIM.
        *	@param padding an integer value that is the value that the u is expecting to
        *          be added to the end of the data file on the SIM.
	*/
	public void testStartOfData(byte[] startOfData, int padding){

  			boolean pass;						// the pass or fail status
  			byte[] responseData;

  			responseData = lastAPDU.getResponseDataByte();
                // Response must be at least startOfData.length long for this compare; every byte
                // after the prefix must equal the padding.
                pass = DataUtil.compare(startOfData, 0, responseData, 0, startOfData.length );
                if ( pass ) {
                    // An empty tail, where the response is exactly the prefix, passes.
                    for (int i = startOfData.length; i < responseData.length; i++ ) {
                    	// Padding is cast to byte, so 0xFF and -1 match the same value.
                    	if (responseData[i] != (byte) padding) {
                            pass = false;
                            break;
                        }
                    }
                }
                code = new ByteFieldDI("Data", hexCoding, responseData); // create Byte field data item array
  			label = dataToString(startOfData);
  			addItem(label, pass, "First " + startOfData.length + " bytes expected", code);
	}


	/**
	 * Checks to see whether the two byte arrays are equal.
	 * @param expected
	 * @param actual
	 * @return true if both arrays have the same length and contents
	 */
	protected boolean areEqual(byte[] expected, byte[] actual) {
		if (expected.length != actual.length) {
			return false;
		}
		for (int i=0; i<expected.length; i++) {
			if (expected[i] != actual[i]) {
				return false;
			}
		}
		return true;
	}

        // make a string out of the data array in hex.
	public String dataToString(byte[] data){
  			int bit;
  			String str = "";
  			String returnStr = "";

  			for(int i = 0; i < data.length; i++)
  			{
  				// Mask gives 0 to 255 so toHexString prints two digits at most, without a sign;
  				// single digits have no leading zero.
  				bit = data[i] & 0x00FF;		// correct for Java's inability to treat bits as unsigned
  				str += Integer.toHexString(bit) + " ";	// convert to Hex string
  			}
  			// Cuts to 15 characters, about five bytes written as "xx ", e.g. "A0 A4 00 00 02 ..".
  			if (str.length() > 15){
  				str = str.substring(0,15).toUpperCase();	// truncate long data
  				returnStr = "expect data '"+str+" ..' returned";
  			}
  			else{
  				returnStr = "expect data '"+str.toUpperCase()+"' returned";
  			}
  			return returnStr;
	}

	// this takes a number fileType and returns a String - which is the file type, used to label data items
	private String checkFileExpected(int fileType){
  			String fileName;

  			if (fileType == 1)
  				fileName = "MF";
  			else if (fileType == 2)
  				fileName = "DF";
  			else if (fileType == 4)
  				fileName = "EF";
  			else
  				fileName = "Error in user input: fileType expected";

  			return fileName;
	}

	/**
	 * This method will check the number of EF children in the response data and will report the result accordingly.
	 * @param fileID the name of the parent DF, used in the report text.
     * @param expectedResult the expected result of the test (-1 if data generation only)
	 */
	protected void checkEFChildren(String fileID, int expectedResult)
	{


		// Get the number of EF children from the response data.
		tempData = (byte)getResponseByte(16);
		// -1 means report only: the result is recorded as unknown (3) instead of pass or fail.
		if (expectedResult==-1)
		{
			String summary = tempData + " EFs are indicated as being a direct child of " + fileID;
			String detailed = "Byte 16 of the Response Data indicates that there are " + tempData +
								  " EFs which are a direct child of " + fileID;

			print(detailed);
			// Result 3 maps to UNKNOWN in addItem.
			addItem(3, summary, detailed);
		}
		else
		{
			String summary = tempData + " EFs are indicated as being a direct child of " + fileID;
			String detailed = "Byte 16 of the Response Data indicates that there are " + tempData  +
								   " EFs which are a direct child of " + fileID + ". " + expectedResult +  " files expected.";
			print(detailed);
			if (tempData == expectedResult)
			{
				addItem(1, summary, detailed);
			}
			else
			{
				addItem(2, summary, detailed);
			}
		}
	}

	/**
	 * This method will check the number of DF children in the response data and will report the result accordingly.
	 * @param fileID the name of the parent DF, used in the report text.
     * @param expectedResult the expected result of the test (-1 if data generation only)
	 */
	protected void checkDFChildren(String fileID, int expectedResult)
	{


		// Get the number of DF children from the response data.
		tempData = (byte)getResponseByte(15);
		// Same scheme as checkEFChildren but reads byte 15.
		if (expectedResult==-1)
		{
			String summary = tempData + " DFs are indicated as being a direct child of " + fileID;
			String detailed = "Byte 15 of the Response Data indicates that there are " + tempData  +
								" DFs which are a direct child of " + fileID;

			print(detailed);
			addItem(3, summary, detailed);
		}
		else
		{
			String summary = tempData + " DFs are indicated as being a direct child of " + fileID;
			String detailed = "Byte 15 of the Response Data indicates that there are " + tempData  +
								" DFs which are a direct child of " + fileID + ". " + expectedResult + " files expected.";
			print(detailed);
			if (tempData == expectedResult)
			{
				addItem(1, summary, detailed);
			}
			else
			{
				addItem(2, summary, detailed);
			}
		}
	}

	/**
     * Add a test to the certificate
     * @param result 1 = pass, 2 = fail, 4 = not performed, anything else = unknown
     * @param summary the name of the test
     * @param detail the detail text of the test, may be null
     */
    public void addItem(int result, String summary, String detail) {
            // Guards on the certificate resource instead of a null certificate; once available,
            // getCertificate() is assumed non-null.
            if (getResourceMap() != null && getResourceMap().isResourceAvailable(SimulationResourceKeys.CERTIFICATE)) {
        		Test test = getCertificate().addTest(summary);
                switch (result){
                case 1:
                test.pass();
                break;
                case 2:
                test.fail();
                break;
                case 4:
                test.result(ResultType.NOT_PERFORMED);
                break;
                default:
                test.result(ResultType.UNKNOWN);
                break;
                }
                if ( detail != null ) {
                    test.detail(detail);
                }
            }
        }
}//end of TestScriptMethods class
