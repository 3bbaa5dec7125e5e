package aspects.applications.threeg.elements;

import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitEnumCoding;
import aspects.structure.data.BitEnumItem;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The StructuredSMSTPDU is the most-significant interface to the SMS protocol
 * for the Aspects User and Test Case Developer.
 *
 * After initial construction and initialisation, the most signicant interface
 * is via the parseByteArray() and toByteArray() methods. During parsing, after
 * the parseByteArray() method has been called, the other methods within the
 * StructuredSMSTPDU interface see the contents in their natural structured form.
 *
 * When a StructuredSMSTPDU Object is requested to marshall itself, via the
 * toByteArray() method, it will marshall itself using the current structured
 * values of the StructuredSMSTPDU's fields. Therefore, an encoded message may
 * be amended by:
 * -parsing the encoded form of the message
 * -setting some fields to new values
 * -marshalling the message (toByteArray())
 *
 * Note, however, that the set* methods for each data field depend on the
 * current Message Type Indicator. i.e.
 *
 * <pre>
 *   setMessageTypeIndicator( StructuredSMSTPDU.SMS_SUBMIT );
 *   setOriginatingAddress( "1234" );
 * </pre>
 *
 * will fail.
 *
 * By default the StructuredSMSTPDU is initialised to be an SMS-Submit message.
 *
 * The safe idiom to set a field is to call
 * setMessageTypeIndicator( StructuredSMSTPDU.SMS_DELIVER |
 * StructuredSMSTPDU.SMS_SUBMIT );
 * before calling the appropriate field set. For most fields which are not
 * present in the current message "mode", the set returns false; the address
 * setters throw an IllegalStateException.
 */

public class StructuredSMSTPDU extends DataGroup
{
    /** for serialization */
    static final long serialVersionUID = -158514131274040755L;

    /**
     * the name of the Structured SMS Element
     */
    public static final String ELEMENT_NAME = "Structured SMS TPDU";

    /**
     * TP Message Type Indicator element name
     */
    public static final String TP_MTI_STR = "TP Message Type Indicator";

    /**
     * value of MTI to indicate SMS Deliver
     */
    public static final int SMS_DELIVER = 0x0;

    /**
     * value of MTI to indicate an SMS Submit
     */
    public static final int SMS_SUBMIT = 0x1;

    /**
     * value of MTI to indicate an SMS Command
     */
    public static final int SMS_COMMAND = 0x2;

    /**
     * TP More Messages To Send element name
     */
    public static final String TP_MMS_STR = "TP More Messages To Send";

    /**
     * TP Loop Prevention element name
     */
    public static final String TP_LP = "TP Loop Prevention";
    
    
    /**
     * TP Reject Duplicates element name
     */
    public static final String TP_RD_STR = "TP Reject Duplicates";

    /**
     * TP Valitity Period Format element name
     */
    public static final String TP_VPF_STR = "TP Validity Period Format";

    /**
     * TP Reply Path element name
     */
    public static final String TP_RP_STR = "TP Reply Path";

    /**
     * TP User Data Header indication element name
     */
    public static final String TP_UDHI_STR = "TP User Data Header Indication";

    /**
     * TP Status Report Indication element name
     */
    public static final String TP_SRI_STR = "TP Status Report Indication";

    /**
     * TP Status Report Request element name
     */
    public static final String TP_SRR_STR = "TP Status Report Request";

    /**
     * TP Message Reference element name
     */
    public static final String TP_MR_STR = "TP Message Reference";

    /**
     * TP Originating Address Length element name
     */
    public static final String TP_OA_LGTH_STR = "TP Originating Address Length";

    /**
     * TP Originating Address Type Of Number element name
     */
    public static final String TP_OA_TON_STR = "TP Originating Address Type of number";

    /**
     * TP Originating Address Numbering Plan Identifier element name
     */
    public static final String TP_OA_NPI_STR = "TP Originating Address Numbering plan identification";

    /**
     * TP Originating Address element name
     */
    public static final String TP_OA_STR = "TP Originating Address";

    /**
     * TP Destination Address Length element name
     */
    public static final String TP_DA_LGTH_STR = "TP Destination Address Length";

    /**
     * TP Destination Address Type Of Number element name
     */
    public static final String TP_DA_TON_STR = "TP Destination Address Type of number";

    /**
     * TP Destination Address Numbering Plan Identifier element name
     */
    public static final String TP_DA_NPI_STR = "TP Destination Address Numbering plan identification";

    /**
     * TP Destination Address element name
     */
    public static final String TP_DA_STR = "TP Destination Address";

    /**
     * TP Protocol Identifier element name
     */
    public static final String TP_PID_STR = "TP Protocol Identifier";

    /**
     * TP Data Coding Scheme element name
     */
    public static final String TP_DCS_STR = "TP Data Coding Scheme";

    /**
     * TP Command Type element name
     */
    public static final String TP_CT_STR = "TP Command Type";

    /**
     * TP Message Number element name
     */
    public static final String TP_MN_STR = "TP Message Number";

    /**
     * TP Service Centre Time Stamp element name
     */
    public static final String TP_SCTS_STR = "TP Service Centre Time Stamp";

    /**
     * TP Validity Period element name
     */
    public static final String TP_VP_STR = "TP Validity Period";

    /**
     * TP User Data Length element name
     */
    public static final String TP_UDL_STR = "TP User Data Length";

    /**
     * TP User Data element name
     */
    public static final String TP_UD_STR = "TP User Data";

    /**
     * User Data Header element name
     */
    public static final String TP_UDH_STR = "User Data Header";

    /**
     * User Data Message element name
     */
    public static final String TP_UDM_STR = "User Data Message";

    /**
     * Value of Validity Period Format field to indicate no validity period
     * inserted.
     */
    public static final int TP_VPF_NULL = 0;

    /**
     * Value of Validity Period Format field to indicate enhanced validity
     * period inserted.
     */
    public static final int TP_VPF_ENHANCED = 1;

    /**
     * Value of Validity Period Format field to indicate relative validity
     * period inserted.
     */
    public static final int TP_VPF_RELATIVE = 2;

