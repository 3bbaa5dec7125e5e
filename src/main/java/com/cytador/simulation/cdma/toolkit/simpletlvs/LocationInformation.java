/*
 * Represents a simple TLV with tag 19 whose 15-byte value is laid out by one lazily built template
 * that all instances share: mobile country code, IMSI digits 11 and 12, system and network
 * identification, base station identification, latitude and longitude, in that order. Each setter
 * range-checks an int, turns it into 2 or 3 bytes with ByteUtils.intToBytes and parses them into
 * the item that find returns for the field's name. Each getter reads those bytes back and converts
 * them to an int, first masking reserved bits where a field is narrower than its bytes. Two
 * private codings render the country code and the IMSI digits as text for display and refuse
 * editing.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.BitCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.DDFRuntime.CodingBinary;
import com.cytador.applications.telecoms.codings.MobileCountryCode;
import com.cytador.simulation.cdma.toolkit.general.TKT_SIMPLE_TLV;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 *
 * Class for Location Information TLV content.
 * 
 */
public class LocationInformation extends TKT_SIMPLE_TLV
{
	private static final long serialVersionUID = -2739383451378645028L;

	/**
	 * These names must equal the item names given in getStaticTemplate, because every getter and
	 * setter looks its item up with find by name and casts the result to the type the template
	 * created.
	 */
	private static final String TLV_BASE_STATION_LONGITUDE = "Base Station Longitude";

	private static final String TLV_BASE_STATION_LATITUDE = "Base Station Latitude";

	private static final String TLV_BASE_STATION_IDENTIFICATION = "Base Station Identification";

	private static final String TLV_NETWORK_IDENTIFICATION = "Network Identification";

	private static final String TLV_SYSTEM_IDENTIFICATION = "System Identification";

	private static final String TLV_IMSI_11_12 = "IMSI 11th and 12th digits";

	private static final String TLV_MOBILE_COUNTRY_CODE = "Mobile Country Code";

	public static final String TLV_NAME = "Location Information";

	/**
	 * TLV Tag value
	 */
	private static final int TLV_TAG = 19;

	/**
	 * Static template object. There is only one of these.
	 */
	private static DataItemTemplate template;
	
	public LocationInformation()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public void setMCC(int mcc)
	{
		// 1023 is 2^10 - 1, the largest value the 10-bit MCC bit field can hold.
		Preconditions.checkRange("mcc", mcc, 0, 1023);
		// Two bytes cover the 16-bit container, 10 MCC bits plus 6 RFU bits, and the flag false
		// matches the one getMCC uses when converting back.
		byte mccBytes[] = ByteUtils.intToBytes(mcc, 2,false);
		BitContainer mccByteField = (BitContainer)this.find(TLV_MOBILE_COUNTRY_CODE);
		mccByteField.parseByteArray(mccBytes);
	}
	
	public int getMCC()
	{
		//the mcc is encoded into the 10 Least Significant bits of the 16 bit field. The remaining 6 bits are 0
		BitContainer mccByteField = (BitContainer)this.find(TLV_MOBILE_COUNTRY_CODE);
		byte byteData[] = mccByteField.toByteArray();
		// Clears the 6 RFU bits: 0x03 keeps 2 bits of the second byte, which with the 8 bits of
		// the first byte give the 10 MCC bits.
		byteData[1] &= 0x03;
		return ByteUtils.bytesToInt(byteData, false);
	}
	
	
	public String getMCCString()
	{
		// Turns the numeric code into its display text through the same lookup that MCCCoding
		// uses.
		return MobileCountryCode.getMCCText(getMCC());
	}

	public void setIMSI_11_12(int imsi11_12)
	{
		// The argument is the encoded 7-bit value, not the two digits themselves; 127 is 2^7 - 1.
		Preconditions.checkRange("imsi11_12", imsi11_12, 0, 127);
		BitContainer imsiContainer = (BitContainer)this.find(TLV_IMSI_11_12);
		imsiContainer.parseByteArray(new byte[]{(byte)imsi11_12});
	}
	
