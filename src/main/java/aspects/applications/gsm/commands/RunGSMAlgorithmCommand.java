package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.ApplicationData;

/**
Run GSM algorithm. The SIM executes an algorithm and returns the result to the ME.
<br><br>
<table>
  <tr><td>INS</td><td>88H</td><td>Instruction</td></tr>
  <tr><td>P1</td><td>00H</td><td></td></tr>
  <tr><td>P2</td><td>00H</td><td></td></tr>
  <tr><td>P3</td><td>16</td><td></td></tr>
  <tr><td>Data</td><td>RAND</td><td></td></tr>
</table>
<br>
<table>
  <tr><td>Data</td><td>SRES and Kc</td><td></td></tr>
  <tr><td>SW1,SW2</td><td>Status bytes</td><td></td></tr>
</table>
<br>
**/
public class RunGSMAlgorithmCommand extends GSMCommandResponse {

    private static final String instructionName = "Run GSM Algorithm";

    //Command parameters
    private static final int INS = 0x88;
    private static final int P1 = 0x00;
    private static final int P2 = 0x00;
    private static final int P3 = 0x10;
    private static final int Le = 0x0C;

    /**
     * Layout: bytes 0-3 hold SRES and bytes 4-11 hold Kc, 12 bytes matching Le. Each setter fills
     * its own part.
     */
    private int[] responseData = new int[Le];

    /**
     * Constructor of RunGSMAlgorithmCommand.
     */
    public RunGSMAlgorithmCommand(){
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
    Sets the RAND data to be sent in the invoke command.
    @param data the RAND data to be sent in the invoke command
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setRandomNumber(byte[] data){
      return safeSetCommandData(byteArrayToIntArray(data));
    }

    /**
    Sets the RAND data to be sent in the invoke command.
    @param data the RAND data to be sent in the invoke command
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setRandomNumber(int[] data){
      return safeSetCommandData(data);
    }

    /**
    Returns the RAND data.
    @return  the RAND data sent in the command.
    @see #setRandomNumber(byte[])
    **/
    public byte[] getRandomNumberByte(){
      return getCommandDataByte();
    }

    /**
    Returns the RAND data.
    @return  the RAND data sent in the command.
    @see #setRandomNumber(byte[])
    **/
    public int[] getRandomNumber(){
      return getCommandData();
    }

    /**
    Sets the signed response (SRES)
    @param data the sres to be set, length must be 4 bytes.
    @return <code>true</code> if the value set was valid, otherwise <code>false</code>.
    @see #getSignedResponse()
    **/
    public boolean setSignedResponse(int[] data){
      try{
        // The length is checked before copying so that a wrong-sized SRES never reaches the shared
        // buffer. A null array throws inside the try and returns false.
        if(data.length != 4){
          return false;
        }
        else{
          System.arraycopy(data, 0, responseData, 0, 4);
          return safeSetResponseData(responseData);
        }
      }
      catch(Exception any){
        return false;
      }
    }

    /**
    Sets the signed response (SRES)
    @param data the sres to be set, length must be 4 bytes.
    @return <code>true</code> if the value set was valid, otherwise <code>false</code>.
    @see #getSignedResponse()
    **/
    public boolean setSignedResponse(byte[] data){
      return setSignedResponse(byteArrayToIntArray(data));
    }

    /**
    Returns the signed response
    @return the signed response, <code>null</code> if not available.
    @see #setSignedResponse(int[])
    **/
    public int[] getSignedResponse(){
      try{
        int[] data = new int[4];
        // Fails, and returns null, when the response is shorter than four bytes.
        System.arraycopy(getResponseData(), 0, data, 0, 4);
        return data;
      }
      catch(Exception any){
        return null;
      }
    }

    /**
    Returns the signed response
    @return the signed response, <code>null</code> if not available.
    @see #setSignedResponse(byte[])
    **/
    public byte[] getSignedResponseByte(){
      try{
        byte[] data = new byte[4];
        System.arraycopy(getResponseDataByte(), 0, data, 0, 4);
        return data;
      }
      catch(Exception any){
        return null;
      }
    }

    /**
    Sets the cipher key (Kc)
    @param data the cipher key to be set, length must be 8 bytes.
    @return <code>true</code> if the value set was valid, otherwise <code>false</code>.
    @see #getCipherKey()
    **/
    public boolean setCipherKey(int[] data){
      try{
        if(data.length != 8){
          return false;
        }
        else{
          // Kc goes after the four SRES bytes and ends at index 11.
          System.arraycopy(data, 0, responseData, 4, 8);
          return safeSetResponseData(responseData);
        }
      }
      catch(Exception any){
        return false;
      }
    }

    /**
    Sets the cipher key (Kc)
    @param data the cipher key to be set, length must be 8 bytes.
    @return <code>true</code> if the value set was valid, otherwise <code>false</code>.
    @see #getCipherKey()
    **/
    public boolean setCipherKey(byte[] data){
      return setCipherKey(byteArrayToIntArray(data));
    }

    /**
    Returns the cipher key (Kc)
    @return the cipher key (Kc), <code>null</code> if not available.
    @see #setCipherKey(int[])
    **/
    public int[] getCipherKey(){
      try{
        int[] data = new int[8];
        // Needs a response of at least 12 bytes; otherwise null is returned.
        System.arraycopy(getResponseData(), 4, data, 0, 8);
        return data;
      }
      catch(Exception any){
        return null;
      }
    }

    /**
    Returns the cipher key (Kc)
    @return the cipher key (Kc), <code>null</code> if not available.
    @see #setCipherKey(byte[])
    **/
    public byte[] getCipherKeyByte(){
      try{
        byte[] data = new byte[8];
        System.arraycopy(getResponseDataByte(), 4, data, 0, 8);
        return data;
      }
      catch(Exception any){
        return null;
      }
    }

    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        ApplicationData gsmAppData = app.getApplicationData();
        // The CHV1 check comes first, so 98 04 wins over the directory check.
        if(!gsmAppData.getCHV1().isAccessAllowed()){
          setStatusWord(0x98, 0x04);
        }
        else{
          //Refused while the parent file is the MF (3F00)
          int currentDFFileID = gsmAppData.getParentFileID();
          if(currentDFFileID == 0x3F00){
            setStatusWord(0x94, 0x08);
          }
          else{
            //should at this point actually have to have a Kc set to continue
            setStatusWord(goodStatus());
          }
        }
      }
      catch(Exception any){
        // Any failure, including a failed cast to GSM, is reported as 6F 00 instead of being
        // thrown.
        setStatusWord(0x6F, 0x00);
      }

