package com.cytador.data.cdma;

import com.cytador.data.cdma.impl.BasicBearerDataParameter;
import com.cytador.data.cdma.impl.BasicParameter;
import com.cytador.data.cdma.impl.ParameterCollection;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Structured representation of an CDMA SMS Bearer Data. CDMA does not specify generational/protocol versions.
 * This is the representation of this message shared across all version.
 * 
 */
public final class StructuredCDMASMSTPDU {

    /**
     * Information on {@link StructuredCDMASMSTPDU}'s {@link Parameter}(s).
     */
    public interface Parameter {
        /**
         * Returns the 8 bit numeric ID of this parameter.
         * 
         * @return the 8 bit numeric ID of this parameter.
         */
        int getID();

        /**
         * Returns the length in bytes of this parameter's data.
         * 
         * @return the length in bytes of this parameter's data.
         */
        int getLength();

        /**
         * Returns array of bytes representing this parameter's data.
         * 
         * @return array of bytes representing this parameter's data.
         */
        byte[] getData();
    }

    /**
     * Specializes the {@link Parameter} interface to provide methods for accessing the
     * {@link Parameter#getData()} parameter as a collection of subparameters.
     * <p/>
     * All subparametres can consist out of the parameters in this paragraph. The parameter Message Identifier
     * shall be present in every Bearer Data parameter.
     */
    public interface BearerDataParameter extends Parameter {
        /**
         * Returns a list of {@link Parameter}(s) which indicate the supported parameters of Structured CDMA SMS.
         * 
         * @return a list of {@link Parameter}(s) which indicate the supported parameters of Structured CDMA SMS.
         */
        List<Parameter> getSubparameters();

        /**
         * Returns the {@link Parameter} which represents the Message Identifier parameter of the Bearer Data
         * section of the {@link StructuredCDMASMSTPDU}.
         * 
         * @return the {@link Parameter} which represents the Message Identifier parameter of the Bearer Data
         *         section of the {@link StructuredCDMASMSTPDU}.
         */
        Parameter getMessageIdentifier();

        /**
         * 
         * Get the subparameter associated with the specified parameter ID.
         * 
         * @param parameterID
         *            indicates the parameter ID of the {@link Parameter} requested.
         * @return the {@link Parameter} associated with the specified parameter ID. null is returned if the
         *         {@link Parameter} does not exist.
         */
        Parameter getSubparameter( int parameterID );
    }

    /**
     * Deals with creating new {@link StructuredCDMASMSTPDU} objects in a logical way.
     */
    public static class Builder {
        /**
         * One byte on the wire, so it is held in the range 0 to 255.
         */
        private int messageType;

        private final List<Parameter> parameters = new ArrayList<Parameter>();

        /**
         * Initialize the builder object.
         * 
         * @param messageType
         *            indicates the message type.
         */
        private Builder( final int messageType ) {
            // Only the static factories call this, with 0, 1 or 2.
            Preconditions.checkRange( "messageType", messageType, 0, 255 );
            this.messageType = messageType;
        }

        /**
         * Add a parameter to the builder.
         * 
         * @param parameterID
         *            indicates the parameter ID.
         * @param parameterData
         *            indicates the parameter data.
         * @return This {@link Builder} object with the parameter added.
         */
        public Builder addParameter( int parameterID, byte[] parameterData ) {
            // ID 8 is re-parsed into subparameters so getBearerData can cast it; every other ID
            // keeps its raw bytes.
            switch( parameterID ) {
                // Bearer data
                case 8:
                    // The factory parses with no further factories, so nested subparameters stay
                    // basic parameters.
                    parameters.add( BasicBearerDataParameter.FACTORY.parse( parameterID, parameterData ) );
                    break;
                default:
                    parameters.add( new BasicParameter( parameterID, parameterData ) );
                    break;
            }

            return this;
        }

