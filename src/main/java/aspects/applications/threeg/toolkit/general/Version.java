/*
 * Returns a fixed version number and specification name; running main prints the name, then the
 * number.
 */
package aspects.applications.threeg.toolkit.general;

public final class Version {
	
	public static String number() {
		return "3.1.0";
	}
	
	public static String name() {
		return "3G TS 31.111";
	}

	/**
	 * Print out the version information
	 */
	public static void main(String s[]) {
		System.out.println(name());
		System.out.println(number());
	}
}
