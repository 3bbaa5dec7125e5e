package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.applications.gsm.toolkit.simple_tlvs.ChannelStatus;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * This class implements functionality to cope the well known aspects of the
 * 'Open Channel' proactive command.
 * This refers to the cases where the command sent by the (U)SIM contains a BEARER
 * DESCRIPTION.
 *
 * The TLVs specific to a mode of operation will need to be defined in the
 * concrete class, by implementing the abstract createDefaultTemplate method.
 */

public abstract class AbstractOpenChannel extends ProactiveCommand{
    static final long serialVersionUID = -8004599515878643982L;
    //Open Channel TLV.
    //The TLV is made concrete in the derived class.
    public static final String TLV_NAME = "Open Channel";  //Pretty name display to user
    /**
     * Command type for Open Channel, written into the Command Details by initialiseImpl.
     */
    public static final int CMD_TYPE = 0x40;  //= OPEN_CHANNEL

    /**
     * Constructor, given name of tlv.
     * @param name the TLV name.
     */
    public AbstractOpenChannel(String name) {
        // The superclass constructor runs before any subclass field initialisers, so initialise()
        // is called here once the name is set.
        super(name);
        initialise();
    }

  /**
   * Create the default template of the concrete Open Channel command.
   */
  protected abstract DataTemplate createDefaultTemplate();

    /**
     * Initialise the Open Channel command specific aspects of the tlv.
     * Assigns default values to the Source and Destination devices for this
     * proactive command.
     */
    protected void initialiseImpl(){
        // Superclass defaults go first, so the type, source and destination set below overwrite
        // them and are not overwritten.
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        // -127 is 0x81 and -126 is 0x82 when taken as a signed byte; the source and destination
        // device identities are one byte each.
        setSource(-127);
        setDestination(-126);
    }

