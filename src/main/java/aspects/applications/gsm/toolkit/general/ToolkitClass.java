/*
 * Defines a fixed set of named toolkit class support levels as constants, whose toString returns
 * their display names.
 */
package aspects.applications.gsm.toolkit.general;

/**
 * This class represents the ToolKit class support levels.
 */
public class ToolkitClass
{
    private final String name;

    /**
     * The private constructor means only the eight constants below can exist. equals is not
     * overridden, so levels are compared by reference.
     */
    private ToolkitClass(String name)
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }

    public static final ToolkitClass NO_SUPPORT = new ToolkitClass("No Support");
    public static final ToolkitClass DEFAULT_SUPPORT = new ToolkitClass("Default Support");
    public static final ToolkitClass CLASS_A = new ToolkitClass("Class A");
    public static final ToolkitClass CLASS_B = new ToolkitClass("Class B");
    public static final ToolkitClass CLASS_C = new ToolkitClass("Class C");
    public static final ToolkitClass CLASS_D = new ToolkitClass("Class D");
    public static final ToolkitClass CLASS_E = new ToolkitClass("Class E");
    public static final ToolkitClass CLASS_F = new ToolkitClass("Class F");
}
