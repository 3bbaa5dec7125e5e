package com.cytador.data.cdma.impl;

import com.cytador.data.cdma.StructuredCDMASMSTPDU;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of the {@link StructuredCDMASMSTPDU.Parameter}s collection.
 */
public class ParameterCollection {
    /**
     * Factories are tried in order; the first whose canParse returns true parses the parameter.
     */
    public interface ParameterFactory {
        boolean canParse(int parameterID, byte[] parameterData);

        StructuredCDMASMSTPDU.Parameter parse(int parameterID, byte[] parameterData);
    }

    private final List<StructuredCDMASMSTPDU.Parameter> parameters;

    private final byte[] excessData;

    /**
     * Computed once so encoding can allocate the exact buffer size.
     */
    private final int length;

    /**
     * Creates a {@link ParameterCollection} object that contains the specified lists of parameters and excess
     * data.
     * 
     * @param parameters
     *            indicates the list of {@link StructuredCDMASMSTPDU.Parameter}s.
     * @param excessData
     *            contains the excess data details.
     */
    public ParameterCollection(final List<StructuredCDMASMSTPDU.Parameter> parameters, final byte[] excessData) {
        Preconditions.checkForNull("parameters", parameters);
        Preconditions.checkForNull("excessData", excessData);

        // Parameters are copied into a new list so later changes to the caller's list do not
        // affect this collection.
        this.parameters = new ArrayList<StructuredCDMASMSTPDU.Parameter>(parameters);
        this.excessData = excessData.clone();

        int length = 0;

        // For example, two parameters with 3 and 0 data bytes plus 1 excess byte give
        // (2+3)+(2+0)+1 = 8.
        for(StructuredCDMASMSTPDU.Parameter param : parameters) {
            // +2 for parameter ID + parameter length.
            length += 2 + param.getLength();
        }

        length += excessData.length;

        this.length = length;
    }

    /**
     * Get the list of parameters according to the subparameters of this bearer data parameter. An unmodifiable
     * list is returned.
     * 
     * @return the list of parameters according to the subparameters of this bearer data parameter.
     */
    public List<StructuredCDMASMSTPDU.Parameter> getParameters() {
        // A fresh copy is wrapped so callers can neither change the list nor see later changes
        // through it.
        return Collections.unmodifiableList(new ArrayList<StructuredCDMASMSTPDU.Parameter>(parameters));
    }

    /**
     * Use the parameter ID to get a parameter.
     * 
     * @param parameterID
     *            parameterID to search for
     * @return parameter with the parameterID when such a parameter exists among the parameters of this parameter
     *         collection, or null when such a parameter is not available among this parameter collection.
     */
    public StructuredCDMASMSTPDU.Parameter getParameter(final int parameterID) {
        // A linear scan that returns the first match, so with duplicate IDs later ones are only
        // reachable through getParameters.
        StructuredCDMASMSTPDU.Parameter parameter = null;

        for(StructuredCDMASMSTPDU.Parameter currParameter : parameters) {
            if(currParameter.getID() == parameterID) {
                parameter = currParameter;
                break;
            }
        }

        return parameter;
    }

    /**
     * Return a copy of the excess data. Empty array if no excess data.
     * 
     * @return the excess data.
     */
    public byte[] getExcessData() {
        return excessData.clone();
    }

    /**
     * Returns true when there exists excess bytes. Excess data happen when the sum of the lengths of all TAGs +
     * VALUEs + message type exceed the size of the byte array from which the {@link StructuredCDMASMSTPDU} was
     * built or the length of the last TAG's VALUE is greater than the remaining number of bytes.
     * 
     * @return true when there exists excess bytes, otherwise false.
     */
    public boolean hasExcessData() {
        return excessData.length > 0;
    }

    /**
     * Retrieve then length of this parameter collection.
     * 
     * @return the length.
     */
    public int getLength() {
        return length;
    }