        // see superclass.
    public DataItem createCommandQualifier() {
        // Bits are listed from bit 0 upwards: bit 0 is Link Establishment, bit 1 is Automatic
        // Reconnection, and bits 2 to 7 are RFU (1 + 1 + 6 = 8 bits).
        ReverseBitItemTemplate cmdQualTemp = new ReverseBitItemTemplate();
        cmdQualTemp.addBitItem(new BitDI("Link Establishment",new BooleanEnumCoding("Immediate", "On demand")));
        cmdQualTemp.addBitItem(new BitDI("Automatic Reconnection",new BooleanEnumCoding("Automatic Reconnection", "No Automatic Reconnection")));
        cmdQualTemp.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));

        return new BitContainer("Command qualifier", cmdQualTemp);
    }

    /** see super class.
     * Implements the value parts of the opening of a channel,
     * i.e. Channel Status, Bearer Description and Buffer Size.
     *
     * @param commandQual the proactive command qualifier.
     * @return the array of TR TLV definitions for terminal response.
     */
    public DataItem[] createTerminalResponseDIs(int commandQual){
        // The response Bearer Description copies only the bearer type of the command's own Bearer
        // Description; with no such TLV in the command, a default one is used.
        BearerDescription tempBearerDescription;
        if (getBearerDescription() != null)
            tempBearerDescription = new BearerDescription(getBearerDescription().getBearerType());
        else
            tempBearerDescription = new BearerDescription();
        // The order here is the order of the terminal response TLVs: Channel Status, then Bearer
        // Description, then Buffer Size.
        return new DataItem[] {new ChannelStatus(), tempBearerDescription, new BufferSize()};
    }

    /**
     * Set the Link Establishment (for a data channel) in the Command Qualifier,
     * to be 'On Demand'.
     * Set bit0 in Command Qualifier = 0.
     */
    public void onDemandLinkEstablishment(){
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // 0xFE clears only bit 0 and keeps bits 1 to 7, so Automatic Reconnection is unchanged;
        // any bits above 7 are dropped.
        tempCmdQualifier = tempCmdQualifier & 0xFE;
        getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

    /**
     * test Link Establishment is 'On Demand'.
     *
     * @return  true when Link Establishment is 'On Demand', bit0 = 0 & false otherwise
     * bit0=1.
     */
    public boolean isOnDemandLinkEstablishment(){
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // Only bit 0 is tested, so this always returns the opposite of
        // isImmediateLinkEstablishment.
        return ((tempCmdQualifier & 0x01) == 0x00);
    }


    /**
     * Set the Link Establishment (for a data channel) in the Command Qualifier,
     * to be 'immediate establishment'.
     * Set bit0 in Command Qualifier = 1.
     */
    public void immediateLinkEstablishment(){
        int tempCmdQualifier = getCommandDetails().getCommandQualifier();
        // Sets bit 0 and leaves every other qualifier bit as it was.
        tempCmdQualifier = tempCmdQualifier | 0x001;
        getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

  /**
   * test Link Establishment is 'immediate'.
   *
   * @return  true when Link Establishment is 'immediate', bit0 = 1 & false otherwise
   * bit0=0.
   */
  public boolean isImmediateLinkEstablishment(){
      int tempCmdQualifier = getCommandDetails().getCommandQualifier();
      return ((tempCmdQualifier & 0x01) == 0x01);
  }


  /**
   * Add an Alpha Identifier.
   *
   * @param alphaString the alpha string to add to the Open Channel tlv.
   *
   * @return returns true if successful.
   */
  public boolean addAlphaID(String alphaString){
      AlphaIdentifier tempAlphaID = new AlphaIdentifier(alphaString);
      return addAlphaID(tempAlphaID);
  }

  /**
   * Add an Alpha Identifier
   *
   * @param alphaID the Alpha Identifier object to add.
   * @return returns true if successful.
   */
  public boolean addAlphaID(AlphaIdentifier alphaID) {
      // The Alpha Identifier is placed after the "Device identities" TLV named here.
      return addSimpleTlv("Device identities", alphaID);
  }

  /**
   * Add a data destination address after the SIM/ME Interface Transport Level.
   *
   * @param destinationAddress  to add as the Other Address tlv.
   * @return returns true if successful.
   */
  public boolean addDataDestinationAddress(OtherAddress destinationAddress){
      // The Other Address is placed after the SIM/ME interface transport level TLV; the result of
      // addSimpleTlv is returned as is.
      return addSimpleTlv("SIM/ME interface transport level",destinationAddress);
  }


  /**
   * Get Alpha Identifier simple tlv.
   * @return the AlphaIdentifier tlv if exists, otherwise null.
   */
  public AlphaIdentifier getAlphaIdentifier(){
      // Returns null when the TLV is absent, so callers must check before use.
      return (AlphaIdentifier)find("Alpha identifier");
  }


    public IconIdentifier getIconIdentifier(){
        return (IconIdentifier)find("Icon Identifier");
    }

  /**
   * Get Bearer Description, simple tlv.
   * @return the BearerDescription tlv if exists, otherwise null.
   */
  public BearerDescription getBearerDescription(){
      return (BearerDescription)find("Bearer Description");
  }

  /**
   * Get Buffer Size
   * @return the Buffer Size tlv if exists, otherwise null.
   */
  public BufferSize getBufferSize(){
      return (BufferSize)find("Buffer Size");
  }

  /**
   * Get SIMME Interface Transport Level tlv.
   * @return the simple tlv if exists, otherwise null.
   */
  public SIMMEInterfaceTransportLevel getSIMMEInterfaceTransportLevel(){
      return (SIMMEInterfaceTransportLevel)find("SIM/ME interface transport level");
  }


  /**
   * Get Data Destination Address, simple tlv.
   * @return the Data Destination Address tlv if exists, otherwise null.
   */
  public OtherAddress getDataDestinationAddress(){
      // The lookup is by the "Other Address" name, the TLV added by addDataDestinationAddress.
      return (OtherAddress)find("Other Address");
  }
}
