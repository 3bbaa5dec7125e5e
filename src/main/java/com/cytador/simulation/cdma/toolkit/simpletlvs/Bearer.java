/*
 * Keeps a list of bearer codes, one byte each, as the value of a simple TLV with tag 0x32.
 * addBearer and clearBearer read the current bytes with getBearers and build a new array. They
 * pass it to setBearers, which replaces every item with a fresh ByteDI under BEARER_CODING.
 * Parsing uses the shared Template, which turns each value byte into another bearer entry.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * This is a simple TLV for holding requested bearers.
 */
public class Bearer extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -4667620099213938834L;
	public static final String TLV_NAME = "Bearer";
	public static final int TLV_TAG = 0x32;
	
	public static final int SMS = 0x00;
	public static final int CSD = 0x01;
	public static final int USSD = 0x02;
	public static final int GPRS = 0x03;
	
	private static final String SMS_STR = "SMS";
	private static final String CSD_STR = "CSD";
	private static final String USSD_STR = "USSD";
	private static final String GPRS_STR = "GPRS";
	
	/**
	 * One DynamicDataTemplate is shared by all instances and is created on first use under the
	 * class lock.
	 */
	private static Template template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null)
			template = new Template();
		return template;
	}
	
	public Bearer() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Clears the value first, so afterwards it holds exactly the given bytes in their order.
	 * Duplicates are kept here, and the method returns true in every case.
	 */
	public boolean setBearers(byte[] bearers) {
		getValue().removeAllItems();
		for(int i=0; i<bearers.length; i++)
			getValue().addDataItem(
					new ByteDI("Bearer", BEARER_CODING, bearers[i]));
		return true;
	}
	
	public byte[] getBearers() {
		return getValue().toByteArray();
	}
	
	/**
	 * Appends the low byte of bearer only if it is absent. Adding 0x02 to {0x00, 0x03} gives
	 * {0x00, 0x03, 0x02}; adding 0x03 again returns true and changes nothing.
	 */
	public boolean addBearer(int bearer) {
		byte[] oldb = getBearers(); byte[] newb;
		if (oldb == null)
			newb = new byte[] {(byte)bearer};
		else {
			if (contains(bearer))
				return true;
			newb = new byte[oldb.length + 1];
			System.arraycopy(oldb, 0, newb, 0, oldb.length);
			newb[newb.length - 1] = (byte) bearer;
		}
		return setBearers(newb);
	}
	
	/**
	 * Example: removing 0x03 from {0x00, 0x03, 0x02} gives bidx 1. The first copy keeps {0x00} and
	 * the second moves the one byte after bidx, giving {0x00, 0x02}.
	 */
	public boolean clearBearer(int bearer) {
		int bidx = indexOf(bearer);
		if (bidx == -1)
			return true;
		byte[] oldb = getBearers();
		byte[] newb = new byte[oldb.length - 1];
		System.arraycopy(oldb, 0, newb, 0, bidx);
		System.arraycopy(oldb, bidx + 1, newb, bidx, newb.length - bidx);
		return setBearers(newb);
	}
	
	public boolean contains(int bearer) {
		return indexOf(bearer) != -1;
	}
	
	/**
	 * Compares only the low byte of bearer, so 0x102 matches a stored 0x02. Returns the first
	 * matching position, or -1 when nothing matches.
	 */
	public int indexOf(int bearer) {
		byte b[] = getBearers();
		if (b==null)
			return -1;
		for(int i=0; i<b.length; i++)
			if (b[i]==(byte)bearer)
				return i;
		return -1;
	}
	
	public int getNumberOfBearers() {
		byte[] bearers = getBearers();
		if (bearers != null)
			return bearers.length;
		return 0;
	}

	private static class Template extends DynamicDataTemplate {
		static final long serialVersionUID = -6089339487702949413L;

		/**
		 * Ignores index and value, so every value byte parses as one more coded bearer entry.
		 */
		protected DataItem nextDataItem(int index, byte[] value,
				CloneManager cloner) {
			return new ByteDI("Bearer", BEARER_CODING);
		}
	}
	
    public static class BearerCoding extends ByteEnumCoding {
    	static final long serialVersionUID = 3966438399219070741L;

    	public BearerCoding() {
    		this.setUnknownText("Unknown Bearer");
    		this.addEnumItem(SMS, SMS_STR);
    		this.addEnumItem(CSD, CSD_STR);
    		this.addEnumItem(USSD, USSD_STR);
    		this.addEnumItem(GPRS, GPRS_STR);
    	}
    }
    
    public final static BearerCoding BEARER_CODING = new BearerCoding();
}
