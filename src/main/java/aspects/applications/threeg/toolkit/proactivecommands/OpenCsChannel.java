package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.Subaddress;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

/**
 * The "Open CS Channel" command, as defined by 3GPP TS 31.111.
 */

public class OpenCsChannel extends AbstractOpenChannel
{
  /**
   * Open CS Channel command; its mandatory TLVs are Address, Bearer Description and Buffer Size.
   */
  static final long serialVersionUID = -3364006301061115241L;
  public static final String TLV_NAME = "Open CS Channel";

  public OpenCsChannel()
  {
    super(TLV_NAME);
    initialise();
  }

  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  // ###### Default template ###### -----------------------------------------------------------------------------------
  protected static ProactiveCommand.ProactiveCommandTemplate template;
  /**
   * Shared by every instance, so the mandatory TLVs added here are present in each new command.
   */
  private synchronized static DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      template = new ProactiveCommand.ProactiveCommandTemplate();

      //Mandatory elements
      template.addDataItem(new Address());
      template.addDataItem(new BearerDescription(1));
      template.addDataItem(new BufferSize());
    }
    return template;
  }

  /**
   * Adds a alpha identifier TLV to the command.
   *
   * @param alpha
   *           The text to use as the title
   *
   * @return
   *        true if it was added successfully, false otherwise
   */
  public boolean addAlphaID(String alpha)
  {
    return addAlphaID(new AlphaIdentifier(alpha));
  }

  /**
   * Adds an alpha identifier to the command.
   *
   * @param alpha
   *           The alpha identifier to add
   *
   * @return true if it was added
   *
   */
  public boolean addAlphaID(AlphaIdentifier alpha)
  {
    return addSimpleTlv("Device identities", alpha);
  }

  /**
   * Adds an icon identifier TLV to the command.
   *
   * @param iconID
   *          The TLV to add
   *
   * @return true if it was added, false otherwise
   *
   */
  public boolean addIconIdentifier(IconIdentifier iconID)
  {
    // The icon goes after the alpha identifier when one is present, otherwise straight after
    // Device identities.
    return addSimpleTlv("Device identities",  new String[] {"Alpha identifier"}, iconID);
  }

  /**
   * Adds a Subaddress TLV to the command.
   *
   * @param subaddressToSet
   *          The subaddress bytes which identify a remote entity
   * @return boolean
   *          Result, false if failed
   *
   */
  public boolean addSubaddress(byte[] subaddressToSet)
  {
    Subaddress subaddress = new Subaddress();
    subaddress.setSubaddress(subaddressToSet);
    return addSubaddress(subaddress);
  }

  /**
   * Adds an Subaddress TLV to the command.
   *
   * @param subaddressToSet
   *          An Subaddress, identifies a remote entity
   * @return boolean
   *          Result, false if failed
   *
   */
  public boolean addSubaddress(Subaddress subaddressToSet)
  {
    return addSimpleTlv("Address", subaddressToSet);
  }

  /**
   * Adds a duration of command execution 1 built from the given values.
   *
   * @param timeUnits
   *          the time unit of the duration
   * @param timeInterval
   *          the number of timeUnits
   * @return false if the time unit was rejected or the TLV couldn't be added
   *
   */
  public boolean addDuration1(int timeUnits, int timeInterval)
  {
    Duration duration = new Duration();
    // A rejected time unit stops the build, and nothing is added.
    if(duration.setTimeUnit(timeUnits) == false)
    {
      return false;
    }
    duration.setTimeInterval(timeInterval);
    return addDuration1(duration);
  }

  /**
   * Adds a duration of command execution 1 to the command. This follows
   * the Address TLV (and the Subaddress TLV, if present).
   *
   * @param duration
   *          Duration of command execution
   * @return boolean
   *          Result, false if failed
   *
   * @see Duration
   */
  public boolean addDuration1(Duration duration)
  {
    // Placed after the Address and, when present, after the Subaddress.
    return addSimpleTlv("Address", new String[] {"Subaddress"}, duration);
  }

  /**
   * Adds a duration of command execution 2 built from the given values.
   *
   * @param timeUnits
   *          the time unit of the duration
   * @param timeInterval
   *          the number of timeUnits
   * @return false if the time unit was rejected or the TLV couldn't be added
   *
   */
  public boolean addDuration2(int timeUnits, int timeInterval)
  {
        Duration duration = new Duration();
    if (duration.setTimeUnit(timeUnits) == false)
    {
      return false;
    }
    duration.setTimeInterval(timeInterval);
    return addDuration2(duration);
  }

  /**
   * Adds a duration  of command execution 2 to the command. This follows
   * the first Duration TLV.
   *
   * @param duration2
   *          the duration of command execution 2
   * @return boolean
   *          Result, false if failed
   *
   * @see Duration
   */
  public boolean addDuration2(Duration duration2)
  {
    // Inserted after the first Duration, so a second call lands ahead of an earlier second
    // Duration.
    return addSimpleTlv("Duration", duration2);
  }

  /**
   * Adds an Other Address TLV to the command. This is placed after the Buffer Size TLV.
   * <p>
   *
   * @param otherAddress
   *          OtherAddress
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addOtherAddressLocalAddress(OtherAddress otherAddress)
  {
    return addSimpleTlv("Buffer Size", otherAddress);
  }

  /**
   * Adds an User login TLV to the command.
   * <p>
   * This is placed after the Other Address TLV.
   * <p>
   *
   * @param userLogin
   *          TextString
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addUserLogin (TextString userLogin)
  {
    return addSimpleTlv("Buffer Size", new String[] {"Other Address"}, userLogin);
  }

    /**
   * Adds a Text String TLV to the command as the User login.
   * <p>
   *
   * @param textStringUlogin
   *          TextString
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addTextStringUserLogin(TextString textStringUlogin)
  {
    return addUserLogin(textStringUlogin);
  }

  /**
   * Adds an User password TLV to the command.
   * <p>
   * This is placed after User login.
   * <p>
   *
   * @param userPassword
   *          TextString
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addUserPassword(TextString userPassword)
  {
    // Placed after the first Text string, which holds the user login.
    return addSimpleTlv(new String[] {"Buffer Size", "Text string"}, userPassword);
  }

  /**
   * Adds a Text String TLV to the command as the User password.
   * <p>
   *
   * @param textString
   *          TextString
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addTextStringUserPassword(TextString textString)
  {
    return addUserPassword(textString);
  }

  /**
   * Adds an SIM/me interface transport level TLV to the command.
   * <p>
   *
   * @param simMEInterfaceTransportLevel
   *          SIMMEInterfaceTransportLevel
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel simMEInterfaceTransportLevel)
  {
    // Login and password are both "Text string", so that name is listed twice to cover both slots.
    return addSimpleTlv("Buffer Size", new String[] { "Other Address", "Text string", "Text string" },
      simMEInterfaceTransportLevel);
  }

  /**
   * Adds an UICC/me interface transport level TLV to the command.
   * <p>
   *
   * @param uiccMeInterfaceTransportLevel
   *          UiccMeInterfaceTransportLevel
   * @return boolean
   *          Result, false if failed to set
   *
   */
  public boolean addUiccMeInterfaceTransportLevel(UiccMeInterfaceTransportLevel uiccMeInterfaceTransportLevel)
  {
    return addSimpleTlv("Buffer Size", new String[] { "Other Address", "Text string", "Text string" },
      uiccMeInterfaceTransportLevel);
  }

    /**
   * Adds an Other Address TLV to the command (Data Destination Address).
   * <p>
   * This follows SIM/me interface transport level or
   * UICC/me interface transport level.
   * <p>
   *
   * @param otherAddress
   *          OtherAddress used as the Data Destination Address
   * @return boolean
   *          Result, false if failed to set or if neither transport level TLV is present
   *
   */
  public boolean addDataDestinationAddress(OtherAddress otherAddress)
  {
    // The data destination address follows whichever transport level TLV is present, with SIM/ME
    // checked first. With neither present, nothing is added.
    if(find("SIM/ME interface transport level") != null)

    {
      return addSimpleTlv("SIM/ME interface transport level", otherAddress);
    }
    else if(find("UICC/ME interface transport level") != null)
    {
      return addSimpleTlv("UICC/ME interface transport level", otherAddress);
    }
    return false;
  }

  /**
   * get the Address TLV
   *
   * @return address
   *          Address
   *
   * @see Address
   */
  public Address getAddress()
  {
    return (Address) find("Address");
  }

  /**
   * get the Subaddress TLV
   *
   * @return Subaddress
   *          Subaddress
   *
   * @see Subaddress
   */
  public Subaddress getSubaddress()
  {
    return (Subaddress) find("Subaddress");
  }

  /**
   * get the duration of the command execution 1, the first Duration TLV
   *
   * @return duration1. Duration of command execution
   *
   * @see Duration
   */
  public Duration getDuration1()
  {
    return (Duration) find("Duration");
  }

  /**
   * get the duration of the command execution 2, the second Duration TLV
   *
   * @return duration2
   *
   * @see Duration
   */
  public Duration getDuration2()
  {
    int index = Groups.indexOf(getValue(), "Duration");

    // When no Duration exists, or it is the last item, there is nothing after it to search.
    if (index == -1 || index == getValue().size() - 1)
    {
      return null;
    }
    else
    {
      // Searches from the item after the first Duration, so the second Duration is found even when
      // other TLVs sit between the two.
      return (Duration) Groups.find(getValue(), "Duration", index + 1);
    }

  }

  /**
   * Get the Other Address TLV
   *
   * @return otheraddress
   *          Other Address
   * @see OtherAddress
   */
  public OtherAddress getOtherAddressLocalAddress()
  {
    int index = Groups.indexOf(getValue(), "Buffer Size");
    if( index == -1 || index == getValue().size()-1)
    {
      return  null;
    }
    else
    {
      DataItem tlv = (DataItem)getValue().getDataItem(index+1);
      // Only the item right after Buffer Size counts, so an Other Address elsewhere, such as the
      // data destination address, is not returned.
      return tlv.getName().equals("Other Address") ? (OtherAddress)tlv : null;
    }
  }

  /**
   * Get the Text String TLV
   *
   * @return textstring
   *          Text String
   * @see TextString
   */
  public TextString getUserLogin()
  {
    // The first Text string is taken to be the login, so a password with no login would be
    // returned here.
    return (TextString)find("Text string");
  }

  /**
   * Get the Text String TLV
   *
   * @return textstring
   *          Text String
   * @see TextString
   */
  public TextString getTextStringUserLogin()
  {
    return getUserLogin();
  }

  /**
   * Get the second Text String TLV
   *
   * @return textstring
   *          Text String
   * @see TextString
   */
  public TextString getUserPassword()
  {

    DataItem result = getUserLogin();
    if(result != null)
    {
    int index = Groups.indexOf(getValue(), result);  // Current index of first text string TLV
    // The bounds check keeps the search from starting past the end of the list.
    if(index < getValue().size()-1)
    {
      return (TextString)Groups.find(getValue(), "Text string", index+1);
    }
    else
    {
      return null;
    }
    }
    return null;
  }

  /**
   * get the second Text String TLV
   *
   * @return textstring
   *          Text String
   * @see TextString
   */
  public TextString getTextStringUserPassword()
  {
    return getUserPassword();
  }

  /**
   * Adds a text attribute TLV to the command
   *
   * @param attribute
   *          The TLV to add
   *
   */
  public boolean addTextAttribute(TextAttribute attribute)
  {
    if( getAlphaIdentifier() == null)
    {
      return false;
    }
    // Requires the alpha identifier, as a text attribute formats that text; it is then placed
    // after every optional TLV that may follow Buffer Size.
    return addSimpleTlv("Buffer Size",
                        new String[] {"Other Address", "Text string", "Text string",
                        "SIM/ME interface transport level", "UICC/ME interface transport level",
                        "Other Address"}, attribute);
  }

  /**
   * Adds a Frame identifier TLV to the command
   *
   * @param frameIdentifier
   *          The TLV to add
   *
   */
  public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
  {
    // The frame identifier comes last, after the text attribute.
    return addSimpleTlv("Buffer Size", new String[] {"Other Address", "Text string", "Text string",
                    "SIM/ME interface transport level", "UICC/ME interface transport level",
                    "Other Address", "Text Attribute"}, frameIdentifier);
  }

  /**
   * Returns the Frame Identifier stored under this tree node.
   *
   * @return
   *         The Frame Identifier stored under this tree node, or null if no such
   *         TLV exists.
   *
   * @see #addFrameIdentifier(FrameIdentifier)
   */
  public FrameIdentifier getFrameIdentifier()
  {
    return (FrameIdentifier) find("Frame identifier");
  }

}
