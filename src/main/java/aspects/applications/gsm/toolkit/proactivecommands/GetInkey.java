package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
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
 * aspects of the 'Get Inkey' proactive command.
 */

public class GetInkey extends ProactiveCommand{
  static final long serialVersionUID = -7667754830920149555L;

  /**
   * TLV name assigned to the Get Inkey, to be displayed to user
   */
  public static final String TLV_NAME = "Get Inkey";

  public static final int CMD_TYPE = 0x22;

  /**
   * The ginormous template which contains all the DataItems for the
 * Get Inkey command. This ensures that only 1 of these is ever made.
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
   * Synchronized lazy creation of the one shared template, including the Text String that the
   * constructors and getters rely on.
   */
  private static synchronized DataTemplate getStaticTemplate(){
      if(template == null){
          template = new ProactiveCommandTemplate();
          template.addDataItem(new TextString());
      }
      return template;
  }



  /**
   * Constructor.
   */
   public GetInkey(){
      super(TLV_NAME);
      initialise();
  }

  /**
   * Constructor, given the text.
   *
   * @param s is the text to initialise the command with.
   */
  public GetInkey(String s){
      this();
      // initialise() has already run through this(), so the template's Text String exists here.
      getTextString().setTextString(s);
  }

  /**
   * Constructor,  provides the initialisation of this instance from an existing map.
   *
   * @param map  used to initialise the state of this Get Inkey instance.
   */
  public GetInkey(TLVMap map){
      this();
      setMap(map);
  }


    /** Initialise the Get Inkey specific aspects of the tlv.
     */
  protected void initialiseImpl(){
      super.initialiseImpl();
      setTypeOfCommand(CMD_TYPE);
      // -127 and -126 are 0x81 and 0x82 as signed bytes.
      setSource(-127);
      setDestination(-126);

//By default get inkey digits only.
      digitsOnly();
  }

  public TextString getTextString(){
     return (TextString)find("Text string");
  }

  public DataItem createCommandQualifier() {
      ReverseBitItemTemplate cmdQualTemp = new ReverseBitItemTemplate();
      // Bit order: bit 0 Keys, bit 1 Alphabet, bit 2 Yes/No, bits 3 to 6 RFU, bit 7 Help. That
      // gives 1 + 1 + 1 + 4 + 1 = 8 bits.
      cmdQualTemp.addBitItem( new BitDI("Keys",new BooleanEnumCoding("Alphabet Set","Digits (0-9, *, # and +) only")));
      cmdQualTemp.addBitItem( new BitDI("Default Alphabet", new BooleanEnumCoding("UCS2 Alphabet","SMS Default Alphabet")));
      cmdQualTemp.addBitItem( new BitDI("Yes/No request", new BooleanEnumCoding("Yes/No response requested","Standard response requested")));
      cmdQualTemp.addBitItem( new BitFieldDI("RFU", NumericCoding.HEX,4));
      cmdQualTemp.addBitItem( new BitDI("Help Information Available",BooleanEnumCoding.YES_NO));

    return new BitContainer("Command qualifier", cmdQualTemp);
  }

/**
 * A method to return the data items in the terminal response to this tlv's
 *instance.
 *
 * @return the data items of the terminal response.
 */
  public DataItem[] createTerminalResponseDIs(int commandQual){
      // The user's key comes back in a single Text String TLV.
      return new DataItem[] {new TextString()};
  }


