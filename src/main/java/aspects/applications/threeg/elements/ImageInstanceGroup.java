package aspects.applications.threeg.elements;

import aspects.structure.Item;
import aspects.structure.basic.BasicGroup;

/**
 * This class is used to represent an instance file found on the SIM.
 */
public class ImageInstanceGroup extends BasicGroup {

    static final long serialVersionUID = 2368167013282760205L;

    public static final String NAME_STR = "Image instance group";

    public ImageInstanceGroup() {
        super(NAME_STR);
    }

    /**
     * Return the image object at the given position.
     * @param imageNumber
     * @return null if the requested object doesn't exist
     */
    public ImageInstance getImageInstance(int imageNumber) {
        // Negative indexes are not caught here and go straight to getItem.
        if (imageNumber >= this.size()) return null;

        Item item = (Item) this.getItem(imageNumber);
        if (item instanceof ImageInstance) {
            return (ImageInstance) item;
        }
        return null;
    }
}
