package aspects.structure.basic;

import aspects.structure.FieldType;

/**
 * This is a default implementation of <CODE>Group</CODE> with a name and a
 * configurable set of <CODE>FieldType</CODE>s supported by its children.
 */
public class BasicGroup
    extends AbstractBasicGroup
{
    static final long serialVersionUID = -5004064136182009669L;

    /**
     * Invokes <CODE>this(null)</CODE>.
     * <P>
     * <I>Post conditions:</I> The name is "&lt;Basic Group>", when invoking
     * <CODE>getName()</CODE>. The supported <CODE>Field</CODE>s of children are
     * those of <CODE>C_PRIMARY_AND_SECONDARY</CODE>.
     */
    public BasicGroup()
    {
        this(null);
    }


    /**
     * Invokes <CODE>this(name, C_PRIMARY_AND_SECONDARY)</CODE>.
     * <P>
     * <I>Post conditions:</I> The name is the supplied name or "&lt;Basic Group>" if
     * <CODE>name</CODE> is <CODE>null</CODE>.
     */
    public BasicGroup(String name)
    {
        this(name, C_PRIMARY_AND_SECONDARY);
    }

    /**
     * Sets up the name, or "&lt;Basic Group>" if <CODE>name</CODE> is <CODE>null</CODE>,
     * and registers the non-<CODE>null</CODE> <CODE>FieldType</CODE>s of the supplied
     * array as supported <CODE>Field</CODE>s of the <CODE>Item</CODE>s belonging to
     * this <CODE>Group</CODE>. A <CODE>null</CODE> array registers none.
     */
    public BasicGroup(String name, FieldType[] supportedFieldsOfChildren)
    {
        // The default name is substituted before the superclass sees it, so the group never
        // receives a null name.
        super(name != null ? name : "<Basic Group>");

        if (supportedFieldsOfChildren != null)
            for (int i = 0; i < supportedFieldsOfChildren.length; i++)
            {
                FieldType fieldType = supportedFieldsOfChildren[i];
                // Null entries in the array are skipped rather than rejected.
                if (fieldType != null)
                    addSupportedFieldOfChildren(fieldType);
            }
    }
}