        /**
         * 
         * Construct and return the {@link StructuredCDMASMSTPDU} according to the parameters given to the builder.
         * 
         * @return the {@link StructuredCDMASMSTPDU} according to the parameters given to the builder.
         */
        public StructuredCDMASMSTPDU build() {
            // Built PDUs never have excess data, so hasExcessData is false for them.
            return new StructuredCDMASMSTPDU( messageType, new ParameterCollection( parameters,
                    ByteUtils.EMPTY_BYTE_ARRAY ), ByteUtils.EMPTY_BYTE_ARRAY );
        }
    }

    private final int messageType;

    private final ParameterCollection parameterCollection;

    private StructuredCDMASMSTPDU( final int messageType, final ParameterCollection parameterCollection,
            final byte[] rawData ) {
        // Checked again here because parse also reaches this constructor, not only the builder.
        Preconditions.checkRange( "messageType", messageType, 0, 255 );
        Preconditions.checkForNull( "parameterCollection", parameterCollection );
        // rawData is only checked for null and is not kept; equality and encoding come from the
        // parsed fields.
        Preconditions.checkForNull( "rawbytes", rawData );
        this.messageType = messageType;
        this.parameterCollection = parameterCollection;
    }

    /**
     * Returns the message type of this {@link StructuredCDMASMSTPDU} object.
     * 
     * @return the message type of this {@link StructuredCDMASMSTPDU} object.
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * Returns the teleservice identifier {@link Parameter} if exist, otherwise null.
     * 
     * @return the teleservice identifier {@link Parameter} if exist, otherwise null.
     */
    public Parameter getTeleserviceIdentifier() {
        // Parameter IDs 0 to 8 are fixed lookups; the first match wins when an ID is repeated.
        return getParameter( 0 );
    }

    /**
     * Returns the service category {@link Parameter} if exist, otherwise null.
     * 
     * @return the service category {@link Parameter} if exist, otherwise null.
     */
    public Parameter getServiceCategory() {
        return getParameter( 1 );
    }

    /**
     * Returns the origination address {@link Parameter} if exist, otherwise null.
     * 
     * @return the origination address {@link Parameter} if exist, otherwise null.
     */
    public Parameter getOriginatingAddress() {
        return getParameter( 2 );
    }

    /**
     * Returns the origination sub-address {@link Parameter} if exist, otherwise null.
     * 
     * @return the origination sub-address {@link Parameter} if exist, otherwise null.
     */
    public Parameter getOriginatingSubaddress() {
        return getParameter( 3 );
    }

    /**
     * Returns the destination address {@link Parameter} if exist, otherwise null.
     * 
     * @return the destination address {@link Parameter} if exist, otherwise null.
     */
    public Parameter getDestinationAddress() {
        return getParameter( 4 );
    }

    /**
     * Returns the destination sub-address {@link Parameter} if exist, otherwise null.
     * 
     * @return the destination sub-address {@link Parameter} if exist, otherwise null.
     */
    public Parameter getDestinationSubaddress() {
        return getParameter( 5 );
    }

    /**
     * Returns the bearer reply option {@link Parameter} if exist, otherwise null.
     * 
     * @return the bearer reply option {@link Parameter} if exist, otherwise null.
     */
    public Parameter getBearerReplyOption() {
        return getParameter( 6 );
    }

    /**
     * Returns the cause codes {@link Parameter} if exist, otherwise null.
     * 
     * @return the cause codes {@link Parameter} if exist, otherwise null.
     */
    public Parameter getCauseCodes() {
        return getParameter( 7 );
    }

    /**
     * Returns the bearer data {@link BearerDataParameter} if exist, otherwise null.
     * 
     * @return the bearer data {@link BearerDataParameter} if exist, otherwise null.
     */
    public BearerDataParameter getBearerData() {
        // The cast holds for parsed or built PDUs because ID 8 always goes through the bearer data
        // factory; it yields null when the parameter is absent.
        final Parameter parameter = getParameter( 8 );

        return (BearerDataParameter)parameter;
    }