	public int getIMSI_11_12()
	{
		BitContainer imsiContainer = (BitContainer)this.find(TLV_IMSI_11_12);
		// Returns the raw encoded value as stored; decodeIMSI_11_12 turns it into the two digits,
		// and only for display.
		return imsiContainer.toByteArray()[0];
	}
	
	public void setSID(int sid)
	{
		// SID is range-checked to the 15 bits the template allots it.
		Preconditions.checkRange("sid", sid, 0, 32767);
		// Two bytes hold the 15 SID bits and the one RFU bit.
		byte sidBytes[] = ByteUtils.intToBytes(sid, 2,false);
		BitContainer sidByteField = (BitContainer)this.find(TLV_SYSTEM_IDENTIFICATION);
		sidByteField.parseByteArray(sidBytes);
	}
	
	public int getSID()
	{
		BitContainer sidByteField = (BitContainer)this.find(TLV_SYSTEM_IDENTIFICATION);
		byte byteData[] = sidByteField.toByteArray();
		// 0x7F keeps 7 bits of the second byte, which with the 8 bits of the first byte give the
		// 15 SID bits.
		byteData[1] &= 0x7F;
		return ByteUtils.bytesToInt(byteData, false);
	}
	
	public void setNID(int nid)
	{
		Preconditions.checkRange("nid", nid, 0, 65535);
		byte nidBytes[] = ByteUtils.intToBytes(nid, 2,false);
		BitContainer nidByteField = (BitContainer)this.find(TLV_NETWORK_IDENTIFICATION);
		nidByteField.parseByteArray(nidBytes);
	}
	
	public int getNID()
	{
		BitContainer nidByteField = (BitContainer)this.find(TLV_NETWORK_IDENTIFICATION);
		byte byteData[] = nidByteField.toByteArray();
		return ByteUtils.bytesToInt(byteData, false);
	}


	public void setBaseID(int baseID)
	{
		Preconditions.checkRange("baseID", baseID, 0, 65535);
		byte baseIDBytes[] = ByteUtils.intToBytes(baseID, 2,false);
		// Base Station Identification is a plain two-byte field rather than a bit container, so it
		// is written by name through setByteFieldDIValue and read back in getBaseID as a
		// ByteFieldDI.
		setByteFieldDIValue(TLV_BASE_STATION_IDENTIFICATION, baseIDBytes);
	}
	
	public int getBaseID()
	{
		ByteFieldDI baseIDByteField = (ByteFieldDI)this.find(TLV_BASE_STATION_IDENTIFICATION);
		byte byteData[] = baseIDByteField.toByteArray();
		return ByteUtils.bytesToInt(byteData, false);
	}


	public void setBaseLat(int baseLat)
	{
		// 4194303 is 2^22 - 1, the largest 22-bit latitude.
		Preconditions.checkRange("baseLat", baseLat, 0, 4194303);
		// Three bytes cover the 24-bit container: 22 latitude bits and 2 RFU bits.
		byte baseLatBytes[] = ByteUtils.intToBytes(baseLat, 3,false);
		BitContainer baseLatDI = (BitContainer)this.find(TLV_BASE_STATION_LATITUDE);
		baseLatDI.parseByteArray(baseLatBytes);
	}
	
	public int getBaseLat()
	{
		BitContainer baseLatDI = (BitContainer)this.find(TLV_BASE_STATION_LATITUDE);
		byte byteData[] = baseLatDI.toByteArray();
		// 0x3F keeps 6 bits of the third byte; with the 16 bits of the first two bytes that makes
		// the 22 latitude bits.
		byteData[2] &= 0x3F;
		return ByteUtils.bytesToInt(byteData, false);
	}


	public void setBaseLong(int baseLong)
	{
		// 8388607 is 2^23 - 1, the largest 23-bit longitude.
		Preconditions.checkRange("baseLong", baseLong, 0, 8388607);
		byte baseLongBytes[] = ByteUtils.intToBytes(baseLong, 3,false);
		BitContainer baseLongDI = (BitContainer)this.find(TLV_BASE_STATION_LONGITUDE);
		baseLongDI.parseByteArray(baseLongBytes);
	}
	
