/*
 * Models a Perform Card APDU proactive command whose shared template holds a C-APDU. The command
 * is sent to one of eight card readers through the destination device identity, and its terminal
 * response carries an R-APDU.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.CAPDU;
import aspects.applications.gsm.toolkit.simple_tlvs.RAPDU;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class PerformCardApdu extends ProactiveCommand
{
  static final long serialVersionUID = -8006143696406109502L;
  public static final String TLV_NAME = "Perform Card APDU";
  public static final int CMD_TYPE = 0x30;
  
  private static ProactiveCommand.ProactiveCommandTemplate template;

  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  /**
   * Built once under the class lock and shared by all instances, so every new command starts with
   * a CAPDU item.
   */
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
      template.addDataItem(new CAPDU());
    }
    return template;
  }

  /**
   * Runs inside initialise(), after the superclass defaults, and sets the command type and reader
   * 0, which is destination 16.
   */
  protected void initialiseImpl() {
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    setCardReader(0);
  }

  public PerformCardApdu(){
    super(TLV_NAME);
    initialise();
  }

  public PerformCardApdu(TLVMap map){
    this();
    setMap(map);
  }

  /**
   * Method createTerminalResponseDIs.
   * @return DataItem[]
   */
  public DataItem[] createTerminalResponseDIs(int CQ)
  {
    // Returns a fresh RAPDU whatever qualifier is passed in.
    return new DataItem[]
    {
      new RAPDU()
    };
  }

  /**
   * Method setCardReader.
   * @param x int
   * @return boolean
   */
  public boolean setCardReader(int x)
  {
    // Readers 0 to 7 map to destinations 16 to 23, so reader 3 becomes 19. Out-of-range values
    // return false without calling setDestination.
    if((x<0)||(x>7))
      return false;
    return setDestination(16+x);
  }

  /**
    *@return the smart card reader id
    */
  public int getCardReader()
  {
    // Inverts setCardReader: destination 19 gives 3, while any destination outside 16..23 gives
    // -1.
    int x = getDeviceIdentities().getDestination();
    if((x<16)||(x>23))
      return -1;
    return x-16;
  }

  /**
   * Method capdu.
   * @return CAPDU
   */
   public CAPDU capdu()
   {
     return (CAPDU)find("C-APDU");
   }

}
