package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

/**
Read Record. Reads the record data from the currently selected linear fixed or cyclic EF.
<br><br>
<table>
  <tr><td>INS</td><td>B2H</td><td>Instruction</td></tr>
  <tr><td>P1</td><td>Absolute mode: record number</td><td></td></tr>
  <tr><td></td><td>&nbsp;&nbsp;Next/Previous/Current mode: 00H</td><td></td></tr>
  <tr><td>P2</td><td>Absolute mode: 04H</td><td></td></tr>
  <tr><td></td><td>&nbsp;&nbsp;Next mode: 02H</td><td></td></tr>
  <tr><td></td><td>&nbsp;&nbsp;Previous mode: 03H</td><td></td></tr>
  <tr><td></td><td>&nbsp;&nbsp;Current mode: 04H</td><td></td></tr>
  <tr><td>P3</td><td>Length of response data</td><td></td></tr>
</table>
<br>
<table>
  <tr><td>Data</td><td>Data read</td><td></td></tr>
  <tr><td>SW1,SW2</td><td>Status bytes</td><td></td></tr>
</table>
<br>
**/
public class ReadRecordCommand extends GSMCommandResponse {

    private static final String instructionName = "Read Record";

    //Command parameters
    private static final int INS = 0xB2;
    private static final int P1 = 0x01;
    private static final int P2 = 0x04;
    /**
     * Used as the initial Le, asking for one byte.
     */
    private static final int P3 = 0x01;

    /**
    The mode where we read the next record.
    **/
    private static final int NEXT = 0x02;
    /**
    The mode where we read the previous record.
    **/
    private static final int PREVIOUS = 0x03;
    /**
    The mode where we read the current record.
    **/
    private static final int CURRENT = 0x04;

    /**
     * Constructor of ReadRecordCommand.
     */
    public ReadRecordCommand(){
        super();
        hasCommandData(false);
        hasResponseData(true);

        setInstruction(INS);
        setP1(P1);
        setP2(P2);
        setLe(P3);

        setName(instructionName);
    }

    /**
    Sets the mode to absolute.
    @param recordNumber the record number to read, the value must be between 1 and 255.
    @return <code>true</code> if the value set was valid.
    @see #setNextMode()
    **/
    public boolean setAbsoluteMode(int recordNumber){
      // Record 0 is refused because P1 = 0 with P2 = 0x04 means current mode. Negative values are
      // not refused here.
      if((recordNumber == 0) || (recordNumber > 255)){
        return false;
      }
      else{
        setP1(recordNumber);
        // Absolute and current mode share P2 = 0x04 and differ only in P1.
        setP2(0x04);
        return true;
      }
    }

    /**
    Sets the mode to next.
    @return  <code>true</code> if the value set was valid.
    @see #setAbsoluteMode(int)
    **/
    public boolean setNextMode(){
      setP1(0x00);
      setP2(NEXT);
      return true;
    }

    /**
    Sets the mode to previous.
    @return  <code>true</code> if the value set was valid.
    @see #setAbsoluteMode(int)
    **/
    public boolean setPreviousMode(){
      setP1(0x00);
      setP2(PREVIOUS);
      return true;
    }

    /**
    Sets the mode to current.
    @return  <code>true</code> if the value set was valid.
    @see #setAbsoluteMode(int)
    **/
    public boolean setCurrentMode(){
      setP1(0x00);
      setP2(CURRENT);
      return true;
    }

    /**
    Returns the mode the command is set to.
    @return  PREVIOUS, NEXT, CURRENT, or ABSOLUTE (1) mode value
    @see #setAbsoluteMode(int)
    @see #setNextMode()
    @see #setPreviousMode()
    @see #setCurrentMode()
    @see #isPreviousMode()
    @see #isNextMode()
    @see #isCurrentMode()
    @see #isAbsoluteMode()
    **/
    public int getMode(){
      // Returns the raw P2; values other than 2, 3 and 4 come back unchanged and match none of the
      // is...Mode tests.
      int mode = getP2();      //Mode set in P2
      if(mode == 0x04){        //Determine which CURRENT(=00) or ABSOLUTE(!=00) in P1
        if(getP1() != 0x00){
          // 0x01 marks absolute mode; it never appears as a P2 value.
          mode = 0x01;
        }
      }

      return mode;  //NEXT, PREVIOUS, CURRENT or ABSOLUTE
    }

