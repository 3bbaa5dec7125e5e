package com.cytador.certificate.model;

import com.cytador.utilities.Preconditions;

/**
 * A fixed set of completion states; instances are only created through the private constructor, so
 * the three constants are the only values.
 */
public class CompletionStatus {

	public static final CompletionStatus VALID = new CompletionStatus("Valid", true); //$NON-NLS-1$
	public static final CompletionStatus INVALIDATED = new CompletionStatus("Invalidated", true); //$NON-NLS-1$
	public static final CompletionStatus INCOMPLETE = new CompletionStatus("Incomplete", false); //$NON-NLS-1$
	
	/**
	 * Looks up a constant by its exact, case-sensitive description; any other string, including
	 * null, returns null.
	 */
	public static final CompletionStatus getCompletionStatus(String description) {
		
		if (VALID.toString().equals(description)) {
			
			return VALID;
		}
		if (INCOMPLETE.toString().equals(description)) {
			
			return INCOMPLETE;
		}
		if (INVALIDATED.toString().equals(description)) {
			
			return INVALIDATED;
		}
		
		return null;
	}
	
	
	private final String description;
	/**
	 * Not final, but nothing in this class ever changes it after construction.
	 */
	private boolean complete;

	/**
	 * Create a new CompletionStatus with the specified description and indication of whether the associated
	 * CompletionStatusSource is considered available for further calculations (complete)
	 * 
	 * @param description The description of this CompletionStatus
	 * @param complete true if this CompletionStatus is considered available for further calculation, false otherwise
	 */
	private CompletionStatus(String description, boolean complete) {
		
		super();
		Preconditions.checkForNull("description", description); //$NON-NLS-1$
		
		this.description = description;
		this.complete = complete;
	}
	
	public boolean isComplete() {
		
		return complete;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		
		return description;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		
		if (!(obj instanceof CompletionStatus)) {
			
			return false;
		}
		CompletionStatus otherStatus = (CompletionStatus) obj;
		// Compares by value, so a deserialized or otherwise distinct instance with the same
		// description and flag still equals its constant.
		return (description.equals(otherStatus.description))
				&&(complete == otherStatus.complete);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		
		int result = 17;
		
		result = 37*result + description.hashCode();
		// Note the mapping is inverted: complete contributes 0 and incomplete 1; this only needs
		// to agree with equals, not with isComplete.
		result = 37*result + (complete?0:1);
		return result;
	}

	

}
