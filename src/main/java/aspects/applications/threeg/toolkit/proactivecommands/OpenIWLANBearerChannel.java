/*
 * Builds the Open Channel proactive command for an I-WLAN bearer from a lazily created, shared
 * template holding a bearer description and a buffer size. Optional simple TLVs go after the
 * "Device identities" or "Buffer Size" anchor, each naming the items that may sit in between.
 * After the buffer size they follow the order I-WLAN identifier, local address, UICC/ME transport
 * level, destination address, text attribute and frame identifier. The two "Other Address" items
 * are told apart only by where they sit. A destination needs a transport level and a text
 * attribute needs an alpha identifier; without them the add returns false.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IWLANIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

public class OpenIWLANBearerChannel extends AbstractOpenChannel {
	private static final long serialVersionUID = 4502256249255897922L;
	protected static ProactiveCommand.ProactiveCommandTemplate template;
	public static final String TLV_NAME = "Open I-WLAN Channel";
	
	public OpenIWLANBearerChannel() {
		super(TLV_NAME);
		initialise();
	}
		
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that the shared template is built only once; every instance then receives
	 * the same object.
	 */
	private static synchronized DataTemplate getStaticTemplate() {		
		if (template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
		
			template.addDataItem(new BearerDescription(10));
			template.addDataItem(new BufferSize());
		}
		return template;
	}
	
	public boolean addAlphaID(String title){
		return addAlphaID(new AlphaIdentifier(title));
	}
	
	public boolean addAlphaID(AlphaIdentifier alphaID)
	{
		return addSimpleTlv("Device identities", alphaID);
	}
	
	public boolean addIconIdentifier(IconIdentifier icon)
	{
		return addSimpleTlv("Device identities", new String[] {"Alpha identifier"}, icon);
	}
	
	public boolean addIWLANIdentifier(IWLANIdentifier iwlanIdentifier)
	{
		return addSimpleTlv("Buffer Size",iwlanIdentifier);
	}

	public boolean addOtherAddressLocalAddress(OtherAddress otherAddress)
	{
		return addSimpleTlv("Buffer Size", new String[]{"I-WLAN Identifier"}, otherAddress);
	}
	
	public boolean addUICCMEInterfaceTransportLevel(UiccMeInterfaceTransportLevel uiccMEInterfaceTransportLevel)
	{
		return addSimpleTlv("Buffer Size", new String[]{"I-WLAN Identifier","Other Address"}, uiccMEInterfaceTransportLevel);
	}
	
	public boolean addDataDestinationAddress(OtherAddress otherAddress)
	{
		// The destination is anchored directly on the transport level, so it cannot be added
		// before a transport level exists.
		if(find("UICC/ME interface transport level")==null) {
			return false;
		}
	
		return addSimpleTlv("UICC/ME interface transport level", otherAddress);
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		if(getAlphaIdentifier()==null) {
			return false;
		}
		
		return addSimpleTlv("Buffer Size",new String[]{
				"I-WLAN Identifier","Other Address","UICC/ME interface transport level","Other Address"},
				textAttribute);			
	}
	
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
	{
		return addSimpleTlv("Buffer Size",new String[]{
				"I-WLAN Identifier","Other Address","UICC/ME interface transport level","Other Address",
				"Text Attribute"},frameIdentifier);			
	}

	public IWLANIdentifier getIWLANIdentifier() {
		return (IWLANIdentifier) find("I-WLAN Identifier");
	}

	public OtherAddress getOtherAddressLocalAddress() {
		int size = getValue().size();
		int bufferSizeIndex = Groups.indexOf(getValue(), "Buffer Size");
		
		// A result of -1 means there is no buffer size, and the last index means nothing can
		// follow it.
		if( bufferSizeIndex == -1 || bufferSizeIndex == size - 1) {
			return null;
		}
		
		// This finds the first "Other Address" after the buffer size, which may be either the
		// local or the destination address.
		int otherAddressIndex = Groups.indexOf(getValue(), "Other Address", bufferSizeIndex+1);
		if(otherAddressIndex==-1)
		{
			return null;
		}
		
		// an Other Address directly after the transport level is the data destination address
		int uiccTerminalIndex = Groups.indexOf(getValue(), "UICC/ME interface transport level", bufferSizeIndex+1);
		// Example: buffer size at 2, transport level at 3 and "Other Address" at 4 gives 3 == 4 -
		// 1, so the method returns null. A missing transport level gives -1, which never matches
		// because otherAddressIndex is at least 1.
		if(uiccTerminalIndex==otherAddressIndex - 1)
		{
			return null;
		} else {
			// Fetches the "Other Address" found at otherAddressIndex.
			return (OtherAddress) Groups.find(getValue(), "Other Address",otherAddressIndex);
		}
	}

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}
}
