package com.cytador.data.cdma.impl;

import com.cytador.data.cdma.StructuredCDMASMSTPDU;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Default implementation of the {@link StructuredCDMASMSTPDU.BearerDataParameter}.
 */
public class BasicBearerDataParameter implements StructuredCDMASMSTPDU.BearerDataParameter {
    /**
     * Parser method for this parameter when called by the {@link ParameterCollection}.
     */
    public static final ParameterCollection.ParameterFactory FACTORY = new BearerDataParameterFactory();

    /**
     * Handles ID 8 only and ignores the data when deciding.
     */
    private static class BearerDataParameterFactory implements ParameterCollection.ParameterFactory {
        @Override
        public boolean canParse(final int parameterID, final byte[] parameterData) {
            // Bearer data
            return parameterID == 8;
        }

        @Override
        public StructuredCDMASMSTPDU.Parameter parse(final int parameterID, final byte[] parameterData) {
            // Subparameters are parsed with no factories, so each becomes a basic parameter and
            // trailing bytes become excess data.
            return new BasicBearerDataParameter(parameterID, ParameterCollection.parse(ByteBuffer
                    .wrap(parameterData)));

        }
    }

    private final int parameterID;

    private final ParameterCollection parameterCollection;

    /**
     * Creates a {@link StructuredCDMASMSTPDU.BearerDataParameter} object with the information passed to it.
     * 
     * @param parameterID
     *            indicates the parameter ID.
     * @param parameterCollection
     *            represents the collection of subparameters.
     */
    public BasicBearerDataParameter(final int parameterID, final ParameterCollection parameterCollection) {
        this.parameterID = parameterID;
        this.parameterCollection = parameterCollection;
    }

    @Override
    public int getID() {
        return parameterID;
    }

    /**
     * The length includes two header bytes for each subparameter plus any excess, matching the
     * size of getData.
     */
    @Override
    public int getLength() {
        // This can exceed 255 when the bearer data is built, and the collection's encoder writes
        // only the low byte of it.
        return parameterCollection.getLength();
    }

    @Override
    public byte[] getData() {
        // The array is rebuilt on every call, so callers may modify it.
        return parameterCollection.toByteArray();
    }

    @Override
    public List<StructuredCDMASMSTPDU.Parameter> getSubparameters() {
        return parameterCollection.getParameters();
    }

    /**
     * Subparameter ID 0 is the message identifier; the result is null when it is absent.
     */
    @Override
    public StructuredCDMASMSTPDU.Parameter getMessageIdentifier() {
        // Message identifier
        return parameterCollection.getParameter(0);
    }

    @Override
    public StructuredCDMASMSTPDU.Parameter getSubparameter(final int subParameterID) {
        return parameterCollection.getParameter(subParameterID);
    }

    /**
     * Return true when there exists excess bytes. Excess data happen when the sum of the lengths of all TAGs +
     * VALUEs exceed the size of the byte array from which this bearer data parameter was built or the
     * length of the last TAG's VALUE is greater than the remaining number of bytes.
     * 
     * @return true when there exists excess bytes, otherwise false.
     */
    public boolean hasExcessData() {
        return parameterCollection.hasExcessData();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((parameterCollection == null) ? 0 : parameterCollection.hashCode());
        // Equality uses the ID and the whole collection, including excess data.
        result = prime * result + parameterID;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BasicBearerDataParameter other = (BasicBearerDataParameter)obj;
        if (parameterCollection == null) {
            if (other.parameterCollection != null)
                return false;
        } else if (!parameterCollection.equals(other.parameterCollection))
            return false;
        if (parameterID != other.parameterID)
            return false;
        return true;
    }
}
