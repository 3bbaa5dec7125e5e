package aspects.applications.gsm.commands;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

/**
Increase, i.e., adds specified data to the current linear fixed value.
<br><br>
<table>
  <tr><td>INS</td><td>32H</td><td>Instruction</td></tr>
  <tr><td>P1</td><td>00H</td><td></td></tr>
  <tr><td>P2</td><td>00H</td><td></td></tr>
  <tr><td>P3</td><td>3</td><td></td></tr>
  <tr><td>Data</td><td>Value to be added</td><td></td></tr>
</table>
<br>
<table>
  <tr><td>Data</td><td>Value of increased record; Value added to record</td><td></td></tr>
  <tr><td>SW1,SW2</td><td>Status bytes</td><td></td></tr>
</table>
<br>
**/
public class IncreaseCommand extends GSMCommandResponse {

    private static final String instructionName = "Increase";

    //Command parameters
    private static final int INS = 0x32;
    private static final int P1 = 0x00;
    private static final int P2 = 0x00;
    private static final int P3 = 0x03;
    private static final int Le = 0x06;

    /**
     * Shared buffer for both response halves: bytes 0-2 hold the new record value, bytes 3-5 the
     * added value, so each setter rewrites only its own half and keeps the other.
     */
    private int[] responseData = new int[Le];

    /**
    Constructor of IncreaseCommand.
    **/
    public IncreaseCommand(){
        super();
        hasCommandData(true);
        hasResponseData(true);

        setInstruction(INS);
        setP1(P1);
        setP2(P2);
        setLc(P3);
        setLe(Le);

        setName(instructionName);
    }

    /**
    Sets the value to be added to command data.
    @param value the value to be added
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setValueToBeAdded(int value){
      // Only the low 24 bits are sent; for example 0x01020304 becomes {0x02, 0x03, 0x04}, and a
      // negative value keeps just its low three bytes.
      return safeSetCommandData(intTo3Array(value));
    }

    /**
    Returns the value to be added from the command data.
    @return <code>the value to be added</code>.
    **/
    public int getValueToBeAdded(){
      return arrayToInt(getCommandData());
    }

    /**
    Sets the new record value of increased record.
    @param value the new record value
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setNewRecordValue(int value){
      try{
        // Copying into the shared buffer before handing it over means a later setAddedValue call
        // sends both values, not just one.
        System.arraycopy(intTo3Array(value), 0, responseData, 0, 3);
        return safeSetResponseData(responseData);
      }
      catch(Exception any){
        return false;
      }
    }

    /**
    Returns the new record value of increased record.
    @return <code>the new record value</code>.
    **/
    public int getNewRecordValue(){
      int[] valueArray = new int[3];
      try{
        // A response shorter than three bytes makes the copy throw, and -1 is returned; -1 cannot
        // come from three bytes, which give at most 0xFFFFFF.
        System.arraycopy(getResponseData(), 0, valueArray, 0, 3);
        return arrayToInt(valueArray);
      }
      catch(Exception any){
        return -1;
      }
    }

    /**
    Sets the value added in the increased record.
    @param value the value added
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setAddedValue(int value){
      try{
        System.arraycopy(intTo3Array(value), 0, responseData, 3, 3);
        return safeSetResponseData(responseData);
      }
      catch(Exception any){
        return false;
      }
    }

    /**
    Returns the added value from the response data.
    @return <code>the added value</code>.
    **/
    public int getAddedValue(){
      int[] valueArray = new int[3];
      try{
        // Reads bytes 3-5; a response of fewer than six bytes yields -1.
        System.arraycopy(getResponseData(), 3, valueArray, 0, 3);
        return arrayToInt(valueArray);
      }
      catch(Exception any){
        return -1;
      }
    }

    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        // This return value is unused; the next line fetches the application data again.
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        fileAccess.checkIncrease(getLc());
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
        // The response comes from the file-access layer as produced, so its length is not forced
        // to Le.
        byte[] responseData = fileAccess.increase(getCommandDataByte());
        setResponseData(responseData);
        setStatusWord(goodStatus());
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      // Returns true even after an ISOException; the outcome is carried by the status word set in
      // handleISOException.
      return true;
    }

    public boolean verifyInstruction(int value){ return (value == INS); }
    public boolean verifyP1(int value){ return (value == P1); }
    public boolean verifyP2(int value){ return (value == P2); }
    public boolean verifyLc(int value){ return (value == P3); }
    /**
     * Any Le is accepted, unlike the fixed INS, P1, P2 and Lc.
     */
    public boolean verifyLe(int value){ return true; }

    public String describeInstruction(){ return instructionName; }
    public String describeP1(){ return "No meaning"; }
    public String describeP2(){ return "No meaning"; }
    public String describeLc(){ return "Length of command data"; }
    public String describeLe(){ return "Length of response data"; }
    public String describeCommandData(){ return "Value to be added"; }
    public String describeResponseData(){ return "Value of increased record, and value added"; }

    public String valueCommandData(){
      String returnValue = "";
      try{
        returnValue = String.valueOf(getValueToBeAdded());
      }
      catch(Exception e){}

      return returnValue;
    }

    public String valueResponseData(){
      String returnValue = "";
      try{
        // If a getter fails, -1 is shown rather than an error, because both getters catch their
        // own exceptions.
        returnValue = "Value of increased record: ";
        returnValue += String.valueOf(getNewRecordValue());
        returnValue +=  "; ";
        returnValue += "Value added to record: ";
        returnValue += String.valueOf(getAddedValue());
      }
      catch(Exception e){}

      return returnValue;
    }

    /**
    Transforms the integer value to a three-byte array, most significant byte first.
    @param value the value to be transformed
    @return a three element array.
    **/
    public static int[] intTo3Array(int value){
      int[] array = new int[3];
      // Bits above 23 are dropped: 0x01ABCDEF gives {0xAB, 0xCD, 0xEF}.
      array[0] = (value >> 16) & 0xFF;
      array[1] = (value >> 8) & 0xFF;
      array[2] = value & 0xFF;
      return array;
    }

    /**
    Translates an int array of bytes, most significant first, into an int value.
    @param array the array to translate
    @return <code>int</code> value of the array, or -1 if the translation fails.
    **/
    public static int arrayToInt(int[] array){
      int returnValue = 0;
      try{
        // Each element adds one byte, most significant first: {0x01, 0x02, 0x03} gives 0x010203.
        // More than four elements shift the early bytes out of the int, and a null array gives -1.
        for(int i = 0; i < array.length; i++){
          returnValue <<= 8;
          returnValue += (array[i] & 0xFF);
        }
      }
      catch(Exception any){returnValue = -1;}

      return returnValue;
    }

    public boolean isP1Changeable(){ return false; }
    public boolean isP2Changeable(){ return false; }

   public DataItem getCommandDataTemplate(){
     // The template is three zero bytes, the fixed Lc length.
     return new ByteFieldDI(describeCommandData(), NumericCoding.HEX, intArrayToByteArray(intTo3Array(0)));
   }
}
