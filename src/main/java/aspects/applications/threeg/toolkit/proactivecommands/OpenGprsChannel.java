/*
 * Builds the Open Channel proactive command for the GPRS/UTRAN/E-UTRAN packet service, starting
 * from a shared template holding a bearer description and a buffer size. Optional simple TLVs go
 * after the "Device identities" or "Buffer Size" anchor. Each call names the items that can come
 * between the anchor and the new one: network access name, local address, login, password, a
 * SIM/ME or UICC/ME transport level, destination address, text attribute and frame identifier.
 * Getters find items by name, or by position after the buffer size or the login. A password needs
 * a login, a destination address needs a transport level and a text attribute needs an alpha
 * identifier; without them the add returns false.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.NetworkAccessName;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.SIMMEInterfaceTransportLevel;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

public class OpenGprsChannel extends AbstractOpenChannel {
	static final long serialVersionUID = 5373265391308570993L;
	/**
	 * Shared by all instances and built on first use in getStaticTemplate.
	 */
	protected static ProactiveCommand.ProactiveCommandTemplate template;
	public static final String TLV_NAME = "Open GPRS/UTRAN packet service/E-UTRAN Channel";
	
	public OpenGprsChannel() {
		super(TLV_NAME);
		initialise();
	}
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Synchronized so that the lazy build runs once, even if the first instances are created
	 * concurrently.
	 */
	private static synchronized DataTemplate getStaticTemplate() {		
		if (template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();
		
			template.addDataItem(new BearerDescription(2));
			template.addDataItem(new BufferSize());
		}
		return template;
	}
	
	public boolean addAlphaID(String title) {
		return addAlphaID(new AlphaIdentifier(title));
	}
	
	public boolean addAlphaID(AlphaIdentifier alphaID) {
		return addSimpleTlv("Device identities", alphaID);
	}
	
	public boolean addIconIdentifier(IconIdentifier icon)
	{
		return addSimpleTlv("Device identities", new String[]{"Alpha identifier"}, icon);
	}
	
	public boolean addNetworkAccessName(NetworkAccessName name)
	{
		return addSimpleTlv("Buffer Size", name);
	}
	
	public boolean addOtherAddressLocalAddress(OtherAddress localAddress) {
		return addSimpleTlv("Buffer Size", new String[] {"Network Access Name"}, localAddress);
	}

	public boolean addUserLogin(TextString userLogin)
	{
		return addSimpleTlv("Buffer Size", new String[] {"Network Access Name", "Other Address"}, userLogin);
	}
	
	public boolean addUserPassword(TextString userPassword)
	{
		if(getUserLogin()==null) {
			return false;
		}
		// The login's "Text string" is in the predecessor list, so the password lands behind it.
		return addSimpleTlv("Buffer Size", new String[] {"Network Access Name", "Other Address","Text string"},userPassword);
	}
	
	public boolean addSIMMEInterfaceTransportLevel(SIMMEInterfaceTransportLevel simMeInterfaceTransportLevel)
	{
		// The SIM/ME and UICC/ME transport levels use the same predecessor list, so either one
		// takes the same slot.
		return addSimpleTlv("Buffer Size", new String[]{"Network Access Name","Other Address","Text string","Text string"}, simMeInterfaceTransportLevel);
	}
	
	public boolean addUiccMeInterfaceTransportLevel(UiccMeInterfaceTransportLevel uiccMeInterfaceTransportLevel)
	{
		return addSimpleTlv("Buffer Size", new String[]{"Network Access Name","Other Address","Text string","Text string"}, uiccMeInterfaceTransportLevel);
	}

	public boolean addDataDestinationAddress(OtherAddress address) {
		// The destination address follows whichever transport level is present. SIM/ME is checked
		// first, so if both exist the address goes after SIM/ME.
		if(find("SIM/ME interface transport level")!=null) {
			return addSimpleTlv(new String[] {"Buffer Size","SIM/ME interface transport level"}, address);
		} else if(find("UICC/ME interface transport level")!=null) {
			return addSimpleTlv(new String[] {"Buffer Size","UICC/ME interface transport level"}, address);
		}
		
		// With no transport level present, nothing is added.
		return false;
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		if(getAlphaIdentifier()==null) {
			return false;
		}
		
		// Both transport level names are listed because either one may occur before the
		// destination address.
		return addSimpleTlv("Buffer Size",new String[]{
				"Network Access Name","Other Address","Text string","Text string","SIM/ME interface transport level","UICC/ME interface transport level","Other Address"},
				textAttribute);			
	}
	
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
	{
		return addSimpleTlv("Buffer Size",new String[]{
				"Network Access Name","Other Address","Text string","Text string","SIM/ME interface transport level","UICC/ME interface transport level","Other Address",
				"Text Attribute"},frameIdentifier);			
	}

	public FrameIdentifier getFrameIdentifier() {
		return (FrameIdentifier) find("Frame identifier");
	}

	public NetworkAccessName getNetworkAccessName() {
		return (NetworkAccessName) find("Network Access Name");
	}

	public OtherAddress getOtherAddressLocalAddress() {
		// The buffer size is looked up by name. A result of -1 means it is missing, and the last
		// index means nothing follows it.
		int bsIndex = Groups.indexOf(getValue(),"Buffer Size");
		if(bsIndex == -1 || bsIndex == getValue().size()-1) {
			return null;
		}
		
		DataItem next = getValue().getDataItem(bsIndex + 1);
		
		// the local address follows the buffer size, optionally after the network access name
		if(next.getName().equals("Other Address")) {
			return (OtherAddress)next;
		} else if (next.getName().equals("Network Access Name")) {
			// Example: with size 6 and the buffer size at index 4, the network access name is the
			// last item, so null is returned. With the buffer size at index 3 instead, index 5 is
			// checked and returned if it is named "Other Address".
			if(bsIndex==getValue().size() - 2) {
				return null;
			} else {
				next = getValue().getDataItem(bsIndex + 2);
				return (next.getName().equals("Other Address")?(OtherAddress)next:null);
			}
		}
		
		return null;
	}

	public TextString getUserLogin() {
		return (TextString) find("Text string");		
	}

	public TextString getUserPassword() {
		// The first text string is the login. The password is returned only if the item right
		// after it is also a text string.
		TextString first = (TextString) find("Text string");
		if(first==null) {
			return null;
		}
		
		int index = Groups.indexOf(getValue(), first)+1;
		if(index >= getValue().size()) {
			return null;
		}
		
		DataItem nextTLV = getValue().getDataItem(index);
		return (nextTLV.getName().equals("Text string")?(TextString)nextTLV:null);
	}
}
