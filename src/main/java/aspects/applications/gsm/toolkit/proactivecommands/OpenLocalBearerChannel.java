/*
 * Builds and reads an Open Local Bearer Channel proactive command whose shared default template
 * starts with a bearer description and a buffer size. Optional items are added with addSimpleTlv.
 * Each call passes the element names that fix where the new item sits, so the add methods together
 * define the item order. The getters find items by element name. getDuration2 searches past the
 * first Duration, because two durations can be present, and getDataDestinationAddress looks for an
 * address only from the transport level item onward.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.Duration;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.RemoteEntityAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.gsm.toolkit.simple_tlvs.TextString;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;
import aspects.structure.util.Groups;

/**
 * Proactive Command to open a local bearer channel.
 */
public final class OpenLocalBearerChannel extends AbstractOpenChannel 
{
  static final long serialVersionUID = -3247392793132245391L;
  public static final String TLV_NAME = "Open Local Bearer Channel";
  public static final int CMD_TYPE = 0x40;

  /**
   * Template built lazily and shared by every instance of this class; other classes in the package
   * can also reach it.
   */
  protected static ProactiveCommand.ProactiveCommandTemplate template;
 
  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  /**
   * Synchronized on the class, so concurrent first calls build the template only once and every
   * later call returns that same object with its two items.
   */
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
      template.addDataItem(new BearerDescription(4));
      template.addDataItem(new BufferSize());
    }
    return template;
  }
  
  public OpenLocalBearerChannel(){
    super(TLV_NAME);
  }

  /**
   * Runs the no-argument constructor first, so the element name is set before setMap applies the
   * decoded map.
   */
  public OpenLocalBearerChannel(TLVMap map){
    this();
    setMap(map);
  }
  
  /**
   * Method addAlphaID.
   * @param alphaID AlphaIdentifier
   * @return boolean
   */
  public boolean addAlphaID(AlphaIdentifier alphaID){
    // Only "Device identities" is named, so the alpha identifier is positioned relative to that
    // item alone.
    return addSimpleTlv("Device identities",alphaID);
  }
  
  /**
   * Method addIconIdentifier.
   * @param iconId IconIdentifier
   * @return boolean
   */
  public boolean addIconIdentifier(IconIdentifier iconId){
    // Naming "Alpha identifier" as well lets addSimpleTlv account for an alpha identifier already
    // added when placing the icon identifier.
    return addSimpleTlv("Device identities",
                        new String[]{"Alpha identifier"},
                        iconId);
  }

  /**
   * Method addDuration1.
   * @param units int
   * @param interval int
   * @return boolean
   */
  public boolean addDuration1(int units, int interval){
    Duration duration = new Duration();
    // Returns false and adds nothing when setTimeUnit rejects the unit; otherwise it sets the
    // interval and delegates to addDuration1(Duration).
    if(!duration.setTimeUnit(units))
      return false;
    duration.setTimeInterval(interval);
    return addDuration1(duration);      
  }
  
  /**
   * Method addDuration1.
   * @param duration Duration
   * @return boolean
   */
  public boolean addDuration1(Duration duration){
    // Placed using "Device identities" plus the alpha and icon identifier names, so the first
    // duration's position accounts for whichever of those are present.
    return addSimpleTlv("Device identities",
                        new String[]{"Alpha identifier",
                                     "Icon Identifier"},
                        duration);
  }

  /**
   * Method addDuration2.
   * @param units int
   * @param interval int
   * @return boolean
   */
  public boolean addDuration2(int units, int interval){
    Duration duration = new Duration();
    // Same unit check as addDuration1, but it delegates to addDuration2, so the result is placed
    // relative to an existing Duration rather than the device identities.
    if(!duration.setTimeUnit(units))
      return false;
    duration.setTimeInterval(interval);
    return addDuration2(duration);      
  }
  
  /**
   * Method addDuration2.
   * @param duration Duration
   * @return boolean
   */
  public boolean addDuration2(Duration duration){
    // Anchored on the "Duration" element, which places this second duration relative to the first
    // one; getDuration2 reads it back by searching past the first Duration.
    return addSimpleTlv("Duration",duration);      
  }

  /**
   * Method addUserPassword.
   * @param text String
   * @return boolean
   */
  public boolean addUserPassword(String text){
    // Wraps the string in a TextString, which is stored and later found under the element name
    // "Text string".
    TextString textString = new TextString(text);
    return addUserPassword(textString);
  }
    
  /**
   * Method addUserPassword.
   * @param userPassword TextString
   * @return boolean
   */
  public boolean addUserPassword(TextString userPassword){
    // Uses the list-only form of addSimpleTlv with "Buffer Size"; getUserPassword reads the item
    // back as "Text string".
    return addSimpleTlv(new String[] {"Buffer Size"},
                        userPassword);
  }
 
  /**
   * Method addSIMMEInterfaceTransportLevel.
   * @param level SIMMEInterfaceTransportLevel
   * @return boolean
   */
  public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel level){
    // Names "Buffer Size" and the password's "Text string", so the transport level is placed
    // relative to a password when one exists.
    return addSimpleTlv("Buffer Size",
                        new String[]{"Text string"},
                        level);
  }

  /**
   * Method addDataDestinationAddress.
   * @param destinationAddress OtherAddress
   * @return boolean
   */
  public boolean addDataDestinationAddress(OtherAddress destinationAddress){
    // Anchored on the transport level element; getDataDestinationAddress only looks for an address
    // when that element is present.
    return addSimpleTlv("SIM/ME interface transport level",
                        destinationAddress);
  }
  
  /**
   * Method getDuration1.
   * @return Duration
   */
  public Duration getDuration1(){
    return (Duration)find("Duration");
  }
  
  /**
   * Method getDuration2.
   * @return Duration
   */
  public Duration getDuration2(){
    // Finds the first Duration, then searches again from just past it. Example: items [Device
    // identities, Duration, Buffer Size, Duration] give index 1 and size 4, so the search from 2
    // returns the item at 3. If Duration is absent (-1) or is the last item, the result is null.
    int index = Groups.indexOf(getValue(),"Duration");
    if((index != -1) && (index<(getValue().size()-1)))
      return (Duration)Groups.find(getValue(),"Duration",index+1);
    return null;    
  }

  /**
   * Method getBearerDescription.
   * @return BearerDescription
   */
  public BearerDescription getBearerDescription(){
    return (BearerDescription)find("Bearer Description");
  }
 
  /**
   * Method getBufferSize.
   * @return BufferSize
   */
  public BufferSize getBufferSize(){
    return (BufferSize)find("Buffer Size");
  }

  /**
   * Method getUserPassword.
   * @return TextString
   */
  public TextString getUserPassword(){
    return (TextString)find("Text string");
  }
  
  /**
   * Method getDataDestinationAddress.
   * @return OtherAddress
   */
  public OtherAddress getDataDestinationAddress(){
    // Returns null when there is no transport level item. Otherwise it searches for "Other
    // Address" starting at the transport level's position, so an address earlier in the list is
    // not returned.
    SIMMEInterfaceTransportLevel transLevel = getSIMMEInterfaceTransportLevel();
    if(transLevel != null){
      int transLevelIndex = Groups.indexOf(getValue(),"SIM/ME interface transport level");
      return (OtherAddress)Groups.find(getValue(),"Other Address",transLevelIndex);  
    }    
    return null;
  }

  /**
   * Method getSIMMEInterfaceTransportLevel.
   * @return SIMMEInterfaceTransportLevel
   */
  public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel(){
    return (SIMMEInterfaceTransportLevel)find("SIM/ME interface transport level");
  }

  /**
   * Method addRemoteEntityAddress.
   * @param address RemoteEntityAddress
   * @return boolean
   */
  public boolean addRemoteEntityAddress(RemoteEntityAddress address){
    // Lists the password, transport level and other address names, so the remote entity address is
    // positioned relative to whichever of them are present.
    return addSimpleTlv("Buffer Size",
                        new String[]{"Text string",
                                     "SIM/ME interface transport level",
                                     "Other Address"},
                        address);
  }

  /**
   * Method getRemoteEntityAddress.
   * @return RemoteEntityAddress
   */
  public RemoteEntityAddress getRemoteEntityAddress(){
    // This lookup string must stay identical to the one in addTextAttribute's list and to the name
    // the item carries, or the item is not found.
    return (RemoteEntityAddress)find("Remote Enitity Address");
  }

  /**
   * Method addTextAttribute.
   * @param textAttribute TextAttribute
   * @return boolean
   */
  public boolean addTextAttribute(TextAttribute textAttribute){
    // Returns false, adding nothing, when getAlphaIdentifier finds no alpha identifier, so a text
    // attribute is only added alongside alpha text.
    if(getAlphaIdentifier() == null)
      return false;
    return addSimpleTlv("Buffer Size",
                        new String[]{"Text string",
                                     "SIM/ME interface transport level",
                                     "Other Address",
                                     "Remote Enitity Address"},
                        textAttribute);
  }

  /**
   * Method getTextAttribute.
   * @return TextAttribute
   */
  public TextAttribute getTextAttribute(){
    return (TextAttribute)find("Text Attribute");
  }
}
