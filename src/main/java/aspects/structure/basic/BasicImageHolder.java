/*
 * Holds an image by name only and resolves it through the shared ImageStore each time getImage()
 * is called. Equality and hashing use the name, so two holders naming the same image are
 * interchangeable. On deserialisation, a stored file name ending in .gif is rewritten into a .png
 * name under a fixed directory, and a missing name becomes an empty string so later equals() and
 * hashCode() calls have a non-null name.
 */
package aspects.structure.basic;

import aspects.structure.ImageHolder;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

import com.cytador.utilities.FileUtils;
import com.cytador.utilities.ImageStore;
import com.cytador.utilities.Preconditions;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A trivial implementation of {@link ImageHolder}. Only the image name is stored;
 * the image itself is looked up in the <CODE>ImageStore</CODE>.
 */
public class BasicImageHolder
    implements ImageHolder
{
    static final long serialVersionUID = -4965548346990541094L;

    private String imageName;
    /**
     * Only ever non-null after reading from a stream, since no constructor or method here assigns
     * it outside readObject, which clears it after use.
     */
    private String fileName;

    public BasicImageHolder(String imageName)
    {
        Preconditions.checkForNull("imageName", imageName);

        this.imageName = imageName;
    }


    public String getImageName()
    {
        return imageName;
    }


    @Override
	public Image getImage()
    {
        // Nothing is cached in the holder; each call asks the store again for the image under this
        // name.
        return ImageStore.getImageStore().getImage(imageName);
    }


    @Override
	public Copyable createCopy(CloneManager manager)
    {
        try
        {
            // Clone the object reference itself
            BasicImageHolder copy = (BasicImageHolder) super.clone();
            // Put this in the manager
            manager.put(this, copy);

            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError("Error in BasicImageHolder.createCopy()");
        }
    }


    @Override
	public boolean equals(Object object)
    {
        if (object instanceof BasicImageHolder)
        {
            BasicImageHolder other = (BasicImageHolder) object;
            return imageName.equals(other.imageName);
        }

        return false;
    }


    @Override
	public int hashCode()
    {
        return imageName.hashCode();
    }


    ////////////////////////////////////////////////////////
    // Serialisation support
    ////////////////////////////////////////////////////////

    private void writeObject(ObjectOutputStream stream)
        throws IOException
    {
        stream.defaultWriteObject();
    }


    private void readObject(ObjectInputStream stream)
        throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();

        // Convert a stored GIF file name into the name of the corresponding PNG image
        if (fileName != null && fileName.endsWith(".gif"))
        {
            // The last four characters of the name returned by FileUtils.getFileName are dropped
            // and .png appended; a returned name icon.gif becomes icon.png under the fixed prefix.
            fileName = FileUtils.getFileName(fileName);
            imageName = "com/cytador/images/results/" + fileName.substring(0, fileName.length() - 4) + ".png";
            fileName = null;
        }

        if (imageName == null)
            imageName = "";
    }


    @Override
	public String toString()
    {
        return "Image: " + imageName;
    }
}
