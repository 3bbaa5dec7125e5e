/*
 * Holds one parameter as an ID with its data bytes, rejecting any value that could not fit the
 * one-byte ID and one-byte length fields ParameterCollection writes for it. getData hands out a
 * copy, and equality and hashing compare array contents rather than array identity.
 */
package com.cytador.data.cdma.impl;

import com.cytador.data.cdma.StructuredCDMASMSTPDU;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Default implementation of the {@link StructuredCDMASMSTPDU.Parameter}.
 */
public final class BasicParameter implements StructuredCDMASMSTPDU.Parameter {
    private final int parameterID;

    private final byte[] data;

    /**
     * Creates a {@link StructuredCDMASMSTPDU.Parameter} object based on the information passed to it.
     * 
     * @param parameterID
     *            indicates the parameter ID.
     * @param data
     *            indicates the parameter data.
     */
    public BasicParameter(final int parameterID, final byte[] data) {
        // Both limits keep the ID and the length within one unsigned byte; for example, 256 data
        // bytes would not fit the length field and are rejected here.
        Preconditions.checkRange("parameterID", parameterID, 0, 255);
        Preconditions.checkForNull("data", data);
        Preconditions.checkUpperRange("data.length", data.length, 255);
        this.parameterID = parameterID;
        this.data = data;
    }

    @Override
    public int getID() {
        return parameterID;
    }

    @Override
    public int getLength() {
        return data.length;
    }

    @Override
    public byte[] getData() {
        // The clone means a caller who changes the returned array does not change this parameter's
        // bytes.
        return data.clone();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(data);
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
        BasicParameter other = (BasicParameter)obj;
        // Arrays.equals compares contents, matching Arrays.hashCode above, so parameters with
        // equal bytes and IDs are equal and hash alike.
        if (!Arrays.equals(data, other.data))
            return false;
        if (parameterID != other.parameterID)
            return false;
        return true;
    }
}