	public int getBaseLong()
	{
		BitContainer baseLongDI = (BitContainer)this.find(TLV_BASE_STATION_LONGITUDE);
		byte byteData[] = baseLongDI.toByteArray();
		// 0x7F keeps 7 bits of the third byte; with the 16 bits of the first two bytes that makes
		// the 23 longitude bits.
		byteData[2] &= 0x7F;
		return ByteUtils.bytesToInt(byteData, false);
	}




	@Override
	protected void initialiseImpl() 
	{
		super.initialiseImpl();

		setComprehensionRequired(false);

		// Loads the default value: tag 0x13 is 19, TLV_TAG, and length 0x0F is 15, matching the
		// template's 2+1+2+2+2+3+3 bytes; all 15 value bytes are zero. Changing a field width in
		// getStaticTemplate means changing this literal too.
		parseByteArray(Bytes.bytes("13 0F 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00"));
	}

	
	@Override
	protected DataTemplate createDefaultTemplate()
	{
		// Every instance gets the same template object from getStaticTemplate.
		return getStaticTemplate();
	}

	/**
	 * Returns the static template for this object
	 */
	private synchronized static DataTemplate getStaticTemplate()
	{
		// The method is synchronized, so the null check and the build run only once, even when
		// several threads create the first instances together.
		if (template == null)
		{
			template = new DataItemTemplate();

			{
				//MCC/RFU field
				//indicates which bits are to be used. Formatting in console is unpleasant since the RFU bits will not be displayed
				//in a line, but the encoding is to spec
				ReverseBitItemTemplate mccTemplate  = new ReverseBitItemTemplate();
				// MCCCoding shows the 10 MCC bits as country text, and the 6 RFU bits complete the
				// two bytes.
				mccTemplate.addBitItem(new BitFieldDI("MCC", new MCCCoding(),  10));
				mccTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 6));
				template.addDataItem(new BitContainer(TLV_MOBILE_COUNTRY_CODE, mccTemplate));
			}
			
