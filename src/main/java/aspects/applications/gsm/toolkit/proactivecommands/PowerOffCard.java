/*
 * Power Off Card proactive command with an empty shared template, sent to card reader 0 to 7
 * through destinations 16 to 23, with reader 0 as the default.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class PowerOffCard extends ProactiveCommand
{
  static final long serialVersionUID = 3187318822087008599L;
  public static final String TLV_NAME = "Power Off Card";
  public static final int CMD_TYPE = 0x32;
  
  private static ProactiveCommand.ProactiveCommandTemplate template;

  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }

  public PowerOffCard(){
    super(TLV_NAME);
    initialise();
  }

  public PowerOffCard(TLVMap map){
    this();
    setMap(map);
  }

  protected void initialiseImpl() {
    super.initialiseImpl();
    // Runs inside initialise() after the superclass defaults; setCardReader(0) makes destination
    // 16 the default.
    setTypeOfCommand(CMD_TYPE);
    setCardReader(0);
  }

  /**
   * Method setCardReader.
   * @param x int
   * @return boolean
   */
  public boolean setCardReader(int x) {
    // Rejects readers outside 0..7 with false before the destination is touched; reader 7 becomes
    // 23.
    if((x<0)||(x>7)) {
      return false;
    }
    return setDestination(16+x);
  }

  /**
   * Method getCardReader.
   * @return int
   */
  public int getCardReader() {
    // Destination 23 gives 7; any destination outside 16..23 gives -1.
    int x = getDeviceIdentities().getDestination();
    if((x<16)||(x>23)) {
      return -1;
    }
    return x-16;
  }

}
