package nl.dalrenor.internal.euicc.simulation.ota;

/**
 * Every getter has a fixed default in OTAOptionDefaults, which OTAOptionsAdapter can override per
 * key.
 */
public interface OTAOptions {

    /**
     * The result is in milliseconds.
     */
    int getMaxToolkitProcessingTimeMillis();

    /**
     * Retrieve the number in bytes indicating the maximum supported HTTP content size
     *
     * @return the maximum HTTP content size in bytes
     */
    int getMaxHTTPContentSize();


    /**
     * Retrieve the number in bytes indicating the maximum supported HTTP content chunk size
     * for reassembly
     *
     * @return the maximum HTTP content chunk size in bytes
     */
    int getMaxHTTPContentChunkSize();


    /**
     * Retrieve the max size, in bytes, of a V3-based profile element.
     */
    int getMaxV3ProfileElementSize();

    /**
     * Each SCP81 flag decides whether the PUSH SMS carries the optional field of the tag named in
     * the method.
     */
    boolean getSCP81PUSHSMSInclude84ConnectionParameters();

    boolean getSCP81PUSHSMSInclude85SecurityParameters();

    boolean getSCP81PUSHSMSInclude86RetryParameters();

    boolean getSCP81PUSHSMSInclude89HTTPPOSTParameters();
}
