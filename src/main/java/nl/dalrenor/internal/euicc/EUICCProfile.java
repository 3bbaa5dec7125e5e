/*
 * Immutable description of one profile on an eUICC: the ISD-P AID bytes, a lifecycle state and a
 * fallback flag, all fixed at construction.
 */
package nl.dalrenor.internal.euicc;

import com.cytador.utilities.Preconditions;

public class EUICCProfile {

    private final byte[] isdpAID;

    private final ProfileState state;

    private final boolean hasFallbackAttribute;

    public EUICCProfile(final byte[] isdpAID, final ProfileState profileState, final boolean hasFallbackAttribute) {
        Preconditions.checkForNull("eid", isdpAID);
        // The AID array is cloned here and again in the getter, so neither the caller's array nor
        // a returned copy can change the stored bytes.
        this.isdpAID = isdpAID.clone();
        this.state = profileState;
        this.hasFallbackAttribute = hasFallbackAttribute;
    }

    public byte[] getISDPAID() {
        return isdpAID.clone();
    }

    public ProfileState getState() {
        return state;
    }

    public boolean isEnabled() {
        return state == ProfileState.ENABLED;
    }

    public boolean hasFallbackAttribute() {
        return hasFallbackAttribute;
    }
}
