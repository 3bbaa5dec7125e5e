/*
 * Builds the Declare Service proactive command (type 0x47), whose shared template carries one
 * Service Record. The SIM/ME or UICC/ME transport-level TLV is added inside that Service Record.
 * The command qualifier is modelled as one byte: a single service-function flag plus seven RFU
 * bits. No data items are declared for the terminal response.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.ServiceRecord;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class DeclareService extends ProactiveCommand {
    static final long serialVersionUID = -2370427971054304139L;

    public static final String TLV_NAME = "Declare Service";

    public static final int CMD_TYPE = 0x47; //71
    
    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * The template is created once under the class lock and then handed to every DeclareService.
     */
    private synchronized static DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new ServiceRecord());
        }
        return template;
    }

    public DeclareService() {
        super("Declare Service");
        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
    }
    
    public DataItem createCommandQualifier() {
      // The flag item comes first and the seven RFU bits fill the rest of the byte, for eight bits
      // in all.
      ReverseBitItemTemplate template = new ReverseBitItemTemplate();
      template.addBitItem(new BitDI("Service function",new BooleanEnumCoding("delete a service from the ME service database","add a new service to the ME service database")));
      template.addBitItem(new BitFieldDI("RFU",NumericCoding.HEX,7));
      return new BitContainer("Command qualifier", template);
    }

    /**
     * An empty array is returned for every qualifier value, so the terminal response expects no
     * extra items.
     */
    public DataItem[] createTerminalResponseDIs(int commandQualifier) {
        return new DataItem[] {};
    }

    public ServiceRecord getServiceRecord() {
      return (ServiceRecord)find("Service Record");
    }

    /**
     * The transport-level TLV is added into the Service Record looked up by name, rather than at
     * the top level of the command.
     */
    public boolean addSimMeInterface(SIMMEInterfaceTransportLevel SimMeInterface) {
      return addSimpleTlv("Service Record", SimMeInterface);
    }

    public boolean addUiccMeInterface(UiccMeInterfaceTransportLevel UiccMeInterface) {
      return addSimpleTlv("Service Record", UiccMeInterface);
    }
    
    /**
     * Falls back to the UICC/ME item. Returning it as SIMMEInterfaceTransportLevel compiles only
     * because UiccMeInterfaceTransportLevel is assignable to that type.
     */
    public SIMMEInterfaceTransportLevel getSimMeInterface() {
      SIMMEInterfaceTransportLevel returnValue = (SIMMEInterfaceTransportLevel) find("SIM/ME interface transport level");
      if(returnValue != null) {
        return returnValue;
      }
      return (UiccMeInterfaceTransportLevel) find("UICC/ME interface transport level");
    }
    
    public UiccMeInterfaceTransportLevel getUiccMeInterface() {
      return (UiccMeInterfaceTransportLevel) find("UICC/ME interface transport level");
    }    
}
