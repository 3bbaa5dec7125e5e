/*
 * Wraps a single coded byte, tag 0x34, giving why a browser session ended: 0 for user termination
 * and 1 for error. Any other value is shown with the unknown text. setBrowserIdentity and
 * getBrowserIdentity write and read that cause byte by its item name, through one template shared
 * by all instances.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class BrowserTerminationCause extends TKT_SIMPLE_TLV {
	private static final long serialVersionUID = -314134292281880493L;
	public static final String TLV_NAME = "Browser Termination Cause";
	public static final int TLV_TAG = 0x34;
	
	public static final String BROWSER_TERMINATION_CAUSE_STR = 
	        "Browser Termination Cause";
	
	public static final int USER_TERMINATION = 0;
	public static final int ERROR_TERMINATION = 1;
	
	public static final String USER_TERMINATION_STR = "User Termination";
	public static final String ERROR_TERMINATION_STR = "Error Termination";
	
	/**
	 * Public, so callers can name a cause code with the same coding the template uses.
	 */
	public static final CauseCoding CAUSE_CODING = 
	    new CauseCoding();

	private static DataItemTemplate template;

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template==null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(BROWSER_TERMINATION_CAUSE_STR, 
			        CAUSE_CODING, (byte)0x00));
		}
		return template;
	}
	
	public BrowserTerminationCause() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
	}
	
	/**
	 * Sets the termination cause byte; for example, ERROR_TERMINATION stores 1. The result is
	 * whatever setByteDIValue reports.
	 */
	public boolean setBrowserIdentity(int browserTerminationCause) {
		return setByteDIValue(BROWSER_TERMINATION_CAUSE_STR, 
		        browserTerminationCause);
	}
	
	public int getBrowserIdentity() {
		return getByteDIAsInt(BROWSER_TERMINATION_CAUSE_STR);
	}

    /**
     * Codes not listed here are displayed with the unknown text set first.
     */
    public static class CauseCoding extends ByteEnumCoding {
    	static final long serialVersionUID = 6153654412785399800L;

    	public CauseCoding() {
    		this.setUnknownText("Unknown Browser Termination Cause");
    		this.addEnumItem(USER_TERMINATION, 
    		        USER_TERMINATION_STR);
    		this.addEnumItem(ERROR_TERMINATION, 
    		        ERROR_TERMINATION_STR);
    	}
    }
}
