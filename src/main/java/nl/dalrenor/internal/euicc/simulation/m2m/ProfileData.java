/*
 * Holds a profile in one of two shapes: a list of ISO commands for V2_1 or a list of TLVs for
 * V3_1. The factory that is used decides the shape. The version field records which list is set;
 * the other list stays null. Each getter checks the version first and fails the state check on a
 * mismatch, so callers should branch on getProfileVersion before reading. Lists are stored as
 * given, not copied.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.List;

import nl.dalrenor.api.simulation.tlv.TLV;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;

public class ProfileData {

    private final EUICCVersion profileVersion;
    private final List<ISOCommand> v2Profile;
    private final List<TLV> v3Profile;

    /**
     * The constructor is private so that a version and its matching list can only be paired
     * through the two factories.
     */
    private ProfileData(EUICCVersion profileVersion, List<ISOCommand> v2Profile, List<TLV> v3Profile) {
        this.profileVersion = profileVersion;
        this.v2Profile = v2Profile;
        this.v3Profile = v3Profile;
    }

    public static ProfileData v2Profile(List<ISOCommand> v2Profile) {
        return new ProfileData(EUICCVersion.V2_1, v2Profile, null);
    }

    public static ProfileData v3Profile(List<TLV> v3Profile) {
        return new ProfileData(EUICCVersion.V3_1, null, v3Profile);
    }

    public EUICCVersion getProfileVersion() {
        return profileVersion;
    }

    public List<ISOCommand> getV2Profile() {
        Preconditions.checkState(profileVersion == EUICCVersion.V2_1, "Not a v2 profile");
        return v2Profile;
    }

    public List<TLV> readV3Profile() {
        Preconditions.checkState(profileVersion == EUICCVersion.V3_1, "Not a v3 profile");
        return v3Profile;
    }

    @Override
    public String toString() {
        return "ProfileData{" +
                "profileVersion=" + profileVersion +
                ", v2Profile=" + v2Profile +
                ", v3Profile=" + v3Profile +
                '}';
    }
}
