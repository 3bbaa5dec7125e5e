/*
 * Describes the fixed Rehabilitate command (INS 44, P1, P2 and P3 all zero, no data sent or
 * returned) and runs it against the GSM file system through GSMFileAccess. verifyAgainstFileSystem
 * only asks checkRehabilitate whether the operation may proceed. defaultResponse calls
 * rehabilitate on the current file and, if that returns normally, sets the good status. An
 * aspects.filesystem.ISOException from either call is caught and handed to handleISOException
 * instead of escaping the method.
 */
package aspects.applications.gsm.commands;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.gsm.filesystem.GSMFileAccess;

/**
Rehabilitate.
<br><br>
<table>
  <tr><td>INS</td><td>44H</td><td>Instruction = Rehabilitate</td></tr>
  <tr><td>P1</td><td>00H</td><td> </td></tr>
  <tr><td>P2</td><td>00H</td><td> </td></tr>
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
public class RehabilitateCommand extends GSMCommandResponse {

    private static final String instructionName = "Rehabilitate";

    //Command parameters
    private static final int INS = 0x44;
    private static final int P1 = 0x00;
    private static final int P2 = 0x00;
    private static final int P3 = 0x00;

    /**
     * Constructor of RehabilitateCommand.
     */
    public RehabilitateCommand(){
        super();
        // No data flows either way, so Lc is set to 0 and Le is never set in this class.
        hasCommandData(false);
        hasResponseData(false);

        setInstruction(INS);
        setP1(P1);
        setP2(P2);
        setLc(P3);

        setName(instructionName);
    }

    /**
     * A successful checkRehabilitate sets no status word itself, so the completed() result
     * reflects the status word that was already set.
     */
    public boolean verifyAgainstFileSystem(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        fileAccess.checkRehabilitate();
      }
      catch(aspects.filesystem.ISOException e){
        handleISOException(e);
      }

      return lookUpStatusWord().completed();
    }

    /**
     * The method reports true whether rehabilitate succeeded or threw an ISOException.
     */
    public boolean defaultResponse(){
      try{
        GSM app = (GSM)getApplication();
        app.getApplicationData();
        GSMFileAccess fileAccess = app.getApplicationData().getGSMFileAccess();
        fileAccess.rehabilitate();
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
     * Any nonzero Lc is rejected, since the command carries no data.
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
     * Both parameters must stay 00 for this instruction.
     */
    public boolean isP1Changeable(){ return false; }
    public boolean isP2Changeable(){ return false; }
}
