package aspects.simulation;

/**
 * ISO 7816 Card Session
 * Used to communicate details of card initialisation and the current/selected session parameters
 *
 */
public interface CardSession
{
    /** Status when session is valid */
    int VALID = 0;

    /** Status when initial ATR is incorrect or missing */
    int INVALID_ATR = 1;

    /** Status when the initial parameters are not supported for the command processor */
    int PARAMS_NOT_SUPPORTED = 2;

    /** Status when PPS request not supported */
    int UNSUPPORTED_PPS_REQUEST = 3;

    /** Status when no response received to PPS request */
    int NO_PPS_RESPONSE = 4;

    /** Status when PPS response is invalid */
    int INVALID_PPS_RESPONSE = 5;

    /** Return true for a valid ISO 7816 card session (i.e. correct ATR present) */
    boolean isValid();

    /** Return the status of the card session */
    int getStatus();

    /** The ATR data */
    ATR getATR();

    /** The PPS request for the desired card session parameters (null if not requested) */
    PPS getPpsRequest();

    /** The PPS response with the confirmed card session parameters */
    PPS getPpsResponse();

    /** The protocol currently in use (initial/default protocol after answer to reset) */
    int getSelectedProtocol();

    /** The initial global parameters (before negotiation) provided either by the ATR or PPS response */
    float getGlobalParameter(String name);
}
