/*
 * Defines a proactive command with command type 0x2 that adds no data items of its own, sets
 * source 129 and destination 130 when it is initialised, and shares one lazily built default
 * template across all instances.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.structure.data.DataTemplate;

public class MoreTime extends ProactiveCommand
{
  static final long serialVersionUID = 4422885909426896487L;

  public static final String TLV_NAME = "MoreTime";
  public static final int CMD_TYPE = 0x2;

  // ###### Default template ###### ----------------------------------------------------------------------------------
  private static ProactiveCommand.ProactiveCommandTemplate template;

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /*
   ===========================================================================================================
   Factory method for the creation of the default template. <br>
   Single retain template, shared by every instance.
  */
  private synchronized static DataTemplate getStaticTemplate()
  {
    // The template is built once under the class lock, so every instance gets the same object and
    // no caller can build a second copy.
    if (template == null)
    {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }


  // ###### Definitions ###### ---------------------------------------------------------------------------------------

  public MoreTime()
  {
    super(TLV_NAME);
    initialise();
  }

  protected void initialiseImpl()
  {
    // The base initialisation runs first, so the type, source and destination set below are
    // written after it.
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    setSource(129);
    setDestination(130);
  }
}
