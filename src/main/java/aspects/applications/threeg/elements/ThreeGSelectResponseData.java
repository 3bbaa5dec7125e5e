package aspects.applications.threeg.elements;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.TLV;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;

public class ThreeGSelectResponseData
	extends FCP_BER_TLV
{
	
	static final long serialVersionUID = -7738415057606184090L;
	public static final byte RFU_TYPE = 0x00;
	public static final byte MF_TYPE = 0x01;
	public static final byte DF_TYPE = 0x02;
	public static final byte EF_TYPE = 0x04;
	public static final byte ADF_TYPE = 0x05;


	public ThreeGSelectResponseData()
	{
		this(null);
	}

	
	public ThreeGSelectResponseData(byte[]data)
	{
		super("select response", 0x6F);
		
		if (data != null)
			parseByteArray(data);
	}


	public int parseByteArray(byte[] data)
	{
		// Raw FCP data comes without the outer tag, so tag 0x6F and a one-byte length are prefixed
		// before the superclass parses it. For example, 20 bytes become 6F 14 followed by those 20
		// bytes. The constructor calls this only for non-null data.
		byte[] alteredData = new byte[data.length + 2];
		alteredData[0] = (byte)0x6F;
		alteredData[1] = (byte)data.length;
		System.arraycopy(data, 0, alteredData, 2, data.length);
		
		return super.parseByteArray(alteredData);
	}

	
	private DataItem find(String name)
	{
		return (DataItem)Groups.find(getValue(), name);
	}

		
	/**
	 *  return DF_TYPE or EF_TYPE
	 */
	public byte getTypeOfFile()
	{
		TLV fileDescriptor = (TLV)find("File Descriptor");
		if (fileDescriptor != null)
		{
			byte[] value = fileDescriptor.getValue().toByteArray();
			if (value.length >= 1)
			{
				// Only bits 0x38 of the first descriptor byte decide the type: all set gives
				// DF_TYPE, anything else gives EF_TYPE. A missing or empty descriptor also gives
				// EF_TYPE.
				if ((value[0] & 0x38) == 0x38)
					return DF_TYPE;
				else
					return EF_TYPE;
			}
		}
		
		return EF_TYPE;
	}
	
	
	/**
	 *  return the file or resource file size in bytes, or 0 if info
	 *   not present.
	 */
	public int getSize()
	{
		TLV fileSize = (TLV)find("File Size");
		if (fileSize == null)
			return 0;
		else
			return Conversions.toInt(fileSize.getValue().toByteArray());
	}
	
	
	/**
	 *  return the size of each record, or 0 if not present
	 */
	public int getRecordSize()
	{
		TLV fileDescriptor = (TLV)find("File Descriptor");
		if (fileDescriptor != null)
		{
			byte[] value = fileDescriptor.getValue().toByteArray();
			if (value.length >= 4)
			{
				// With all of bits 0x38 set, no record size is given. Otherwise bytes 2 and 3 hold
				// it: 42 21 00 1A gives 26.
				if ((value[0] & 0x38) == 0x38)
					return 0;
				else
				{
					byte[] recordLength = new byte[2];
					System.arraycopy(value, 2, recordLength, 0, recordLength.length);
					return Conversions.toInt(recordLength);
				}
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return 0;
		}
	}
	
	
	/**
	 *  returns the file ID or 0x3F00 if not present
	 */
	public int getFID()
	{
		TLV fileID = (TLV)find("File ID");
		// A missing File ID counts as 0x3F00, not 0.
		if (fileID == null)
			return 0x3F00;
		else
			return Conversions.toInt(fileID.getValue().toByteArray());
	}
	
	
	public String toString()
	{
		String s = getName() + "\n";
		
		for (int i = 0;  i < size();  i++)
		{
			s += "   " + getItem(i).getName() + " :  " + getItem(i).toString() + "\n";  
		}
		
		return s;
	}

	
	protected TlvImpl createTlvImpl()
	{
		return null;
	}

}
