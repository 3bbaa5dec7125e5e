/*
 * Models the Service Search simple TLV, tag 0x43: a local bearer technology identifier byte
 * followed by a hex byte field with the search data. The template is built once under a class lock
 * and shared by every instance through createDefaultTemplate. Each accessor finds its field by
 * label and returns false, -1 or null when that field is missing.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

 public class ServiceSearchTlv extends TKT_SIMPLE_TLV{
	private static final long serialVersionUID = 4301845487843571310L;

	public static final String TLV_NAME = "Service Search";
	/**
	 * Declared as a byte, unlike the int tags of the other TLVs here; 0x43 fits in a signed byte,
	 * so the value is unchanged when widened.
	 */
	public static final byte TLV_TAG = 0x43;

	private static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR =
								"Local Bearer Technology Identifier";
	private static final String SERVICE_SEARCH_STR = "Service Search";

	private static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING =
								new LocalBearerTechnologyIdentifierCoding();

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			// The identifier item is created with an explicit byte argument of 0x00, unlike the
			// other byte items in these templates.
			template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
				LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING, (byte) 0x00));
			template.addDataItem(new ByteFieldDI(SERVICE_SEARCH_STR, NumericCoding.HEX,
				new AvailableDataLP()));
		}

		return template;
	}

	/** Constructs a Service Search type-length-value */
	public ServiceSearchTlv(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * The int is cast to byte, which keeps only its low 8 bits.
	 */
	public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier){
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if(temp != null){temp.setValue((byte)localBearerTechnologyIdentifier); return true;}
		else return false;
	}

	public int getLocalBearerTechnologyIdentfier(){
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if(temp != null){return Conversions.toUnsigned(temp.toByte());}
		else return -1;
	}

	public boolean setServiceSearch(byte[] serviceSearch){
		ByteFieldDI item =(ByteFieldDI)find(SERVICE_SEARCH_STR);
		if(item != null){item.setValue(serviceSearch); return true;}
		else return false;
	}

	public byte[] getServiceSearch(){
		ByteFieldDI item = (ByteFieldDI)find(SERVICE_SEARCH_STR);
		if(item != null) {return item.toByteArray();}
		else return null;
	}

}
