package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.elements.Plmns;
import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteEnumItem;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

//------------------------------------------------------------------------------------------------------------
// Source file: LocationInformation.java

/**
* Class LocationInformation
*
* 3G Simple TLV object.
*/
//------------------------------------------------------------------------------------------------------------
public class LocationInformation extends TKT_SIMPLE_TLV
{

	// Version number for serialised objects.
	static final long serialVersionUID = 8832494263542435287L;

	public static final String TLV_NAME = "Location information";

	public static final int TLV_TAG = 0x013;

	// Data items
	public static final String MCC_STR = "Mobile country code";
	public static final String MNC_STR = "Mobile network code";
	public static final String LAC_STR = "Location Area Code/Tracking Area Code (LAC/TAC)";
	public static final String CID_STR = "Cell identity value";
	public static final String EXT_CID_STR = "Extended cell identity value";
	
	private static final String MCC_MNC_STR = "MCC and MNC";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	* Method for return the static template.
	*/
	private static synchronized DataTemplate getStaticTemplate()
	{
		// Built once and shared by every instance; synchronized so concurrent first calls build a
		// single template.
		if (template == null)
		{
			template = new DataItemTemplate();
			
			// Three bytes hold MCC and MNC together, so the MCC and MNC setters each rewrite only
			// their own nibbles of this field.
			template.addDataItem( new ByteFieldDI(MCC_MNC_STR, new PlmnCoding(), new byte[]{0,0,0}));
			template.addDataItem( new ByteFieldDI(LAC_STR, NumericCoding.HEX, 2));
			template.addDataItem( new ByteFieldDI(CID_STR, NumericCoding.HEX, 2));
			template.addDataItem( new ByteFieldDI(EXT_CID_STR, NumericCoding.HEX, 2));
		}
		return template;
	}


	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public LocationInformation()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	// Sets the default field values
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		// setMCC must run before set2DigitMNC only in the sense that both share bytes; each keeps
		// the other's nibbles, so either order gives the same three bytes.
		setMCC(0);
		set2DigitMNC(0);
		setLAC(0);
		setCellID(0);
		setExtendedCellId(0);
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* setMCC()
	*
	* Sets the MCC in the TLV
	*
	* @param mcc
	* @return false if the MCC and MNC field is missing
	*/
	public boolean setMCC(int mcc)
	{
		ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
		if ( mccMncField == null ) return false;
		byte[] data = mccMncField.toByteArray();
		
		// The MCC is taken as three BCD digits held in one int as 0xABC, so 0x234 stores byte 0 as
		// 0x32 (digits 2 and 3 swapped into nibbles) and the low nibble of byte 1 as 4; the high
		// nibble of byte 1 is left for the MNC.
		data[0] = (byte)(( (mcc & 0xf00) >> 8) | (mcc & 0xf0));
		data[1] = (byte) ((data[1] & 0xf0) | (mcc & 0xf));
		
		mccMncField.setValue(data);
		
		return true;
	}

	public int getMCC()
	{
		ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
		if ( mccMncField == null ) return -1;
		byte[] data = mccMncField.toByteArray();

		// Reverses the packing in setMCC: byte 0 = 0x32 and byte 1 low nibble 4 give back 0x234.
		int mcc =  ((data[0] & 0xf) << 8)  |  (data[0] & 0xf0) | (data[1] & 0xf)  ;
		
		return mcc;
	}
	                  
	public boolean setMNC(int mnc){
		return set2DigitMNC(mnc);
	}

	/**
	 * A two-digit MNC 0xAB is stored with digits swapped in byte 2 and 0xF in the high nibble of
	 * byte 1; getMNC uses that 0xF to tell two digits from three.
	 */
	public boolean set2DigitMNC(int mnc){
		
		ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
		if ( mccMncField == null ) return false;
		
		byte[] data = mccMncField.toByteArray();
		
		// Only the high nibble of byte 1 is forced to 0xF; the low nibble still holds the last MCC
		// digit.
		data[1] = (byte) ((data[1] & 0xf) | 0xf0);
		data[2] = (byte) (((mnc & 0xf0) >> 4) | ((mnc & 0xf) << 4));
		
		mccMncField.setValue(data);
		
		return true;
	}

	
	
	public boolean set3DigitMNC(int mnc){
	
		ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
		if ( mccMncField == null ) return false;
		
		byte[] data = mccMncField.toByteArray();
		
		// A three-digit MNC 0xABC puts its last digit C in the high nibble of byte 1, so a C of
		// 0xF would be read back by getMNC as a two-digit MNC.
		data[1] = (byte)((data[1] & 0xf) | (mnc & 0xf) << 4);
		data[2] = (byte) (((mnc & 0xf00) >> 8) | ( mnc & 0xf0));
		
		mccMncField.setValue(data);
	
		return true;
	}
	
