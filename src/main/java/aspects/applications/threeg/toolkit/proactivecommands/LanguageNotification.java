package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Language;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Language Notification proactive command; its qualifier carries one meaningful low bit and the
 * other seven bits are RFU.
 */
public class LanguageNotification extends ProactiveCommand
{
  static final long serialVersionUID = 2266338721262474458L;

  public static final String TLV_NAME = "Language Notification";
  public static final int CMD_TYPE = 0x35;


  // ###### Default template ###### ----------------------------------------------------------------------------------
  private static ProactiveCommand.ProactiveCommandTemplate template;

  /**
   *  Default constructor.
   */
  public LanguageNotification()
  {
    super(TLV_NAME);
    initialise();
  }


  /**
   * Runs from initialise() in the constructor, so the command type and destination are set before
   * the instance is returned.
   */
  protected void initialiseImpl()
  {
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    setDestination(130);
  }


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
    // Lazily built once under the class lock; every instance shares this one template object, so
    // changes to it affect all instances.
    if (template == null)
    {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }


  // ###### Definitions ###### ---------------------------------------------------------------------------------------

  public DataItem createCommandQualifier()
  {
	    // Local template shadows the static default template field; it describes only the
	    // qualifier byte's bit layout.
	    ReverseBitItemTemplate template = new ReverseBitItemTemplate();
	    template.addBitItem(new BitDI("Language Notification",
	            new BooleanEnumCoding("Specific", "Non-specific")));
	    // Seven RFU bits plus the one flag bit make up the full eight-bit qualifier.
	    template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 7));
	    return new BitContainer("Command qualifier", template);
  }

  /**
   * Sets the "Language Notification" bit to 0 in the command qualifier -
   * "Non-specific".
   */
  public void nonSpecific()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    // Masking with 0xFE clears bit 0 and keeps the RFU bits, e.g. 0x03 becomes 0x02.
    tempCmdQualifier &= 0xFE;
    getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Determines whether this command currently has the "Language Notification"
   * bit in the command qualifier set to 0.
   *
   * @return
   *         True if the "Language Notification" is a "non-specific request",
   *         false otherwise.
   */
  public boolean isNonSpecific()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    // Only bit 0 is tested, so RFU bits never change the result.
    return (tempCmdQualifier & 0x01) == 0;
  }

  /**
   * Sets the "Language Notification" bit to 1 in the command qualifier -
   * "Specific".
   */
  public void specific()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    // Sets bit 0 only, e.g. 0x02 becomes 0x03; the other bits are kept.
    tempCmdQualifier |= 0x01;
    getCommandDetails().setCommandQualifier(tempCmdQualifier);
  }

  /**
   * Determines whether this command currently has the "Language Notification"
   * bit in the command qualifier set to 1.
   *
   * @return
   *         True if the "Language Notification" is a "specific request",
   *         false otherwise.
   */
  public boolean isSpecific()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return (tempCmdQualifier & 0x01) == 1;
  }
  
  /**
   * Adds a Language TLV with the given language code to the command.
   * <p>
   * This just calls {@link #addLanguage(String language)}, and the same notes
   * apply.
   *
   * @param language
   *          A language code, to the ISO 639 standard specification.
   *
   * @see aspects.applications.threeg.toolkit.proactivecommands.LanguageNotification#addLanguage(String)
   */
  public void setLanguage(String language)
  {
    addLanguage(language);
  }

  /**
   * Adds a Language TLV to the command.
   *
   * @param language
   *          A language code, to the ISO 639 standard specification.
   */
  public boolean addLanguage(String language)
  {
    // Inserts the Language TLV after the Device identities TLV; the result tells whether it was
    // added.
    return addSimpleTlv("Device identities", new Language(language));
  }

  /**
   * Returns the Language TLV stored under this tree node.
   *
   * @return
   *         The Language TLV stored under this tree node, or null if no such
   *         TLV exists.
   */
  public Language getLanguageTlv() {
	    // Returns the first TLV named "Language" under this node, or null when there is none.
	    return (Language)find("Language");
	  }
  
  /**
   * Returns the language from the Language TLV stored under this tree node.
   *
   * @return
   *         The language from the Language TLV stored under this tree node,
   *         or null if no such TLV exists.
   */
  public String getLanguage()
  {
    Language lang = (Language)find("Language");
    if (lang != null)
    {
      return lang.getLanguage();
    }
    return null;
  }

}
