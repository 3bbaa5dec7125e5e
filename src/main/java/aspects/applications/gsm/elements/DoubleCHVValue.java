/*
 * Holds an old and a new CHV value as two named SingleCHVValue items in a data group built from
 * one static template. Each constructor ends in the three-argument one, which initialises the
 * group and then sets both values, finding each item by its name.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.util.Groups;

public class DoubleCHVValue extends DataGroup
{
    static final long serialVersionUID = 8696995342684146672L;

    private static final String OLD_CHV_NAME = "Old CHV value";
    private static final String NEW_CHV_NAME = "New CHV value";
    private static DataItemTemplate template = new DataItemTemplate();

    /**
     * Filled once when the class loads; every instance shares this template and its two items,
     * which start with null values.
     */
    static
    {
        template.addItem(new SingleCHVValue(OLD_CHV_NAME, null));
        template.addItem(new SingleCHVValue(NEW_CHV_NAME, null));
    }

    public DoubleCHVValue()
    {
        this(null, null);
    }


    public DoubleCHVValue(String oldValue, String newValue)
    {
        // The delegated constructor has already initialised the group and set both values, so the
        // next three lines repeat that work with the same arguments.
        this("Double CHV Value", oldValue, newValue);
        initialise();
        oldCHV().setValue(oldValue);
        newCHV().setValue(newValue);
    }

    public DoubleCHVValue(String name, String oldValue, String newValue)
    {
        super (name, template);
        initialise();
        oldCHV().setValue(oldValue);
        newCHV().setValue(newValue);
    }

    private SingleCHVValue oldCHV()
    {
        return (SingleCHVValue) Groups.find(this, OLD_CHV_NAME, 0);
    }

    private SingleCHVValue newCHV()
    {
        return (SingleCHVValue) Groups.find(this, NEW_CHV_NAME, 0);
    }
}
