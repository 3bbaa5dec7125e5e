package com.cytador.simulation.iso7816;

import com.cytador.simulation.InterfaceException;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

/**
 * An Exception to indicate an error in data chaining.
 */
public class DataChainingException extends InterfaceException {

    private final ISOResponse isoResponse;

    /**
     * Constructs a DataChainingException
     *
     * @param isoResponse in which the error occurred
     */
    public DataChainingException(ISOResponse isoResponse) {
        // Validates the response for null and builds the message before super runs, since a
        // constructor argument is the only place this can happen.
        super(getDescription(isoResponse));
        this.isoResponse = isoResponse;
    }

    /**
     * The ISOResponse in which the error occurred.
     *
     * @return the isoResponse in error.
     */
    public ISOResponse getIsoResponse() {
        return isoResponse;
    }

    private static String getDescription(ISOResponse isoResponse) {
        Preconditions.checkForNull("isoResponse", isoResponse);
        StringBuilder builder = new StringBuilder("Response chain error: ");
        builder.append("The status word ");
        builder.append(HexStrings.toHexWord(isoResponse.getStatusWord(), 2));
        // getResponseData() must be non-null here, or building the message throws
        // NullPointerException.
        builder.append(" indicated a quantity of data that would exceed 256 bytes when combined with the ");
        builder.append(isoResponse.getResponseData().length);
        builder.append(" bytes already received.");
        return builder.toString();
    }

}
