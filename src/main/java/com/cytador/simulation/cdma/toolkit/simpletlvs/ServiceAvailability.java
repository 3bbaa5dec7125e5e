/*
 * Models the Service Availability simple TLV, tag 0x45, whose value is a single hex byte field of
 * services. The template is built once and shared by all instances; setServices and getServices
 * find that field by label and return false or null if it is absent.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class ServiceAvailability extends TKT_SIMPLE_TLV{
	private static final long serialVersionUID = -8824622156070362658L;

	public static final String TLV_NAME = "Service Availability";
	public static final int TLV_TAG = 0x45;
	private static final String SERVICES_STR = "Services";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(SERVICES_STR, NumericCoding.HEX,
												 new AvailableDataLP()));
		}

		return template;
	}

	/** Constructs a Service Availability type-length-value */
	public ServiceAvailability(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * The given array is passed straight to the item's setValue; the method returns true whenever
	 * the field exists.
	 */
	public boolean setServices(byte[] services){
		ByteFieldDI item=(ByteFieldDI)find(SERVICES_STR);
		if(item!=null){item.setValue(services); return true;}
		else return false;
	}

	public byte[] getServices(){
		ByteFieldDI item=(ByteFieldDI)find(SERVICES_STR);
		if(item!=null){return item.toByteArray();}
		else return null;
	}
}
