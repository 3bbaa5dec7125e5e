package nl.dalrenor.api.simulation.terminal.gp.cardstatus;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import nl.dalrenor.api.simulation.gp.LifeCycleState;

/**
 * Represents an Executable Load File on a smart card, as retrieved using a GET STATUS command.
 */
public class ExecutableLoadFile implements Entry {
	
	private final byte[] aid;
	private final byte[] associatedSD;
	private final Set<ExecutableModule> executableModules;
	private final LifeCycleState lifeCycleState;
	
	private final byte[] versionNumber;
	
	public ExecutableLoadFile(byte[] aid, byte[] associatedSD, LifeCycleState lifeCycleState, byte[] versionNumber, Set<ExecutableModule> executableModules) {
		// The AID is mandatory, while the other fields may be null when the card did not return
		// them.
		Preconditions.checkForNull("aid", aid);
		this.lifeCycleState = lifeCycleState;
		// Arrays are copied on the way in and on the way out, so the object stays immutable.
		this.aid = aid.clone();
		this.associatedSD = ByteUtils.safeCopy(associatedSD);
		this.versionNumber = ByteUtils.safeCopy(versionNumber);
		// A null module set is stored as an empty set, so callers never get null and the merge
		// below can test for emptiness.
		this.executableModules = executableModules != null ? ImmutableSet.copyOf(executableModules) : Collections.<ExecutableModule>emptySet();
	}
	
	@Override
	public byte[] getAID() {
		return aid.clone();
	}

	@Override
	public byte[] getAssociatedSecurityDomain() {
		return ByteUtils.safeCopy(associatedSD);
	}
	
	@Override
	public LifeCycleState getLifeCycleState() {
		return lifeCycleState;
	}

	public byte[] getVersionNumber() {
		return ByteUtils.safeCopy(versionNumber);
	}
	
	public Set<ExecutableModule> getExecutableModules() {
		return executableModules;
	}
	
	/**
	 * Merges the information of this object with the one of an Executable Load File {@code other} with the same AID and
	 * returns the merged result as a new object. The merged object aggregates the fields of both objects and the set of
	 * executable modules of both objects. If a field is set in one of the two objects, that field will be set in the
	 * result. If a field is set for both objects, it has to have the same value. If both Executable Load Files have
	 * the same AID but a field has a different value, a {@link CardStatusMergeException} is thrown.
	 * The executable modules collection of the merged object is a union of the executable modules in both objects.
	 *  
	 * @param other The other Executable Load File with the same AID that is merged together with this one
	 * @return A new, merged Executable Load File
	 * @throws CardStatusMergeException When the Executable Load Files are not the same or a field has a different
	 * value in both objects 
	 */
	ExecutableLoadFile merge(ExecutableLoadFile other) throws CardStatusMergeException {

		if (other == null) {
			// Merging with null returns an equal copy rather than this same instance, unlike the
			// ISD merge.
			return new ExecutableLoadFile(
				getAID(),
				getAssociatedSecurityDomain(),
				lifeCycleState,
				versionNumber,
				new HashSet<ExecutableModule>(executableModules));
		}

		// The AIDs are checked too, so merging two different load files fails here instead of
		// mixing their fields.
		byte[] mergedAID = MergeUtils.mergeByteArrays(aid, other.getAID(), "Load files have different AID values");
		LifeCycleState mergedState = MergeUtils.mergeObjects(lifeCycleState, other.getLifeCycleState(), "Load files have different Life Cycle States");
		byte[] mergedSecurityDomain = MergeUtils.mergeByteArrays(associatedSD, other.getAssociatedSecurityDomain(), "Load files have different associated Security Domain values");
		byte[] mergedVersionNumber = MergeUtils.mergeByteArrays(versionNumber, other.getVersionNumber(), "Load files have different version numbers");
		
		// If either of the executable modules collections is empty, just take the other one
		Set<ExecutableModule> mergedModules;
		// When one side has no modules, that set is reused as it is; only when both sides have
		// modules is a union built.
		if (executableModules.isEmpty()) {
			mergedModules = other.getExecutableModules();
		}
		else if (other.getExecutableModules().isEmpty()) {
			mergedModules = executableModules;
		}
		else {
			// Executable modules need to be merged
			Set<ExecutableModule> modules = new HashSet<ExecutableModule>(executableModules);
			Set<ExecutableModule> otherModules = new HashSet<ExecutableModule>(other.getExecutableModules());
			Sets.SetView<ExecutableModule> union = Sets.union(modules, otherModules);
			// The union is copied because a set view keeps tracking its source sets.
			// ExecutableModule compares by AID, so equal AIDs from different objects count as one
			// module.
			mergedModules = new HashSet<ExecutableModule>(union);
		}

		return new ExecutableLoadFile(
			mergedAID,
			mergedSecurityDomain,
			mergedState,
			mergedVersionNumber,
			mergedModules);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		
		ExecutableLoadFile that = (ExecutableLoadFile) o;
		
		if (!Arrays.equals(aid, that.aid)) return false;
		if (!Arrays.equals(associatedSD, that.associatedSD)) return false;
		if (!Arrays.equals(versionNumber, that.versionNumber)) return false;
		// The module sets take part in equality, and their members are compared by AID.
		if (executableModules != null ? !executableModules.equals(that.executableModules) : that.executableModules != null)
			return false;
		if (lifeCycleState != null ? !lifeCycleState.equals(that.lifeCycleState) : that.lifeCycleState != null)
			return false;
		
		return true;
	}
	
	@Override
	public int hashCode() {
		int result = Arrays.hashCode(aid);
		result = 31 * result + (associatedSD != null ? Arrays.hashCode(associatedSD) : 0);
		result = 31 * result + (versionNumber != null ? Arrays.hashCode(versionNumber) : 0);
		result = 31 * result + (executableModules != null ? executableModules.hashCode() : 0);
		result = 31 * result + (lifeCycleState != null ? lifeCycleState.hashCode() : 0);
		return result;
	}
}
