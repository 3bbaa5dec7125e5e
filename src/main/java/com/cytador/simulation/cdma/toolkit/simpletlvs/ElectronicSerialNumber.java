/*
 * Models a simple TLV with tag 0x46 that holds a fixed four-byte, hex-coded serial number. The
 * template is built once under the class lock and shared by all instances. The default value and
 * caller values both pass through setESN, which checks for null and a length of four before
 * storing.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

public class ElectronicSerialNumber extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 6214092252342109430L;

	private static final String TLV_NAME = "Electronic Serial Number";
	
	public static final int TLV_TAG = 0x46;
	
	private static final String ESN_STR = "ESN";
	
	@Override
	protected DataTemplate createDefaultTemplate() {
		
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {

		if (template == null)
		{
			template = new DataItemTemplate();
			
			// The field length of four matches the length that setESN checks.
			template.addDataItem(new ByteFieldDI(ESN_STR,NumericCoding.HEX,4));
		}
		
		return template;
	}

	// create the template here
    private static DataItemTemplate template;


    /**
     * Constructor
     */
    public ElectronicSerialNumber()
    {
    	super(TLV_NAME,TLV_TAG);
    	initialise();
    }
    
    /**
     * Initialise.
     */
	@Override
	protected void initialiseImpl()
	{
		// The default is stored after the superclass defaults, through setESN, so it passes the
		// same checks as caller values.
		super.initialiseImpl();
		
		//set default
		setESN(ByteUtils.repeated(4, 0));
	}
    
	/**
	 * Get the Electronic Serial Number
	 * @return byte[] 
	 */
	public byte[] getESN()
	{
		return getDataItemAsByteArray(ESN_STR);
	}
	
	/**
	 * Set the Electronic serial number
	 * @param esn Electronic serial number, 4 bytes
	 */
	public boolean setESN(byte[] esn)
	{
		
		Preconditions.checkForNull("esn", esn);
		// Checked here so a wrongly sized array never reaches the four-byte field.
		Preconditions.checkEquals("esn.length", esn.length, 4);

		return setByteFieldDIValue(ESN_STR,esn);
	}
}
