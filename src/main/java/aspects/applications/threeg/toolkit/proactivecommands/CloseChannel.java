/*
 * Builds the Close Channel proactive command (type 0x41). Its destination device identity encodes
 * a channel number from 1 to 7 as 33 to 39. The shared template adds no TLVs of its own, so the
 * alpha identifier, icon, text attribute and frame identifier are inserted through addSimpleTlv
 * relative to Device identities. Each insert passes the names of the optional TLVs that come
 * before it.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;

public class CloseChannel extends ProactiveCommand {
  static final long serialVersionUID = 7168741667579624720L;

  public static final String TLV_NAME = "Close Channel";

  public static final int CMD_TYPE = 0x41;
  
  private static ProactiveCommandTemplate template;

  protected DataTemplate createDefaultTemplate() {
      return getStaticTemplate();
  }

  /**
   * This static template is shared by every CloseChannel and stays empty beyond what
   * ProactiveCommandTemplate provides.
   */
  private synchronized static DataTemplate getStaticTemplate() {
      if (template == null) {
          template = new ProactiveCommandTemplate();
      }
      return template;
  }

  public CloseChannel() {
    super(TLV_NAME);
    initialise();
  }

  @Override
  protected void initialiseImpl() {
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    // setChannel(0) fails its range check and returns false, so no destination is written at this
    // step.
    setChannel(0);
  }

  /**
   * Accepts only channels 1 to 7 and maps them by adding 32, so channel 3 becomes destination 35.
   * Any value outside that range returns false and leaves the destination unchanged.
   */
  public boolean setChannel(int x) {
    if (x <= 0 || x > 7)
      return false;
    return setDestination(x + 32);
  }

  /**
   * This is the inverse of setChannel: destination 35 gives channel 3, and any destination outside
   * 33 to 39 gives -1.
   */
  public int getChannel() {
    int x = getDeviceIdentities().getDestination();
    if (x >= 33 && x <= 39)
      return x - 32;
    return -1;
  }

  public boolean addAlphaID(String title) {
    return addSimpleTlv("Device identities", new AlphaIdentifier(title));
  }

  public boolean addIconIdentifier(IconIdentifier icon) {
    return addSimpleTlv("Device identities", 
                          new String[] {"Alpha identifier"},
                          icon);
  }
  
  public boolean addTextAttribute(TextAttribute textAttribute) {
    // A text attribute is refused with false unless an alpha identifier is already present.
    if(getAlphaIdentifier() == null) {
      return false;
    }
    return addSimpleTlv("Device identities", 
                          new String[] {"Alpha identifier", "Icon Identifier"},
                          textAttribute);
  }
  
  public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
    // The name list grows with each optional TLV, so a frame identifier is passed all three
    // earlier optional names.
    return addSimpleTlv("Device identities", 
                          new String[] {"Alpha identifier", "Icon Identifier", "Text Attribute"},
                          frameIdentifier);
  }

  public FrameIdentifier getFrameIdentifier() {
    return (FrameIdentifier)find("Frame identifier");
  }

  @Override
  public AlphaIdentifier getAlphaIdentifier() {
    return (AlphaIdentifier)find("Alpha identifier");
  }
  

  public IconIdentifier getIconIdentifier() {
    return (IconIdentifier)find("Icon Identifier");
  }

  public TextAttribute getTextAttribute() {
    return (TextAttribute)find("Text Attribute");
  }
  
}
