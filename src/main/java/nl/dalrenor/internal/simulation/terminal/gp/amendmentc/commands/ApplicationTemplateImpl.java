/*
 * Reads fields out of an application template held as a constructed TLV, each field found by its
 * tag among the template's children. Each has-method reports whether a tag occurs. The matching
 * getter fetches the first occurrence through getPrimitiveTLVValue or getConstructedTLVContents,
 * checks its length and byte values, and turns it into an int, enum, byte array, list or helper
 * object such as DisplayControlImpl or RecognitionAlgorithmImpl. Getters fail through
 * Preconditions.checkState when their tag is missing, so callers check the has-method first.
 * isDisplayRequired, isContinuousProcessingEnabled and getAssignedProtocolsForImplicitSelection
 * instead return false or an empty list. Most malformed values raise DataFormatException carrying
 * the offending bytes.
 */
package nl.dalrenor.internal.simulation.terminal.gp.amendmentc.commands;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.dalrenor.api.simulation.gp.ApplicationLifeCycleState;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ApplicationFamilyIdentifier;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ApplicationTemplate;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.DisplayControl;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.ProtocolType;
import nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands.RecognitionAlgorithm;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

public class ApplicationTemplateImpl
        implements ApplicationTemplate
{
    /**
     * Tag of an AID TLV, used both for the template's own AID and for every child of the group
     * head, group, CREL and policy-restricted templates.
     */
    private static final int AID_TAG = 0x4f;

    /**
     * Parsed template that every lookup reads from; it is set once in the constructor and never
     * replaced.
     */
    private ConstructedTLV applicationTemplate;

    public ApplicationTemplateImpl( ConstructedTLV tlv )
    {
        applicationTemplate = tlv;
    }

    @Override
    public boolean hasAID()
    {
        // getTLV returns every child with the tag, so an empty list means the field is absent.
        return applicationTemplate.getTLV( AID_TAG ).size() > 0;
    }

    @Override
    public byte[] aid()
    {
        return getAID();
    }

    @Override
    public byte[] getAID()
    {
        Preconditions.checkState( hasAID(), "AID is not present" );

        // When several AID children exist, only the first is returned.
        return applicationTemplate.getTLV( AID_TAG ).get( 0 ).getValue();
    }

    @Override
    public boolean hasTLV( int tag )
    {
        // Tags wider than two bytes are rejected before any lookup.
        Preconditions.checkRange( "Tag", tag, 0x0000, 0xFFFF );

        return applicationTemplate.getTLV( tag ).size() > 0;
    }

    @Override
    public List<TLV> getConstructedTLVContents( int tag )
    {
        Preconditions.checkRange( "Tag", tag, 0x0000, 0xFFFF );
        // The presence check guarantees that get(0) below has an element to return.
        Preconditions.checkState( hasTLV( tag ), "TLV is not present" );

        TLV tlv = applicationTemplate.getTLV( tag ).get( 0 );

        if( tlv instanceof ConstructedTLV )
        {
            return ( (ConstructedTLV)tlv ).getTLVs();
        }

        // A primitive TLV under this tag counts as a format error, not as an absent field.
        throw new DataFormatException( "TLV is not constructed", tlv.toByteArray() );
    }

    @Override
    public byte[] getPrimitiveTLVValue( int tag )
    {
        Preconditions.checkRange( "Tag", tag, 0x0000, 0xFFFF );
        Preconditions.checkState( hasTLV( tag ), "TLV is not present" );

        TLV tlv = applicationTemplate.getTLV( tag ).get( 0 );

        if( tlv instanceof PrimitiveTLV )
        {
            return tlv.getValue();
        }

        throw new DataFormatException( "TLV is not primitive", tlv.toByteArray() );
    }

    @Override
    public boolean hasApplicationLifeCycleStateTLV()
    {
        return hasTLV( 0x9f70 );
    }

    @Override
    public ApplicationLifeCycleState getApplicationLifeCycleState()
    {
        // The value must be exactly two bytes: the first maps to the life cycle state, and
        // getContactlessActivationState reads the second from the same TLV.
        byte[] value = getPrimitiveTLVValue( 0x9f70 ); // application life cycle state

        if( value.length != 2 )
        {
            throw new DataFormatException( "Application Life Cycle State TLV value does not contain 2 bytes", value );
        }

        ApplicationLifeCycleState applicationLifeCycleState = ApplicationLifeCycleState.fromValue( value[ 0 ] );

        if( applicationLifeCycleState == null )
        {
            // Only the first byte, the one that failed to map, is reported.
            throw new DataFormatException( "Application life cycle state value not supported", Bytes.head( value, 1 ) );
        }

        return applicationLifeCycleState;
    }

    @Override
    public ContactlessActivationState getContactlessActivationState()
    {
        byte[] value = getPrimitiveTLVValue( 0x9f70 ); // application life cycle state

        if( value.length != 2 )
        {
            throw new DataFormatException( "Application Life Cycle State TLV value does not contain 2 bytes", value );
        }

        // The second byte of the shared 0x9f70 value carries the contactless activation state.
        ContactlessActivationState state = ContactlessActivationState.fromValue( value[ 1 ] );

        if( state == null )
        {
            throw new DataFormatException( "Contactless Activation state value not supported", Bytes.tail( value, 1 ) );
        }

        return state;
    }

    @Override
    public boolean hasDisplayControlTLV()
    {
        return hasTLV( 0x7f20 );
    }

    @Override
    public DisplayControl getDisplayControl()
    {
        List<TLV> tlvList = getConstructedTLVContents( 0x7f20 ); // display control template

        // The children are rewrapped in a new TLV tagged 0x7f20 because the DisplayControlImpl
        // constructor rejects any other tag.
        return new DisplayControlImpl( new ConstructedTLV( 0x7f20, tlvList.toArray( new TLV[]{} ) ) );
    }


    @Override
    public boolean hasApplicationUpdateCounterTLV()
    {
        return hasTLV( 0x80 );
    }

    @Override
    public int getApplicationUpdateCounter()
    {
        byte[] value = getPrimitiveTLVValue( 0x80 ); // application update counter

        if( value.length != 2 )
        {
            throw new DataFormatException( "Application Update Counter TLV value does not contain 2 bytes", value );
        }

        // Exactly two bytes are combined into the counter by ByteUtils.bytesToInt.
        return ByteUtils.bytesToInt( value );
    }

    @Override
    public boolean hasSelectionPriorityTLV()
    {
        return hasTLV( 0x81 );
    }

    @Override
    public int getSelectionPriority()
    {
        byte[] value = getPrimitiveTLVValue( 0x81 );

        if( value.length != 1 )
        {
            throw new DataFormatException( "Selection Priority TLV value does not contain 1 byte", value );
        }

        return ByteUtils.toInt( value[ 0 ] );
    }


    @Override
    public boolean hasApplicationGroupHeadTLV()
    {
        return hasTLV( 0xa2 );
    }

    @Override
    public byte[] getApplicationGroupHead()
    {
        List<TLV> tlvList = getConstructedTLVContents( 0xa2 ); // Application group head AID TLV

        // Exactly one child, tagged 0x4f, is required; zero children, an extra child or a
        // different tag all fail, and the error reports the whole 0xa2 TLV.
        if( tlvList.size() != 1 || tlvList.get( 0 ).getTag() != AID_TAG )
        {
            throw new DataFormatException( "Application Group Head TLV does not contain an AID TLV.", applicationTemplate.getTLV( 0xa2 ).get( 0 ).toByteArray() );
        }

        byte[] value = tlvList.get( 0 ).getValue();

        // AID length must be 5 to 16 bytes inclusive, so a 4-byte or a 17-byte value fails.
        if( value.length < 5 || value.length > 16 )
        {
            throw new DataFormatException( "Application Group Head TLV value does not contain an AID TLV with length between 5 and 16 bytes", value );
        }

        // The clone gives the caller its own array, separate from the one getValue returned.
        return value.clone();
    }

    @Override
    public boolean hasApplicationGroupTLV()
    {
        return hasTLV( 0xa3 );
    }

    @Override
    public List<byte[]> getApplicationGroup()
    {
        return getAIDList( 0xa3 ); // Applications in the group
    }

    /**
     * Shared by the group, CREL and policy-restricted getters. Every child must be an AID TLV of 5
     * to 16 bytes, and any other tag aborts the whole list. An empty template yields an empty
     * list, and the list order follows the order of the children.
     */
    private List<byte[]> getAIDList( int tag )
    {
        List<TLV> tlvList = getConstructedTLVContents( tag );

        List<byte[]> aidList = new ArrayList<byte[]>( tlvList.size() );

        for( TLV tlv : tlvList )
        {
            if( tlv.getTag() == AID_TAG )
            {
                byte[] value = tlv.getValue();

                if( value.length < 5 || value.length > 16 )
                {
                    throw new DataFormatException( "AID must contain between 5 and 16 bytes.", value );
                }

                aidList.add( value.clone() );
            }
            else
            {
                // The unexpected tag, not the value, is reported as bytes.
                throw new DataFormatException( "Unexpected tag value", ByteUtils.intToBytes( tlv.getTag() ) );
            }
        }

        return aidList;

    }

    @Override
    public boolean hasCRELApplicationAIDListTLV()
    {
        return hasTLV( 0xa4 );
    }

    @Override
    public List<byte[]> getCRELApplicationAIDList()
    {
        return getAIDList( 0xa4 );
    }

    @Override
    public boolean hasPolicyRestrictedApplicationsTLV()
    {
        return hasTLV( 0xa5 );
    }

    @Override
    public List<byte[]> getPolicyRestrictedApplications()
    {
        return getAIDList( 0xa5 );
    }

    @Override
    public boolean hasApplicationDiscretionaryDataTLV()
    {
        return hasTLV( 0xa6 );
    }

    @Override
    public ConstructedTLV getApplicationDiscretionaryData()
    {
        List<TLV> tlvList = getConstructedTLVContents( 0xa6 ); // Application Discretionary Data

        // A new TLV with tag 0xa6 is built from the children, so the caller receives a fresh
        // wrapper rather than the stored child object.
        return new ConstructedTLV( 0xa6, tlvList.toArray( new TLV[tlvList.size()] ) );
    }

    @Override
    public boolean hasApplicationFamilyTLV()
    {
        return hasTLV( 0x87 );
    }

    @Override
    public ApplicationFamilyIdentifier getApplicationFamilyIdentifier()
    {
        byte[] value = getPrimitiveTLVValue( 0x87 );

        if( value.length != 1 )
        {
            throw new DataFormatException( "Application Family TLV does not contain a 1 byte value", value );
        }

        return new ApplicationFamilyIdentifier( ByteUtils.toInt( value[ 0 ] ) );
    }

    @Override
    public boolean hasDisplayRequiredIndicatorTLV()
    {
        return hasTLV( 0x88 );
    }

    @Override
    public boolean isDisplayRequired()
    {
        // An absent indicator yields false instead of an exception.
        if( hasTLV( 0x88 ) )
        {
            byte[] value = getPrimitiveTLVValue( 0x88 );

            if( value.length != 1 )
            {
                throw new DataFormatException( "Display Required TLV does not contain a 1 byte value", value );
            }

            byte required = value[ 0 ];

            if( required > 1 )
            {
                throw new DataFormatException( "Display Required value must be 00 or 01", value );
            }


            // With the checks above, a value of 0x00 returns true and 0x01 returns false.
            return required == 0;
        }

        return false;
    }

    /**
     * Returns true if there is an Assigned Protocols for Implicit Selection TLV (tag 0x8c) present in the Application
     * template.
     */
    @Override
    public boolean hasAssignedProtocolsForImplicitSelectionTLV()
    {
        return hasTLV( 0x8c );
    }

    @Override
    public List<ProtocolType> getAssignedProtocolsForImplicitSelection()
    {
        if( hasAssignedProtocolsForImplicitSelectionTLV() )
        {
            byte[] value = getPrimitiveTLVValue( 0x8c );

            // Up to three protocol bytes are allowed; an empty value passes and gives an empty
            // list.
            if( value.length > 3 )
            {
                throw new DataFormatException( "Assigned Protocols for Implicit Selection value must be 0 - 3 bytes long", value );
            }

            List<ProtocolType> typeList = new ArrayList<ProtocolType>( value.length );

            for( byte b : value )
            {
                int type;

                // Each byte maps on its own, so a repeated byte gives a repeated entry; for
                // example {0x81, 0x84} gives [TYPE_A, TYPE_F].
                switch( type = ByteUtils.toInt( b ) )
                {
                    case 0x81:
                        typeList.add( ProtocolType.TYPE_A );
                        break;
                    case 0x82:
                        typeList.add( ProtocolType.TYPE_B );
                        break;
                    case 0x84:
                        typeList.add( ProtocolType.TYPE_F );
                        break;
                    default:
                        throw new DataFormatException( "Value contains unexpected byte value", ByteUtils.intToBytes( type ) );
                }
            }

            // The list is wrapped as unmodifiable so callers cannot change it.
            return Collections.unmodifiableList( typeList );
        }
        else
        {
            return Collections.emptyList();
        }

    }

    @Override
    public boolean hasContinuousProcessingTLV()
    {
        return hasTLV( 0x8a );
    }

    @Override
    public boolean hasContinuousProcessingTimeout()
    {
        // A two-byte value is the timeout form; any other length means the TLV carries the enabled
        // flag instead.
        return hasTLV( 0x8a ) && getPrimitiveTLVValue( 0x8a ).length == 2;
    }

    @Override
    public int getContinuousProcessingTimeout()
    {
        byte[] value = getPrimitiveTLVValue( 0x8a );

        if( value.length != 2 )
        {
            // Any other length means the TLV holds the flag form, so this throws
            // IllegalStateException rather than DataFormatException.
            throw new IllegalStateException( "Continuous Processing TLV does not contain a time out" );
        }

        return ByteUtils.bytesToInt( value );
    }

    @Override
    public boolean isContinuousProcessingEnabled()
    {
        if( !hasTLV( 0x8a ) )
        {
            return false;
        }

        final byte[] value = getPrimitiveTLVValue( 0x8a );

        // The timeout form has no flag, so callers check hasContinuousProcessingTimeout before
        // calling this.
        if( value.length == 2 )
        {
            throw new IllegalStateException( "TLV contains a timeout value" );
        }

        if( value.length != 1 )
        {
            throw new DataFormatException( "TLV contains unexpected number of bytes", value );
        }

        final byte firstByte = value[ 0 ];

        // Only 0x01 (disabled) and 0x02 (enabled) are accepted; every other byte falls through to
        // the exception.
        if( firstByte == 0x01 )
        {
            return false;
        }

        if( firstByte == 0x02 )
        {
            return true;
        }

        throw new DataFormatException( "Unexpected byte value in Continuous Processing TLV", value );
    }

    @Override
    public boolean hasRecognitionAlgorithmTLV()
    {
        return hasTLV( 0x8b );
    }

    @Override
    public RecognitionAlgorithm getRecognitionAlgorithm()
    {
        byte[] value = getPrimitiveTLVValue( 0x8b );

        // isValid runs the constructor's checks and turns any exception into false, so a bad value
        // surfaces here as DataFormatException rather than IllegalArgumentException.
        if( !RecognitionAlgorithmImpl.isValid( value ) )
        {
            throw new DataFormatException( "The TLV is not valid", value );
        }

        return new RecognitionAlgorithmImpl( value );
    }
}
