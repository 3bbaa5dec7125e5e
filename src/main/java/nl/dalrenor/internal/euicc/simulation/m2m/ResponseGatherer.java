package nl.dalrenor.internal.euicc.simulation.m2m;

/**
 * 
 * The ResponseGatherer is the interface which {@link Action}s send their responses to.This is
 * owned by the Function and will be dealt with accordingly
 */
public interface ResponseGatherer {
    /**
     * Adds a particular response to the list
     * 
     * @param response
     *            the ASN.1 encoded response
     */
    void addResponse(byte[] response);
}
