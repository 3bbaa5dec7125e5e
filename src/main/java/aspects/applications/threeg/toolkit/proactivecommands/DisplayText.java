package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.Duration;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.ImmediateResponse;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/* <code>DisplayText</code> is a ProactiveCommand that instructs
 * the mobile to display the given text on the screen.
 * <p>
 * As default the command is initialised with a type of: normal priority, clear
 * message after delay.</p>
 * <p>
 * The Display Text command can contain the following TLVs:
 * <ul>
 * <li><code>TextString</code></li>
 * <li><code>ImmediateResponse</code></li>
 * <li><code>IconIdentifier</code></li>
 * <li><code>Duration</code></li>
 * <li><code>TextAttribute</code></li>
 * <li><code>FrameIdentifier</code></li>
 * </ul>
 * </p>
 * <p>
 * The following methods are added to deal with class specific stuff.
 * </p>
 * <ul>
 * <li><code>isUserToClear(), userToClear()</code></li>
 * <li><code>isClearAfterDelay(), clearAfterDelay()</code></li>
 * <li><code>isHighPriority(), highPriority()</code></li>
 * <li><code>isNormalPriority(), normalPriority()</code></li>
 * </ul>
 */

public class DisplayText extends ProactiveCommand{

    static final long serialVersionUID = -5692223314119432527L;

    public static final String TLV_NAME = "Display Text";
    /**
     * TYPE_OF_COMMAND value (in decimal) for this command type. Value is {@value}.
     */
    public static final int CMD_TYPE = 0x21;

    /**
     * Shared by all instances and built lazily; it holds only the text string by default.
     */
    private static ProactiveCommandTemplate template;

    protected DataTemplate createDefaultTemplate(){
		return getStaticTemplate();
	}

	/**
	 * Synchronized so the first concurrent callers share one template.
	 */
	private static synchronized DataTemplate getStaticTemplate(){
		if (template == null){
			template = new ProactiveCommandTemplate();
			template.addDataItem(new TextString());
		}
		return template;
	}

	/**
	 * Constructor to create a displayText with no qualifer.
	 */
	public DisplayText(){
		super(TLV_NAME);
		initialise();
	}

	/**
	 * Constructor to create a displayText with specified text and no qualifer.
	 * @param t the text to be displayed
	 */
	public DisplayText(String t){
		// The no-argument constructor runs first, so the text string item already exists from the
		// template.
		this();
		getTextString().setTextString(t);
	}

	/**
	 * Helper method to set the type of command, the source and destination,
	 * and the default command qualifer. This is ran as the DisplayText
	 * command is built.
	 */
	protected void initialiseImpl(){
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		// Destination is 2 here, while the other commands in this package use 130.
		setDestination(2);
		// Both calls clear bits, so the default qualifier has bits 0 and 7 at zero, meaning normal
		// priority and clear after delay.
		normalPriority();
		clearAfterDelay();
	}

   /**
     * Fetch the ImmediateResponse TLV contained in this DisplayText object.
     */
    public ImmediateResponse getImmediateResponse(){
		return (ImmediateResponse) find("Immediate response");
	}


	/**
	 * Create the BitContainer to be used as command qualifer,called when
	 * the object is intialised
	 * @return DataItem new bit container.
	 */
    public DataItem createCommandQualifier(){
        // Same layout as in DisplayMultimediaMessage: bit 0 is priority, bits 1 to 6 are RFU, bit
        // 7 is message life.
        ReverseBitItemTemplate template = new ReverseBitItemTemplate();        
        template.addBitItem(new BitDI("Priority",new BooleanEnumCoding("High","Normal")));
        template.addBitItem(new BitFieldDI("RFU", NumericCoding.HEX, 6));
        template.addBitItem(new BitDI("Message life",new BooleanEnumCoding("Wait for user to clear message","Clear message after a delay")));
        return new BitContainer("Command qualifier",template); 
    }

