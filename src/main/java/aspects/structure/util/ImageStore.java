package aspects.structure.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/**
* A repository for image instances for display on screen.
*/
public class ImageStore
{
	private Hashtable images = new Hashtable();
	/**
	 * Single shared instance built when the class loads; the constructor is private.
	 */
	private static ImageStore instance = new ImageStore();


	public static ImageStore getImageStore()
	{
		return instance;
	}

	private ImageStore()
	{
	}

	private Image loadImage(URL imageSource)
	{
		// Toolkit loads images lazily, so the result may not have finished loading.
		Image image = Toolkit.getDefaultToolkit().getImage(imageSource);
		if (image != null)
			images.put(imageSource, image);
		return image;
	}


	/**
	* Loads an Image instance for an item.
	* @param imageName the name of the image. For example cake.jpg
	* @param objectRef either an object or a Class which is within the package containing the graphic
	* @return The Image instance, or null if not found.
	*/

	public Image getImage(String imageName, Object objectRef)
	{
		if(objectRef == null) throw new IllegalArgumentException("null object");
		Image image;
		Class baseClass;
		if(objectRef instanceof Class)
		{
			baseClass = (Class)objectRef;
		}
		else
		{
		    baseClass = objectRef.getClass();
		}

		// Cache key is package prefix plus name, e.g. "a.b." + "cake.jpg", keeping same-named
		// images in different packages apart.
		String fullImageName = getPackageName(baseClass) + imageName;
		image = (Image)images.get(fullImageName);
		if (image != null)
			return image;
		// Resolved relative to baseClass's package unless imageName starts with '/'.
		URL source = baseClass.getResource(imageName);
		if(source != null)
		{
			image = (Image)images.get(source);
			if (image != null)
				return image;

			image = loadImage(source);
			if (image != null)
				images.put(fullImageName, image);
			return image;
		}
		return null;
	}

	private static String getPackageName(Class cls)
	{
		String name = cls.getName();
		// The prefix keeps the trailing dot; the default package gives an empty prefix.
		int lastDot = name.lastIndexOf(".");
		if (lastDot != -1)
			name = name.substring(0, lastDot+1);
		else
			name = "";
		return name;
	}
}
