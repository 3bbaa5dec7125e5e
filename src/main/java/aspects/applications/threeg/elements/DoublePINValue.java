/*
 * Holds an old and a new PIN value as the two children of one data group, built from a class-wide
 * template of two SinglePINValue items. The no-argument and two-argument constructors both
 * delegate to the three-argument one, which builds the group from the template, initialises it and
 * writes both values into the children. The private finders look up the first child with each
 * name, so the names used in the template and in the finders must stay identical.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.util.Groups;

// //////////////////////////////////////////////////////////////////////////////

// //////////////////////////////////////////////////////////////////////////////
/**
 * A group holding an old and a new PIN value.
 */
public class DoublePINValue extends DataGroup {

    static final long serialVersionUID = 5422374949370631002L;

    private static final String OLD_PIN_NAME = "Old PIN value";

    private static final String NEW_PIN_NAME = "New PIN value";

    /**
     * Shared by every instance and filled once in the static block; the order of the two addItem
     * calls fixes the order of the children in the group.
     */
    private static DataItemTemplate template;

    static {

        template = new DataItemTemplate();

        template.addItem(new SinglePINValue(OLD_PIN_NAME, null));

        template.addItem(new SinglePINValue(NEW_PIN_NAME, null));

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    public DoublePINValue() {

        this(null, null);

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    public DoublePINValue(String oldValue, String newValue) {

        this("Double PIN Value", oldValue, newValue);

        initialise();

        oldPIN().setValue(oldValue);

        newPIN().setValue(newValue);

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    public DoublePINValue(String name, String oldValue, String newValue) {

        super(name, template);

        // Runs before the lookups below, which search this group's children by the two template
        // names.
        initialise();

        oldPIN().setValue(oldValue);

        newPIN().setValue(newValue);

    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    private SinglePINValue oldPIN() {
        // Index 0 selects the first child with this name; the cast relies on the template having
        // placed a SinglePINValue under that name.
        return (SinglePINValue) Groups.find(this, OLD_PIN_NAME, 0);
    }

    // //////////////////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////////////////

    private SinglePINValue newPIN() {
        return (SinglePINValue) Groups.find(this, NEW_PIN_NAME, 0);
    }

}