    /**
     * Indicates if there is excess data. Excess data happen when the sum of the lengths of all TAGs + VALUEs +
     * message type exceed the size of the byte array from which the {@link StructuredCDMASMSTPDU} was built or
     * the length of the last TAG's VALUE is greater than the remaining number of bytes.
     * 
     * @return true if excess data exist, otherwise false.
     */
    public boolean hasExcessData() {
        return parameterCollection.hasExcessData();
    }

    /**
     * Returns the excess data if exist, otherwise the empty byte array.
     * 
     * @return the excess data if exist, otherwise the empty byte array.
     */
    public byte[] getExcessData() {
        return parameterCollection.getExcessData();
    }

    /**
     * Returns the {@link List} of {@link Parameter}s which represents all the parameters in this
     * {@link StructuredCDMASMSTPDU} .
     * 
     * @return the {@link List} of {@link Parameter}s which represents all the parameters in this
     *         {@link StructuredCDMASMSTPDU} .
     */
    public List<Parameter> getParameters() {
        return parameterCollection.getParameters();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + messageType;
        // parameterCollection is never null after construction, so the null branch does not change
        // the result.
        result = prime * result + ( ( parameterCollection == null ) ? 0 : parameterCollection.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        if( getClass() != obj.getClass() )
            return false;
        StructuredCDMASMSTPDU other = (StructuredCDMASMSTPDU)obj;
        if( messageType != other.messageType )
            return false;
        if( parameterCollection == null ) {
            if( other.parameterCollection != null )
                return false;
        }
        else if( !parameterCollection.equals( other.parameterCollection ) )
            return false;
        return true;
    }

    public byte[] toByteArray() {
        // Writes the one-byte message type first, then each parameter as ID, length and data, then
        // any excess bytes.
        return Bytes.concatenate( Bytes.bytes( messageType ), parameterCollection.toByteArray() );
    }

    /**
     * Use the parameter ID to get a parameter.
     * 
     * @param parameterID
     *            parameterID to search for
     * @return parameter with the parameterID when such a parameter exists among the parameters of this parameter
     *         collection, or null when such a parameter is not available among this parameter collection.
     */
    private Parameter getParameter( int parameterID ) {
        return parameterCollection.getParameter( parameterID );
    }

    /**
     * @param bytes
     *            byte array representing {@link StructuredCDMASMSTPDU}
     * @return correct {@link StructuredCDMASMSTPDU} object.
     */
    public static StructuredCDMASMSTPDU parse( final byte[] bytes ) {
        // At least one byte is required for the message type; a one-byte array gives an empty
        // collection.
        Preconditions.checkForNull( "bytes", bytes );
        Preconditions.checkLowerRange( "bytes.length", bytes.length, 1 );

        ByteBuffer buffer = ByteBuffer.wrap( bytes );

        // Masking keeps the type unsigned, so byte 0xC8 gives 200 rather than -56.
        int messageType = 0xff & buffer.get();

        // Only bearer data (ID 8) gets a specialised parser; other IDs become basic parameters.
        ParameterCollection parameterCollection = ParameterCollection.parse( buffer,
                BasicBearerDataParameter.FACTORY );

        return new StructuredCDMASMSTPDU( messageType, parameterCollection, bytes );
    }

    /**
     * Returns a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     * according to the data given to the builder.
     * <p/>
     * Send delivery type
     * 
     * @return a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     *         according to the data given to the builder.
     */
    public static Builder createSMSPointToPointBuilder() {
        // Message type 0 is point to point, 1 is broadcast and 2 is acknowledge.
        return new Builder( 0 );
    }

    /**
     * Returns a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     * according to the data given to the builder.
     * <p/>
     * Broadcast delivery type
     * 
     * @return a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     *         according to the data given to the builder.
     */
    public static Builder createSMSBroadcastBuilder() {
        return new Builder( 1 );
    }

    /**
     * Returns a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     * according to the data given to the builder.
     * <p/>
     * Acknowledge delivery type
     * 
     * @return a new {@link Builder} object which can be modified to build {@link StructuredCDMASMSTPDU}
     *         according to the data given to the builder.
     */
    public static Builder createSMSAcknowledgeBuilder() {
        return new Builder( 2 );
    }
}
