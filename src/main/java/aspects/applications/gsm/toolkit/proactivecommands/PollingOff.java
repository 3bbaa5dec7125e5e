/*
 * Polling Off proactive command whose shared template adds no items; construction only fixes the
 * command type and the source and destination identities.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * PollingOff
 */
public class PollingOff extends ProactiveCommand
{
  static final long serialVersionUID = 5755453254954365519L;
  
  public static final String TLV_NAME = "Polling Off";
  public static final int CMD_TYPE = 0x04;
  
  private static ProactiveCommand.ProactiveCommandTemplate template;
  
  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  /**
   * Lazily built under the class lock, shared by all instances, with no items added.
   */
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }
   
  public PollingOff()
  {
    super(TLV_NAME);
    initialise();
  }
  
  public PollingOff(TLVMap map)
  {
    this();
    setMap(map);
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    // The identities are passed as signed byte values, so -127 and -126 stand for the unsigned
    // bytes noted beside them.
    setSource(-127); // 0x81
    setDestination(-126); // 0x82
  }
}
