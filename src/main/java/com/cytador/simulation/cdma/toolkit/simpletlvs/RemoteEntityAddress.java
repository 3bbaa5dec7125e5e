/*
 * Models the Remote Entity Address simple TLV, tag 0x49: a coding-type byte followed by a hex byte
 * field that holds the address. One shared template, built on first use, serves every instance
 * through createDefaultTemplate. Each accessor looks its field up by label with find, casts it to
 * the expected item type, and reports a missing field as false, -1 or null.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class RemoteEntityAddress extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -3312998967591306987L;
	public static final String TLV_NAME = "Remote Enitity Address";
	public static final int TLV_TAG = 0x49;
	private static final String CODING_TYPE_STR = "Coding Type";
	private static final String REMOTE_ENTITY_ADDRESS_STR = "Remote Entity Address";
	private static final ByteCoding CODING_TYPE_CODING = new CodingTypeCoding();
	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(CODING_TYPE_STR,CODING_TYPE_CODING));
			template.addDataItem(new ByteFieldDI(REMOTE_ENTITY_ADDRESS_STR,NumericCoding.HEX,new AvailableDataLP()));
		}
		return template;
	}

	/**
	 * Constructs a RemoteEntityAddress type-length-value.
	 */
	public RemoteEntityAddress(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * The int is narrowed with a byte cast, so only its low 8 bits are kept: 0x101 is stored as
	 * 0x01.
	 */
	public boolean setCodingType(int codingType){
		ByteDI temp = (ByteDI)find(CODING_TYPE_STR);
		if(temp != null){temp.setValue((byte)codingType); return true;}
		else return  false;
	}

	public int getCodingType(){
		ByteDI temp = (ByteDI)find(CODING_TYPE_STR);
		// Returns -1 when the item is not found; a found byte goes through Conversions.toUnsigned
		// before it is returned.
		if(temp != null){return Conversions.toUnsigned(temp.toByte());}
		else return -1;
	}

	public boolean setRemoteEntityAddress(byte[] remoteEntityAddress){
		ByteFieldDI item = (ByteFieldDI)find(REMOTE_ENTITY_ADDRESS_STR);
		if(item != null){item.setValue(remoteEntityAddress); return true;}
		else return  false;
	}

	public byte[] getRemoteEntityAddress(){
		ByteFieldDI item = (ByteFieldDI)find(REMOTE_ENTITY_ADDRESS_STR);
		if (item != null) return item.toByteArray();
		else return null;
	}

	/**
	 * Maps coding-type values 0 and 1 to names; any other value is shown with the unknown text set
	 * in the constructor.
	 */
	private static class CodingTypeCoding extends ByteEnumCoding{
		static final long serialVersionUID = 4513739308346561817L;

		/**
		 *Values:  \n
		 *(0) 48-bit address \n
		 *(1) 32 bits IrDA device address \n
		 *other values are shown as reserved
		 */
		public CodingTypeCoding(){
			setUnknownText("reserved value");
			addEnumItem(0,"48-bit address");
			addEnumItem(1,"32 bits IrDA device address");
		}
	}
}