    /**
     * Value of Validity Period Format field to indicate absolute validity
     * period inserted.
     */
    public static final int TP_VPF_ABSOLUTE = 3;

    /** Internal static representation of an SMS Submit template */
    private static DynamicDataTemplate SMS_SUBMIT_TEMPLATE;

    /** Internal static representation of an SMS Deliver template */
    private static DynamicDataTemplate SMS_DELIVER_TEMPLATE;

    /** Internal static representation of an SMS Command template */
    private static DynamicDataTemplate SMS_COMMAND_TEMPLATE;

    /**
     * Creates a new instance of Structured SMS TPDU as an SMS-SUBMIT.
     */
    public StructuredSMSTPDU()
    {
        this( SMS_SUBMIT );
    }

    /**
     * Create a new StructuredSMSTPDU with the correct template to accomodate
     * the requested SMS TPDU type.
     *
     * @param mti requested SMS message type indicator
     */
    public StructuredSMSTPDU( int mti )
    {
        super( ELEMENT_NAME );

        // An unknown mti leaves no template set, and initialise() then runs against that state.
        setTemplate( mti );
        initialise();
    }

    /**
     * create a new Structured SMS TPDU populated with the specified raw
     * coded SMS.
     *
     * @param sms the raw coded SMS
     *
     **/
    public StructuredSMSTPDU( SMSTPDU sms )
    {
        this();
        // The object is first built as a Submit, and the parse then swaps in the template named by
        // the TPDU's own MTI.
        setTPDU( sms );
    }

    /**
     * Initialise the StructuredSMSTPDU fields to default values for the
     * current message type.
     *
     **/
    @Override
    protected void initialiseImpl()
    {
        super.initialiseImpl();

        // Common fields which should have valid values.
        setUDHI( false );
        setReplyPath( false );
        setProtocolIdentifier( 0 );
        setDataCodingScheme( 0 );

        // The type-specific setters run after the common defaults. Fields that are not in the
        // current template make their setters return false without harm.
        switch ( getMessageTypeIndicator() )
        {
            // Set the end elements to a valid value
            case SMS_DELIVER:
                setMoreMessagesToSend( false );
                setStatusReportIndication( false );
                // Deliver requires an originating address and a seven-octet timestamp to marshall.
                // These placeholder values meet the setters' checks.
                setOriginatingAddress( "1234" );
                setServiceCentreTimeStamp( "1234567".getBytes() );
                break;

            case SMS_SUBMIT:
                setRejectDuplicates( false );
                // This sets the relative validity period format as well as its value.
                setValidityPeriod( 0x80 );
                setStatusReportRequest( false );
                setMessageReference( 0x00 );
                setDestinationAddress( "5678" );
                break;

            case SMS_COMMAND:
                setCommandType( 0 );
                setMessageReference( 0x00 );
                break;

            default:
                  break;
        }

        // This runs for every type. Only templates that contain TP-MN store it.
        setMessageNumber( 0 );
    }

    /**
     * Set contents of StructuredSMSTPDU from SMSTPDU.
     *
     * @param the coded representation sms
     */
    public boolean setTPDU( SMSTPDU sms )
    {
        try
        {
            // A null sms, or a null TPDU inside it, gives a NullPointerException here, which is
            // reported as false. Other parse failures still propagate.
            parseByteArray( sms.getTPDU() );
        }
        catch ( NullPointerException e )
        {
            return false;
        }
        return true;
    }

    /**
     * Return the complete TPDU.
     *
     * @return TPDU
     */
    public SMSTPDU getTPDU()
    {
        SMSTPDU tpdu = new SMSTPDU();
        tpdu.setTPDU( toByteArray() );
        return tpdu;
    }

    /**
     * Return the TP Message Type Indicator part of the TPDU.
     *
     * @return TP-MTI
     */
    public int getMessageTypeIndicator()
    {
        BitFieldDI tempMTI = ( BitFieldDI )Groups.find( this, TP_MTI_STR, 0 );

        return getMessageTypeIndicator( tempMTI );
    }

    /**
     * Return the Message Type Indicator of the current (or a new) MTI field
     * object.
     * @param the byte field data item containing the MTI value.
     * @return TP-MTI
     */
    private final int getMessageTypeIndicator( BitFieldDI tempMTI )
    {
        if ( tempMTI != null )
        {
            boolean mtiBits[] = tempMTI.toBitArray();

            // Two bits read as an int give 0..3. A missing field gives -1.
            return Conversions.toInt( mtiBits, BitContainer.DEFAULT );
        }

        return -1;
    }

    /**
     * Return the TP UDHI (User Data Header Indicator) field from the TPDU.
     *
     * @return TP-UDHI field as boolean
     */
    public boolean getUDHI()
    {
        BitDI tempUDHI = ( BitDI )Groups.find( this, TP_UDHI_STR, 0 );

        if ( tempUDHI != null )
        {
            return tempUDHI.toBit();
        }

        return false;
    }

    /**
     * Return the TP-RP field from the TPDU
     *
     * @return TP-RP field as boolean
     */
    public boolean getReplyPath()
    {
        BitDI tempRP = ( BitDI )Groups.find( this, TP_RP_STR, 0 );

        if ( tempRP != null )
        {
            return tempRP.toBit();
        }

        return false;
    }

    /**
     * Return the TP-PID field from the TPDU.
     *
     * @return TP-PID field as byte
     */

    public int getProtocolIdentifier()
    {
        ByteDI tempPID = ( ByteDI )Groups.find( this, TP_PID_STR, 0 );

        if ( tempPID != null )
        {
            // The byte is read as unsigned, so PID values at or above 0x80 stay positive, and -1
            // cannot be confused with 0xff. The same holds for CT, MN and MR.
            return Conversions.toUnsigned( tempPID.toByte() );
        }

        return -1;
    }

