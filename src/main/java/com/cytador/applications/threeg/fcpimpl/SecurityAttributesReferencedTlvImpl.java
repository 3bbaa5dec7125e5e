package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.SecurityAttributesReferencedTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.SetGetUtil;
import aspects.structure.util.CloneManager;

/** TLV for Security Attributes - Referenced format
 */
public class SecurityAttributesReferencedTlvImpl extends SecurityTlvImpl
{
	public static final String TLV_NAME = "Referenced Security Attributes";
	/**
	 * 3-byte form is file ID plus one record; the longer form is file ID plus SEID/record pairs.
	 */
	public static final int TLV_TAG = 0x8B;

	public static final int SE00 = 0;
	public static final int SE01 = 1;

	public static final String FILE_ID = "File to reference: ";
	public static final String RECORD = "Record: ";
	public static final String SE_ID = "Security Environment ID: ";

	private static DataTemplate template;

	/**
	 * Holds the number of items in the value. It is recomputed after each parse and is not read in
	 * this class.
	 */
	private int numRecs = 3;

	/** Create the TLV
	 */
	public SecurityAttributesReferencedTlvImpl()
	{
		super( TLV_NAME, TLV_TAG );
		initialise();
	}

	/** Create the default data item template for the TLV
	 */
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Built once and shared by all instances; synchronized so concurrent first calls create only
	 * one template.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if ( template == null )
		{
			template = new DynamicDataTemplate()
			{
				protected DataItem nextDataItem( int index, byte[] remainder, CloneManager cloneHelper )
				{
					// Item 0 is always the 2-byte file ID.
					if ( index == 0 )
						return new ByteFieldDI( FILE_ID, NumericCoding.HEX, 2 );
					else if ( index == 1 && remainder.length == 1 )
					{
						return new ByteDI( RECORD, NumericCoding.DECIMAL );
					}
					else if ( index % 2 == 1 )
					{
						return new ByteDI( SE_ID, NumericCoding.DECIMAL );
					}

					return new ByteDI( RECORD, NumericCoding.DECIMAL );
				}
			};
		}

