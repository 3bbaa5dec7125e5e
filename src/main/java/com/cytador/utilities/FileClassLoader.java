package com.cytador.utilities;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Custom class loader.  Allows classes to be added from .class files, URLs or archive files (such as zip or jar)
 */
public class FileClassLoader extends URLClassLoader
{
	public FileClassLoader(final URL[] theUrls, final ClassLoader theParentClassLoader)
	{
		super(theUrls, theParentClassLoader);
	}

	public FileClassLoader(final URL[] theUrls)
	{
		super(theUrls);
	}

	public FileClassLoader(final URL[] theUrls, final ClassLoader theParentClassLoader, final URLStreamHandlerFactory theFactory)
	{
		super(theUrls, theParentClassLoader, theFactory);
	}

	public static FileClassLoader createStandardFileClassLoader()
	{
		final String systemClassPaths = System.getProperty("java.class.path");
		// Only ';' is treated as a separator, so on platforms whose class path uses ':' the whole
		// path becomes a single entry.
		final StringTokenizer tokenizer = new StringTokenizer(systemClassPaths, ";");
		final int size = tokenizer.countTokens();

		final URL[] urls = new URL[size];

		// A path that cannot be resolved leaves a null slot in the array rather than shifting the
		// later entries.
		for (int i = 0; i < urls.length; i++)
		{
			final String classPath = tokenizer.nextToken();
			try
			{
				urls[i] = new File(classPath).getCanonicalFile().toURL();
			}
			catch (final IOException e)
			{
				// Ignore paths that cannot be resolved.
			}
		}

		final ClassLoader parent = FileClassLoader.class.getClassLoader();

		return new FileClassLoader(urls, parent);
	}

	/**
	 * Files whose canonical path cannot be resolved are skipped silently; the rest are still
	 * added, in list order.
	 */
	public void addFiles(final List<File> theFiles)
	{
		for (File ofThisFile : theFiles)
			try
			{
				addURL(ofThisFile.getCanonicalFile().toURI().toURL());
			}
			catch (final IOException e)
			{
				// Ignore paths that cannot be resolved.
			}
	}

	/**
	 * Overridden only to make the protected method public so callers can extend the search path
	 * after construction.
	 */
	@Override
	public void addURL(final URL theUrl)
	{
		super.addURL(theUrl);
	}

	/**
	 * Takes in a .class file
	 *
	 * @param theFilePath
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public Class loadClassFromFile(final String theFilePath) throws ClassNotFoundException, IOException
	{
		final byte[] data = readBytesFromFile(theFilePath);
		return loadClassFromBytes(data);
	}

	/**
	 * Gets the bytes of a class file. A .java extension is replaced by .class, and .class is appended if missing.
	 *
	 * @param filePath
	 * @return the byte array representing a class file.
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private static byte[] readBytesFromFile(String filePath) throws ClassNotFoundException, IOException
	{
		// Example: "a/B.java" becomes "a/B.class", and "a/B" also becomes "a/B.class". A ".CLASS"
		// suffix is accepted in any case, but ".java" is matched case-sensitively.
		if (filePath.endsWith(".java"))
		{
			filePath = filePath.substring(0, filePath.length() - 5);
		}
		if (!filePath.toLowerCase().endsWith(".class"))
		{
			filePath = filePath + ".class";
		}

		// Open the file
		InputStream inputStream = null;
		try
		{
			final File file = new File(filePath);
			final FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from file.length(), so a file larger than Integer.MAX_VALUE
			// overflows the int cast. A single read may also return fewer bytes than the file
			// holds.
			inputStream = new BufferedInputStream(fis);

			 // Set up the class array to the size of the file
			 byte[] bytes = new byte[(int) file.length()];
			 // Read the file into a byte array
			 inputStream.read(bytes);
			// Return the class array
			 return bytes;
		}
		finally
		{
			// Close the file if it is still open
			if (inputStream != null)
			{
				inputStream.close();
			}
		}
	}

	/**
	 * Load a class from a URL
	 *
	 * @param theUrl
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public Class loadClassFromURL( final URL theUrl ) throws ClassNotFoundException, IOException
	{
		final byte[] data = readBytesFromURL( theUrl );
		return loadClassFromBytes(data);
	}

	/**
	 * Reads all bytes available from a URL.
	 *
	 * @param theUrl
	 * @throws IOException
	 */
	private static byte[] readBytesFromURL( final URL theUrl ) throws IOException
	{
		InputStream inputStream = null;
		ByteArrayOutputStream byteOut = null;
		try
		{
			inputStream = new BufferedInputStream( theUrl.openStream() );
			byteOut = new ByteArrayOutputStream();
			final byte[] buf = new byte[1024];
			int numRead;
			// The loop stops at the first read that returns zero or less, and the whole body is
			// held in memory.
			while ( (numRead = inputStream.read( buf )) > 0 )
			{
				byteOut.write( buf, 0, numRead );
			}
			return byteOut.toByteArray();
		}
		finally
		{
			if ( inputStream != null )
				inputStream.close();
			if ( byteOut != null )
				byteOut.close();
		}
	}

	/**
	 * Load a class from bytes
	 *
	 * @param bytes
	 */
	private Class loadClassFromBytes( final byte[] bytes )
	{
		// A null name lets defineClass take the name from the class bytes. Defining the same class
		// twice in this loader throws LinkageError.
		final Class theClass = this.defineClass( null, bytes, 0, bytes.length );
		if ( theClass != null )
		{
			this.resolveClass( theClass );
		}
		return theClass;
	}
}
