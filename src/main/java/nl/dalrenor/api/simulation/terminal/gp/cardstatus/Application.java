/*
 * Holds what is known about one card entry: its AID, privileges, life cycle state, contactless
 * activation state, associated security domain AID and stored data objects keyed by integer tag.
 * The AID is cloned on the way in and out, so callers cannot alter it through the object. Objects
 * are built either from an AID alone, such as a security domain known only by reference, or from
 * full status data with the security-domain flag derived from the privileges. CardStatus pairs
 * entries with the same AID and calls merge, which combines each field and throws
 * CardStatusMergeException when the two sides disagree.
 */
package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.LifeCycleState;
import nl.dalrenor.api.simulation.gp.Privileges;
import nl.dalrenor.api.simulation.gp.amendmentc.ContactlessActivationState;

public class Application implements Entry, DataContainer, PrivilegeContainer {

    private final byte[] aid;
    private final Privileges privileges;
    private final LifeCycleState lifeCycleState;
    private final ContactlessActivationState contactlessActivationState;
    private final byte[] associatedSD;
    /**
     * Not final because merge sets it on the newly built instance after construction.
     */
    private boolean securityDomain;
    private final StoredData storedData;

    /**
     * Delegates with an empty map, so stored data is always present and never null.
     */
    public Application(final byte[] aid, final boolean securityDomain) {
        this (aid, securityDomain, Collections.<Integer, byte[]>emptyMap());
    }

    /**
     * Leaves every status field null; the caller decides the security-domain flag, as CardStatus
     * does with true for security domains that are referenced but not listed.
     */
    public Application(final byte[] aid, final boolean securityDomain, final Map<Integer, byte[]> storedData) {
        Preconditions.checkForNull("aid", aid);
        this.aid = aid.clone();
        this.privileges = null;
        this.lifeCycleState = null;
        this.contactlessActivationState = null;
        this.associatedSD = null;
        this.securityDomain = securityDomain;
        this.storedData = new StoredData(storedData);
    }

    public Application(final byte[] aid, final Privileges privileges, final LifeCycleState lifeCycleState,
                       final ContactlessActivationState contactlessActivationState, final byte[] associatedSD) {
        // The cast selects the private constructor, which substitutes empty stored data; a bare
        // null would match both the Map and the StoredData overloads and fail to compile.
        this(aid, privileges, lifeCycleState, contactlessActivationState, associatedSD, (StoredData) null);
    }

    public Application(final byte[] aid, final Privileges privileges, final LifeCycleState lifeCycleState,
                       final ContactlessActivationState contactlessActivationState, final byte[] associatedSD, final Map<Integer, byte[]> storedData) {
        Preconditions.checkForNull("aid", aid);
        this.aid = aid.clone();
        this.privileges = privileges;
        this.lifeCycleState = lifeCycleState;
        this.contactlessActivationState = contactlessActivationState;
        this.associatedSD = ByteUtils.safeCopy(associatedSD);
        // A null privileges value gives false, so the flag here depends only on the security
        // domain privilege.
        this.securityDomain = privileges != null && privileges.hasSecurityDomainPrivilege();
        this.storedData = new StoredData(storedData);
    }

    /**
     * Takes an already built StoredData so merge can pass its merged result straight in.
     */
    private Application(final byte[] aid, final Privileges privileges, final LifeCycleState lifeCycleState,
                        final ContactlessActivationState contactlessActivationState, final byte[] associatedSD, final StoredData storedData) {
        Preconditions.checkForNull("aid", aid);
        this.aid = aid.clone();
        this.privileges = privileges;
        this.lifeCycleState = lifeCycleState;
        this.contactlessActivationState = contactlessActivationState;
        this.associatedSD = ByteUtils.safeCopy(associatedSD);
        this.securityDomain = privileges != null && privileges.hasSecurityDomainPrivilege();
        // Keeps storedData non-null, which equals and hashCode rely on.
        this.storedData = storedData != null ? storedData : new StoredData(Collections.<Integer, byte[]>emptyMap());
    }