	/**
	 * Set the state of the command qualifier to normal priority.
	 *
	 *(normal priority is the default set when the class is constructed).
	 */
    public void normalPriority(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier & 0xFE;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

	/**
	 * Determine whether the command qualifier is set to normal priority. Default.
	 *
	 * @return true if the message has a normal priority, or false if the message
	 * has a high priority.
	 */
    public boolean isNormalPriority(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// The value is narrowed to a byte and all bits except bit 0 are forced on, so the result
		// is -2 only when bit 0 is clear; e.g. 0x80 gives -2 and 0x81 gives -1.
		return ((byte) tempCmdQualifier | 0xFFFFFFFE) == -2;
    }

	/**
	 * Set the Command qualifer to high priority indicating that the message
	 *	has high priority. Default is normal priority.
	 *
	 */
    public void highPriority(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier | 0x01;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

	/**
	 * Determine whether the command qualifier is set to high priority.
	 *
	 * @return true if the command qualifier is set to high priority, false if the
	 * command qualifier is set to normal priority.
	 */
    public boolean isHighPriority(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Only bit 0 is tested; the byte cast keeps bit 0 as it is.
		return ((byte) tempCmdQualifier & 0x01) == 0x01;
    }

	/**
	 * Set the Command qualifer to Clear after delay.
	 *
	 */
    public void clearAfterDelay(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier & 0x7F;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

	/**
	 * Determine whether the command qualifer is set to clear after delay.
	 * This is the default
	 *
	 * @return true if the command qualifer is clear after delay, false if the
	 * command qualifer is User to clear.
	 */
    public boolean isClearAfterDelay(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// True only when no bit above bit 6 is set; with a qualifier above 0xFF that is not the
		// same as bit 7 being clear.
		return (tempCmdQualifier | 0x7F) == 0x7F;
    }


	/**
	 * Set the command qualifer to User needed to remove message.
	 * Default is clear after delay.
	 */
    public void userToClear(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		tempCmdQualifier = tempCmdQualifier | 0x80;
		getCommandDetails().setCommandQualifier(tempCmdQualifier);
    }

	/**
	 * Determine whether the command qualifer is set to User needed to clear
	 * message or clear after delay. Default is clear after delay.
	 *
	 * @return true if the command qualifer is set to User to clear message,
	 * false if the command qualifer is set to clear after delay
	 */
    public boolean isUserToClear(){
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		return (tempCmdQualifier & 0x80) == 0x80;
    }


 	/**
     * Either fetch the TextString from the dataitems within this object, or
     * return null if there is no such TLV.
     */
	public TextString getTextString(){
		return (TextString) find("Text string");
	}

	/**
	 * Return the TextString object built by the constructor.
	 * @return the TextString object encapsulated by this object.
	 */
	public TextString textString(){
		return getTextString();
	}


 	/**
     * Add an IconIdentifier TLV after the TextString.
     */
	public boolean addIconIdentifier(IconIdentifier icon){
		// The icon goes directly after "Text string".
		return addSimpleTlv("Text string",icon);
	}

	public IconIdentifier getIconIdentifier(){
		return (IconIdentifier) find("Icon Identifier");
	}

	/**
	 * Return the ImmediateResponse object built by the constructor, if one
	 * exists. Returns null if one does not exist.
	 * @return the immediateResponse object encapsulated by this object.
	 */
	public ImmediateResponse immediateResponse(){
		return getImmediateResponse();
	}

	/**
	 * Query whether the ImmediateResponse object has been built by the
	 * constructor.
	 * @return true if the ImmediateResponse object has been created.
	 */
	public boolean isImmediateResponse(){
		return (getImmediateResponse() != null);
	}

	/**
	 * Add an ImmediateResponse to this Display Text.
	 *
	 */
	public boolean addImmediateResponse(){
		// Placed after "Text string", or after "Icon Identifier" if it is present. Each call adds
		// a new ImmediateResponse.
		return addSimpleTlv("Text string",
            new String[]{"Icon Identifier"},new ImmediateResponse());
	}

	/**
	 * Returns text to be displayed from the Display Text command.
	 * @return String of the text displayed or null if there is no text.
	 */
	public String getDisplayTextString() {
	    // Throws NullPointerException if no text string TLV is present.
	    return getTextString().getTextString();
    }

    /**
     * Adds a Duration with the given time unit and interval to this Display
     * Text. Returns false if the time unit is not accepted.
     */
	public boolean addDuration(int in_timeUnit, int in_timeIntervalValue){
		Duration duration = new Duration();
		// The duration is added only if the time unit is accepted; a rejected unit adds nothing.
		if (!duration.setTimeUnit(in_timeUnit)){
			return false;
		}
		else{
			duration.setTimeInterval(in_timeIntervalValue);
			addDuration(duration);
			return true;
		}
	}

	public boolean addDuration(Duration duration){
		// The list of later items keeps the TLV order: text, icon, immediate response, then
		// duration.
		return addSimpleTlv("Text string",
            new String[]{"Icon Identifier","Immediate response"},
            duration);
	}

	public Duration getDuration(){
		return (Duration) find("Duration");
	}


	public boolean addTextAttribute(TextAttribute help){
		// The text attribute goes after any duration and the items before it.
		return addSimpleTlv("Text string",
            new String[]{"Icon Identifier","Immediate response","Duration"},
            help);
	}

	/**
	 * @return Return a TLV if it exists, else null
	 */
	public TextAttribute getTextAttribute(){
		return (TextAttribute) find("Text Attribute");
	}

	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier){
		// The frame identifier goes last, after all the other optional TLVs.
		return addSimpleTlv("Text string",
            new String[]{"Icon Identifier","Immediate response","Duration","Text Attribute"},
            frameIdentifier);
	}

	/**
	 * @return Return a TLV if it exists, else null
	 */
	public FrameIdentifier getFrameIdentifier(){
		return (FrameIdentifier) find("Frame identifier");
	}
}
