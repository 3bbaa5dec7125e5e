/*
 * Builds the Open Channel proactive command for the default network bearer. Its value starts from
 * a shared template holding a bearer description and a buffer size. The add methods insert
 * optional simple TLVs after the "Device identities" or "Buffer Size" anchor, and each call names
 * the items that may already sit between that anchor and the new item. The getters read items back
 * by name, or by their position next to the buffer size or the login. A password needs a login and
 * a text attribute needs an alpha identifier; without them the add returns false.
 */
package aspects.applications.threeg.toolkit.proactivecommands;

import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.applications.threeg.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.threeg.toolkit.simple_tlvs.BufferSize;
import aspects.applications.threeg.toolkit.simple_tlvs.FrameIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.IconIdentifier;
import aspects.applications.threeg.toolkit.simple_tlvs.OtherAddress;
import aspects.applications.threeg.toolkit.simple_tlvs.TextAttribute;
import aspects.applications.threeg.toolkit.simple_tlvs.TextString;
import aspects.applications.threeg.toolkit.simple_tlvs.UiccMeInterfaceTransportLevel;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

public class OpenDefaultBearerChannel extends AbstractOpenChannel {
	static final long serialVersionUID = 8246815016549927051L;
	/**
	 * Built on first use in getStaticTemplate and then shared by every instance; null means it has
	 * not been built yet.
	 */
	protected static ProactiveCommand.ProactiveCommandTemplate template = null;
	public static final String TLV_NAME = "Open Default (network) Bearer Channel";

	public OpenDefaultBearerChannel() {
		super(TLV_NAME);
		initialise();
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first constructions build the template only once. Later
	 * calls return the same object, so any change to it is seen by all instances.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new ProactiveCommand.ProactiveCommandTemplate();

			template.addDataItem(new BearerDescription(3));

			template.addDataItem(new BufferSize());
		}
		return template;
	}
	
	public boolean addAlphaID(AlphaIdentifier alphaID) {
		return addSimpleTlv("Device identities", alphaID);
	}
	
	public boolean addAlphaID(String title)
	{
		return addAlphaID(new AlphaIdentifier(title));
	}
	
	public boolean addIconIdentifier(IconIdentifier iconID)
	{
		// The icon is anchored at the device identities, with the alpha identifier listed as an
		// item that can sit in between.
		return addSimpleTlv("Device identities",new String[]{"Alpha identifier"},iconID);
	}
	
	public boolean addLocalAddress(OtherAddress localAddress)
	{
		return addSimpleTlv("Buffer Size",localAddress);
	}
	
	public boolean addUserLogin(TextString userLogin)
	{
		return addSimpleTlv("Buffer Size",new String[]{"Other Address"},userLogin);
	}
	
	public boolean addUserPassword(TextString userPassword)
	{
		// A password is accepted only once a login text string exists; otherwise nothing is added.
		if(getUserLogin()==null) {
			return false;
		}
		// Both the login and the password are named "Text string", so the login's entry is listed
		// as a predecessor to place the password behind it.
		return addSimpleTlv("Buffer Size",new String[]{"Other Address","Text string"},userPassword);
	}
	
	public boolean addUICCTerminalInterfaceTransportLevel(UiccMeInterfaceTransportLevel level)
	{
		return addSimpleTlv("Buffer Size",new String[]{"Other Address","Text string","Text string"},level);
	}
	
	public boolean addDataDestinationAddress(OtherAddress destinationAddress)
	{
		// Only the transport level is given, so the destination address is positioned relative to
		// the UICC/ME interface transport level, not the buffer size.
		return addSimpleTlv(new String[]{"UICC/ME interface transport level"},destinationAddress);
	}
	
	public boolean addTextAttribute(TextAttribute textAttribute)
	{
		// A text attribute is refused while there is no alpha identifier.
		if(getAlphaIdentifier()==null) {
			return false;
		}
		
		return addSimpleTlv("Buffer Size",new String[]{
				"Other Address","Text string","Text string","UICC/ME interface transport level","Other Address"},
				textAttribute);			
	}
	
	public boolean addFrameIdentifier(FrameIdentifier frameIdentifier)
	{
		return addSimpleTlv("Buffer Size",new String[]{
				"Other Address","Text string","Text string","UICC/ME interface transport level","Other Address",
				"Text Attribute"},frameIdentifier);			
	}
	
	public OtherAddress getLocalAddress()
	{
		BufferSize bufferSize = getBufferSize();
		if(bufferSize==null) {
			return null;
		}
	
		// This is the position just after the buffer size. For example, a buffer size at index 3
		// in a 4-item value gives index 4, which is out of range, so the method returns null.
		int index = Groups.indexOf(this.getValue(), bufferSize) + 1;
		if(index >= this.getValue().size()) {
			return null;
		}
		TKT_SIMPLE_TLV nextTLV = (TKT_SIMPLE_TLV) this.getValue().getDataItem(index);
		// Only an "Other Address" directly after the buffer size counts as the local address.
		if (nextTLV.getName().equals("Other Address"))
			return (OtherAddress) nextTLV;
	
		return null;		
	}
	
	public TextString getUserLogin()
	{
		// The first text string in the value is taken as the login.
		return (TextString) find("Text string");		
	}
	
	public TextString getUserPassword()
	{
		TextString first = getUserLogin();
		if(first==null) {
			return null;
		}
		
		// The password must directly follow the login. For example, a login at index 5 means index
		// 6 is checked, and it is returned only if it is also named "Text string".
		int index = Groups.indexOf(getValue(), first)+1;
		if(index >= this.getValue().size()) {
			return null;
		}
		TKT_SIMPLE_TLV nextTLV = (TKT_SIMPLE_TLV) this.getValue().getDataItem(
				index);
		if (nextTLV.getName().equals("Text string"))
			return (TextString) nextTLV;

		return null;
	}

	public FrameIdentifier getFrameIdentifier() {		
		return (FrameIdentifier) find("Frame identifier");
	}

}
