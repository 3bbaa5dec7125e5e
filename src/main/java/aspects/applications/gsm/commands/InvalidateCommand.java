/*
 * Describes the fixed Invalidate command (INS 04, P1, P2 and P3 all zero, no data in either
 * direction) and runs it against the GSM file system. verifyAgainstFileSystem only checks that the
 * operation is possible. defaultResponse actually invalidates the current file through
 * GSMFileAccess and sets the good status. In both methods, any aspects.filesystem.ISOException
 * thrown by the file access is caught and passed to handleISOException rather than propagated.
 */
package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

/**
Invalidate.
<br><br>
<table>
  <tr><td>INS</td><td>04H</td><td>Instruction</td></tr>
  <tr><td>P1</td><td>00H</td><td></td></tr>
  <tr><td>P2</td><td>00H</td><td></td></tr>
  <tr><td>P3</td><td>0</td><td></td></tr>
  <tr><td>Data</td><td></td><td></td></tr>
</table>
<br>
<table>
  <tr><td>Data</td><td></td><td></td></tr>
  <tr><td>SW1,SW2</td><td>Status bytes</td><td></td></tr>
</table>
<br>
**/
public class InvalidateCommand extends GSMCommandResponse {

    private static final String instructionName = "Invalidate";

    //Command parameters
    private static final int INS = 0x04;
    private static final int P1 = 0x00;
    private static final int P2 = 0x00;
    private static final int P3 = 0x00;

    /**
     * Constructor of InvalidateCommand.
     */
    public InvalidateCommand(){
        super();
        // Neither command nor response data is carried, so only Lc is set below and Le is left
        // untouched.
        hasCommandData(false);
        hasResponseData(false);

        setInstruction(INS);
        setP1(P1);
        setP2(P2);
        setLc(P3);

        setName(instructionName);
    }

    /**
     * When checkInvalidate returns normally, no status word is set here, so the result comes from
     * whatever status word is already in place.
     */
    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        fileAccess.checkInvalidate();
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return lookUpStatusWord().completed();
    }

    /**
     * Returns true even when an ISOException was caught, so the return value does not signal
     * failure.
     */
    public boolean defaultResponse(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        fileAccess.invalidate();
        setStatusWord(goodStatus());
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return true;
    }

    public boolean verifyInstruction(int value){ return (value == INS); }
    public boolean verifyP1(int value){ return (value == P1); }
    public boolean verifyP2(int value){ return (value == P2); }
    /**
     * Only an Lc of 0 is accepted, because the command has no data.
     */
    public boolean verifyLc(int value){ return (value == P3); }
    public boolean verifyLe(int value){ return true; }

    public String describeInstruction(){ return instructionName; }
    public String describeP1(){ return "No meaning"; }
    public String describeP2(){ return "No meaning"; }
    public String describeLc(){ return "No meaning"; }
    public String describeLe(){ return "No meaning"; }
    public String describeCommandData(){ return "No meaning"; }
    public String describeResponseData(){ return "No meaning"; }

    /**
     * P1 and P2 are fixed at 00, so the caller cannot change them.
     */
    public boolean isP1Changeable(){ return false; }
    public boolean isP2Changeable(){ return false; }
}
