package com.cytador.data.cdma;

import com.cytador.data.cdma.impl.BasicBearerDataParameter;
import com.cytador.data.cdma.impl.BasicParameter;
import com.cytador.data.cdma.impl.ParameterCollection;
import com.cytador.utilities.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Useful when we accept arbitrary subparameters. This may not make since if the {@link StructuredCDMASMSTPDU}
 * has a limited set of {@link StructuredCDMASMSTPDU.BearerDataParameter}s.
 */
public final class BearerDataParameterBuilder {
    /**
     * Subparameters are kept in insertion order, which is the order they are written out.
     */
    private List<StructuredCDMASMSTPDU.Parameter> parameters = new ArrayList<StructuredCDMASMSTPDU.Parameter>();

    /**
     * The ID must be 0 to 255 and the data at most 255 bytes, since each is written as one byte.
     */
    public BearerDataParameterBuilder addParameter( final int parameterID, final byte[] parameterData ) {
        parameters.add( new BasicParameter( parameterID, parameterData ) );

        return this;
    }

    public StructuredCDMASMSTPDU.BearerDataParameter build() {
        // Parameter ID 8 is the one the PDU treats as bearer data; the builder never carries
        // excess data.
        return new BasicBearerDataParameter( 0x08, new ParameterCollection( parameters, ByteUtils.EMPTY_BYTE_ARRAY ) );
    }
}
