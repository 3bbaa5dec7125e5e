package aspects.structure;

import aspects.structure.util.Reproducable;

import java.awt.Image;

/**
 * Holds an image, which can be displayed in a view component.
 */
public interface ImageHolder extends Reproducable {
	
	/**
	 * Fixed so that serialized holders stay compatible.
	 */
	public static final long serialVersionUID = -8025943463737137503L;

	public Image getImage();

}
