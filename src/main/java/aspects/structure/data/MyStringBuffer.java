package aspects.structure.data;

/**
 * An unsynchronised text buffer, sized in advance, used by {@link NumericCoding} to build
 * the text of a value from its precomputed character arrays.
 */
final class MyStringBuffer {

	private final StringBuilder builder;

	/**
	 * @param capacity
	 *          the expected length of the text; the buffer grows if more is appended
	 */
	MyStringBuffer(int capacity) {
		// StringBuilder has no locking, so an instance must not be shared between threads.
		this.builder = new StringBuilder(capacity);
	}

	void append(char[] chars) {
		this.builder.append(chars);
	}

	void append(String string) {
		this.builder.append(string);
	}

	@Override
	public String toString() {
		return this.builder.toString();
	}
}
