package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.TimerValue;
import aspects.structure.data.BitCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * 6.6.16 TIMER MANAGEMENT
 * <p>
 * This proactive command allows the SIM to start and deactivate a timer and also to retrieve its current
 * value (see 7.4.3). If the command is the “Start” command, the SIM shall include the Timer Value data
 * object in the command data. If the command is the “Deactivate” or “Get Current Value” command, the SIM
 * shall not include the Timer Value data object in the command data.
 * <p>
 * Refer ETSI TS 102 223
 * 
 */
public class TimerManagement extends ProactiveCommand {

    static final long serialVersionUID = -7273556462379750749L;
    
    public static final String TLV_NAME = "Timer Management";
    
    public static final String EXTENDED = "Extended Timer Management";
    
    public static final int CMD_TYPE = 0x27;
        
    public static BitCoding COMMAND_QUALIFIER = new BitCommandQualifierList();

    private static ProactiveCommandTemplate template;


    @Override
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Built once and shared; synchronized for concurrent first use. Timer Identifier is the only
     * item added to the common template.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new ProactiveCommandTemplate();
            template.addDataItem(new TimerIdentifier());
        }
        return template;
    }
    

    public TimerManagement() {
        super(TLV_NAME);
        initialise();
    }

    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        setDestination(130);
    }


    /**
     * 6.6.16.3 Coding of Command qualifier : Table 59
     */
    @Override
    public DataItem createCommandQualifier() {
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();
        // The two low bits of the qualifier select the action and are coded by COMMAND_QUALIFIER;
        // the upper six bits are RFU.
        template.addBitItem(new BitFieldDI("Timer Management", COMMAND_QUALIFIER, 2));
        template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));        
        return new BitContainer("Command qualifier", template);
    }        


    /**
     * 6.6.16.5.2 Coding of Timer Management  terminal responses: 
     */    
    @Override
    public DataItem [] createTerminalResponseDIs(int commandQualifier) {
        // The response carries both a timer identifier and a timer value, whatever the qualifier.
        return new DataItem [] {
            new TimerIdentifier(),
            new TimerValue(),
        };
    }


    /** Command qualifier/action groups. */
    private static class BitCommandQualifierList extends BitEnumCoding {
        
        static final long serialVersionUID = -784916285726223620L;

        public BitCommandQualifierList() {
            setUnknownText("Unknown Action on Timer");
            addEnumItem(0x00, 2, "Start");
            addEnumItem(0x01, 2, "Deactivate");
            addEnumItem(0x02, 2, "Get Current Value");
            addEnumItem(0x03, 2, "RFU");
        }
    }
        
    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////// Convenience
    //////////////////////////////////////////////////////////////////////////////////////////////////

        
    /** Returns the timer identifier DataItem in this timer management command. */
    public TimerIdentifier timerID() {
        return getTimerIdentifier();
    }


    public TimerIdentifier getTimerIdentifier() {
        return (TimerIdentifier)find("Timer Identifier");
    }
    
    
    /** Sets the timer identifier in decimal. You must have initialised this commands data first (ie call initialise()). */
    public boolean setTimerID(int ID) {
        // Only identifiers 1 to 8 are accepted; anything else returns false and changes nothing.
        if (ID < 1 || ID > 8) {
            return false;
        }
        TimerIdentifier timerID = timerID();
        if (timerID != null) {
            timerID.setID((byte)ID);
            return true;
        }
        return false;
    }
    
    /** Returns the timer Value DataItem in this timer management command. */
    public TimerValue getTimerValue() {
        return (TimerValue)find("Timer Value");
    }


    /** Returns the timer Value DataItem in this timer management command. */
    public TimerValue timerValue() {
        return (TimerValue)find("Timer Value");
    }

    
    /** Adds the timer value on this timer Management command. */
    public TimerValue addTimerValue() {
        // The Timer Value is placed after the Timer Identifier. Returns whatever find locates,
        // which is the first Timer Value if one was already there.
        addSimpleTlv("Timer Identifier", new TimerValue());
        return getTimerValue();
    }
    
        
    /** Sets the command qualifier to start for this timer management command. */
    public void start() {
        int q = getCommandDetails().getCommandQualifier();
	// Clears the two action bits and leaves the RFU bits as they are; 0x00 in bits 1 and 2 means
	// Start.
	getCommandDetails().setCommandQualifier((q & 0xFC));
    }

    
    /** Sets the command qualifier to deactivate for this timer management command. */    
    public void deactivate() {
        int q = getCommandDetails().getCommandQualifier();
	// Masking first means the addition cannot carry into bit 3; for example 0x06 becomes 0x05.
	getCommandDetails().setCommandQualifier((q & 0xFC) + 0x01);        
    }
    

    /** Sets the command qualifier to get current value for this timer management command. */        
    public void getCurrentValue() {
        int q = getCommandDetails().getCommandQualifier();
	getCommandDetails().setCommandQualifier((q & 0xFC) + 0x02);        
    }


    /**
     * Tests the value of the command qualifier fro start.
     * @return true if action of this timer management command is indicates to start.
     */    
    public boolean isStart() {
        // Only the two action bits are compared, so RFU bits do not affect the result; a value of
        // 0x03 (RFU) matches none of the is* tests.
        return (getCommandDetails().getCommandQualifier() & 0x03) == 0x00;
    }


    /**
     * Tests the value of the command qualifier fro deactivate.
     * @return true if action of this timer management command is indicates to deactivate.
     */    
    public boolean isDeactivate() {
        return (getCommandDetails().getCommandQualifier() & 0x03) == 0x01;
    }


    /**
     * Tests the value of the command qualifier fro currentValue.
     * @return true if action of this timer management command is indicates to get current value.
     */    
    public boolean isGetCurrentValue() {
        return (getCommandDetails().getCommandQualifier() & 0x03) == 0x02;
    }
}
