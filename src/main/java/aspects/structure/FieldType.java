package aspects.structure;

import aspects.structure.util.MemberID;

import java.io.Serializable;

/**
 * Essentially, a reproducable Field name. This name must be unique within an
 * Item.
 */
public class FieldType implements Serializable {
	/**
	 * Fixed so that serialized forms stay readable after the class changes.
	 */
	static final long serialVersionUID = -4722361972976221098L;
	private MemberID memberID;
	private String name;

	/**
	 * The declaring class and member name give the identity; the name is only the display label.
	 */
	public FieldType(Class<?> declaringClass, Serializable declaringMemberName, String name) {
		if (name == null) {
			throw new IllegalArgumentException("no name supplied for FieldType");
		}
		this.name = name;
		memberID = new MemberID(declaringClass, declaringMemberName);
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object object) {
		if (object instanceof FieldType) {
			FieldType other = (FieldType)object;
			// Equality depends only on memberID, so two types with different names are still
			// equal. hashCode is derived from memberID to match.
			return other.memberID.equals(memberID);
		}
		return false;
	}

	public int hashCode() {
		return memberID.hashCode();
	}
}