			{
				//IMSI_11_12/RFU field
				ReverseBitItemTemplate imsiTemplate  = new ReverseBitItemTemplate();
				// 7 bits for the encoded digit pair, which IMSI_11_12Coding shows as two digits,
				// plus 1 RFU bit: one byte in all.
				imsiTemplate.addBitItem(new BitFieldDI("IMSI_11_12", new IMSI_11_12Coding(),  7));
				imsiTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 1));
				template.addDataItem(new BitContainer(TLV_IMSI_11_12, imsiTemplate));
			}
			
			{
				//System Identification field
				ReverseBitItemTemplate sidTemplate  = new ReverseBitItemTemplate();
				// 15 SID bits plus 1 RFU bit; setSID and getSID range-check and mask to the same
				// 15 bits.
				sidTemplate.addBitItem(new BitFieldDI("SID",  NumericCoding.DECIMAL, 15));
				sidTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 1));
				template.addDataItem(new BitContainer(TLV_SYSTEM_IDENTIFICATION, sidTemplate));
			}
			{
				//Network Identification field
				ReverseBitItemTemplate nidTemplate  = new ReverseBitItemTemplate();
				nidTemplate.addBitItem(new BitFieldDI("NID",  NumericCoding.DECIMAL, 15));
				nidTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 1));
				template.addDataItem(new BitContainer(TLV_NETWORK_IDENTIFICATION, nidTemplate));
			}
			
			// Two whole bytes with no reserved bits, so getBaseID needs no mask.
			template.addDataItem(new ByteFieldDI(TLV_BASE_STATION_IDENTIFICATION, NumericCoding.DECIMAL, 2));
			
			//Base Station Latitude
			{
				ReverseBitItemTemplate baseLatTemplate  = new ReverseBitItemTemplate();
				// 22 latitude bits plus 2 RFU bits make three bytes.
				baseLatTemplate.addBitItem(new BitFieldDI("BASE_LAT",  NumericCoding.DECIMAL, 22));
				baseLatTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 2));
				template.addDataItem(new BitContainer(TLV_BASE_STATION_LATITUDE, baseLatTemplate));
			}
			
			//Base Station Longitude
			{
				ReverseBitItemTemplate baseLongTemplate  = new ReverseBitItemTemplate();
				// 23 longitude bits plus 1 RFU bit make three bytes.
				baseLongTemplate.addBitItem(new BitFieldDI("BASE_LONG",  NumericCoding.DECIMAL, 23));
				baseLongTemplate.addBitItem(new BitFieldDI("RFU",  CodingBinary.getInstance(), 1));
				template.addDataItem(new BitContainer(TLV_BASE_STATION_LONGITUDE, baseLongTemplate));
			}
			
			
		}


		return template;
	}

	/**
	 * Coding for MCC field. 
	 */
	private static final class MCCCoding implements BitCoding 
	{
		/**
		 * Editing and text-to-bits conversion throw, so this coding only renders the value; the
		 * MCC is set through setMCC.
		 */
		public FieldEditor getBitEditor(Field field) {throw new UnsupportedOperationException();}

		public String getLineOfText(boolean[] data, int lineNumber) {
			// Converts the bits to an int and looks the country up by that number.
			int mccCode = Conversions.toInt(data, null);
			return MobileCountryCode.getMCCText(mccCode);
		}

		public int numberOfLinesOfText(boolean[] data) {return 1;}

		public boolean[] toBitArray(String data, boolean[] oldValue) throws Exception {throw new UnsupportedOperationException();}

		public String toString(boolean[] data)
		{
			return getLineOfText(data, 1);
		}
	}

	/**
	 * Decodes the IMSI 11th and 12th digits; a digit of 0 is encoded as 10.
	 */
	private static String decodeIMSI_11_12(byte encodedByte)
	{
		// Keeps the low 7 bits, the width of the field.
		int encodedValue = encodedByte & 0x7F;
		// Example: digits 3 and 5 are stored as 42, and (42 + 11) % 10 gives 3 for digit 11.
		int d11 = (encodedValue + 11) % 10;
		// A digit 11 of 0 was stored as 10, which carried one into the tens, and taking 10 off
		// undoes that. Example 49: (49 + 11) % 10 is 0, so 49 becomes 39, and (39 + 11) / 10 gives
		// 5, so the result is "05"; without this step it would give 6.
		if (d11 == 0) encodedValue -= 10;
		// Takes the tens of (value + 11), and the modulo 10 makes a digit 12 stored as 10 read as
		// 0: 92 gives (92 + 11) / 10 = 10, then 0.
		int d12 = ((encodedValue + 11) /10) % 10;
		// Digit 11 comes first in the text.
		return Integer.toString(d11) + Integer.toString(d12);
	}
	
	private static byte encodeIMSI_11_12(int d11, int d12)
	{
		// Each digit of 0 counts as 10, and the result is 10 * d12 + d11 - 11: d11 3 with d12 5
		// gives 50 + 3 - 11 = 42, and d11 0 with d12 5 gives 50 + 10 - 11 = 49.
		int encodedValue = 10 * ( (d12 == 0) ? 10 : d12) + ( (d11 == 0) ? 10 : d11) - 11;
		// Keeps the 7 bits the field holds; the largest result, 10 * 10 + 10 - 11 = 99, already
		// fits.
		return (byte) (encodedValue & 0x7F);
	}
	
	/**
	 * Coding for IMSI 11_12 field. 
	 */
	private static final class IMSI_11_12Coding implements BitCoding 
	{
		/**
		 * Like MCCCoding, this coding only renders; editing and parsing text both throw.
		 */
		public FieldEditor getBitEditor(Field field) {throw new UnsupportedOperationException();}

		public String getLineOfText(boolean[] data, int lineNumber) {
			// Converts the bits to an int and narrows it to a byte for decodeIMSI_11_12, which
			// masks it to 7 bits again.
			byte encodedImsi = (byte)Conversions.toInt(data, null);
			return decodeIMSI_11_12(encodedImsi);
		}

		public int numberOfLinesOfText(boolean[] data) {return 1;}

		public boolean[] toBitArray(String data, boolean[] oldValue) throws Exception {throw new UnsupportedOperationException();}

		public String toString(boolean[] data)
		{
			return getLineOfText(data, 1);
		}
	}

	

	

}
