package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.ByteUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.LifeCycleState;
import nl.dalrenor.api.simulation.gp.Privileges;

/**
 * Represents an Issuer Security Domain (ISD) on a smart card, as retrieved using a GET STATUS command.
 */
public class ISD implements Entry, DataContainer, PrivilegeContainer {

	private final byte[] aid;
	private final Privileges privileges;
	private final LifeCycleState lifeCycleState;
	/**
	 * This field is not final only because of how it is assigned; it is always set to a non-null
	 * value in the constructors.
	 */
	private StoredData storedData;
	
	public ISD(byte[] aid, Privileges privileges, LifeCycleState lifeCycleState) {
		// The cast selects the private constructor, which replaces a null value with an empty
		// stored data map.
		this(aid, privileges, lifeCycleState, (StoredData) null);
	}
	
	public ISD(byte[] aid, Privileges privileges, LifeCycleState lifeCycleState, Map<Integer, byte[]> storedData) {
		this.aid = ByteUtils.safeCopy(aid);
		this.privileges = privileges;
		this.lifeCycleState = lifeCycleState;
		// A null map gives an empty StoredData, so the stored data is never null.
		this.storedData = new StoredData(storedData);
	}

	private ISD(byte[] aid, Privileges privileges, LifeCycleState lifeCycleState, StoredData storedData) {
		this.aid = ByteUtils.safeCopy(aid);
		this.privileges = privileges;
		this.lifeCycleState = lifeCycleState;
		this.storedData = storedData != null ? storedData : new StoredData(Collections.<Integer, byte[]>emptyMap());
	}
	
	public byte[] getAID() {
		return ByteUtils.safeCopy(aid);
	}

	@Override
	public Privileges getPrivileges() {
		return privileges;
	}

	public LifeCycleState getLifeCycleState() {
		return lifeCycleState;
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
	public byte[] getAssociatedSecurityDomain() {
		// The ISD is its own associated Security Domain
		return ByteUtils.safeCopy(aid);
	}

	/**
	 * Merges the information of this object with the one of an ISD {@code other} with the same AID and
	 * returns the merged result as a new object. The merged object aggregates the fields of both objects. If a
	 * field is set in one of the two objects, that field will be set in the result. If a field is set for both
	 * objects, it has to have the same value. If both ISDs have the same AID but a field has a different value,
	 * a {@link CardStatusMergeException} is thrown.
	 *
	 * @param other The other ISD with the same AID that is merged together with this one
	 * @return A new, merged ISD
	 * @throws CardStatusMergeException When the ISDs are not the same or a field has a different
	 * value in both objects
	 */
	ISD merge(ISD other) throws CardStatusMergeException {
		
		if (other == null) {
			// Merging with null returns this same instance, which is fine because an ISD cannot be
			// changed.
			return this;
		}
		
		byte[] mergedAID = MergeUtils.mergeByteArrays(aid, other.getAID(), "ISDs have different AID values");
		Privileges mergedPrivileges = MergeUtils.mergeObjects(privileges, other.getPrivileges(), "ISDs have different privileges");
		LifeCycleState mergedState = MergeUtils.mergeObjects(lifeCycleState, other.getLifeCycleState(),"ISDs have different Card Life Cycle States");
		// A conflict in any stored data tag also throws CardStatusMergeException.
		StoredData mergedData = storedData.merge(other.storedData);

		return new ISD(
			mergedAID,
			mergedPrivileges,
			mergedState,
			mergedData);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		ISD isd = (ISD) o;
		
		if (!Arrays.equals(aid, isd.aid)) return false;
		if (lifeCycleState != null ? !lifeCycleState.equals(isd.lifeCycleState) : isd.lifeCycleState != null)
			return false;
		if (privileges != null ? !privileges.equals(isd.privileges) : isd.privileges != null) return false;
		// Stored data is compared here without a null check because every constructor sets it.
		if (!storedData.equals(isd.storedData)) return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = aid != null ? Arrays.hashCode(aid) : 0;
		result = 31 * result + (privileges != null ? privileges.hashCode() : 0);
		result = 31 * result + (lifeCycleState != null ? lifeCycleState.hashCode() : 0);
		result = 31 * result + storedData.hashCode();
		return result;
	}
}
