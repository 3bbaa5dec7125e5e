/*
 * Groups image instances by name and fetches one by index.
 */
package aspects.applications.gsm.elements;

import aspects.structure.Item;
import aspects.structure.basic.BasicGroup;

/**
 * Class implements a group of Image Instances.
 */
public class ImageInstanceGroup
                    extends BasicGroup
{
    static final long serialVersionUID = -4631559192138855218L;

    public static final String NAME_STR = "Image instance group";

    public ImageInstanceGroup()
    {
        super(NAME_STR);
    }

    public ImageInstance getImageInstance(int instance)
    {
        // An index at or past size(), or an item that is not an ImageInstance, gives null. A
        // negative index is not checked here and goes straight to getItem.
        if ( instance < size() )
        {
            Item item = getItem(instance);
            if ( item instanceof ImageInstance )
            {
                return (ImageInstance)item;
            }
        }
        return null;
    }
}
