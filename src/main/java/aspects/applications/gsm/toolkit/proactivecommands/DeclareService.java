package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.gsm.toolkit.simple_tlvs.ServiceRecord;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.tlv.TLVMap;

/**
 * This class implements functionality to cope the well known aspects of the
 * 'Declare Service' proactive command.

 */

public class DeclareService extends ProactiveCommand{
    /**
     * Declare Service carries a Service Record in addition to the base TLVs.
     */
    static final long serialVersionUID = 878631598793367294L;
    //Declare Service TLV.
    public static final String TLV_NAME = "Declare Service";  //Pretty name display to user
    public static final int CMD_TYPE = 0x47;

    /**
     * The ginormous template which contains all the DataItems for
     * this command. This ensures that only 1 of these is
     * ever made.
     */
    private static ProactiveCommand.ProactiveCommandTemplate template = null;

    /**
     * A method to return the default template for this data object.
     *
     * @return the default template.
     */
    protected DataTemplate createDefaultTemplate(){
        return getStaticTemplate();
    }

    /**
     * The template is created once under this lock and shared by all instances. The Service Record
     * is added only on that first creation.
     */
    private static synchronized DataTemplate getStaticTemplate(){
        if(template == null){
            template = new ProactiveCommandTemplate();
            template.addDataItem(new ServiceRecord());
        }
        return template;
    }

    /**
     * Default Constructor
     */
    public DeclareService(){
        super(TLV_NAME);
        initialise();
    }

    /**
     * Constructor given initial TLV Map.
     * @param map the tlv map to use.
     */
    public DeclareService(TLVMap map){
        this();
        setMap(map);
    }

    /**
     * Initialise the Declare Service command specific aspects of the tlv.
     */
    protected void initialiseImpl(){
        super.initialiseImpl();
        // Source and destination are left at the superclass defaults; only the command type
        // changes.
        setTypeOfCommand(CMD_TYPE);
    }

    /**
     * Return the object representation of the command qualifier.
     *
     * @return the command qualifier object
     */
    public DataItem createCommandQualifier(){
        // Bit 0 picks the service function and bits 1 to 7 are RFU, 1 + 7 = 8 bits. The first name
        // of each enum coding is the value for a set bit, as in the other commands.
        ReverseBitItemTemplate cmdQualTemp = new ReverseBitItemTemplate();
        cmdQualTemp.addBitItem( new BitDI("Service function",new BooleanEnumCoding("delete a service from the ME service database","add a new service to the ME service database")));
        cmdQualTemp.addBitItem( new BitFieldDI("RFU", NumericCoding.HEX,7));
        return new BitContainer("Command qualifier", cmdQualTemp);
    }

  /**
   * see superclass.
   * For declare service has no associated terminal response.
   *
   * @param commandQual  the proactive command qualifier
   * @return empty array
   */
  public DataItem[] createTerminalResponseDIs(int commandQual){
      // This returns an empty array rather than null, so callers can loop over it without a null
      // check.
      return new DataItem[0];
  }


  /**
   * @return the associated service record for this proactive command.
   */
  public ServiceRecord getServiceRecord() {
      return (ServiceRecord)find("Service Record");
  }

  /**
   * Add a SIM ME Interface to a Service Record
   * @param SimMeInterface to add.
   * @return true if SIM ME Interface is added successfully to the Service Record.
   */
  public boolean addSimMeInterface(SIMMEInterfaceTransportLevel SimMeInterface)  {
      // The SIM/ME interface TLV is placed after the Service Record TLV.
      return addSimpleTlv("Service Record", SimMeInterface);
  }

  /**
   * @return the SIM/ME interface transport level tlv if exists, otherwise null.
   */
  public SIMMEInterfaceTransportLevel getSimMeInterface(){
      return (SIMMEInterfaceTransportLevel)find("SIM/ME interface transport level");
  }
}