  /**
   * Set the digit only flag in the command qualifier, bit0, is set to zero.
   * This is an act of mode setting - for command qualifiers.
   *
   */
  public void digitsOnly(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // ~0x01 clears bit 0 and keeps all other bits, including the Yes/No and Help bits.
      tempCmdQualifier = tempCmdQualifier & ~0x01;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Test the digit only flag in the command qualifier, bit0, is set to zero.
   *
   * @return true when the qualifier for digits only is set &
   * false otherwise.
   */
  public boolean isDigitsOnly(){
      // With bit 2 set, the response is Yes/No, so none of the key set modes is reported as
      // active.
      if(isYesNoResponse())
          return false;
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // As a byte, (q | 0xFE) equals 0xFE only when bit 0 is clear. For example, 0x80 gives true
      // and 0x01 gives false.
      if(((byte)tempCmdQualifier | (byte)0xFE) == (byte)0xFE)
          return true;
      else
          return false;
  }

  /**
   * Set the alphabet flag in the command qualifier, bit0, is set to one, Bit1 is set to zero.
   * This is an act of mode setting - for command qualifiers.
   *
   */
  public void defaultAlphabet(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      tempCmdQualifier = tempCmdQualifier | 0x01;
      // 0xFD clears bit 1 so the SMS default alphabet is chosen. This also drops any bits above 7.
      tempCmdQualifier = tempCmdQualifier & 0xFD;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Test the alphabet flag in the command qualifier, bit0, is set to one & Bit1 is set to 0.
   *
   */
  public boolean isDefaultAlphabet(){
      if(isYesNoResponse())
          return false;
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // The mask 0x03 keeps bits 0 and 1, and 0x01 means alphabet set with the SMS default
      // alphabet. For example, 0x81 gives true and 0x03 gives false.
      if(((byte)tempCmdQualifier & (byte)0x03) == (byte)0x01)
          return true;
      else
          return false;
  }

  /**
   * Set the alphabet flag in the command qualifier, bit0, is set to one, Bit1 is set to one.
   * This is an act of mode setting - for command qualifiers.
   *
   */
  public void ucs2Alphabet(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Sets bits 0 and 1 together, since UCS2 only applies when the alphabet set is chosen.
      tempCmdQualifier = tempCmdQualifier | 0x03;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Test the UCS2 flag in the command qualifier, bit0, is set to one & bit 1 is set to one.
   */
  public boolean isUcs2Alphabet(){
      if(isYesNoResponse())
          return false;
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Both bits 0 and 1 must be set.
      return ((byte)tempCmdQualifier & (byte)0x03) == (byte)0x03;

  }

  /**
   * Set the yes/no flag in the command qualifier, bit2, is set to one.
   */
  public void yesNoResponse(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Bit 2 is set, but bits 0 and 1 are kept. While it is set, the three key-mode tests above
      // all return false.
      tempCmdQualifier = tempCmdQualifier | 0x04;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * test the yes/no flag in the command qualifier, bit2, is set to one.
   *
   * @return true if yes/no respnse flag is one, and false otherwise, when the flag=0.
   */
  public boolean isYesNoResponse(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      if(((byte)tempCmdQualifier & (byte)0x04) == (byte)0x04)  {
          return true;
      }
      else
          return false;
  }

  /**
   * Set the help Information Available flag in the command qualifier, bit7.
   *
   * @param helpInfoFlag true...  sets the help Information flag
   *                     false... clears The Help Information flag.
   */
  public void helpInformationAvailable(boolean helpInfoFlag){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Only bit 7 changes. Clearing it with 0x7F also drops any bits above 7.
      if(helpInfoFlag)
        tempCmdQualifier = tempCmdQualifier | 0x80;
      else
          tempCmdQualifier = tempCmdQualifier & 0x7F;
      getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * test the help Information Available flag in the command qualifier, bit7.
   *
   * @return true if the help information flag is set, false otherwise.
   */
  public boolean isHelpInformationAvailable(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      // Tests bit 7 on the byte value. The mask and the comparison are both sign extended from
      // 0x80, so the test still matches.
      if(((byte)tempCmdQualifier & (byte)0x80) == (byte)0x80)  {
          return true;
      }
      else
          return false;
    }

  /**
   * Accessor Methods for the Data Items
   */

  /**
   * @see #getTextString()
   */
  public TextString textString(){
      return getTextString();
  }

  /**
   * Get the text to display.
   *
   * @return text to display via textstring.
   */
  public String getDisplayTextString(){
      // This throws NullPointerException if no Text String is present, for example after setMap
      // with a map that lacks one.
      return this.getTextString().getTextString();
  }
  /**
   * Add Icon Identifier
   *
   * @param icon   Icon Identifier to add
   * @return  true when successful.
   */
  public boolean addIconIdentifier(IconIdentifier icon){
      return addSimpleTlv("Text string", icon);
  }

  /**
   * Get Icon Identifier simple tlv.
   * @return the IconIdentifier tlv if exists, otherwise null.
   */
  public IconIdentifier getIconIdentifier(){
      return (IconIdentifier)find("Icon Identifier");
  }

  /**
   * Add duration
   */
  public boolean addDuration(Duration duration){
      // Duration comes after the Icon Identifier if there is one, otherwise right after the Text
      // String.
      return addSimpleTlv("Text string", new String[]{"Icon Identifier"}, duration);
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
        // Text Attribute is placed after every optional TLV before it, so it ends up last.
        return addSimpleTlv("Text string", new String[] {"Icon Identifier", "Duration"}, textAttribute);
    }

    /**
     * Get Text Attribute simple tlv.
     * @return the TextAttribute tlv if exists, otherwise null.
     */
    public TextAttribute getTextAttribute(){
        return (TextAttribute)find("Text Attribute");
    }
}
