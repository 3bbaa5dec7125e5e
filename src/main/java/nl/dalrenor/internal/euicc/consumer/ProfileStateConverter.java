/*
 * Translates the integer profile state reported by a consumer eUICC into the shared ProfileState
 * enum.
 */
package nl.dalrenor.internal.euicc.consumer;

import nl.dalrenor.internal.euicc.ProfileState;

public class ProfileStateConverter {

    private static final int GSMA_EUICC_CONSUMER_STATE_DISABLED = 0;

    private static final int GSMA_EUICC_CONSUMER_STATE_ENABLED = 1;

    /**
     * Only 0 maps to DISABLED and only 1 maps to ENABLED; any other value, such as 2, throws
     * IllegalArgumentException naming that value.
     */
    public static ProfileState convert(int state) {
        ProfileState profileState;

        switch (state) {
            case GSMA_EUICC_CONSUMER_STATE_DISABLED:
                profileState = ProfileState.DISABLED;
                break;
            case GSMA_EUICC_CONSUMER_STATE_ENABLED:
                profileState = ProfileState.ENABLED;
                break;
            default:
                throw new IllegalArgumentException("Invalid GSMA Consumer eUICC state input value: " + state);
        }

        return profileState;
    }
}
