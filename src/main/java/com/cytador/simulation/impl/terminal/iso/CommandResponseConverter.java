package com.cytador.simulation.impl.terminal.iso;

import aspects.configuration.CCommandResponse;

import com.cytador.simulation.impl.iso7816.LegacyCommandUtils;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.utilities.ByteUtils;

/**
 * Converter for translating between the ISOCommand / ISOResponse representation and the aspects CCommandResponse
 * representation.
 */
public abstract class CommandResponseConverter {

    /**
     * Convert the given command data to a CCommandResponse object for aspects.
     * The initial CCommandResponse object is provided by a factory method that subclasses implement, so a protocol
     * can create specfic CCommandResponse subtypes.
     * @param isoCommand the command to convert.
     * @return new CCommandResponse initialized with the given command data.
     */
    protected final CCommandResponse convertCCommandResponse(ISOCommand isoCommand) {
        // factory for the initial CCommandResponse
        CCommandResponse apdu = createInitialCCommandResponse(isoCommand);
        // Subclasses choose the concrete CCommandResponse type, and the shared legacy conversion
        // then fills in the command data.
        return LegacyCommandUtils.convertToLegacyCommand(isoCommand, apdu);
    }

    /**
     * Factory method that provides the initial CCommandResponse object to be populated with the command data.
     * @param isoCommand original ISOCommand data
     * @return new CCommandResponse object for the given ISOCommand data.
     */
    protected abstract CCommandResponse createInitialCCommandResponse(ISOCommand isoCommand);
    
    /**
     * Convert the response data contained in a CommandReponse to a generic ISOResponse object.
     * @param cCommandResponse initialized with response data.
     * @return ISOResponse object containing the response data of cCommandResponse.
     */
    protected ISOResponse convertISOResponse(final CCommandResponse cCommandResponse) {
        // allowForNull guards against response data being absent, such as a status-word-only
        // response.
        return new GenericISOResponse(ByteUtils.allowForNull(cCommandResponse.getResponseDataByte()), cCommandResponse.getStatusWord());
    }
    
}
