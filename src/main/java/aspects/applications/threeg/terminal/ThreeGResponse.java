package aspects.applications.threeg.terminal;

import com.cytador.simulation.iso7816.GenericISOResponse;

/**
 * Response to a command sent by the 3G terminal: the response data and the status word.
 */
public class ThreeGResponse extends GenericISOResponse implements Response {

    /**
     * The data may exceed 256 bytes, as the terminal layer joins the data of chained GET RESPONSE
     * commands into one response.
     *
     * @param responseData the response data, not null
     * @param statusWord the status word
     */
    public ThreeGResponse(byte[] responseData, int statusWord) {
        // Passed on with no check or copy in this class; any check is left to GenericISOResponse.
        super(responseData, statusWord, true);
    }
}