    public byte[] toByteArray() {
        // The buffer is sized to the cached length, so the parameters' lengths must not change
        // after construction.
        ByteBuffer buffer = ByteBuffer.allocate(this.length);

        for(StructuredCDMASMSTPDU.Parameter param : parameters) {
            buffer.put(ByteUtils.toByte(param.getID()));
            // Only the low byte of the length is written, and basic parameters are limited to 255
            // bytes.
            buffer.put(ByteUtils.toByte(param.getLength()));
            buffer.put(param.getData());
        }

        buffer.put(excessData);

        return buffer.array();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(excessData);
        result = prime * result + length;
        result = prime * result + ((parameters == null) ? 0 : parameters.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        ParameterCollection other = (ParameterCollection)obj;
        if(!Arrays.equals(excessData, other.excessData)) {
            return false;
        }
        if(length != other.length) {
            return false;
        }
        if(parameters == null) {
            if(other.parameters != null) {
                return false;
            }
        } else if(!parameters.equals(other.parameters)) {
            return false;
        }
        return true;
    }

    /**
     * Parse method has to read only until there are less than two bytes.
     * 
     * @param buffer
     *            containing all the bytes of this parameter collection.
     * @param factories
     *            factories tried in order to parse each parameter; a basic parameter is used when none applies.
     * @return ParameterCollection containing information according to the TAG's contained and with excess data.
     */
    public static final ParameterCollection parse(final ByteBuffer buffer, ParameterFactory... factories) {
        // The factories array may be empty, in which case every parameter becomes a basic
        // parameter.
        Preconditions.checkForNull("factories", factories);

        List<StructuredCDMASMSTPDU.Parameter> parameterList = new ArrayList<StructuredCDMASMSTPDU.Parameter>();

        byte[] excessData = ByteUtils.EMPTY_BYTE_ARRAY;

        // Parsing continues while at least two bytes remain, enough for an ID and a length.
        while((buffer.position() < buffer.limit() - 1)) {
            // Read parameter ID and parameter length.
            int parameterID = 0xff & buffer.get();
            // Masked to give a value from 0 to 255.
            int parameterLength = 0xff & buffer.get();

            // A declared length of 0 is accepted and gives an empty data array.
            if(parameterLength <= buffer.remaining()) {
                byte[] parameterData = new byte[parameterLength];
                buffer.get(parameterData);

                StructuredCDMASMSTPDU.Parameter parameter = null;

                for(ParameterFactory factory : factories) {
                    if(factory.canParse(parameterID, parameterData)) {
                        parameter = factory.parse(parameterID, parameterData);
                        break;
                    }
                }

                if(parameter == null) {
                    parameter = new BasicParameter(parameterID, parameterData);
                }

                parameterList.add(parameter);
            } else {
                // Assume excess.
                excessData = new byte[2 + buffer.remaining()];
                // The ID and length bytes already read are put back, so the excess holds the whole
                // trailing fragment as it was on the wire.
                excessData[0] = ByteUtils.toByte(parameterID);
                excessData[1] = ByteUtils.toByte(parameterLength);
                buffer.get(excessData, 2, buffer.remaining());

                // Cannot parse another parameter.
                break;
            }
        }

        /*
         * A single remaining byte cannot hold a parameter, so it is excess data.
         */
        if(buffer.position() < buffer.limit()) {
            // Has excess.
            byte[] moreExcessData = new byte[excessData.length + buffer.remaining()];
            // Any excess bytes already taken come first, followed by the one leftover byte.
            System.arraycopy(excessData, 0, moreExcessData, 0, excessData.length);
            buffer.get(moreExcessData, excessData.length, buffer.remaining());
            excessData = moreExcessData;
        }

        // Re-encoding a parsed collection gives back the input bytes from the buffer's position
        // onward, including the excess bytes.
        return new ParameterCollection(parameterList, excessData);
    }
}
