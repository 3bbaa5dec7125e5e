/*
 * Models the Service Record simple TLV, tag 0x41: a local bearer technology identifier byte, a
 * service identifier byte, and a hex byte field that holds the record itself. A single template,
 * built lazily under a class lock, is shared by every instance and returned from
 * createDefaultTemplate. Setters look each field up by label, cast it and store the value,
 * returning false if it is missing. Getters return the byte as an unsigned int or the field bytes,
 * with -1 or null when the field is missing.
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

public class ServiceRecord extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -765984986395881302L;
	public static final String TLV_NAME = "Service Record";
	public static final int TLV_TAG = 0x41;
	private static final String LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR = "Local Bearer Technology Identifier";
	private static final String SERVICE_IDENTIFIER_STR = "Service Identifier";
	/**
	 * The record field reuses the TLV name as its label, so find with TLV_NAME also reaches it.
	 */
	private static final String SERVICE_RECORD_STR = TLV_NAME;

	private static final ByteCoding LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING =
									new LocalBearerTechnologyIdentifierCoding();
	private static final ByteCoding SERVICE_IDENTIFIER_CODING =
									new ServiceIdentifierCoding();

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate(){
		if(template == null){
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR,
											LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_CODING));
			template.addDataItem(new ByteDI(SERVICE_IDENTIFIER_STR,
											SERVICE_IDENTIFIER_CODING));
			template.addDataItem(new ByteFieldDI(SERVICE_RECORD_STR, NumericCoding.HEX,
												 new AvailableDataLP()));
		}
		return template;
	}

	/**
	 * Constructs a Service Record type-length-value.
	 */
	public ServiceRecord(){
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public boolean setLocalBearerTechnologyIdentifier(int localBearerTechnologyIdentifier){
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		// The byte cast keeps only the low 8 bits of the argument, so 0x1FF is stored as 0xFF.
		if(temp!=null){temp.setValue((byte)localBearerTechnologyIdentifier); return true;}
		else return false;
	}

	public int getLocalBearerTechnologyIdentfier(){
		ByteDI temp = (ByteDI)find(LOCAL_BEARER_TECHNOLOGY_IDENTIFIER_STR);
		if(temp!=null){return Conversions.toUnsigned(temp.toByte());}
		else return -1;
	}

	public boolean setServiceIdentifier(int serviceIdentifier){
		ByteDI temp = (ByteDI)find(SERVICE_IDENTIFIER_STR);
		if(temp!=null){temp.setValue((byte)serviceIdentifier); return true;}
		else return false;
	}

	/**
	 * Returns -1 when the item is missing; otherwise returns the stored byte passed through
	 * Conversions.toUnsigned.
	 */
	public int getServiceIdentfier(){
		ByteDI temp = (ByteDI)find(SERVICE_IDENTIFIER_STR);
		if(temp!=null){return Conversions.toUnsigned(temp.toByte());}
		else return -1;
	}

	/**
	 * Replaces the whole record field with the given array; a true result means only that the
	 * field was found.
	 */
	public boolean setServiceRecord(byte[] serviceRecord){
		ByteFieldDI item=(ByteFieldDI)find(SERVICE_RECORD_STR);
		if(item!=null){item.setValue(serviceRecord); return true;}
		else return false;
	}

	public byte[] getServiceRecord(){
		ByteFieldDI item=(ByteFieldDI)find(SERVICE_RECORD_STR);
		if(item!=null){return item.toByteArray();}
		else return null;
	}

	/**
	 * Names service identifiers 0x00 to 0x07 and 0xFF; every other value is shown with the unknown
	 * text RFU.
	 */
	protected static class ServiceIdentifierCoding extends ByteEnumCoding{
		static final long serialVersionUID = -4116631872672670770L;

		public ServiceIdentifierCoding(){
			setUnknownText("RFU");
			addEnumItem(0x00,"Service 0");
			addEnumItem(0x01,"Service 1");
			addEnumItem(0x02,"Service 2");
			addEnumItem(0x03,"Service 3");
			addEnumItem(0x04,"Service 4");
			addEnumItem(0x05,"Service 5");
			addEnumItem(0x06,"Service 6");
			addEnumItem(0x07,"Service 7");
			addEnumItem(0xFF,"Service Record related to the service provided by a remote device");
		}
	}
}