    @Override
    public Set<Integer> getStoredDataTagList() {
        return storedData.getStoredDataTagList();
    }

    @Override
    public byte[] getStoredData(int tag) {
        return storedData.getStoredData(tag);
    }

    @Override
    public byte[] getAID() {
        return aid.clone();
    }

    @Override
    public Privileges getPrivileges() {
        return privileges;
    }

    @Override
    public LifeCycleState getLifeCycleState() {
        return lifeCycleState;
    }

    public ContactlessActivationState getContactlessActivationState() {
        return contactlessActivationState;
    }

    @Override
    public byte[] getAssociatedSecurityDomain() {
        return ByteUtils.safeCopy(associatedSD);
    }

    public boolean isSecurityDomain() {
        return securityDomain;
    }

    /**
     * Package level merge for use by CardStatus when it merges itself.
     * @param other The Application information to merge in.  This may be null.
     * @return a merged version of the application data.
     * @throws CardStatusMergeException If there was a problem merging the data.
     */
    Application merge(final Application other) throws CardStatusMergeException {
        // Merging with nothing returns this same instance unchanged.
        if (other == null) {
            return this;
        }

        // Each field is combined through MergeUtils, which is given the message to report when the
        // two values conflict; CardStatus prefixes that message with the AID in hex.
        final byte[] mergedAID = MergeUtils.mergeByteArrays(
                this.aid, other.getAID(), "Applications have different AID values");
        final Privileges mergedPrivileges = MergeUtils.mergeObjects(
                this.privileges, other.getPrivileges(), "Applications have different privileges");
        final LifeCycleState mergedState = MergeUtils.mergeObjects(
                this.lifeCycleState, other.getLifeCycleState(), "Applications have different Life Cycle States");
        final ContactlessActivationState mergedActivationState = MergeUtils.mergeObjects(
                this.contactlessActivationState, other.getContactlessActivationState(), "Applications have different Contactless Activation States");
        final byte[] mergedSecurityDomain = MergeUtils.mergeByteArrays(
                this.associatedSD, other.getAssociatedSecurityDomain(), "Applications have different associated Security Domain values");
        // Stored data is merged by StoredData itself, so tag conflicts are handled there.
        final StoredData mergedData = this.storedData.merge(other.storedData);

        final Application application = new Application(mergedAID, mergedPrivileges, mergedState, mergedActivationState, mergedSecurityDomain, mergedData);

        // The constructor recomputes the flag from the merged privileges, which can lose it: a
        // placeholder built with true and no privileges, merged with an entry that also lacks
        // privileges, would come out false. This restores true whenever either side was a security
        // domain.
        if (this.securityDomain || other.securityDomain) {
            application.securityDomain = true;
        }

        return application;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Application that = (Application) o;

        // Compares AID, associated security domain, life cycle state, privileges and stored data;
        // the contactless activation state and the security-domain flag are not part of equality.
        if (!Arrays.equals(aid, that.aid)) return false;
        if (!Arrays.equals(associatedSD, that.associatedSD)) return false;
        if (lifeCycleState != null ? !lifeCycleState.equals(that.lifeCycleState) : that.lifeCycleState != null)
            return false;
        if (privileges != null ? !privileges.equals(that.privileges) : that.privileges != null) return false;
        if (!storedData.equals(that.storedData)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, combined with the usual multiply-by-31 pattern, so equal
        // objects produce equal hash codes.
        int result = Arrays.hashCode(aid);
        result = 31 * result + (privileges != null ? privileges.hashCode() : 0);
        result = 31 * result + (lifeCycleState != null ? lifeCycleState.hashCode() : 0);
        result = 31 * result + (associatedSD != null ? Arrays.hashCode(associatedSD) : 0);
        result = 31 * result + storedData.hashCode();
        return result;
    }
}
