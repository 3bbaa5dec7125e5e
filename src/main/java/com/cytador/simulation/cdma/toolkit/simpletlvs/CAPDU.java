/*
 * Represents a command APDU carried in a TLV with tag 0x22. It holds the header bytes CLA, INS, P1
 * and P2, then Lc, a data field whose length comes from the Lc byte, and Le. Getters and setters
 * reach each item by name, and the remove methods drop Lc, Data or Le from the value. Parsing uses
 * one shared CAPDUTemplate, which picks the items after the header from what remains.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

public class CAPDU extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = 4145296976437757081L;

	public static final String TLV_NAME = "C-APDU";

	public static final int TLV_TAG = 0x22;
	
	private static final String CLA_STR = "Command class CLA";
	
	private static final String INS_STR = "Command instruction code INS";
	
	private static final String P1_STR = "P1 parameter";
	
	private static final String P2_STR = "P2 parameter";
	
	private static final String LC_STR = "Lc";
	
	private static final String DATA_STR = "Data";
	
	private static final String LE_STR = "Le";
	
	/**
	 * Created when the class loads and shared by all instances through getStaticTemplate.
	 */
	private static DataTemplate template = new CAPDUTemplate();

	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Create a synchronised template, so that all compound data can use
	 * the same template
	 * @return DataTemplate
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
			template = new CAPDUTemplate();
		return template;
	}

	public CAPDU()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public int getCLA()
	{
		return getByteDIAsInt(CLA_STR);
	}

	public boolean setCLA(int cla)
	{
		return setByteDIValue(CLA_STR, cla);
	}

	public int getINS()
	{
		return getByteDIAsInt(INS_STR);
	}

	public boolean setINS(int ins)
	{
		return setByteDIValue(INS_STR, ins);
	}

	public int getP1()
	{
		return getByteDIAsInt(P1_STR);
	}

	public boolean setP1(int p1)
	{
		return setByteDIValue(P1_STR, p1);
	}

	public int getP2()
	{
		return getByteDIAsInt(P2_STR);
	}

	public boolean setP2(int p2)
	{
		return setByteDIValue(P2_STR, p2);
	}

	public int getLc()
	{
		return getByteDIAsInt(LC_STR);
	}

	public boolean setLc(int lc)
	{
		return setByteDIValue(LC_STR, lc);
	}

	/**
	 * Returns the data bytes as ints, one int per byte.
	 */
	public int[] getData()
	{
		return getDataItemAsIntArray(DATA_STR);
	}

	public boolean setData(int[] data)
	{
		return setByteFieldDIValue(DATA_STR, data);
	}

	public int getLe()
	{
		return getByteDIAsInt(LE_STR);
	}

	public boolean setLe(int le)
	{
		return setByteDIValue(LE_STR, le);
	}

	/**
	 * Returns false when no Lc item is present, for instance after an earlier removal.
	 */
	public boolean removeLc()
	{
		DataItem dataItem = (DataItem) find(LC_STR);
		if (dataItem != null)
		{
			getValue().removeItem(dataItem);
			return true;
		}
		return false;
	}

	public boolean removeData()
	{
		DataItem dataItem = (DataItem) find(DATA_STR);
		if (dataItem != null)
		{
			getValue().removeItem(dataItem);
			return true;
		}
		return false;
	}

	public boolean removeLe()
	{
		DataItem dataItem = (DataItem) find(LE_STR);
		if (dataItem != null)
		{
			getValue().removeItem(dataItem);
			return true;
		}
		return false;
	}

	private static class CAPDUTemplate extends DynamicDataTemplate
	{
		static final long serialVersionUID = -4273991818423540326L;

		/**
		 * Set at index 4 and read again at indexes 5 and 6 of the same parse, so it carries state
		 * from one call to the next.
		 */
		private boolean leOnly;

		CAPDUTemplate()
		{
			this.addDataItem(new ByteDI(CLA_STR, NumericCoding.HEX));
			this.addDataItem(new ByteDI(INS_STR, NumericCoding.HEX));
			this.addDataItem(new ByteDI(P1_STR, NumericCoding.HEX));
			this.addDataItem(new ByteDI(P2_STR, NumericCoding.HEX));
			
			ByteDI lc = new ByteDI(LC_STR, NumericCoding.HEX);
			addDataItem(lc);
			// ByteValueLP ties the data length to the Lc item, so an Lc of 0x03 makes the next
			// three bytes the data.
			addDataItem(new ByteFieldDI(DATA_STR, NumericCoding.HEX, new ByteValueLP(lc)));
			this.addDataItem(new ByteDI(LE_STR, NumericCoding.HEX));
		}

		/**
		 * Indexes 0 to 3 copy the header items. At index 4, a one-byte value sets leOnly and
		 * returns the Le item from position 6, and index 5 then returns null. Otherwise case 4
		 * falls through with leOnly false to the default, so Lc, Data and Le are copied in their
		 * own positions.
		 */
		public DataItem nextDataItem(int index, byte[] value, CloneManager cloneManager)
		{
			switch (index)
			{
			case 4:
				// a single byte after the header is taken as Le alone
				leOnly = (value != null) && (value.length == 1);
				if (leOnly)
					return getCopyOfDataItem(index + 2, cloneManager);
			case 5:
			case 6:
				if (leOnly)
					return null;
			default:
				return getCopyOfDataItem(index, cloneManager);
			}
		}

		/**
		 * Returns null for any position past the seven template items instead of failing.
		 */
		private DataItem getCopyOfDataItem(int pos, CloneManager cloneManager)
		{
			if (pos < size())
				return (DataItem) cloneManager.getCopy(getDataItem(pos));
			else
				return null;
		}
	}
}
