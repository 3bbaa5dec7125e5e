/*
 * Builds and reads a Play Tone proactive command whose shared template adds no items of its own.
 * Construction sets the command type and a destination of 3. The add methods then insert optional
 * alpha identifier, tone, duration, icon identifier and text attribute items, each passing
 * addSimpleTlv the element names that set its position. The getters retrieve these items by
 * element name with find.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.Tone;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * PlayTone 
 */
public class PlayTone extends ProactiveCommand
{
  static final long serialVersionUID = 1038279958656901153L;
  
  public static final String TLV_NAME = "Play Tone";
  public static final int CMD_TYPE = 0x20;
  
  private static ProactiveCommand.ProactiveCommandTemplate template;
  
  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  /**
   * Created lazily under the class lock; nothing is added, so the template holds only what
   * ProactiveCommandTemplate itself provides.
   */
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }

  
  public PlayTone()
  {
    super(TLV_NAME);
    initialise();
  }
  
  public PlayTone(TLVMap map)
  {
    // this() runs initialise() first, so the type and destination defaults exist before setMap
    // applies the map.
    this();
    setMap(map);
  }

  protected void initialiseImpl()
  {
    // Called from initialise(): the superclass part runs first, then the type of command and
    // destination 3 are set.
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    setDestination(3);
  }
  
  /**
   * addAlphaID
   *
   * @param title String
   * @return boolean 
   */
  public boolean addAlphaID(String title)
  {
    // Builds the identifier from the title and places it using "Device identities" only.
    AlphaIdentifier alphaID = new AlphaIdentifier();
    alphaID.setAlphaID(title);
    return addSimpleTlv("Device identities", alphaID);
  }

  /**
   * addTone
   *
   * @param toneType int
   * @return boolean 
   */
  public boolean addTone(int toneType)
  {
    // The tone code is handed to setTone as given; "Alpha identifier" is listed so the tone is
    // placed relative to any alpha identifier present.
    Tone tone = new Tone();
    tone.setTone(toneType);
    return addSimpleTlv("Device identities", new String[] {"Alpha identifier"}, tone);
  }

  /**
   * addDuration
   *
   * @param units int
   * @param interval int
   * @return boolean 
   */
  public boolean addDuration(int units, int interval)
  {
    Duration duration = new Duration();
    // Returns false with nothing added when setTimeUnit rejects units; otherwise the duration is
    // placed relative to any alpha identifier and tone.
    if(!duration.setTimeUnit(units)) 
      return false;
    duration.setTimeInterval(interval);
    return addSimpleTlv("Device identities", new String[] {"Alpha identifier","Tone"}, duration);
  }

  /**
   * addIconIdentifier
   *
   * @param id int
   * @return boolean 
   */
  public boolean addIconIdentifier(int id)
  {
    // Wraps the id in a new IconIdentifier and places it the same way as the object overload
    // below.
    IconIdentifier iconId = new IconIdentifier();
    iconId.setIconID(id);
    return addSimpleTlv("Device identities", new String[] {"Alpha identifier","Tone","Duration"}, iconId);
  }

  /**
   * addIconIdentifier
   *
   * @param icon IconIdentifier
   * @return boolean 
   */
  public boolean addIconIdentifier(IconIdentifier icon)
  {
    return addSimpleTlv("Device identities", new String[] {"Alpha identifier","Tone","Duration"}, icon);
  }

  /**
   * addTextAttribute
   *
   * @param textAttribute TextAttribute
   * @return boolean 
   */
   public boolean addTextAttribute(TextAttribute textAttribute) 
   {
     // Anchored on "Alpha identifier" instead of "Device identities", with the tone, duration and
     // icon names listed for positioning.
     return(addSimpleTlv("Alpha identifier",new String[] {"Tone","Duration","Icon Identifier"},textAttribute));
   }

  /**
   * getIconIdentifier
   *
   * @return IconIdentifier 
   */
   public IconIdentifier getIconIdentifier()
   {
    return (IconIdentifier)find("Icon Identifier");
   }

  /**
   * getAlphaIdentifier 
   *
   * @return AlphaIdentifier 
   */
   public AlphaIdentifier getAlphaIdentifier()
   {
    return (AlphaIdentifier)find("Alpha identifier");
   }

  /**
   * tone 
   *
   * @return Tone 
   */
   public Tone tone()
   {
     // Alias of getTone, doing the same lookup.
     return getTone();
   }

  /**
   * getTone 
   *
   * @return Tone 
   */
   public Tone getTone()
   {
     return (Tone)find("Tone");
   }

  /**
    * @return the duration
    */
  public Duration getDuration()
  {
    return (Duration)find("Duration");
  }

  /**
    * @return a duration
    */
  public Duration duration()
  {
    // Alias of getDuration, doing the same lookup.
    return getDuration();
  }

  /**
    * @return a TextAttribute
    */
  public TextAttribute getTextAttribute()
  {
    return (TextAttribute)find("Text Attribute");
  }
}