      return lookUpStatusWord().completed();
    }

    public boolean defaultResponse(){
      // The response is whatever was put into the buffer through the setters; parts never set stay
      // zero.
      setResponseData(responseData);
      setStatusWord(goodStatus());

      return true;
    }

    public boolean verifyInstruction(int value){ return (value == INS); }
    public boolean verifyP1(int value){ return (value == P1); }
    public boolean verifyP2(int value){ return (value == P2); }
    public boolean verifyLc(int value){ return (value == P3); }
    public boolean verifyLe(int value){ return true; }

    public String describeP1(){ return "No meaning"; }
    public String describeP2(){ return "No meaning"; }
    public String describeLc(){ return "Length of command data"; }
    public String describeLe(){ return "Length of response data"; }
    public String describeCommandData(){ return "RAND"; }
    public String describeResponseData(){ return "SRES and Kc"; }

    public String valueResponseData(){
      String returnValue = "SRES: ";

      int[] responseData = getResponseData();
      int[] sresData = new int[4];
      int[] kcData = new int[8];
      // Any response that is not exactly 12 bytes falls back to the generic display.
      if(responseData.length != 12){
        return super.valueResponseData();
      }

      // Splits the response at byte 4: the first 4 bytes are SRES and the next 8 are Kc.
      for(int i = 0; i < 12; i++){
        if(i < 4){
          sresData[i] = responseData[i];
        }
        else{
          kcData[i-4] = responseData[i];
        }
      }

      returnValue += arrayToHexString(sresData);
      returnValue += "; ";
      returnValue += "Cipher Key Kc: ";
      returnValue += arrayToHexString(kcData);

      return returnValue;
    }

    public boolean isP1Changeable(){ return false; }
    public boolean isP2Changeable(){ return false; }
}
