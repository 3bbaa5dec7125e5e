package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class implements functionality to cope the well known aspects of the
 * 'Get Channel Status' proactive command.
 *
 * The terminal response to this command carries the Channel Status.
 */

public class GetChannelStatus extends ProactiveCommand{
  static final long serialVersionUID = 1273561766808379497L;

  /**
   * TLV name assigned to the channel, to be displayed to user
   */
  public static final String TLV_NAME = "Get Channel Status";

  public static final int CMD_TYPE = 0x44;

  /**
   * The ginormous template which contains all the DataItems for the
 Get Channel Status command. This ensures that only 1 of these is ever made.
 */
  private static ProactiveCommandTemplate template = null;

  /**
   * A method to return the default template for this data object.
   *
   * @return the default template.
   */
  protected DataTemplate createDefaultTemplate(){
      return getStaticTemplate();
  }

  /**
   * Get Channel Status has no command-specific TLVs; one shared base template is built on first
   * use under the lock.
   */
  private static synchronized DataTemplate getStaticTemplate(){
      if(template == null){
          template = new ProactiveCommandTemplate();
      }
      return template;
  }



  /**
   * Constructor.
   */
  public GetChannelStatus(){
      super(TLV_NAME);
      initialise();
  }

  /**
   * Constructor, provides the initialisation of this instance from an existing map.
   * @param map  who's state is to be used by this Get Channel Status instance.
   */
  public GetChannelStatus(TLVMap map){
      this();
      setMap(map);
  }


    /** Configure the superclass slots.
     */
    protected void initialiseImpl(){
      super.initialiseImpl();
      setTypeOfCommand(CMD_TYPE);
//	destination 82H
      setDestination(-126);
  }

  /**
   * Provide the display adaptor list of DataItems in use by this
 *tlv's TerminalResponse.
 *
 * @return a set of DataItems used for this TLV's TerminalResponse.
 */
  public DataItem[] createTerminalResponseDIs(int commandQual){
    // The terminal response carries exactly one Channel Status TLV.
    return new DataItem[] {new ChannelStatus()};
  }

}
