/*
 * Wraps a single coded byte, tag 0x30, that selects which browser to use. Codes 0 to 4 have names
 * and any other value is shown as RFU. The setter and getter reach that byte by its item name
 * through one template shared by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class BrowserIdentity extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = 3039149959001214164L;
	public static final String TLV_NAME = "Browser Identity";
	public static final int TLV_TAG = 0x30;
	
	private static final String BROWSER_IDENTITY_STR = "Browser Identity";
	
	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * The coding is built inside this lazy block, so it exists only as part of the shared
	 * template.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null) {
		    ByteEnumCoding BROWSER_IDENTITY_CODING = 
                new ByteEnumCoding("RFU");
            BROWSER_IDENTITY_CODING.addEnumItem(0,"Default Browser shall be used");
            BROWSER_IDENTITY_CODING.addEnumItem(1,"WML Browser shall be used");
            BROWSER_IDENTITY_CODING.addEnumItem(2,"HTML Browser shall be used");
            BROWSER_IDENTITY_CODING.addEnumItem(3,"XHTML Browser shall be used");
            BROWSER_IDENTITY_CODING.addEnumItem(4,"CHTML Browser shall be used");
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(BROWSER_IDENTITY_STR, 
					BROWSER_IDENTITY_CODING, (byte)0x00));
		}
		return template;
	}
	
	public BrowserIdentity() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Adds nothing to the parent's initialisation, so the byte is left as the template supplies it
	 * (0x00 in its definition).
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	/**
	 * Returns whatever setByteDIValue reports for the byte item.
	 */
	public boolean setBrowserIdentity(int browserIdentity) {
		return setByteDIValue(BROWSER_IDENTITY_STR, 
		        browserIdentity);
	}
	
	public int getBrowserIdentity() {
		return getByteDIAsInt(BROWSER_IDENTITY_STR);
	}
}
