package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
  * This class implements functionality necessary to simulate the well known
 * aspects of the 'Display text' proactive command.
 */

public class DisplayText extends ProactiveCommand{
  static final long serialVersionUID = -8642372623022905562L;

  /**
   * TLV name assigned to the Display Text, to be displayed to user
   */
  public static final String TLV_NAME = "Display Text";

  public static final int CMD_TYPE = 0x21;

  /**
   * The ginormous template which contains all the DataItems for the
 * Display text command. This ensures that only 1 of these is ever made.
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
   * Synchronized lazy creation: one shared template holding a Text String, so every instance's
   * getTextString() finds one.
   */
  private static synchronized DataTemplate getStaticTemplate(){
      if(template == null){
          template = new ProactiveCommandTemplate();
          template.addDataItem(new TextString());
      }
      return template;
  }

  /**
   * Constructor. DisplayText
   */
  public DisplayText(){
      super(TLV_NAME);
      initialise();
  }

  /**
   * Constructor. DisplayText with text as the input
   *
   * @param text to display using the DisplayText command.
   */
  public DisplayText(String text) {
      this();
      // getTextString() relies on the Text String from the template; initialise() runs before this
      // line through this().
      getTextString().setTextString(text);
  }

  /**
   * Constructor.
   * @param map the tlv map to use.
   */
  public DisplayText(TLVMap map){
      this();
      setMap(map);
  }

  /**
   * Initialise the Display Text command specific aspects of the tlv.
   * Assigns default values to the Source and Destination devices for this
   * proactive command.
   */
  protected void initialiseImpl(){
      super.initialiseImpl();
      setTypeOfCommand(CMD_TYPE);
      // -127 is 0x81 as a signed byte. Destination 2 is a plain device identity value.
      setSource(-127);
      setDestination(2);

  //By default normal priority, message cleared after a delay.
      normalPriority();
      clearAfterDelay();
  }

  public DataItem createCommandQualifier() {
      ReverseBitItemTemplate cmdQualTemp = new ReverseBitItemTemplate();
    // Order matters: Priority is bit 0, RFU covers bits 1 to 6, and Message life is bit 7 (1 + 6 +
    // 1 = 8).
    cmdQualTemp.addBitItem( new BitDI("Priority",new BooleanEnumCoding("High","Normal")));
    cmdQualTemp.addBitItem( new BitFieldDI("RFU", NumericCoding.HEX,6));
    cmdQualTemp.addBitItem( new BitDI("Message life", new BooleanEnumCoding("Wait for user to clear message","Clear message after a delay")));

    return new BitContainer("Command qualifier", cmdQualTemp);
  }

  /**
   * Set the priority in the command qualifier to 'Normal', Set bit 0 = 0
   */
  public void normalPriority(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      // Clears bit 0 only; bit 7 and the RFU bits are kept.
      tempCmdQualifier = tempCmdQualifier & 0xFE;
      this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }
  /**
   * Test the priority in the command qualifier to 'Normal', bit 0 = 0
   *
   * @return true when the qualifier for normal priority is set &
   * false otherwise.
   */
  public boolean isNormalPriority(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      // Cast to byte, the OR with 0xFE gives 0xFE only when bit 0 is clear. For example, 0x80
      // gives 0xFE (true) and 0x81 gives 0xFF (false).
      return ((byte)tempCmdQualifier | (byte)0xFE) == (byte)0xFE;
  }
  /**
   * Set the priority in the command qualifier to 'High', bit 0 = 1
   */

   public void highPriority(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      tempCmdQualifier = tempCmdQualifier | 0x001;
      this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
   }
  /**
   * Test the priority in the command qualifier to 'High', bit 0 = 1
   *
   * @return true when the qualifier for high priority is set &
   *          false otherwise.
   */
  public boolean isHighPriority(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      // Tests bit 0 alone; higher bits do not matter.
      return ((byte)tempCmdQualifier & (byte)0x01) == (byte)0x01;
  }

