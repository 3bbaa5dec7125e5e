/*
 * Gives a concrete proactive command named "<Proactive Command>". Its template holds only Command
 * details and Device identities, and it is created once on first use and shared by all instances.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

public final class DummyProactiveCommand extends ProactiveCommand {

  static final long serialVersionUID = 3755177069685942480L;

  private static DataTemplate template; 

  public DummyProactiveCommand() {
    super("<Proactive Command>");
  }

  public DummyProactiveCommand(TLVMap tlvMap) {
    this();
    setMap(tlvMap);
  }

  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate() {
    if (template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }

}
