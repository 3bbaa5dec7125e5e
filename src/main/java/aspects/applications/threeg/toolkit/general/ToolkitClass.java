/*
 * Defines a fixed set of named toolkit class constants in the typesafe-enum style. The private
 * constructor means the fifteen static instances below are the only ones that can exist, so
 * callers can compare them with == and print them through toString, which returns the label given
 * at construction.
 */
package aspects.applications.threeg.toolkit.general;

public class ToolkitClass {
	
    private final String name;

    /**
     * Private so that no code outside this class can add instances; each constant's label is set
     * here and never changes.
     */
    private ToolkitClass(String name) { 
    	this.name = name;
    }
    
    /**
     * Return a string representation of the toolkit class.
     */
    public String toString() {
    	return name;
    }

    public static final ToolkitClass NO_SUPPORT		= new ToolkitClass("No Support");

    public static final ToolkitClass DEFAULT_SUPPORT= new ToolkitClass("Default Support");
	public static final ToolkitClass CLASS_A		= new ToolkitClass("Class A");
	public static final ToolkitClass CLASS_B		= new ToolkitClass("Class B");
	public static final ToolkitClass CLASS_C		= new ToolkitClass("Class C");
	public static final ToolkitClass CLASS_D	    = new ToolkitClass("Class D");
	public static final ToolkitClass CLASS_E	    = new ToolkitClass("Class E");
	public static final ToolkitClass CLASS_F	    = new ToolkitClass("Class F");
	public static final ToolkitClass CLASS_K	    = new ToolkitClass("Class K");
	public static final ToolkitClass CLASS_M	    = new ToolkitClass("Class M");
	public static final ToolkitClass CLASS_N		= new ToolkitClass("Class N");
	public static final ToolkitClass CLASS_O		= new ToolkitClass("Class O");
	public static final ToolkitClass CLASS_P		= new ToolkitClass("Class P");
	public static final ToolkitClass CLASS_Q		= new ToolkitClass("Class Q");
	public static final ToolkitClass CLASS_R		= new ToolkitClass("Class R");
}
