/*
 * Models the transaction identifier TLV as a list of bytes that fills whatever data is available
 * and is shown in hex. addTI appends one identifier unless it is already present, and contains
 * searches for one. Both read the current list through getTIList and compare only the low byte of
 * the int they are given.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class TransactionIdentifier extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = 7520421664122185664L;
	
	public static final String TLV_NAME = "Transaction Identifier";
	public static final int TLV_TAG = 0x1C;

	private static final String TI_STR = "Transaction Identifier";


	protected DataTemplate createDefaultTemplate() 
	{
		return getStaticTemplate();
	}

	private static DataItemTemplate template;
	private synchronized static DataTemplate getStaticTemplate() 
	{
		if (template == null) {
		    template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(TI_STR, NumericCoding.HEX, new AvailableDataLP()));
		}
		return template;
	}

	public TransactionIdentifier()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public boolean setTIList(byte[] tIList) 
	{
		return setByteFieldDIValue(TI_STR, tIList);
	}

	public byte[] getTIList()
	{
		return getDataItemAsByteArray(TI_STR);
	}
	
	public boolean addTI(int ti)
	{
		// With no list present, nothing is added and false is returned.
		byte[] currentTIList = getTIList();
		if (currentTIList == null) return false;

		boolean tIAlreadyThere = false;
		for (int i = 0; i < currentTIList.length; i++) {
			// Only the low byte is compared, so 0x101 matches an entry of 0x01.
			if (currentTIList[i] == (byte)ti) {
				tIAlreadyThere = true;
				break;
			}
		}
		
		// A duplicate is reported as success and the list is not changed.
		if (tIAlreadyThere) return true;
		
		// The list grows by one and the new identifier goes last; e.g. {0x01, 0x02} plus 3 becomes
		// {0x01, 0x02, 0x03}.
		byte[] newTIList = new byte[currentTIList.length + 1];
		try {
			System.arraycopy(currentTIList,0,newTIList,0,currentTIList.length);
			newTIList[newTIList.length-1] = (byte)ti;
			return setTIList(newTIList);
		} catch (Exception any) {
		}
		
		// Reached only when copying or storing throws; the exception is dropped and false is
		// returned.
		return false;
	}
	
	/**
	 * Uses the same low-byte match as addTI; an absent list gives false.
	 */
	public boolean contains(int ti)
	{
		byte[] currentTIList = getTIList();
		if (currentTIList == null) return false;

		boolean tiAlreadyThere = false;
		for (int i = 0; i < currentTIList.length; i++) {
			if (currentTIList[i] == (byte)ti) {
				tiAlreadyThere = true;
				break;
			}
		}
		
		return tiAlreadyThere;
	}

}
