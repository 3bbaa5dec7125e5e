/*
 * Power On Card proactive command with an empty shared template, sent to card readers 0 to 7
 * through destinations 16 to 23. Its terminal response carries a CardAtr item.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.CardAtr;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public class PowerOnCard extends ProactiveCommand
{
  static final long serialVersionUID = 3994338089544703540L;
  public static final String TLV_NAME = "Power On Card";
  public static final int CMD_TYPE = 0x31;
  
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

  public PowerOnCard(){
    super(TLV_NAME);
    initialise();
  }

  public PowerOnCard(TLVMap map){
    this();
    // this() sets the defaults through initialise() before setMap applies the map.
    setMap(map);
  }

  protected void initialiseImpl() {
    // Reader 0, which is destination 16, is set after the superclass defaults.
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    setCardReader(0);
  }

  /**
   * Method createTerminalResponseDIs.
   * @return DataItem[]
   */
  public DataItem[] createTerminalResponseDIs(int CQ)
  {
    // A fresh CardAtr on each call; the qualifier is ignored.
    return new DataItem[]
    {
      new CardAtr()
    };
  }

  /**
   * Method setCardReader.
   * @param x int
   * @return boolean
   */
  public boolean setCardReader(int x) {
    // Reader 2 becomes destination 18; values outside 0..7 return false and leave the destination
    // unchanged.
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
    // Reverses the mapping: destination 18 gives 2, and destinations outside 16..23 give -1.
    int x = getDeviceIdentities().getDestination();
    if((x<16)||(x>23)) {
      return -1;
    }
    return x-16;
  }

}