    /**
    Determines if command is set to read at Absolute mode
    @return <code>true</code> if command is set to absolute mode, <code>false</code> if not set to absolute mode
    **/
    public boolean isAbsoluteMode(){
      return getMode() == 0x01;
    }

    /**
    Determines if command is set to read at Next mode
    @return <code>true</code> if command is set to next mode, <code>false</code> if not set to next mode
    **/
    public boolean isNextMode(){
      return getMode() == NEXT;
    }

    /**
    Determines if command is set to read at Previous mode
    @return <code>true</code> if command is set to previous mode, <code>false</code> if not set to previous mode
    **/
    public boolean isPreviousMode(){
      return getMode() == PREVIOUS;
    }

    /**
    Determines if command is set to read at Current mode
    @return <code>true</code> if command is set to current mode, <code>false</code> if not set to current mode
    **/
    public boolean isCurrentMode(){
      return getMode() == CURRENT;
    }

    /**
    Returns the record number set.
    @return  0 if mode is not absolute, or the record number if mode set to absolute
    @see #setAbsoluteMode(int)
    **/
    public int getRecordNumber(){
      // Returns P1 as it is; in absolute mode that is the record number, otherwise 0.
      return getP1(); //0 if mode not ABSOLUTE
    }

    /**
    Sets the length of the data to be read
    @param length the record length to read
    @return <code>true</code> if the value set was valid.
    @see #getRecordLength()
    **/
    public boolean setRecordLength(int length){
      // Unlike ReadBinaryCommand, 256 is not mapped to 0 here.
      return safeSetLe(length);
    }

    /**
    Returns the record length set.
    @return  the records length set.
    @see #setRecordLength(int)
    **/
    public int getRecordLength(){
      return getLe();
    }

    /**
    Sets the file data to be returned in the response.
    @param data the file data to be returned
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setFileData(byte[] data){
      // Unlike ReadBinaryCommand, Le is left as it is and not set from the data length.
      return safeSetResponseData(byteArrayToIntArray(data));
    }

    /**
    Sets the file data to be returned in the response.
    @param data the file data to be returned
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setFileData(int[] data){
      return safeSetResponseData(data);
    }

    /**
    Returns the file data to be returned in the response.
    @return  the file data
    @see #setFileData(byte[])
    **/
    public byte[] getFileDataByte(){
      return getResponseDataByte();
    }

    /**
    Returns the file data to be returned in the response.
    @return  the file data
    @see #setFileData(byte[])
    **/
    public int[] getFileData(){
      return getResponseData();
    }

    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        // The raw P1, P2 and Le go to the file layer, which applies the mode rules.
        fileAccess.checkReadRecord(getP1(), getP2(), getLe());
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return lookUpStatusWord().completed();
    }

    public boolean defaultResponse(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        // The record is read before the length check, so a wrong length is reported after the
        // read.
        byte[] responseData = fileAccess.readRecord(getP1(), getP2(), getLe());
        //Requesting more data than the record holds is a wrong length (6700)
        if(getLe() > responseData.length){
          throw new aspects.filesystem.ISOException((short) 0x6700);
        }
        setFileData(responseData);
        setStatusWord(goodStatus());
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return true;
    }

    public boolean verifyInstruction(int value){ return (value == INS); }
    public boolean verifyP1(int value){ return true; }
    /**
     * Only modes 2 (next), 3 (previous) and 4 (current or absolute) are accepted.
     */
    public boolean verifyP2(int value){ return ((value >= NEXT) && (value <= CURRENT)); }
    public boolean verifyLc(int value){ return true; }
    public boolean verifyLe(int value){ return true; }

    public String describeInstruction(){ return instructionName; }
    public String describeP1(){ return "Record number"; }
    public String describeP2(){ return "Mode"; }
    public String describeLc(){ return "No meaning"; }
    public String describeLe(){ return "Length of response data"; }
    public String describeCommandData(){ return "No meaning"; }
    public String describeResponseData(){ return "Data read"; }

    /**
     * P1 and P2 carry the record number and the mode, so both can be changed.
     */
    public boolean isP1Changeable(){ return true; }
    public boolean isP2Changeable(){ return true; }
}
