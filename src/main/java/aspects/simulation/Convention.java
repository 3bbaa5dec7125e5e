package aspects.simulation;

/**
 * An object to encapsulate convention types
 * There are three known types:
 * <ul>
 * <li>Direct Convention is represented by the direct constant</li>
 * <li>Inverse Convention is represented by the inverse constant</li>
 * <li>An unknown convention is represented by the unknown constant</li>
 * </ul>
 */
public class Convention {

	/**
	 * Instances exist only as the three constants, so they can be compared by identity.
	 */
	private final String theConvention;
	
	private Convention(String theConvention) {
		this.theConvention = theConvention;
	}
	
	public String toString() {
		return theConvention;
	}
	
	public static final Convention DIRECT_CONVENTION=new Convention("direct");
	public static final Convention INVERSE_CONVENTION=new Convention("inverse");
	public static final Convention UNKNOWN_CONVENTION=new Convention("unknown");
}