    /**
     * Return the TP-DCS field from the TPDU.
     *
     * @return TP-DCS field as unsigned byte encoded in an integer
     */
    public int getDataCodingScheme()
    {
        DataCodingScheme tempDCS = ( DataCodingScheme )Groups.find( this,
            TP_DCS_STR, 0 );

        if ( tempDCS != null )
        {
            // The DCS is returned unsigned in 0..255, so -1 can only mean the field is absent.
            return Conversions.toUnsigned( tempDCS.toByte() );
        }

        return -1;
    }

    /**
     * Return the 3GPP TS 23.038 message class (0..3). If the indicated
     * message class is not available return -1.
     *
     * @return class value (0..3), or -1 if no present
     *
    **/

    public int getMessageClass()
    {
        int msgClass = -1;
        int localDCS = getDataCodingScheme();

        // Coding group 00xx with the class-present bit set, and group 1111, carry the class in the low two bits.
        if ( ( localDCS & 0xd0 ) == 0x10 || ( localDCS & 0xf0 ) == 0xf0 )
        {
            msgClass = localDCS & 0x03;
        }

        return msgClass;
    }

    /**
     * Return the TP-CT field from the TPDU.
     *
     * @return TP-CT field as byte
     */
    public int getCommandType()
    {
        ByteDI tempCT = ( ByteDI )Groups.find( this, TP_CT_STR, 0 );

        if ( tempCT != null )
        {
            return Conversions.toUnsigned( tempCT.toByte() );
        }

        return -1;
    }

    /**
     * Return the TP-MN field from the TPDU.
     *
     * @return TP-MN field as byte
     */
    public int getMessageNumber()
    {
        ByteDI tempMN = ( ByteDI )Groups.find( this, TP_MN_STR, 0 );

        if ( tempMN != null )
        {
            return Conversions.toUnsigned( tempMN.toByte() );
        }

        return -1;
    }

    /**
     * Return the TP-UD field from the transfer layer.
     *
     * @return user data field
     */
    public byte[] getUserData()
    {
        DataItem tempUD = ( DataItem )Groups.find( this, TP_UD_STR, 0 );

        if ( tempUD != null )
        {
            return tempUD.toByteArray();
        }

        return null;
    }

    /**
     * Returns the Message Text decoded from the User Data field. The type of
     * text coding is defined by the Data Coding Scheme field.
     *
     * @return Message Text
     * @see StructuredSMSTPDU#getUserData()
     * @see StructuredSMSTPDU#getDataCodingScheme()
     */
    public String getText()
    {
        int dcs = getDataCodingScheme();
        SMS_DCS smsdcs = new SMS_DCS();
        smsdcs.setValue(dcs);
        DCSTextCoding packedCoding = new DCSTextCoding(smsdcs);
        return( packedCoding.toString( getUserData() ) );
    }

    /**
     * Returns the TP Originating Type of Address Field (as a Structure object)
     * from an SMS Deliver header. This will only be available if the MTI is set
     * to SMS Deliver
     *
     * @return TP Originating Type of Address Field
     * @invariant MTI() == SMS_DELIVER
     */
    public TypeOfAddressField getOriginatingTypeOfAddress()
    {
        assertSMSDeliver();

        return( ( TypeOfAddressField )Groups.find( this,
             "Type of address field", 0 ) );
    }

    /**
     * Returns the TP Originating Address (i.e. MSISDN) from an SMS Deliver
     * header. This will only be available if the MTI is set to SMS Deliver.
     *
     * @return MSISDN address
     * @invariant MTI() == SMS_DELIVER
     **/
    public String getOriginatingAddress()
    {
        // Any type other than Deliver returns null here rather than throwing, unlike
        // getOriginatingTypeOfAddress.
        if ( getMessageTypeIndicator() == 0 )
        {
            TypeOfAddressField toaf = (TypeOfAddressField)Groups.find( this, "Type of address field", 0 );
            ByteFieldDI address = (ByteFieldDI) Groups.find( this, TP_OA_STR, 0 );

			// The "+" prefix is restored only when both TON and NPI are 1. The setters write NPI
			// 0, so an address set with a '+' reads back without it unless NPI 1 is supplied
			// explicitly.
			if (toaf.getNPI() == 1
				&& toaf.getTON() == 1 )
			{
				return new String( "+" + address.toString() );
			}
			else
			{
				return address.toString();					
			}
        }
        
        return null;
    }

    /**
     * Returns the TP Destination Type of Address Field (as a Structure object)
     * from an SMS Submit or Command header. This will only be available if the
     * MTI is set to SMS Submit or SMS Command.
     *
     * @return TP Destination Type of Address Field
     * @invariant MTI() == SMS_COMMAND || MTI() == SMS_SUBMIT
     */
    public TypeOfAddressField getDestinationTypeOfAddress()
    {
        assertSMSCommandOrSubmit();

        return( ( TypeOfAddressField )Groups.find( this,
            "Type of address field", 0 ) );
    }


    /**
     * Returns the TP Destination Address (i.e. MSISDN) from an SMS Submit or
     * Command header. This will only be available if the MTI is set to SMS
     * Submit or SMS Command.
     *
     * @return MSISDN address
     *
     * @invariant MTI() == SMS_COMMAND || MTI() == SMS_SUBMIT
     */
    public String getDestinationAddress()
    {
        int messageTypeIndicator = getMessageTypeIndicator();
        // Submit and Command both carry a destination address. Any other type returns null rather
        // than throwing.
        if ( messageTypeIndicator == 2 || messageTypeIndicator == 1 )
        {
            TypeOfAddressField toaf = (TypeOfAddressField) Groups.find( this, "Type of address field", 0 );
            ByteFieldDI destAddress = (ByteFieldDI) Groups.find( this, TP_DA_STR, 0 );

			if (toaf.getNPI() == 1
				&& toaf.getTON() == 1 )
			{
				return new String( "+" + destAddress.toString() );
			}
			else
			{
				return new String( destAddress.toString() );
			}
         }

        return null;
    }

