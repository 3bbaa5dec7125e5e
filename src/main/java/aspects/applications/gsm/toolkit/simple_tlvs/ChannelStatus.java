/*
 * Models the simple TLV with tag 0x38. Its first byte is packed as bits in a
 * ReverseBitItemTemplate: a 3-bit channel identifier, 4 RFU bits and a link-established flag. A
 * further-info byte coded by FurtherInfoCoding follows. The setters check ranges and locate items
 * by name through find, and initialiseImpl sets all three fields to zero or false.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.elements.ReverseBitItemTemplate;
import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

public class ChannelStatus extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 5366346820872313212L;
	public static final String TLV_NAME = "Channel Status";
	public static final int TLV_TAG = 0x38;

	// - Channel Status Elements -
	public static final String CHANNEL_IDENTIFIER_STR = "Channel Identifier";
	public static final String LINK_ESTABLISHMENT_STR = "Link Establishment";
	public static final String BYTE_4_STR = "Further Info";

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template = null;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			// The three bit items take 3 + 4 + 1 = 8 bits, which fills the single byte wrapped by
			// the BitContainer below.
			ReverseBitItemTemplate bitTemplate =
				new ReverseBitItemTemplate();

			bitTemplate.addBitItem(
				new BitFieldDI(
					CHANNEL_IDENTIFIER_STR,
					NumericCoding.DECIMAL,
					3));

			bitTemplate.addBitItem(
				new BitFieldDI("RFU",
					NumericCoding.HEX,
					new boolean[4]));

			bitTemplate.addBitItem(
				new BitDI(LINK_ESTABLISHMENT_STR,
					new BooleanEnumCoding(
						"Link established",
						"Link not established")));

			BitContainer bitContainer =
				new BitContainer("Byte 3", bitTemplate);

			template.addDataItem(bitContainer);

			// FURTHER_INFO_CODING is declared further down, but this method runs only when an
			// instance asks for its template, and by then static initialisation has set that
			// field.
			template.addDataItem(
				new ByteDI(BYTE_4_STR, FURTHER_INFO_CODING));
		}

		return template;
	}

	public ChannelStatus() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
		
		setChannelIdentifier(0);
		setLinkEstablished(false);
		setFurtherInfo(0);
	}
	
	public boolean setChannelIdentifier(int channelIdentifier){
		// The range 0–7 is what three bits can hold; 8 would need a fourth bit, so it is refused
		// with false.
		if (channelIdentifier < 0 || channelIdentifier>7){
			return false;
		} else {
			BitFieldDI temp = 
									(BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
			// If no item is found by this name, the call returns false and nothing changes.
			if (temp != null){
				boolean[] bitArray =
						Conversions.toBitArray((byte)channelIdentifier,3,null); 
				temp.setValue(bitArray);

				return true ;
			} else {
				return false;
			}
		}
	}
	
	public int getChannelIdentifier(){
		BitFieldDI temp = 
								(BitFieldDI)find(CHANNEL_IDENTIFIER_STR);
		if (temp != null){
			boolean[] bitArray = temp.toBitArray();

			// Conversions.toInt rebuilds the number from the three bits; the -1 below means the
			// item was not found.
			int intValue = (int)Conversions.toInt(bitArray, null);

			return intValue;
		} else {
			return -1;
		}
	}
	
	public boolean setLinkEstablished(boolean established){
		return setBitDIValue(LINK_ESTABLISHMENT_STR, established);
	}
	
	public boolean isLinkEstablished(){
		return getBitDIAsBoolean(LINK_ESTABLISHMENT_STR);
	}
	
	public boolean setFurtherInfo(int furtherInfo){
		// Accepts exactly the six values that FurtherInfoCoding names, 0 to 5; anything else
		// returns false without touching the byte.
		if (furtherInfo<0||furtherInfo>5){
			return false;
		} else {
			return setByteDIValue(BYTE_4_STR,furtherInfo);
		}
	}
	
	public int getFurtherInfo(){
		return getByteDIAsInt(BYTE_4_STR);
	}
	
	//coding
	public static final ByteCoding FURTHER_INFO_CODING = 
										new FurtherInfoCoding ();
	/**
	 * Enum coding for the further-info byte that gives each value from 0 to 5 a display label;
	 * FURTHER_INFO_CODING holds the single instance the template uses.
	 */
	public static class FurtherInfoCoding extends ByteEnumCoding {
		static final long serialVersionUID = 5822831040135195035L;

		public FurtherInfoCoding() {
			addEnumItem(
				0,
				"No further info can be given");
			addEnumItem(
					1,
					"Not Used (01)");
			addEnumItem(
					2,
					"Not Used (02)");
			addEnumItem(
					3,
					"Not Used (03)");
			addEnumItem(
					4,
					"Not Used (04)");
			addEnumItem(
					5,
					"Link dropped (network failure or user cancellation)");
		}
	} /* End FurtherInfoCoding class */
}
