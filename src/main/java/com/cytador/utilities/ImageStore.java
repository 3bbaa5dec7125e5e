package com.cytador.utilities;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads and stores images for later use.
 */
public class ImageStore
{
	/*
     * Hash table mapping image URLs to their images.
     */
    private HashMap images = new HashMap();


    /*
     * The singleton instance of the Image store.
     */
    private static ImageStore instance = new ImageStore();


    /**
     * Returns the default image store.
     */
	public static ImageStore getImageStore()
	{
		return instance;
	}


    /**
     * Private constructor. Only a single instance can be created.
     */
    private ImageStore()
    {
    }


    /**
     * Loads an image from the specified URL.
     *
     * @param url The URL for the image.
     * @return loaded image.
     */
    private Image loadImage(URL url)
    {
    	// Toolkit.createImage loads lazily, so a URL that resolves but has bad image data is still
    	// cached here.
    	Image image = Toolkit.getDefaultToolkit().createImage(url);
        if(image != null)
            images.put(url, image);

        return image;
    }


	/**
	 * Returns the URL for the image with the given name.
	 * 
	 * @param imageName The image name, i.e. "SettingsIcon.gif".
	 * @return The URL.
	 */
	public static URL getUrl(final String imageName) 
	{
		// The leading '/' makes the name absolute from the classpath root, not relative to this
		// class's package.
		return ImageStore.class.getResource('/' + imageName);
	}


    /**
     * If the image corresponding to the specified url is already loaded,
     * the image is returned. Otherwise the image is loaded and returned.
     * If the image cannot be found a warning is logged and null is returned.
     *
     * @param imageName The image name, i.e. "SettingsIcon.gif".
     * @return Image corresponding to specified file name.
     */
    public Image getImage(final String imageName)
    {
    	final URL url = getUrl(imageName);

		if (url == null)
		{
			// A missing resource is logged and gives null every time. Nothing is cached for it.
			LoggerUtil.warn(this, "Warning: Could not load " + imageName);
			return null;
		}

		// The HashMap is unsynchronized, so concurrent first loads may each create and store an
		// image.
		final Image image = (Image) images.get(url);
        if(image != null)
        {
            return image;
        }

        return loadImage(url);
    }
}
