/*
 * Supplies fixed values for every OTAOptions setting. No configuration is read here, and each
 * getter returns the same constant on every call. Because the class implements OTAOptions, it can
 * be passed as the defaults that OTAOptionsAdapter falls back on.
 */
package nl.dalrenor.internal.euicc.simulation.ota;

/**
 * Provides standard default configuration options for various OTA options.
 */
public class OTAOptionDefaults implements OTAOptions {
    /**
     * The value is in milliseconds: 60000 ms is 60 seconds.
     */
    private static final int MAX_TOOLKIT_PROCESSING_TIME = 60000; // 60 seconds
    /**
     * Both size limits are in bytes. The 1024-byte content limit is exactly four times the
     * 256-byte chunk limit below.
     */
    private static final int MAX_HTTP_MESSAGE_CONTENT_SIZE = 1024;
    private static final int MAX_HTTP_MESSAGE_CONTENT_CHUNK_SIZE = 256;
    private static final int MAX_V3_PROFILE_ELEMENT_SIZE = 496;
    // Defaults for sending SCP81 PUSH SMS with optional fields
    private static final boolean SCP81_PUSH_SMS_INCLUDE_84_CONNECTION_PARAMETERS = true;
    private static final boolean SCP81_PUSH_SMS_INCLUDE_85_SECURITY_PARAMETERS = true;
    private static final boolean SCP81_PUSH_SMS_INCLUDE_86_RETRY_PARAMETERS = true;
    private static final boolean SCP81_PUSH_SMS_INCLUDE_89_HTTP_POST_PARAMETERS = true;



    /**
     * Each getter returns its constant directly, so changing a default means editing the matching
     * field above.
     */
    @Override
    public int getMaxToolkitProcessingTimeMillis() {
        return MAX_TOOLKIT_PROCESSING_TIME;
    }


    @Override
    public int getMaxHTTPContentSize() {
        return MAX_HTTP_MESSAGE_CONTENT_SIZE;
    }


    @Override
    public int getMaxHTTPContentChunkSize() {
        return MAX_HTTP_MESSAGE_CONTENT_CHUNK_SIZE;
    }


    @Override
    public int getMaxV3ProfileElementSize() {
        return MAX_V3_PROFILE_ELEMENT_SIZE;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude84ConnectionParameters() {
        return SCP81_PUSH_SMS_INCLUDE_84_CONNECTION_PARAMETERS;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude85SecurityParameters() {
        return SCP81_PUSH_SMS_INCLUDE_85_SECURITY_PARAMETERS;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude86RetryParameters() {
        return SCP81_PUSH_SMS_INCLUDE_86_RETRY_PARAMETERS;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude89HTTPPOSTParameters() {
        return SCP81_PUSH_SMS_INCLUDE_89_HTTP_POST_PARAMETERS;
    }
}