		return template;
	}

	public int parseByteArray( byte[] bytes )
	{
		int parseLen = super.parseByteArray( bytes );
		// If there was actually a TLV parsed, adjust the item count
		if ( bytes != null )
		{
			// Assumes the parsed length includes a 2-byte tag/length header. For example, a
			// 10-byte TLV gives a 6-byte value, which is (10-4)/2 = 3 items.
			numRecs = (parseLen-4)/2;
		}
		return parseLen;
	}

	/**
	 * validate the ReferencedSecurityAttributesTLV
	 * @return boolean, True if the TLV fits the format with a fileId and either a single Record Number or pairs of SEIDs and Record Numbers
	 */
	public boolean isValid()
	{
		//Length 3 indicates only a single Record
		//Length 2+(2n) with n being how many SEIDs included (set of 2 includes: SEID, Record)

		int fcpLen = getLength().getEncodedLength();
		// Valid value lengths are 3 (file ID plus record) or an even number of at least 4 (file ID
		// plus n pairs). Length 2, a bare file ID, is invalid.
		return (fcpLen == 3) || (fcpLen >= 4 && (fcpLen % 2 == 0));
	}

	public int getFileId()
	{
		//Take the first two bytes of the value and convert them from a byte array to a single int value
		if ( isValid() )
		{
			byte[] val = getValue().toByteArray();
			// Big-endian join of two bytes, masked to 16 bits. For example, 0x3F,0x00 gives
			// 0x3F00.
			return ((val[0] << 8) | (0xFF&val[1])) & 0xFFFF;
		}

		// Returns 0 when the layout is invalid, which cannot be told apart from a file ID of 0.
		return 0;
	}

	public void setFileId( int fileID )
	{
		// Set the property (fcpLength must be at least 2 bytes) if the FCP includes Security Attributes Reference
		// If a third byte exists, tack on the new FID setting and keep the record and SEIDs
		if ( getLength().getEncodedLength() >= 2 )
		{
			int fileIDarray[] = new int[2];
			fileIDarray[0] = (fileID >> 8);
			fileIDarray[1] = (fileID & 0x000000FF);

			SetGetUtil.setByteFieldDIValue( this, FILE_ID, fileIDarray );
		}
		else  //No File ID yet
		{
			// With no value yet, the file ID is appended as the first item.
			byte[] fileIDarray = new byte[2];
			fileIDarray[0] = (byte)(fileID >> 8);
			fileIDarray[1] = (byte)(fileID & 0x000000FF);

            getValue().addDataItem( new ByteFieldDI( FILE_ID, NumericCoding.HEX, fileIDarray ) );
		}
	}

	//Add a given seid and recNum as a set of entries for the SecurityAttributesReferenced Tlv
	public void addSEIDandRecord( int seid, int record )
	{
		// Record Numbers and SecurityEnvironments can be a max of 1 byte

		// Make changes if the FCP has only a File ID or a File ID + one SEID/Record pair
		if ( getLength().getEncodedLength() == 2 || getLength().getEncodedLength() == 4 )
		{
			getValue().addDataItem( new ByteDI( SE_ID, NumericCoding.DECIMAL, (byte)seid ) );
            getValue().addDataItem( new ByteDI( RECORD, NumericCoding.DECIMAL, (byte)record ) );
		}
	}

	//Other private implementations do not incorporate the feature to add a single RecordNumber to a previous FileID
	public void addOneRecord( int record )
	{
		// For adding a single Record Number only, SE_IDs are not needed

		// This method should only be used once the file ID has been added
		if ( getLength().getEncodedLength() == 2 )  //Only a FileID already
		{
			getValue().addDataItem( new ByteDI( RECORD, NumericCoding.DECIMAL, (byte)record ) );
		}
	}

	//First determine if a single record num is provided and return that
	//SecurityEnvironment parameter is ignored if a single record num is provided
	public int getRecordNum( int securityEnvironment )
	{
		//Length 3 indicates only a single Record
		//Length >3 indicates the FCP includes at least one SEID.  1-Byte SEID| 1-Byte Record Num

		if ( isValid() )  // A valid Referenced Security Attribute must contain at least 1 Record Number
		{
			byte[] val = getValue().toByteArray();

			if ( val.length == 3 )
			{
				// The byte is signed, so records of 0x80 and above come back negative.
				return val[2];
			}

			// The loop steps two bytes per pair: the body's byteNum++ moves to the record byte,
			// and the loop's ++ moves to the next SEID.
			for ( int byteNum = 2; byteNum < val.length; byteNum++ )
			{
				//If the byte matches a provided SecurityEnvironment, return the *next* byte
				if ( val[byteNum++] == securityEnvironment )
				{
					return val[byteNum];
				}
			}
		}

		// Returns 0 both for an invalid layout and for an SEID that is not found.
		return 0;
	}

	public int getSecurityEnvironment( int seidPosition )
	{
		if ( isValid() )
		{
			byte[] val = getValue().toByteArray();
			//If there is only one item (Record Number) then indicate no SeId for this entry
			if ( val.length == 3 )
			{
				return -1;
			}

			// Header is 2 bytes long
			int index = 2 + (seidPosition*2);
			if ( index < val.length )
				return val[index];
		}

		return -1;
	}

	/** Create the TLV implementation
	 */
	protected TlvImpl createTlvImpl()
	{
		return new SecurityAttributesReferencedImpl();
	}

	public SecurityAttributesReferencedTlv getSecurityAttributesReferencedTlv()
	{
		// Returns a new API view each call; it reads this object's data and does not copy it.
		return new SecurityAttributesReferencedImpl();
	}

	/** API implementation for SecurityAttributesReferencedTlv
	 */
	private class SecurityAttributesReferencedImpl extends TlvImpl implements SecurityAttributesReferencedTlv
	{
		/** Constructor */
		private SecurityAttributesReferencedImpl()
		{
			super();
		}

		/** Get the file ID to which the record/SEID information referrs
		 */
		public int getFileId()
		{
			// Is this really a Referenced Security Attributes?
			if ( !isConsistent() )
				throw new FCPException( "Security Attributes Referenced does not contain consistent data" );

			return SecurityAttributesReferencedTlvImpl.this.getFileId();
		}

		/** Check if there is a set of Security Environment Ids
		 */
		public boolean hasSeids()
		{
			// Is this really a Referenced Security Attributes?
			if ( !isConsistent() )
				throw new FCPException( "Security Attributes Referenced does not contain consistent data" );
			// Length 3 is the only form with no SEIDs.
			return getLength()!=3;
		}

		/** Return the Record Number associated with no specific Security Environment
		 */
		public int getRecordNumber()
		{
			if ( !hasSeids() )
				return SecurityAttributesReferencedTlvImpl.this.getRecordNum( 0 );
			else
				throw new IllegalStateException( "This method can be called only if hasSeids() returns false" );
		}

		/** Return the number of Security Environment Ids
		 */
		public int getSeidCount()
		{
			if ( hasSeids() )
			{
				int len = getLength();
				// Number of pairs after the 2-byte file ID. For example, length 6 gives 2.
				return (len-2)/2;
			}
			else
				throw new IllegalStateException( "This method can be called only if hasSeids() returns true" );
		}

		/** Given an index into a set of Security Environment Ids, return the specific Id
		 * @param index Index into the set of Security Environment Ids
		 */
		public int getSeid( int index )
		{
			if ( index <0 || index >= getSeidCount() )
				throw new IllegalArgumentException( "The specified index is out of range" );

			return SecurityAttributesReferencedTlvImpl.this.getSecurityEnvironment( index );
		}

		/** Given an index into a set of Security Environment Ids, return the associated Record Number
		 * @param index Index into the set of Security Environment Ids
		 */
		public int getRecordNumber( int index )
		{
			if ( index <0 || index >= getSeidCount() )
				throw new IllegalArgumentException( "The specified index is out of range" );

			// Looks up by SEID value, so if the same SEID appears twice, the record of the first
			// one is returned.
			return SecurityAttributesReferencedTlvImpl.this.getRecordNum( getSeid( index ) );
		}

		/** Check that the TLV data is consistent
		 */
		public boolean isConsistent()
		{
			return SecurityAttributesReferencedTlvImpl.this.isValid();
		}
	}
}