    /**
     * Returns the TP Validity Period Format from the TPDU.
     *
     * @return Validity Period Format, or -1 if not present
     */
    public int getValidityPeriodFormat()
    {
        BitFieldDI vpf = (BitFieldDI)Groups.find( this, TP_VPF_STR, 0 );
        if (vpf == null) return -1;
        return Conversions.toInt( vpf.toBitArray(), BitContainer.DEFAULT );

    }
    
    /**
     * Returns the TP Validity Period from the TPDU.
     *
     * @return Validity Period as a byte array NOT a value, or null if not
     * present
     */
    public byte[] getValidityPeriod()
    {
    	try {
           ByteFieldDI tempVP = (ByteFieldDI)Groups.find( this, TP_VP_STR, 0 );

           // When the VP field is absent, the NullPointerException is caught below and turned into
           // null.
           return tempVP.toByteArray();
    	} catch (RuntimeException e) {
    		return null;
    	}
    }
 
    /**
     * Returns the relative TP Validity Period from the TPDU.
     * return -1 when the period format is not Relative.
     *
     * @return Validity Period as an unsigned integer
     */
    public int getValidityPeriodAsInt()
    {
    	// Only the relative format is a single octet that can be read as a number. For example,
    	// 0xA7 comes back as 167, not -89.
    	if (getValidityPeriodFormat() != TP_VPF_RELATIVE)
    		return -1;
    	
        ByteFieldDI tempVP = (ByteFieldDI)Groups.find( this, TP_VP_STR, 0 );

        if ( tempVP != null )
        {
            // Masking with 0xff turns the signed byte into 0..255.
            return ( (int)tempVP.toByteArray()[0] & 0xff );
        }

        return -1;
    }
    
    /**
     * Returns the TP Status Request field from the TPDU, if present.
     *
     * @return StatusReportRequest field
     * @invariant MTI() == SMS_COMMAND || MTI() == SMS_SUBMIT
     */
    public int getStatusReportRequest()
    {
        BitDI tempSRR = (BitDI)Groups.find( this, TP_SRR_STR, 0 );

        if ( tempSRR != null )
        {
            boolean result = tempSRR.toBit();

            return result == true ? 1 : 0;
        }

        return -1;
    }

    /**
     * Returns the TP Status Report Indication field from the TPDU.
     *
     * @return StatusReportIndication field
     * @invariant MTI() == SMS_DELIVER
     */
    public int getStatusReportIndication()
    {
        BitDI tempSRI = (BitDI)Groups.find( this, TP_SRI_STR, 0 );

        if ( tempSRI != null )
        {
            boolean result = tempSRI.toBit();

            return result == true ? 1 : 0;
        }

        return -1;
    }

    /**
     * Returns the TP Reject Duplicates field from the TPDU.
     *
     * @return RejectDuplicates field
     * @invariant MTI() == SMS_COMMAND || MTI() == SMS_SUBMIT
     */
    public int getRejectDuplicates()
    {
        BitDI tempRD = (BitDI)Groups.find( this, TP_RD_STR, 0 );

        if ( tempRD != null )
        {
            boolean result = tempRD.toBit();

            return result == true ? 1 : 0;
        }

        return -1;
    }

