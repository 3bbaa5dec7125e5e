/*
 * Combines an OTAOptions fallback with key/value configuration. Each getter first reads the
 * fallback's value and replaces it only when configurationOptions has the matching key. Nothing is
 * cached, so every call queries both sources again and sees any change to the configuration.
 * Integer settings are parsed with Integer.decode and flag settings with Boolean.parseBoolean.
 */
package nl.dalrenor.internal.euicc.simulation.ota;

import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;

/**
 * Provides custom configuration for various OTA and eUICC options using configuration option keys.
 */
public class OTAOptionsAdapter implements OTAOptions {

    /**
     * These strings are the keys looked up in configurationOptions. The last four constants have
     * no _KEY suffix but serve the same purpose.
     */
    private static final String MAX_TK_PROCESSING_TIME_MILLIS_KEY = "maxToolkitProcessingTimeMillis";
    private static final String MAX_HTTP_CONTENT_SIZE_KEY = "maxHTTPContentSize";
    private static final String MAX_HTTP_CONTENT_CHUNK_SIZE_KEY = "maxHTTPContentChunkSize";
    private static final String MAX_V3_PROFILE_ELEMENT_SIZE_KEY = "maxV3ProfileElementSize";
    private static final String SCP81_PUSH_SMS_INCLUDE_84_CONNECTION_PARAMETERS = "scp81PUSHSMSInclude84ConnectionParameters";
    private static final String SCP81_PUSH_SMS_INCLUDE_85_SECURITY_PARAMETERS = "scp81PUSHSMSInclude85SecurityParameters";
    private static final String SCP81_PUSH_SMS_INCLUDE_86_RETRY_PARAMETERS = "scp81PUSHSMSInclude86RetryParameters";
    private static final String SCP81_PUSH_SMS_INCLUDE_89_HTTP_POST_PARAMETERS = "scp81PUSHSMSInclude89HTTPPOSTParameters";


    private final OTAOptions defaults;
    private final ConfigurationOptions configurationOptions;


    /**
     * Neither argument is checked for null, so a null defaults or configurationOptions fails only
     * when a getter is first called.
     */
    public OTAOptionsAdapter(OTAOptions defaults, ConfigurationOptions configurationOptions) {
        this.defaults = defaults;
        this.configurationOptions = configurationOptions;
    }


    @Override
    public int getMaxToolkitProcessingTimeMillis() {
        // The default is read on every call, even when the configured value will replace it.
        int maxToolkitProcessingTimeMillis = defaults.getMaxToolkitProcessingTimeMillis();

        if (configurationOptions.hasOption(MAX_TK_PROCESSING_TIME_MILLIS_KEY)) {
            // Integer.decode accepts decimal, hexadecimal with a 0x or # prefix, and octal with a
            // leading 0. For example, "0x400" yields 1024, but "010" yields 8, not 10. Text that
            // is not a number throws NumberFormatException out of this getter.
            maxToolkitProcessingTimeMillis = Integer.decode(configurationOptions.getOption(MAX_TK_PROCESSING_TIME_MILLIS_KEY));
        }

        return maxToolkitProcessingTimeMillis;
    }


    @Override
    public int getMaxHTTPContentSize() {
        int maxHTTPMessageContentSize = defaults.getMaxHTTPContentSize();

        if (configurationOptions.hasOption(MAX_HTTP_CONTENT_SIZE_KEY)) {
            // The parsing rules here are the same as for the processing time: "256" and "0x100"
            // both give 256.
            maxHTTPMessageContentSize = Integer.decode(configurationOptions.getOption(MAX_HTTP_CONTENT_SIZE_KEY));
        }

        return maxHTTPMessageContentSize;
    }


    @Override
    public int getMaxHTTPContentChunkSize() {
        int maxHTTPMessageContentChunkSize = defaults.getMaxHTTPContentChunkSize();

        if (configurationOptions.hasOption(MAX_HTTP_CONTENT_CHUNK_SIZE_KEY)) {
            // The configured chunk size is not compared with the configured content size, so the
            // two limits can be set independently.
            maxHTTPMessageContentChunkSize = Integer.decode(configurationOptions.getOption(MAX_HTTP_CONTENT_CHUNK_SIZE_KEY));
        }

        return maxHTTPMessageContentChunkSize;
    }


    @Override
    public int getMaxV3ProfileElementSize() {
        int maxV3ProfileElementSize = defaults.getMaxV3ProfileElementSize();

        if (configurationOptions.hasOption(MAX_V3_PROFILE_ELEMENT_SIZE_KEY)) {
            // A configured value replaces the default, which is 496 when the defaults are
            // OTAOptionDefaults.
            maxV3ProfileElementSize = Integer.decode(configurationOptions.getOption(MAX_V3_PROFILE_ELEMENT_SIZE_KEY));
        }

        return maxV3ProfileElementSize;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude84ConnectionParameters() {
        boolean include84ConnectionParameters = defaults.getSCP81PUSHSMSInclude84ConnectionParameters();

        if (configurationOptions.hasOption(SCP81_PUSH_SMS_INCLUDE_84_CONNECTION_PARAMETERS)) {
            // Boolean.parseBoolean returns true only for "true" in any letter case. Any other
            // present value, such as "yes" or "1", gives false. It does not fall back to the
            // default, which is true when the defaults are OTAOptionDefaults.
            include84ConnectionParameters = Boolean.parseBoolean(configurationOptions.getOption(SCP81_PUSH_SMS_INCLUDE_84_CONNECTION_PARAMETERS));
        }

        return include84ConnectionParameters;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude85SecurityParameters() {
        boolean include85SecurityParameters = defaults.getSCP81PUSHSMSInclude85SecurityParameters();

        if (configurationOptions.hasOption(SCP81_PUSH_SMS_INCLUDE_85_SECURITY_PARAMETERS)) {
            // A present key always overrides the default, so an empty or misspelled value switches
            // the flag off.
            include85SecurityParameters = Boolean.parseBoolean(configurationOptions.getOption(SCP81_PUSH_SMS_INCLUDE_85_SECURITY_PARAMETERS));
        }

        return include85SecurityParameters;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude86RetryParameters() {
        boolean include86RetryParameters = defaults.getSCP81PUSHSMSInclude86RetryParameters();

        if (configurationOptions.hasOption(SCP81_PUSH_SMS_INCLUDE_86_RETRY_PARAMETERS)) {
            // This flag follows the same rule: only a case-insensitive "true" keeps it on once the
            // key is present.
            include86RetryParameters = Boolean.parseBoolean(configurationOptions.getOption(SCP81_PUSH_SMS_INCLUDE_86_RETRY_PARAMETERS));
        }

        return include86RetryParameters;
    }


    @Override
    public boolean getSCP81PUSHSMSInclude89HTTPPOSTParameters() {
        boolean include89HTTPPOSTPParameters = defaults.getSCP81PUSHSMSInclude89HTTPPOSTParameters();

        if (configurationOptions.hasOption(SCP81_PUSH_SMS_INCLUDE_89_HTTP_POST_PARAMETERS)) {
            // As with the other flags, an absent key keeps the default, and a present key yields
            // true only for "true".
            include89HTTPPOSTPParameters = Boolean.parseBoolean(configurationOptions.getOption(SCP81_PUSH_SMS_INCLUDE_89_HTTP_POST_PARAMETERS));
        }

        return include89HTTPPOSTPParameters;
    }
}
