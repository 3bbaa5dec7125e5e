package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;

/**
 * Class for Provisioning File Reference TLV.
 * 
 */
public class ProvisioningFileReference extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = -6046261226108377508L;

	/**
	 * name of Provisioning File Reference TLV.
	 */
	public static final String TLV_NAME = "Provisioning File Reference";
	
	/**
	 * TLV Tag value
	 */
	public static final int TLV_TAG = 0x33;
	
	
	/**
	 * Node for File Path
	 */
	private static final String FILE_PATH_STR = "File Path";

	/**
	 * Static template object.
	 */
	private static DataItemTemplate template;
	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Returns the static template for this object.
	 */
	private synchronized static DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			// The path length is whatever data is available, shown as hex.
			ByteFieldDI fd = new ByteFieldDI(FILE_PATH_STR, NumericCoding.HEX, new AvailableDataLP());
			template.addDataItem(fd);
		}
		return template;
	}
	
	public ProvisioningFileReference()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public ProvisioningFileReference(byte[] filePath)
	{
		this();
		setFilePath(filePath);
	}
	
	
	/**
	 * Sets the file path
	 * @return always true
	 */
	public boolean setFilePath(byte[] filePath)
	{
		// The result of setByteFieldDIValue is ignored, so true is returned even if setting the
		// value failed.
		setByteFieldDIValue(FILE_PATH_STR, filePath);
		return true;
	}
	
	
	/**
	 * Returns the file path
	 * @return the file path bytes
	 */
	public byte[] getFilePath()
	{
		return getDataItemAsByteArray(FILE_PATH_STR);
	}
}
