package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameLayout;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

/**
 * A proactive command to set up the frames of the terminal display.
 */

public class SetFrames extends ProactiveCommand {
	public static final String TLV_NAME = "Set Frames";
	public static final int CMD_TYPE = 0x50;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Built once and shared by every instance; synchronized guards the first creation.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
	    if (template == null) {
	      template = new ProactiveCommandTemplate();
	      template.addDataItem(new FrameIdentifier());
	    }
	    return template;
	}
	private static ProactiveCommandTemplate template = null;

	@Override
	public DataItem createCommandQualifier() {
		ByteEnumCoding seperatorCoding = new ByteEnumCoding("RFU");
		seperatorCoding.addEnumItem(0x00,"This value tells the terminal to draw a separator between every adjoining frame");
		seperatorCoding.addEnumItem(0x01,"This value tells the terminal not to draw a separator between every adjoining frame");

		// The whole qualifier byte is the separator setting: 0x00 draws separators and 0x01 does
		// not.
		return new ByteDI("Command qualifier", seperatorCoding);
	}

	/**
	 * True if the terminal is instructed to draw a separator between each frame;
	 * False otherwise.
	 * 
	 */
	public boolean isDrawSeperator() {
		int tempCmdQualifier = getCommandDetails().getCommandQualifier();
		// Any value other than 0x00 counts as no separator, not only 0x01.
		return tempCmdQualifier == 0x00;
	}

	/**
	 * @param draw
	 *          true - tells the terminal to draw a separator between frames;
	 *          otherwise false.
	 */
	public void setDrawSeperator(boolean draw) {
		if (draw) {
			getCommandDetails().setCommandQualifier(0x00);
		} else {
			getCommandDetails().setCommandQualifier(0x01);
		}
	}

	public SetFrames() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTypeOfCommand(CMD_TYPE);
		setSource(129);
		// Unlike the send commands, the destination here is 130.
		setDestination(130);
	}

	/**
	 * Adds a Frame Identifier to this command. The Frame Identifer is a lot like
	 * an Icon Identifer only it allows the use of multiple icons and therefore
	 * provides a means of animation.
	 * 
	 * @param frameIdentifier
	 *          The FrameIdentifier instance that is to be added to this command.
	 * @return true if the FrameIdentifer was successfully added to the proactive
	 *         command.
	 */
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier) {
		return addSimpleTlv("Device identities", frameIdentifier);
	}

	/**
	 * @return the FrameIdentifier associated with this command, or
	 *         <code>null</code> if no FrameIdentifier exists.
	 */
	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}

	/**
	 * Adds a Frame Layout to this command.
	 * 
	 * @param layout
	 *          The FrameLayout instance that is to be added to this command.
	 * @return true if the FrameLayout was successfully added to the proactive
	 *         command.
	 */
	public boolean addFrameLayout(FrameLayout layout) {
		return addSimpleTlv("Frame identifier", layout);
	}

	/**
	 * @return the FrameLayout associated with this command, or <code>null</code>
	 *         if no FrameLayout exists.
	 */
	public FrameLayout getFrameLayout() {
		return (FrameLayout) find("Frame Layout");
	}

	/**
	 * Adds a Frame Identifier to this command. The Frame Identifier tells the
	 * radio what the default frame is.
	 * 
	 * @param defaultFrame
	 *          The FrameIdentifier instance that is to be added to this command.
	 * @return true if the FrameIdentifer was successfully added to the proactive
	 *         command.
	 */
	public boolean addDefaultFrameIdentifer(FrameIdentifier defaultFrame) {
		// The default frame identifier follows any frame layout, so adding the layout first puts
		// the default after it.
		return addSimpleTlv("Frame identifier", new String[] { "Frame Layout" }, defaultFrame);
	}

	/**
	 * The default frame identifier is the last FrameIdentifier in the command
	 * detail. This method checks for the last FrameIdentifer and returns it if
	 * there is a default.
	 * 
	 * @return the FrameIdentifier associated with this command, or
	 *         <code>null</code> if no default FrameIdentifier exists.
	 */
	public FrameIdentifier getDefaultFrameIdentifier() {
		// Only the last item of the value is checked; a default frame identifier exists only if it
		// sits at the end.
		DataItem lastItem = getValue().getDataItem(getValue().size() - 1);
		if (lastItem == null) {
			return null;
		}

		if (!(lastItem instanceof FrameIdentifier)) {
			return null;
		}

		FrameIdentifier firstId = getFrameIdentifier();
		// When the last frame identifier is the same object that find returns first, there is only
		// one identifier, so there is no separate default.
		if (firstId == (FrameIdentifier) lastItem) {
			return null;
		}

		return (FrameIdentifier) lastItem;
	}
}
