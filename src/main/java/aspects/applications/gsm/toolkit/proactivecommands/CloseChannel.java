package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TextAttribute;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * This class implements functionality necessary to simulate the well known
 * aspects of the 'Close Channel' proactive command.
 */

public  class  CloseChannel extends ProactiveCommand {
    /**
     * Close Channel adds no TLVs of its own to the template, so the shared base template is used
     * as is.
     */
    static final long serialVersionUID = 964492154678089497L;

    /**
     * TLV name assigned to the channel, to be displayed to user
     */
    public static final String TLV_NAME = "Close Channel";

    /**
     * Command Number for the constructor
     */
    public static final int CMD_TYPE = 0x41;  //= CLOSE_CHANNEL

    /**
    * The ginormous template which contains all the DataItems for the
 Close Channel command. This ensures that only 1 of these is ever made.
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
     * Synchronized so that concurrent first calls still create only one template, which all
     * instances then share. Changes made to it affect every Close Channel.
     */
    private static synchronized DataTemplate getStaticTemplate(){
        if(template == null){
            template = new ProactiveCommandTemplate();
        }
        return template;
    }



  /**
   * Constructor.
   */
  public CloseChannel(){
      super(TLV_NAME);
      initialise();
  }

  /**
   * Constructor, given initial TLV Map.
   * @param map to use.
   */
  public CloseChannel(TLVMap map){
      this();
      setMap(map);
  }

  /**
   * Initialise this Close Channel instance.
   * Note: For Close Channel, the default channel is channel 0, i.e. invalid,
   * so the destination is left unchanged.
   */
  protected void initialiseImpl(){
      // The superclass defaults are applied first, then overwritten with the command type and
      // channel.
      super.initialiseImpl();
      setTypeOfCommand(CMD_TYPE);
      // 0 is rejected by setChannel, so the destination keeps the superclass default.
      setChannel(0);
  }

  /**
   * Set the channel attribute of the command.
   * <br> - valid channel identifiers are in the range 1 to 7, (i.e. 21h to 27h).
   * <br> - all other values (0, > 7) are treated as invalid.
   * <br>The channel is coded into the proactive command as destination channel.
   *
   * @param x the channel value to set integer value in the range 1 to 7, else invalid.
   * @return true if successful, i.e. valid as defined above, false otherwise.
   */
  public boolean setChannel(int x){
      // Only 1 to 7 are accepted. For example, 3 gives destination 0x23, while 0 or 8 return false
      // and change nothing.
      if (x <= 0 || x > 7) {
          return false;
      }
      else
          return this.setDestination(0x20 + x);
  }

  /**
   * Get the channel attribute as an integer.
   * <br> - valid channel identifiers are in the range 1 to 7, (i.e. 21h to 27h).
   * <br> - all other values are treated as invalid.
   * <br>The channel is coded into the proactive command as destination channel.
   *
   * @return the channel integer value in the range 1 to 7, else -1.
   */
  public int getChannel(){
      // Reverses setChannel: 0x21 to 0x27 give 1 to 7, and any other destination gives -1.
      int x = getDeviceIdentities().getDestination();
      if (x < 0x21 || x > 0x27) {
          return -1;
      }
      else
          return x - 0x20;
  }

    /**
     * Add an Alpha Identifier to the tlv.
     *
     * @param stringItem  Alpha Identifier
     * @return true when successful.
     */
        public boolean addAlphaID(String stringItem){
            return addSimpleTlv("Device identities", new AlphaIdentifier(stringItem));
        }

        /**
     * Add Icon Identifier to the tlv container
     *
     * @param identifier Icon Identifier to add
     * @return  true when successful.
     */
        public boolean addIconIdentifier(IconIdentifier identifier){
            // The Icon Identifier is placed after the Alpha Identifier if there is one, otherwise
            // after Device identities.
            return addSimpleTlv("Device identities", new String[] {"Alpha identifier"}, identifier);
        }

        /**
         * Add Text Attribute; requires an Alpha Identifier to be present.
         *
         * @param textAttribute  Text Attribute to add
         * @return  true when successful.
         */
        public boolean addTextAttribute(TextAttribute textAttribute){
            // A Text Attribute is only added when an Alpha Identifier exists; otherwise this
            // returns false and nothing is added.
            if(getAlphaIdentifier() == null)
                return false;
            return addSimpleTlv("Device identities", new String[] {"Alpha identifier", "Icon Identifier"}, textAttribute);
        }


        /**
     * Get Alpha Identifier simple tlv.
     * @return the AlphaIdentifier tlv if exists, otherwise null.
     */
    public AlphaIdentifier getAlphaIdentifier(){
        return (AlphaIdentifier)find("Alpha identifier");
    }

    public IconIdentifier getIconIdentifier(){
        return (IconIdentifier)find("Icon Identifier");
    }

    public TextAttribute getTextAttribute(){
        return (TextAttribute)find("Text Attribute");
    }
}