	public int getMNC(){
		
		ByteFieldDI mccMncField = (ByteFieldDI) find(MCC_MNC_STR);
		if ( mccMncField == null ) return -1;
		byte[] data = mccMncField.toByteArray();
		
		// A high nibble of 0xF in byte 1 marks a two-digit MNC, as written by set2DigitMNC.
		if ((data[1] & 0xf0) == 0xf0){
			//We have a two digit mnc
			return ((data[2] & 0xf) << 4 | (data[2] & 0xf0) >> 4);
		} else {
			return ((data[2] & 0xf) << 8 | (data[2] & 0xf0) | (data[1] & 0xf0) >> 4);
		}
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Sets the LAC (LocationAreaCode) of the TLV
	*
	* @param lac
	*
	*/
	public boolean setLAC(int lac)
	{
		return setByteFieldDIValue( LAC_STR, Conversions.toByteArray( lac, 2 ) );
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Gets the LAC (LocationAreaCode) from the TLV
	*
	* @return lac
	* @return -1 if not formatted correctly
	*
	*/
	public int getLAC()
	{
		byte[] lac = getDataItemAsByteArray(LAC_STR);
		if ( lac != null ) return Conversions.toInt(lac);
		else return -1;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Sets the Cell ID of the TLV
	*
	* @param cellID
	*
	*/
	public boolean setCellID(int cellID)
	{
		//Note:  this needs to be checked to see that the cell ID is correctly
		//		 updated when a second byte is added
		ByteFieldDI tempCID = (ByteFieldDI) find(CID_STR);
		if ( tempCID != null)
		{
			byte [] tempByteArray = new byte[2];
			// Only the low 16 bits of cellID are kept; higher bits are dropped.
			tempByteArray[0] = (byte)((cellID & 0xFF00) >> 8);
			tempByteArray[1] = (byte)(cellID & 0xFF);
			tempCID.setValue( tempByteArray );		
			
			return true;
		}
		else return false;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Gets the Cell ID of the TLV
	*
	* @return cellID
	* @return -1 if not formatted correctly
	*
	*/
	public int getCellID()
	{
		ByteFieldDI tempCID = (ByteFieldDI)find(CID_STR);
		
		if (tempCID != null)
		{
			byte [] byteArray = tempCID.toByteArray();
			
			return Conversions.toInt( byteArray );
		}
		return -1;  // Not formatted correctly - return -1
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Sets the Extended Cell ID of the TLV
	*
	* @param extCellID
	*
	*/
	public boolean setExtendedCellId(int extCellID)
	{
		//Note:  this needs to be checked to see that the cell ID is correctly
		//		 updated when a second byte is added
		ByteFieldDI tempExtCid = (ByteFieldDI)find(EXT_CID_STR);
		
		if ( tempExtCid != null ) 
		{
			byte [] tempByteArray = new byte[2];
			tempByteArray[0] = (byte)((extCellID & 0xFF00) >> 8);
			tempByteArray[1] = (byte)(extCellID & 0xFF);
			tempExtCid.setValue( tempByteArray );
			
			return true;
		}
		else return false;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Adds an Extended Cell ID to the TLV
	* @param extCellID
	*/
	public boolean addExtendedCellId(int extCellID)
	{
		ByteFieldDI tempExtCid = (ByteFieldDI) find(EXT_CID_STR);
		// Adds the field only when it is absent, so a second call returns false and leaves the
		// existing value unchanged.
		if ( tempExtCid == null )
		{
			ByteFieldDI extCellIdItem = new ByteFieldDI(EXT_CID_STR, NumericCoding.HEX, 2);
			extCellIdItem.parseByteArray(Conversions.toByteArray( extCellID, 2));
			getValue().addDataItem(extCellIdItem);
			return true;
		}
	
		return false;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Gets the Extended Cell ID of the TLV
	*
	* @return extCellID
	*
	*/
	public int getExtendedCellId()
	{
		ByteFieldDI tempExtCid = (ByteFieldDI)find(EXT_CID_STR);
	
		if(tempExtCid != null)
		{
			byte[]byteArray = tempExtCid.toByteArray();
		
			return Conversions.toInt( byteArray );
		}
		else
			return -1;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Removes the Extended Cell ID from the TLV
	*/
	public boolean removeExtendedCellId()
	{
		ByteFieldDI tempExtCid = (ByteFieldDI)find(EXT_CID_STR);
		if (tempExtCid != null)
		{
			getValue().removeItem(tempExtCid);
	 
			return true;
		}
		else return false;
	}

	//------------------------------------------------------------------------------------------------------------
	/**
	* Removes both the Cell ID and Extended Cell ID from the TLV
	*/
	public void removeCellIdAndExtendedCellId()
	{
		// Each field is removed only if present, so this is harmless when either or both are
		// already gone.
		ByteFieldDI cellID = (ByteFieldDI)find(CID_STR);
		if ( cellID != null ) getValue().removeItem(cellID);
		
		ByteFieldDI extendedCellID = (ByteFieldDI)find(EXT_CID_STR);
		if ( extendedCellID != null ) getValue().removeItem(extendedCellID);
		
		return;
	}
	
	/**
	 * Maps each known PLMN integer key to a network name for display; values with no entry show
	 * the unknown text.
	 */
	private static class PlmnCoding extends ByteEnumCoding {

		/**
		 * Constructor for network Names
		 */
		public PlmnCoding()
		{
			
			Map plmns = Plmns.getPlmns();
			Set keys = plmns.keySet();
			Iterator iterator = keys.iterator();
			while(iterator.hasNext()){
				Integer plmn = (Integer) iterator.next();
				String networkName = (String) plmns.get(plmn);
				addEnumItem(new ByteEnumItem(plmn.intValue(), networkName));
			}
			
			setUnknownText("Unknown network name");
		}
	}
}
