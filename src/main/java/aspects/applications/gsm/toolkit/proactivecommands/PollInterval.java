/*
 * Builds a Poll Interval proactive command whose shared template holds one Duration item; the
 * constructor's units and interval are written into that item. The terminal response also carries
 * a Duration.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * PollInterval
 */
public class PollInterval extends ProactiveCommand
{
  static final long serialVersionUID = 5935141612989982871L;
  
  public static final String TLV_NAME = "Poll Interval";
  public static final int CMD_TYPE = 0x03;

  private static ProactiveCommand.ProactiveCommandTemplate template;

  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
      template.addDataItem(new Duration());
    }
    return template;
  }
  
  public PollInterval()
  {
    super(TLV_NAME);
    initialise();
  }
  
  public PollInterval(int units, int interval)
  {
    // this() runs initialise(), so duration() can find the template's Duration before its unit and
    // interval are written.
    this();
    duration().setTimeUnit(units);
    duration().setTimeInterval(interval);
  }
  
  public PollInterval(TLVMap map)
  {
    this();
    setMap(map);
  }

  protected void initialiseImpl()
  {
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    // -126 is the signed byte form of 0x82, the same destination value PollingOff writes.
    setDestination(-126);
  }
  
  /**
   * Method createTerminalResponseDIs.
   * @return DataItem[]
   */
  public DataItem[] createTerminalResponseDIs(int CQ)
  {
    // Creates a new Duration on each call; the qualifier argument is not used.
    return new DataItem[]
    {
      new Duration()
    };
  }

  public Duration duration()
  {
    return (Duration)find("Duration");
  }
}