  /**
   * Set the display mode in the command qualifier to 'clear after delay', bit7=0
   * This is the act of mode setting - for command qualifiers.
   *
   */
  public void clearAfterDelay(){
          int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
          // 0x7F clears bit 7 and keeps bits 0 to 6, so the priority is preserved.
          tempCmdQualifier = tempCmdQualifier & 0x7F;
          this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Test the display mode in the command qualifier to 'clear after delay', bit7=0
   *
   * @return true when the qualifier for display for 'clear after delay' is set &
   * false otherwise.
   */
  public boolean isClearAfterDelay(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      // No byte cast here: the result is true only when bit 7 is clear and no bit above 7 is set.
      // For example, 0x01 gives true and 0x81 gives false.
      return (tempCmdQualifier | 0x7F) == 0x7F;
  }

  /**
   * Set the display mode in the command qualifier to 'wait for user to clear message',
   * bit7=1
   */
  public void userToClear(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      tempCmdQualifier = tempCmdQualifier | 0x80;
      this.getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Test the display mode in the command qualifier to 'wait for user to clear message',
   * bit7=1
   *
   * @return true when the qualifier for display 'wait for user to clear' is set
   *          &  false otherwise.
   */
  public boolean isUserToClear(){
      int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();
      // Tests bit 7 only.
      return (tempCmdQualifier & 0x80) == 0x80;
  }

  /**
 * Accessor Methods for the DataItems
 */

  /**
   * Get the text string tlv.
   *
   * @return (textstring) the text string.
   */
  public TextString getTextString(){
      return (TextString)find("Text string");
  }

  /**
   * @see #getTextString()
   */
  public TextString textString(){
      return getTextString();
  }

  /**
   * Add Icon Identifier simple tlv.
   * @return true when successful.
   */
  public boolean addIconIdentifier(IconIdentifier identifier){
      // The Icon Identifier goes straight after the Text String.
      return addSimpleTlv("Text string", identifier);
  }

  /**
   * Get Icon Identifier simple tlv.
   * @return the IconIdentifier tlv if exists, otherwise null.
   */
  public IconIdentifier getIconIdentifier(){
      return (IconIdentifier)find("Icon Identifier");
  }

  /**
   * Obtain the immediate response GCTLV.
   *
   * @return a reference to the immediateResponse if it exists.
   */
  public ImmediateResponse getImmediateResponse(){
      return (ImmediateResponse)find("Immediate response");
  }
  /**
   * @see #getImmediateResponse().
   */
  public ImmediateResponse immediateResponse(){
    return getImmediateResponse();
  }

  /**
   *  Discover if the command contains an immediate response GCTLV.
   * @return true if immediate response exists for this command and false otherwise.
   */
  public boolean isImmediateResponse(){
      return (getImmediateResponse() != null);
  }

  /**
   * Add empty immediate response.
   * @return true if the adding was successful.
   */
  public boolean addImmediateResponse(){
      // Placed after the Text String, or after the Icon Identifier if there is one, keeping the
      // TLV order Text, Icon, Immediate response.
      return addSimpleTlv("Text string",new String[]{"Icon Identifier"}, new ImmediateResponse());
  }

  /**
   * Get the text to be displayed for Display Text command.
   *
   * @return text to be displayed to the user.
   */
  public String getDisplayTextString(){
      // Relies on the Text String from the template; it throws NullPointerException if a map set
      // later has no Text String.
      return this.getTextString().getTextString();
  }

  /**
   * Add duration
   */
  public boolean addDuration(Duration duration){
      // Duration comes after whichever of Text string, Icon Identifier and Immediate response is
      // present last.
      return addSimpleTlv("Text string", new String[]{"Icon Identifier","Immediate response"}, duration);
  }
  /**
   * Get duration if exists
   */
  public Duration getDuration(){
      return(Duration)find("Duration");
  }

    /**
     * Add Text Attribute
     *
     * @param textAttribute  Text Attribute to add
     * @return  true when successful.
     */
    public boolean addTextAttribute(TextAttribute textAttribute){
        // Text Attribute goes after all the optional TLVs listed, so it is the last of them.
        return addSimpleTlv("Text string", new String[] {"Icon Identifier", "Immediate response","Duration"}, textAttribute);
    }

    /**
     * Get Text Attribute simple tlv.
     * @return the TextAttribute tlv if exists, otherwise null.
     */
    public TextAttribute getTextAttribute(){
        return (TextAttribute)find("Text Attribute");
    }
}
