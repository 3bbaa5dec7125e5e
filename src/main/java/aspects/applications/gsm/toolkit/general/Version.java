/*
 * Reports a fixed version number and standard name, and main prints both lines to standard output.
 */
package aspects.applications.gsm.toolkit.general;

public final class Version {
    public static String number() { return "7.0.0"; }
    public static String name() { return "GSM 11.14"; }
    static public void main( String[] args ) {
        System.out.println( name() );
        System.out.println( number() );
    }
}