    /**
     * Sets the TP Message Type Indicator encoded field and
     * configures template.
     *
     * @param mti message type indiocator (one of {DELIVER,SUBMIT,COMMAND }
     * @return true for success otherwise false
     * @preconditions (mti >= 0 && mti <= 2)
     *
     **/
    public boolean setMessageTypeIndicator( int mti )
    {
        // Values outside 0..2 are rejected here, before any field is touched.
        Preconditions.checkRange("mti", mti, SMS_DELIVER, SMS_COMMAND );
        // Setting the type the message already has does nothing, so the existing field values are
        // kept.
        if ( getMessageTypeIndicator() != mti )
        {
            // check if Template has to be reconfigured.
            BitFieldDI tempMTI = (BitFieldDI)Groups.find( this, TP_MTI_STR, 0 );

            if ( tempMTI != null )
            {
                // The MTI is two bits wide. For example, SMS_COMMAND = 2 gives the bits {true,
                // false}, matching the COMMAND entry in mtiTypes.
                boolean mtiBits[] = Conversions.toBitArray( ( byte )mti, 2, null );

                // The new MTI bits are written into the current template before it is replaced.
                // Without this, initialiseImpl and the assert helpers would still read the old
                // type.
                tempMTI.setValue( mtiBits );
                // A Command is given DCS 0xf6 before the template is swapped. The initialise()
                // call that follows resets the DCS to 0 in initialiseImpl, so the 0xf6 does not
                // survive.
                if ( mti == 2 ) setDataCodingScheme( 0xf6 );
                setTemplate( mti );
                // initialise() reruns initialiseImpl, which writes default addresses and flags for
                // the new type. Any field values set before the MTI change are lost.
                initialise();
            }
            else
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Set the More Messages to Send bit field
     * @param mms
     * @return true for success otherwise false
     *
     */
    public boolean setMoreMessagesToSend( boolean mms )
    {
        BitDI tempMMS = (BitDI)Groups.find( this, TP_MMS_STR, 0 );

        if ( tempMMS != null )
        {
            // The MMS bit is stored inverted: a set bit means no more messages. Passing true
            // therefore stores false.
            tempMMS.setValue( !mms );
            return true;
        }
        return false;
    }

    /**
     * Sense of MMS is actually inverted */
    public boolean isMoreMessagesToSend()
    {
        BitDI tempMMS = (BitDI)Groups.find( this, TP_MMS_STR, 0 );

        if ( tempMMS != null )
        {
            // The inversion from setMoreMessagesToSend is undone here. When the field is absent
            // the result is false, which is the same as an explicit "no more messages".
            return !tempMMS.toBit();
        }
        return false;
    }

    /**
     * Sets the TP Reject Duplicates field in the TPDU.
     *
     * @param rd true = reject duplicates
     * @return true for built correctly, otherwise false
     *
     * @invariant MTI() == SMS_COMMAND || MTI() == SMS_SUBMIT
     */
    public boolean setRejectDuplicates( boolean rd )
    {
        BitDI tempRD = (BitDI)Groups.find( this, TP_RD_STR, 0 );

        if ( tempRD != null )
        {
            tempRD.setValue( rd );
            return true;
        }
        return false;
    }

    /**
     * Sets the TP Validity Period Format in the TPDU.
     *
     * @param vpf the Validity Period Format value
     * @invariant MTI() == SMS_COMMAND ||
     *            MTI() == SMS_SUBMIT
     */
    public boolean setValidityPeriodFormat( int vpf )
    {
        BitFieldDI tempVPF = (BitFieldDI)Groups.find( this, TP_VPF_STR, 0 );

        if ( tempVPF != null )
        {
            if ( vpf == TP_VPF_NULL )
            {
                // The format is written as two bits, high bit first. For example, relative (2) is
                // {true, false}.
                tempVPF.setValue( new boolean[] { false, false } );

                ByteFieldDI tempVP = (ByteFieldDI)Groups.find( this, TP_VP_STR, 0 );

                if ( tempVP != null )
                {
                    // With no validity period format selected, the VP octets are cleared so that
                    // none are marshalled.
                    tempVP.clear();
                }
            }
            else if ( vpf == TP_VPF_ENHANCED )
            {
                tempVPF.setValue( new boolean[] { false, true } );
            }
            else if ( vpf == TP_VPF_RELATIVE )
            {
                tempVPF.setValue( new boolean[] { true, false } );
            }
            else if ( vpf == TP_VPF_ABSOLUTE )
            {
                tempVPF.setValue( new boolean[] { true, true } );
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }

        return true;
    }
    /**
     * Set the relative Validity Period as its raw 8-bit value (3GPP TS 23.040)
     * and set the Validity Period Format to relative.
     *
     * @param vp raw relative validity period value, 0..255
     *
     * @return true for success or false
     */
    public boolean setValidityPeriod( int vp )
    {
    	// Values outside 0..255 are rejected before the field is looked up.
    	if(((vp >= 0) && (vp <= 255)))
    	{
	        ByteFieldDI tempVP = (ByteFieldDI)Groups.find( this, TP_VP_STR, 0 );
	
	        if ( tempVP != null )
	        {
	            // 0x80 is the value initialiseImpl writes for Submit.
	            tempVP.setValue( ByteUtils.toByteArray( vp ));
	            // The format is switched to relative only after the value is stored. If that
	            // switch fails, false is returned but the new VP byte stays in place.
	            if ( !setValidityPeriodFormat( TP_VPF_RELATIVE ) ) return false;
	        }
	        else
	        {
	            return false;
	        }
	
	        return true;
    	}
    	return false;
    }
    /**
     * Sets the TP Validity Period field in the TPDU in its raw byte array
     * form.
     *
     * @param vp the Validity Period
     * @return true for success, otherwise false
     * @invariant MTI() == SMS_COMMAND ||
     *            MTI() == SMS_SUBMIT
     *
     */
    public boolean setValidityPeriod( byte vp[] )
    {
        ByteFieldDI tempVP = (ByteFieldDI)Groups.find( this, TP_VP_STR, 0 );

        if ( tempVP != null )
        {
            // Only the raw octets change here. The format field is left as it is, so the caller
            // must make it match.
            tempVP.setValue( vp );
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the TP Status Report Indication field in the TPDU.
     *
     * @param sri status report indication
     * @return true for success, otherwise false
     *
     * @invariant MTI() == SMS_DELIVER
     */
    public boolean setStatusReportIndication( boolean sri )
    {
        BitDI tempSRI = (BitDI)Groups.find( this, TP_SRI_STR, 0 );

        if ( tempSRI != null )
        {
            tempSRI.setValue( sri );
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the TP Status Report field in the TPDU.
     *
     * @param srr status report request
     * @return true for success, otherwise false
     *
     * @invariant MTI() == SMS_COMMAND ||
     *            MTI() == SMS_SUBMIT
     *
     */
    public boolean setStatusReportRequest( boolean srr )
    {
        BitDI tempSRR = (BitDI)Groups.find( this, TP_SRR_STR, 0 );

        if ( tempSRR != null )
        {
            tempSRR.setValue( srr );
        }
        else
        {
            return false;
        }

        return true;
    }

    /**
     * Set the TP UDHI field.
     *
     *
     * @param udhi flag to indicate a User Data Header is present
     * @return true if sucessful, otherwise false
     */
    public boolean setUDHI( boolean udhi )
    {
        BitDI tempUDHI = (BitDI)Groups.find( this, TP_UDHI_STR, 0 );

        if ( tempUDHI != null )
        {
            tempUDHI.setValue( udhi );
            return true;
        }

        return false;
    }
    /**
     * Set the TP RP field.
     *
     *
     * @param rp flag to indicate Reply Path is present
     * @return true if sucessful, otherwise false
     */
    public boolean setReplyPath( boolean rp )
    {
        BitDI tempRP = (BitDI)Groups.find( this, TP_RP_STR, 0 );

        if ( tempRP != null )
        {
            tempRP.setValue( rp );
            return true;
        }

        return false;
    }
    /**
     * Sets the TP Message Reference on the TPDU.
     *
     * @param int mr the Message Reference value
     * @return true if successful otherwise false
     *
     * @invariant MTI() == SMS_COMMAND ||
     *            MTI() == SMS_SUBMIT
     *
     */
    public boolean setMessageReference( int mr )
    {

        // Values outside 0..255 return false before any lookup. Values from 128 to 255 are stored
        // as negative bytes.
        if(((mr >= 0) && (mr <= 255)))
      	{
        ByteDI tempMR = (ByteDI)Groups.find( this, TP_MR_STR, 0 );

        if ( tempMR != null )
        {
            tempMR.setValue( ( byte )mr );
            return true;
        }

        return false;
      	}
        return false;
    }

    /**
     * Return the Message Reference field from the TPDU.
     *
     * @return TP-MR field as byte
     */

    public int getMessageReference()
    {
        ByteDI tempMR = ( ByteDI )Groups.find( this, TP_MR_STR, 0 );

        if ( tempMR != null )
        {
            return Conversions.toUnsigned( tempMR.toByte() );
        }

        return -1;
    }



    /**
     * Sets the TP Destination Address field in the TPDU. A leading '+' sets
     * the Type of Number to 1 and is stripped; otherwise the Type of Number is
     * 0. The Numbering Plan Identification is set to 0.
     *
     * @param the address encoded in a string
     * @return true if sucessfull otherwise false
     *
     * @invariant MTI() == SMS_SUBMIT ||
     *            MTI() == SMS_COMMAND
     *
     */
    public boolean setDestinationAddress( String address )
    {
        assertSMSCommandOrSubmit();

        Preconditions.checkForNull("address", address );

        int ton = 0;

        // A single leading '+' marks an international number: it sets TON 1 and is removed before
        // BCD coding. An empty string is accepted and codes as zero digits.
        if ( address.length() > 0 && address.charAt( 0 ) == '+' )
        {
            ton = 1;
            address = address.substring( 1 );
        }

        int npi = 0;

        return setDestinationAddress( address, ton, npi );
    }

    /**
     * Sets the TP Destination Address field in the TPDU. The Type of Number and
     * Numbering Plan Identification are set explicitly by the caller.
     *
     * @param address in the form of a cleartext string
     * @param ton type of number field see {@link TypeOfAddressField}
     * @param npi numbering plan identifiaction see {@link TypeOfAddressField}
     * @return true if sucessful otherwise false
     * @invariant MTI() == SMS_SUBMIT ||
     *            MTI() == SMS_COMMAND
     */
    public boolean setDestinationAddress( String address, int ton, int npi )
    {
        assertSMSCommandOrSubmit();

        // The first "Type of address field" in the group is used. In Submit and Command templates
        // this is taken to be the destination address's field.
        TypeOfAddressField toaf = (TypeOfAddressField)Groups.find( this, "Type of address field", 0 );
        toaf.setTON( ton );
        toaf.setNPI( npi );

        ByteFieldDI tempNumber = (ByteFieldDI)Groups.find( this, TP_DA_STR, 0 );
        ByteDI tempLength = (ByteDI)Groups.find( this, TP_DA_LGTH_STR, 0 );
        // The length is the number of digits, not octets. For example, "5678" stores 4, and its
        // BCD form fills two octets. It is cast to a byte, so more than 255 digits wraps.
        tempLength.setValue( (byte)address.length() );
        tempNumber.parseByteArray( BCDCoding.BCD.toByteArray( address, null ) );

        return true;
    }

    /**
     * Sets the TP Originating Address (MSISDN) field in the TPDU. A leading
     * '+' sets the Type of Number to 1 and is stripped; otherwise the Type of
     * Number is 0. The Numbering Plan Identification is set to 0.
     *
     * @param the MSISDN in the form of a string
     * @invariant MTI() == SMS_DELIVER
     */
    public boolean setOriginatingAddress( String address )
    {
        assertSMSDeliver();

        Preconditions.checkForNull("address", address );

        int ton = 0;

        if ( address.length() > 0 && address.charAt( 0 ) == '+' )
        {
            ton = 1;
            address = address.substring( 1 );
        }

        int npi = 0;

        return setOriginatingAddress( address, ton, npi );
    }

    /**
     * Sets the TP Originating Address field in the TPDU. The Type of Number and
     * Numbering Plan Identification are set explicitly by the caller.
     *
     * @param address in the form of a cleartext string
     * @param ton type of number field see {@link TypeOfAddressField}
     * @param npi numbering plan identifiaction see {@link TypeOfAddressField}
     * @return true if sucessful otherwise false
     * @invariant MTI() == SMS_DELIVER
     */
    public boolean setOriginatingAddress( String address, int ton, int npi )
    {
        assertSMSDeliver();

        // The first "Type of address field" in the group is used. In the Deliver template this is
        // taken to be the originating address's field.
        TypeOfAddressField toaf = (TypeOfAddressField)Groups.find( this, "Type of address field", 0 );
        toaf.setTON( ton );
        toaf.setNPI( npi );

        ByteFieldDI tempNUM = (ByteFieldDI)Groups.find( this, TP_OA_STR, 0 );
        ByteDI tempLGTH = (ByteDI)Groups.find( this, TP_OA_LGTH_STR, 0 );
        // The length is the digit count, the same as for the destination address.
        tempLGTH.setValue( (byte)address.length() );
        tempNUM.parseByteArray( BCDCoding.BCD.toByteArray( address, null ) );

        return true;
    }

    /**
     * Sets the Protocol Identifier field in the TPDU.
     *
     * @param pid Protocol Identifier field
     * @return true if sucessful otherwise false
     * @invariant ANY
     *
     *
     */
    public boolean setProtocolIdentifier( int pid )
    {
    	if(((pid >= 0) && (pid <= 255)))
      	{
        ByteDI tempPID = (ByteDI)Groups.find( this, TP_PID_STR, 0 );

        if ( tempPID != null )
        {
            tempPID.setValue( ( byte )pid );
            return true;
        }
        return false;
      	}
        return false;

    }

    /**
     * Sets the Data Coding Scheme field in the TPDU.
     *
     * @param dcs the data coding scheme set as a byte within 'dcs'
     * @return true if sucessful otherwise false
     * @invariant ANY
     *
     *
     */
    public boolean setDataCodingScheme( int dcs )
    {
    	if(((dcs >= 0) && (dcs <= 255)))
      	{
	        DataCodingScheme tempDCS = (DataCodingScheme)Groups.find( this,
	            TP_DCS_STR, 0 );
	
	        if ( tempDCS != null )
	        {
	            tempDCS.setValue( ( byte )dcs );
	            return true;
	        }
	        else
	        {
	            return false;
	        }
      	}
    	return false;
    }

    /**
     * Sets the Command Type field in the TPDU.
     *
     * @param ct the command type set as a byte within 'ct'
     * @return true if sucessful otherwise false
     * @invariant MTI() == SMS_COMMAND
     */
    public boolean setCommandType( int ct )
    {
    	if(((ct >= 0) && (ct <= 255)))
      	{
	        ByteDI tempCT = (ByteDI)Groups.find( this, TP_CT_STR, 0 );
	
	        if ( tempCT != null )
	        {
	            tempCT.setValue( ( byte )ct );
	            return true;
	        }
	        else
	        {
	            return false;
	        }
      	}
    	return false;
    }
    
    /**
     * Sets the Message Number field in the TPDU.
     *
     * @param the Message Number set as a byte within 'mn'
     * @return true if sucessful otherwise false
     */
    public boolean setMessageNumber( int mn )
    {
    	if(((mn >= 0) && (mn <= 255)))
      	{
	        ByteDI tempMN = (ByteDI)Groups.find( this, TP_MN_STR, 0 );
	
	        if ( tempMN != null )
	        {
	            tempMN.setValue( ( byte )mn );
	            return true;
	        }
	        else
	        {
	            return false;
	        }
      	}
        return false;
    }

    /**
     * Sets the Timestamp field in the TPDU for an SMS-DELIVER.
     *
     * @param scts the 7 byte coded time stamp
     * @return true if sucessful otherwise false
     * @invariant MTI() == SMS_DELIVER
     */
    public boolean setServiceCentreTimeStamp( byte scts[] )
    {
        // A null array throws NullPointerException here. An array that is not exactly seven bytes
        // is rejected before the type is checked.
        if ( scts.length != 7 )
        {
            return false;
        }
        else
        {
            // Only Deliver carries TP-SCTS. Other types return false here instead of throwing.
            if ( getMessageTypeIndicator() != 0 )
            {
                return false;
            }

            // Copy the value in
            ByteFieldDI tempSCTS = (ByteFieldDI)Groups.find( this, TP_SCTS_STR, 0 );
            tempSCTS.setValue( scts );
        }

        return true;
    }

    /**
     * Set SMS as a SIM Data download, Class 2 (3GPP TS 23.038), by setting
     * the Data Coding Scheme and the Protocol Identifier.
     * @return true if successful otherwise false.
     *
     */
    public boolean setSIMDataDownload()
    {
        // If the DCS write fails, the && short-circuits and the PID is left unchanged.
        return( setDataCodingScheme( 0xf6 ) && setProtocolIdentifier( 0x7f ) );
    }

    /**
     * Returns whether the UD SIM data download is set (depends on bits
     * from class 2 and message coding group).
     *
     * @return true if sucessfully identified otherwise false
     *
     */
    public boolean isSIMDataDownload()
    {
        // A PID other than 0x7f answers false whatever the DCS holds.
        if ( getProtocolIdentifier() != 0x7f )
        {
            return false;
        }

        int dcs = getDataCodingScheme();

        // The first mask ignores the bit at 0x20 and accepts the general-group pattern 0x16 (class
        // 2, 8-bit). The second mask ignores the bit at 0x08 and accepts 0xf6 or 0xfe from the
        // 1111 coding group.
        if ( ( dcs & 0xdf ) == 0x16 || // Message Class
            ( dcs & 0xf7 ) == 0xf6 ) // Coding Group
        {
            return true;
        }

        return false;
    }

    /**
     * Sets the User Data field and the User Data Length. For 8-bit data the
     * length is the number of bytes; otherwise it is the number of characters
     * of the data decoded as packed 7-bit text.
     *
     * @param ud The user data field as a binary array
     */
    public boolean setUserData( byte ud[] )
    {
        try
        {
            // Does the container have a User Data Header ?
            ByteFieldDI tempUD = (ByteFieldDI)Groups.find( this, TP_UDM_STR, 0 );

            if ( tempUD == null )
            {
                tempUD = (ByteFieldDI)Groups.find( this, TP_UD_STR, 0 );
            }

            tempUD.setValue( ud );

            int dcs = getDataCodingScheme();
            // These tests pick DCS values that count UDL in octets. For example, 0x04 gives (0x04
            // & 0xcc) == 0x04, so the length is counted in bytes. Any other DCS counts the
            // characters of the data decoded as packed 7-bit text.
            if ( ( ( dcs & 0xcc ) >= 0x04 && ( dcs & 0xcc ) < 0x0F ) ||
            	( dcs & 0xf4 ) == 0xf4 ||
            	( dcs & 0xf0 ) == 0xe0 )
            {
                // Get the length, this is a byte
                ByteDI tempUDL = (ByteDI)Groups.find( this, TP_UDL_STR, 0 );
                // The length is cast to a byte, so anything over 255 wraps. For example, 300 bytes
                // is stored as 44.
                tempUDL.setValue( (byte)ud.length );
            }
            else
            {
                SMS_DCS smsdcs = new SMS_DCS();
                // The length is always measured with packed 7-bit decoding, whatever DCS is
                // actually set.
                smsdcs.packed(true);

                DCSTextCoding packedCoding = new DCSTextCoding(smsdcs);
                String packedText = packedCoding.toString( tempUD.toByteArray() );

                ByteDI tempUDL = (ByteDI)Groups.find( this, TP_UDL_STR, 0 );
                tempUDL.setValue( (byte)packedText.length() );
            }
        }
        catch ( Exception e )
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the User Data Message from text, coded according to the current
     * Data Coding Scheme.
     *
     * @param text message text.
     * @return true on sucessful creation, otherwise false
     * @see StructuredSMSTPDU#setUserData(byte[] )
     */
    public boolean setText( String text )
    {
        try
        {
            int dcs = getDataCodingScheme();
            SMS_DCS smsdcs = new SMS_DCS();
            smsdcs.setValue(dcs);
            DCSTextCoding packedCoding = new DCSTextCoding(smsdcs);
            // Only the User Data Message element is written here. If the template has no such
            // element, the resulting NullPointerException is caught below and false is returned.
            ByteFieldDI tempUD = (ByteFieldDI)Groups.find( this, TP_UDM_STR, 0 );
            // The text is coded with the current DCS, so the DCS must be set before calling this.
            byte coded[] = packedCoding.toByteArray( text );
            tempUD.setValue( coded );
            ByteDI tempUDL = (ByteDI)Groups.find( this, TP_UDL_STR, 0 );
            // UDL is set to the coded byte count for UCS2 and to the character count of the text
            // otherwise, and it wraps past 255.
            boolean ucs2 = ( dcs & 0xcc ) == 0x08 || ( dcs & 0xf0 ) == 0xe0;
            tempUDL.setValue ( (byte)( ucs2 ? coded.length : text.length() ) );
        }
        catch ( Exception e )
        {
            return false;
        }

        return true;
    }

    /**
     * Demarshall the StructuredSMSTPDU from the supplied byte array. The
     * template is selected from the Message Type Indicator in the first byte.
     *
     * @param data buffer containing coded SMS TPDU
     * @return the number of bytes parsed
     * @invariant (data != null)
     */
    @Override
    public int parseByteArray( byte data[] )
    {
        // Set correct template to handle the parse.

        // create new bit format TLV field for MTI
        BitFieldDI tempMTI = new BitFieldDI( null, null, 2 );
        // Only the low two bits of the first octet are read to pick the template, before the full
        // parse runs against it. An empty array throws ArrayIndexOutOfBoundsException here, and a
        // null array throws NullPointerException.
        tempMTI.parseBitArray( Conversions.toBitArray( data[0], 2, BitContainer.DEFAULT ) );
        // An MTI value with no matching template (binary 11) leaves the previous template in
        // place, so the parse then runs against whatever layout the object last had.
        setTemplate( getMessageTypeIndicator( tempMTI ) );
        return ( super.parseByteArray( data ) );
    }

    /**
     * set the correct message type
     * @param int messageType
     */
    private void setTemplate( int messageType )
    {
        switch ( messageType )
        {
            case SMS_DELIVER:
                // The template is created lazily and shared across all instances. The check is not
                // synchronised.
                if(SMS_DELIVER_TEMPLATE == null)
                    SMS_DELIVER_TEMPLATE = new SMSDeliverTemplate();
                setTemplate( SMS_DELIVER_TEMPLATE );
                break;

            case SMS_SUBMIT:
                if(SMS_SUBMIT_TEMPLATE == null)
                    SMS_SUBMIT_TEMPLATE = new SMSSubmitTemplate();
                setTemplate( SMS_SUBMIT_TEMPLATE );
                break;

            case SMS_COMMAND:
                if(SMS_COMMAND_TEMPLATE == null)
                    SMS_COMMAND_TEMPLATE = new SMSCommandTemplate();
                setTemplate( SMS_COMMAND_TEMPLATE );
                break;

            default:
                break;
        }
    }

    /**
     * Conditional run-time check of SMS state. This test is required regularly
     * for all methods which assume a certain MTI is present.
     *
     * @throws IllegalStateException thrown when the underlying MTI is not
     * consistent with the demand to construct a field which is valid in
     * said MTI.
     */
    private void assertSMSDeliver()
    {
        int messageTypeIndicator = getMessageTypeIndicator();
        // 0 is SMS_DELIVER. A missing MTI field reads as -1 and also throws.
        if ( messageTypeIndicator != 0 )
        {
            throw new IllegalStateException( "SMS TPDU is not set to SMS-DELIVER" );
        }
    }

    /**
     * Conditional run-time check of SMS state. This test is required regularly
     * for all methods which assume a certain MTI is present.
     *
     * @exception IllegalStateException thrown when the underlying MTI is
     * neither SMS-COMMAND nor SMS-SUBMIT.
     */
    private void assertSMSCommandOrSubmit()
    {
        int messageTypeIndicator = getMessageTypeIndicator();
        // 2 and 1 are SMS_COMMAND and SMS_SUBMIT. Any other value, including -1 for a missing
        // field, throws.
        if ( messageTypeIndicator != 2 && messageTypeIndicator != 1 )
        {
            throw new IllegalStateException( "SMS TPDU is not set to SMS-COMMAND or SMS-SUBMIT" );
        }
    }

    
    /**
     * These two-bit patterns match the MTI constants: 00 Deliver, 01 Submit, 10 Command.
     */
    static BitEnumCoding mtiTypes = new BitEnumCoding();
    
    static
    {
        mtiTypes.addEnumItem( new BitEnumItem( new boolean[]{false, false}, "SMS_DELIVER" ) );
        mtiTypes.addEnumItem( new BitEnumItem( new boolean[]{false, true}, "SMS_SUBMIT" ) );
        mtiTypes.addEnumItem( new BitEnumItem( new boolean[]{true, false }, "SMS_COMMAND" ) );
    }

    /**
     * Convert from SMS-Command or SMS-Submit to SMS-Deliver message format.
     */
    public void toDeliver( )
    {
    	
        StructuredSMSTPDU newStructuredSMSTPDU = new StructuredSMSTPDU();
        // These are common to the deliver and command
        newStructuredSMSTPDU.setMessageTypeIndicator(SMS_DELIVER);
        // In the Deliver template setCommandType finds no TP-CT field and returns false, so this
        // value is dropped. getCommandType returns -1 when this object has no TP-CT field, and the
        // range check rejects that too.
        newStructuredSMSTPDU.setCommandType(getCommandType());
        newStructuredSMSTPDU.setDataCodingScheme(getDataCodingScheme());
        // The current destination address is read while this object is still Submit or Command.
        // getDestinationAddress returns null for any other type, and setOriginatingAddress then
        // rejects the null.
        newStructuredSMSTPDU.setOriginatingAddress(getDestinationAddress());
        newStructuredSMSTPDU.setMessageNumber(getMessageNumber());
        newStructuredSMSTPDU.setProtocolIdentifier(getProtocolIdentifier());
        newStructuredSMSTPDU.setUDHI(getUDHI());
        // UD must be _after_ DCS.
        newStructuredSMSTPDU.setUserData(getUserData());
        
        // The converted message replaces this one by being marshalled and parsed back in. The
        // parse then selects the Deliver template from the new first octet.
        parseByteArray(newStructuredSMSTPDU.toByteArray());
        
    }
    
}
