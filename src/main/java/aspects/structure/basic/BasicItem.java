package aspects.structure.basic;

import aspects.structure.Field;
import aspects.structure.Item;

/**
 * This is a default implementation of <CODE>AbstractItem</CODE> as a trivial <CODE>Item</CODE>
 * identified by its name.
 */
public class BasicItem
    extends AbstractItem
{
    static final long serialVersionUID = 1219840538503936016L;

    /**
     * Invokes <CODE>this(null)</CODE>.
     */
    public BasicItem()
    {
        this(null);
    }


    /**
     * Invokes <CODE>this(name, "&lt;Basic Item>")</CODE>.
     */
    public BasicItem(String name)
    {
        this(name, "<Basic Item>");
    }

    /**
     * Constructor that allows subclasses to supply a level-specific default name of
     * the item, used if the name supplied was <CODE>null</CODE>.
     */
    protected BasicItem(String name, String defaultName)
    {
        // The primary field is registered here, so getPrimaryField() always finds it; a null name
        // falls back to defaultName inside TextualField.
        addSupportedField(Item.PRIMARY,
            new TextualField(getFieldListener(), name, defaultName));
    }


    @Override
	protected Field getPrimaryField()
    {
        return getSupportedField(Item.PRIMARY);
    }


    protected void setName(String name)
    {
        // The cast holds because the constructor always registers a TextualField under PRIMARY.
        TextualField field = (TextualField)getPrimaryField();
        field.setText(name);
    }
}
