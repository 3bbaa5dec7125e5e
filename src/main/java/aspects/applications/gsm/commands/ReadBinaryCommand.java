package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

/**
Read Binary. Reads the data as binary data from the currently selected transparent EF. The
data is obtained as a response.
<br><br>
<table>
  <tr><td>INS</td><td>B0H</td><td>Instruction</td></tr>
  <tr><td>P1</td><td>Offset high</td><td></td></tr>
  <tr><td>P2</td><td>Offset low</td><td></td></tr>
  <tr><td>P3</td><td>1</td><td></td></tr>
  <tr><td></td><td></td><td></td></tr>
</table>
<br>
<table>
  <tr><td></td><td></td><td></td></tr>
  <tr><td>Data</td><td>Data read</td><td></td></tr>
  <tr><td>SW1,SW2</td><td>Status bytes</td><td></td></tr>
</table>
<br>
**/
public class ReadBinaryCommand extends GSMCommandResponse {

    private static final String instructionName = "Read Binary";
    
    //Command parameters
    private static final int INS = 0xB0;
    private static final int P1 = 0x00;
    private static final int P2 = 0x00;
    /**
     * Used as the initial Le, asking for one byte.
     */
    private static final int P3 = 0x01;

    /**
    Constructor of ReadBinaryCommand.
    **/
    public ReadBinaryCommand(){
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
    Sets the offset in the transparent EF. The offset set must be less than the file size.
    @param bytes the offset in number of bytes, offset of &lt;&lt;P1&gt;&gt; = 0 indicates the first byte
    @return <code>true</code> if the value set was valid.
    @see #getOffset()
    **/
    public boolean setOffset(int bytes){
      // The offset must fit into P1 and P2. Negative values pass this check and are split by
      // masking, so -1 becomes P1 = 0xFF, P2 = 0xFF.
      if(bytes > 0xFFFF){
        return false;
      }
      else{
        // Big-endian split: offset 0x0123 gives P1 = 0x01, P2 = 0x23.
        setP1((bytes >> 8) & 0xFF);
        setP2(bytes & 0xFF);
        return true;
      }
    }

    /**
    Returns the offset set using setOffset.
    @return  the offset which was earlier set
    @see #setOffset(int)
    **/
    public int getOffset(){
      // Inverse of setOffset for offsets from 0 to 0xFFFF.
      return (getP1() << 8) + getP2();
    }

    /**
    Sets the length of the data to be read
    @param length the length of the data to read, or 0 to indicate 256
    @return <code>true</code> if the value set was valid.
    @see #getLength()
    **/
    public boolean setLength(int length){
      // Le is one byte, so 256 is encoded as 0; getLength maps it back.
      if(length == 256){
        length = 0;
      }

      return safeSetLe(length);
    }

    /**
    Returns the length of the data to be read.
    @return  256 if length set to 0, and &lt;&lt;length set&gt;&gt; otherwise.
    @see #setLength(int)
    **/
    public int getLength(){
      // An Le of 0 stands for 256.
      int length = getLe();

      if(length == 0){
        length = 256;
      }

      return length;
    }

    /**
    Sets the file data to be returned in the response. The length of the data
    will be automatically set in Le.
    @param data the file data to be returned
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setFileData(byte[] data){
      // Response data is stored even when the length is rejected by setLength, so the data and Le
      // can disagree after a false return.
      setResponseData(data);
      return setLength(data.length);
    }

    /**
    Sets the file data to be returned in the response. The length of the data
    will be automatically set in Le.
    @param data the file data to be returned
    @return <code>true</code> if the value set was valid.
    **/
    public boolean setFileData(int[] data){
      setResponseData(data);
      return setLength(data.length);
    }

    /**
    Returns the file data to be returned in the response.
    @return  the file data
    @see #setFileData(byte[])
    **/
    public int[] getFileData(){
      return getResponseData();
    }

    /**
    Returns the file data to be returned in the response.
    @return  the file data
    @see #setFileData(byte[])
    **/
    public byte[] getFileDataByte(){
      return getResponseDataByte();
    }

    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        //Parameter to be added
        fileAccess.checkReadBinary(0, getLe());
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
        // getLength is used, not getLe, so an Le of 0 reads 256 bytes.
        byte[] responseData = fileAccess.readBinary(getOffset(), getLength());
        // setFileData also sets Le to the actual number of bytes read.
        setFileData(responseData);
        setStatusWord(goodStatus());
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return true;
    }

    public boolean verifyInstruction(int value){ return (value == INS); }
    /**
     * P1 and P2 together form the offset, so any value is accepted.
     */
    public boolean verifyP1(int value){ return true; }
    public boolean verifyP2(int value){ return true; }
    public boolean verifyLc(int value){ return true; }
    public boolean verifyLe(int value){ return true; }

    public String describeInstruction(){ return instructionName; }
    public String describeP1(){ return "Offset high"; }
    public String describeP2(){ return "Offset low"; }
    public String describeLc(){ return "No meaning"; }
    public String describeLe(){ return "Length of response data"; }
    public String describeCommandData(){ return "No meaning"; }
    public String describeResponseData(){ return "Data read"; }

    public boolean isP1Changeable(){ return true; }
    public boolean isP2Changeable(){ return true; }
}
