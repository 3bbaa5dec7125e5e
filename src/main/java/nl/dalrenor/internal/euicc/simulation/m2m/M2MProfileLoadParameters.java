/*
 * Carries the inputs for one profile load: the profile data stream, the ISD-P AID and the profile
 * version. The AID is cloned on construction, so later changes to the caller's array do not reach
 * it, and a null AID fails there. getISDPAID returns that internal clone.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import java.io.InputStream;

import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.ProfileLoadParameters;

public class M2MProfileLoadParameters implements ProfileLoadParameters {

    private final InputStream profileDataInputStream;
    private final byte[] isdpAID;
    private final EUICCVersion profileVersion;

    public M2MProfileLoadParameters(InputStream profileDataInputStream, byte[] isdpAID, EUICCVersion profileVersion) {
        this.profileDataInputStream = profileDataInputStream;
        this.isdpAID = isdpAID.clone();
        this.profileVersion = profileVersion;
    }

    @Override
    public InputStream getProfileDataInputStream() {
        return profileDataInputStream;
    }

    byte[] getISDPAID() {
        return isdpAID;
    }

    EUICCVersion getProfileVersion() {
        return profileVersion;
    }

}
