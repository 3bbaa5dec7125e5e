package aspects.applications.threeg.toolkit.general;

import aspects.structure.data.LengthProvider;
import aspects.structure.tlv.TLVTag;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * Describes the tag of a TLV object
 */
public class TKT_SIMPLE_Tag extends TLVTag {
	static final long serialVersionUID = 6919386476211527028L;
	
	// Flag bit values
	public static final int COMP_REQ_MASK		= 0x80;
	/**
	 * Complement of the flag bit, so ANDing with it clears bit 7 and keeps the low seven tag bits,
	 * e.g. 0x81 becomes 0x01.
	 */
	private static final int COMP_NOT_REQ_MASK	= ~COMP_REQ_MASK;

	/**
	 * Default constructor. Create an uninitialised tag
	 */
	@SuppressWarnings("deprecation")
	public TKT_SIMPLE_Tag() {
		super(new LP());
	}

	/**
	 * Constructor setting Tag's value
	 */
	@SuppressWarnings("deprecation")
	public TKT_SIMPLE_Tag(byte tag) {
		super(new LP(), new byte[] {tag});
	}

	/**
	 * Constructor setting Tag's value
	 */
	@SuppressWarnings("deprecation")
	public TKT_SIMPLE_Tag(int tag) {
		super(new LP(), tag);
	}
	
	/**
	 * Get the tag encoded within the byte array. That is without the flags.
	 */
	@Override
	public int getEncodedTag() throws IllegalStateException {
		if (isInitialised()) {
			byte[] tagAsByteArray = toByteArray();
			// Bit 7 carries the comprehension required flag, so it is dropped here; 0x81 and 0x01
			// both give 1.
			return tagAsByteArray[0] & 0x7f;
		} else {
			throw new IllegalStateException("Tag is not initialised");
		}
	}
	
	/**
	 * Add or remove the comprehension required flag
	 */
	public void setComprehensionRequired(boolean comprehensionRequired) {
		// Set the setting for the current tag value
		if (isInitialised()) {
			final int oldTagValue = getTagAsInt();
			final int newTagValue = maskTag(oldTagValue, comprehensionRequired);
			setTagAsInt(newTagValue);
		}
		
		// Reset the tag value we expect to be parsed
    	final byte[] expectedTag = getExpectedTag();
    	// The expected tag is masked as well, so a tag parsed later with the same flag setting
    	// still matches it.
    	if (expectedTag != null) {
    		final int oldTagValue = TLVTag.tagToInt(expectedTag);
    		final int newTagValue = maskTag(oldTagValue, comprehensionRequired);
    		setExpectedTag(TLVTag.tagToByteArray(newTagValue));
    	}
	}
	
	/**
	 * Parse the specified byte array.
	 * If we have an expected tag then set the comprehension required flag
	 * on this expected tag (to make parsing it easier later).
	 */
	@Override
	public int parseByteArray(byte[] data) {
		// Once the flag has been read from the data, the expected tag is given the same flag so a
		// later comparison looks only at the tag bits.
		final int result = super.parseByteArray(data);
    	final byte[] expectedTagAsByte = getExpectedTag();
    	if (expectedTagAsByte != null) {
    		final int expectedTag = TLVTag.tagToInt(expectedTagAsByte);
    		final int newExpectedTag = maskTag(expectedTag, isComprehensionRequired());
    		setExpectedTag(TLVTag.tagToByteArray(newExpectedTag));
    	}
		return result;
	}
	
	/**
	 * Only bit 7 changes; every other bit of the tag is returned as given.
	 */
	private static int maskTag(final int currentTag, final boolean comprehensionRequired) {
		final int newTagValue;
		if (comprehensionRequired) {
			newTagValue = currentTag | COMP_REQ_MASK;
		} else {
			newTagValue = currentTag & COMP_NOT_REQ_MASK;
		}
		return newTagValue;
	}
	
	/**
	 * Returns true if the comprehension required flag is set
	 */
	public boolean isComprehensionRequired() {
		if (isInitialised()) {
			// Throws rather than guessing when no tag has been set, the same as getEncodedTag.
			return (getTagAsInt() & COMP_REQ_MASK) == COMP_REQ_MASK;
		} else {
			throw new IllegalStateException("Tag is not initialised");
		}
	}

	/**
	 * A length provider that indicates that a TKT_SIMPLE_Tag only ever
	 * occupies one byte.
	 */
	private static class LP implements LengthProvider {
		static final long serialVersionUID = -3018234552608364410L;
		
		public int getRequiredLength(byte[] data) {
			// The tag is always one byte, whatever the data holds.
			return 1;
		}
		public Copyable createCopy(CloneManager mgr) {
			try {
				LP copy = (LP)super.clone();
				mgr.put(this, copy);
				return copy;
			} catch (CloneNotSupportedException ex) {
				// LP implements no Cloneable here, so whether this is reached depends on the
				// LengthProvider hierarchy.
				throw new InternalError("Error in TKT_SIMPLE_Tag.LP.createCopy()");
			}
		}
		public void lengthChanging(int newLength) throws IllegalArgumentException {
		}
		public void lengthChanged(int delta) {
		}
	}
}
