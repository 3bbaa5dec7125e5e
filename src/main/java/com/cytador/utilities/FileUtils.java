/*
 * Static helpers for files: reading text and bytes, extension and path string handling, stream
 * copying, recursive deletion, unique names and temp folders, and relative paths. Text reads go
 * through readStringFromFileInternal and readStringFromReader, which rebuild the text with a "\n"
 * after each line. All three text writes go through writeText, which turns each "\n" into
 * StringUtils.NEWLINE and closes the writer.
 */
package com.cytador.utilities;

import com.google.common.collect.ImmutableList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class FileUtils
{
	/**
	 * System property that names the temp directory returned by getTempFolder.
	 */
	private static final String TEMP_FOLDER_KEY = "java.io.tmpdir";

	private FileUtils()
	{ 
	}
	
	public static String readStringFromFile(final File theFile) throws IOException
	{
		Preconditions.checkForNull("file", theFile);
		// A null encoding makes the internal reader use FileReader, i.e. the platform default
		// charset.
		return readStringFromFileInternal(theFile, null);
	}
	
	public static String readStringFromFile(final File theFile, final String theEncoding) throws IOException
	{
		Preconditions.checkForNull("file", theFile);
		Preconditions.checkForNull("encoding", theEncoding);
		return readStringFromFileInternal(theFile, theEncoding);
	}
	
	private static String readStringFromFileInternal( final File theFile, final String theEncoding ) throws IOException
	{
		// Checked up front so a missing file gives a FileNotFoundException that names the path.
		if (!theFile.exists())
		{
			throw new FileNotFoundException("Cannot find " + theFile.getPath());
		}
		
		final Reader reader = theEncoding != null
				? new InputStreamReader(new FileInputStream(theFile), theEncoding)
				: new FileReader(theFile);
		try
		{
			// The byte length only sizes the builder; the character count can differ.
			return readStringFromReader(reader, theFile.length());
		}
		finally
		{
			reader.close();
		}
	}

	public static String readStringFromReader(final Reader theReader, final long theDataLength) throws IOException
	{
		final StringBuilder data = new StringBuilder((int) theDataLength);
		final BufferedReader bufferedReader = new BufferedReader(theReader);
		// readLine strips each line ending and the loop adds "\n", so "a\r\nb" becomes "a\nb\n"
		// and empty input gives "".
		for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
		{
			data.append(line);
			data.append("\n");
		}
		return data.toString();
	}

	/**
	 * Returns the contents of the file in a byte array.
	 * 
	 * @param file
	 *            File to read.
	 * @return byte[] contents of file
	 * @throws IOException
	 */
	public static byte[] readBytesFromFile(final File file) throws IOException
	{
		// Sizes the array from file.length() and fills it in a loop because a single read may
		// return fewer bytes than asked.
		InputStream is = new FileInputStream(file);

		// Get the size of the file
		long length = file.length();

		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// Stops when full or at end of stream; a 10-byte file read as 6 then 4 bytes ends with
		// offset 10.
		while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
		{
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length)
		{
			// Reached when the stream ends before the expected length, as when the file shrank
			// while being read.
			throw new IOException("Could not completely read file " + file.getName());
		}

		// Close the input stream and return bytes
		is.close();

		return bytes;
	}

	/**
	 * Remove the extension from a path.
	 * 
	 * @param thePath
	 *            with extension
	 * @return path without extension, or null if there is none
	 */
	public static String removeFileExtension(final String thePath)
	{
		// Works on the whole string; "a.b.txt" gives "a.b", while "name" and ".hidden" (dot at
		// index 0) give null.
		int i = thePath.lastIndexOf('.');

		if (i > 0)
		{
			return thePath.substring(0, i);
		}
		else
		{
			return null;
		}
	}
	
	public static String checkForFileExtension(String thePath, final String theExtension)
	{
		// Compares case-insensitively: ("a.TXT", "txt") stays "a.TXT", "a" becomes "a.txt", and
		// "a.doc" becomes "a.doc.txt".
		if (!theExtension.equalsIgnoreCase(getFileExtension(thePath)))
		{
			thePath = thePath + '.' + theExtension;
		}
		
		return thePath;
	}
	
	public static boolean hasFileExtension(final String thePath, final String... theExtensions)
	{
		return hasFileExtension(thePath, Arrays.asList(theExtensions));
	}
	
	public static boolean hasFileExtension(final String thePath, final List<String> theExtensions)
	{
		final String fileExtension = getFileExtension(thePath);
		// No extension (no dot, or a trailing dot) never matches.
		if (fileExtension != null)
		{
			for (String thisExtension : theExtensions)
			{
				if (fileExtension.equalsIgnoreCase(thisExtension))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * @param newExtension without the .
	 */
	public static File replaceExtension(final File theFile, final String newExtension)
	{
		Preconditions.checkForNull("file", theFile);
		Preconditions.checkForNull("newExtension", newExtension);
		// Strips only the last extension of the name, so "report.tar.gz" with "zip" becomes
		// "report.tar.zip" in the same parent.
		return new File(theFile.getParentFile(), getPathWithoutExtension(theFile.getName()) + "." + newExtension);		
	}

	public static String getFileName(final String thePath)
	{
		File file = new File(thePath);
		return file.getName();
	}

	public static String getParent(final String thePath)
	{
		File file = new File(thePath);
		return file.getParent();
	}

	public static void copy(final File src, final File dst) throws IOException
	{
		InputStream in = new BufferedInputStream(new FileInputStream(src));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(dst));
		// Both file streams are closed by copyAndClose once copying ends.
		copyAndClose(in, out);
	}

	public static String getSubPath(final File theRoot, final File theFile)
	{
		final String rootPath = theRoot.getPath();
		String path = theFile.getPath();
		
		// Compares getPath text, so root and file must be given in the same form; "/a/b" and
		// "/a/b/c.txt" give "c.txt", and a non-matching prefix gives null.
		if (path.startsWith(rootPath))
		{
			path = path.substring(rootPath.length());
			if (path.startsWith(File.separator))
			{
				path = path.substring(File.separator.length());
			}
			
			return path;
		}
		else
		{
			return null;
		}
	}

	public static String createPath(final File theRoot, final String theSubPath)
	{
		// Joins by text only, with no normalisation of duplicate separators.
		return theRoot.getPath() + File.separator + theSubPath;
	}

	public static void copyAndClose(final InputStream sourceStream, final OutputStream destinationStream) throws IOException
	{
		try
		{
			// Closing happens in finally, so the streams are closed even when copying throws.
			copy(sourceStream, destinationStream);
		}
		finally
		{
			sourceStream.close();
			destinationStream.close();
		}
	}

	public static void copy(final InputStream sourceStream, final OutputStream destinationStream) throws IOException
	{
		byte[] buf = new byte[1024];
		int len;
		// Copies in 1024-byte chunks until read returns no data; neither stream is flushed or
		// closed here.
		while ((len = sourceStream.read(buf)) > 0)
		{
			destinationStream.write(buf, 0, len);
		}
	}

	private static final MessageFormat FILE_FILTER_DESCRIPTION = new MessageFormat("{0} (*.{1})");

	/**
	 * ("Images", "png", "jpg") gives "Images (*.png;*.jpg)", and no extensions gives "Images ()".
	 */
	public static String getFileFilterDescription(final String header, final String... extensions)
	{
		final StringBuilder builder = new StringBuilder();
		builder.append(header).append(" (");
		boolean first = true;
		for (String oneExtension : extensions)
		{
			if (!first)
			{
				builder.append(";");
			}
			else
			{
				first = false;
			}
			builder.append("*.").append(oneExtension);
		}
		builder.append(")");
		
		return builder.toString();
	}
	
	private static final MessageFormat FILE_OVERWRITE_CONFIRMATION = new MessageFormat("The file {0} already exists.\nDo you want to replace the existing file?");

	public static String getFileOverwriteConfirmation(final File file)
	{
		// Inserts the path into the message.
		return FILE_OVERWRITE_CONFIRMATION.format(new Object[] { file.getPath() });
	}
	
	public static boolean isZipOrJar(final File file)
	{
		// Checks the name's extension case-insensitively, so "LIB.JAR" counts.
		final String extension = getFileExtension(file.getName());
		if (extension != null)
		{
			return "zip".equalsIgnoreCase(extension) || "jar".equalsIgnoreCase(extension);
		}
		
		return false;
	}
	
	public static boolean isShortcut(final File file)
	{
		final String extension = getFileExtension(file.getName());
		if (extension != null)
		{
			return "lnk".equalsIgnoreCase(extension);
		}
		
		return false;
	}


	public static void saveText(final String text, final File file) throws IOException
	{
		// FileWriter overwrites the file in the default charset; writeText closes the writer.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		writeText(text, writer);
	}

	public static void saveText(final String text, final File file, final String charsetName) throws IOException
	{
		Writer writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file)), charsetName);
		writeText(text, writer);
	}
	
	public static void appendText(final String text, final File file) throws IOException
	{
		// The true flag opens FileWriter in append mode instead of truncating.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
		writeText(text, writer);
	}

	private static void writeText(final String text, final Writer writer) throws IOException
	{
		try
		{
			for (int i = 0; i < text.length(); i++)
			{
				char nextChar = text.charAt(i);
				
				// Only a lone '\n' is converted, so a "\r\n" in the text is written as '\r'
				// followed by NEWLINE.
				if (nextChar == '\n')
				{
					// Each "\n" is written as StringUtils.NEWLINE.
					writer.write(StringUtils.NEWLINE);
				}
				else
				{
					writer.write(nextChar);
				}
			}
		}
		finally
		{
			// Closing in finally flushes buffered output and frees the file even when a write
			// fails.
			if (writer != null)
			{
				writer.close();
			}
		}
	}

	/**
	 * Remove the extension from a path.
	 * 
	 * @param thePath
	 *            with extension
	 * @return path without extension
	 */
	public static String getPathWithoutExtension(final String thePath)
	{
		// Unlike removeFileExtension, returns the input unchanged when there is no dot, and
		// ".hidden" gives "".
		int i = thePath.lastIndexOf(".");
		if (i == -1)
		{
			return thePath;
		}
		return thePath.substring(0, i);
	}

	public static String getFileExtension(final File theFile)
	{
		String path = theFile.getPath();
		final int index = path.lastIndexOf('.');
		// A trailing dot or no dot gives null; "a.tar.gz" gives "gz".
		if ((index != -1) && (index != path.length() - 1))
		{
			return path.substring(index + 1, path.length());
		}
		else
		{
			return null;
		}
	}

	public static String getFileExtension(final String thePath)
	{
		int indexOfDot = thePath.lastIndexOf('.');
		if ((indexOfDot != -1) && (indexOfDot != thePath.length() - 1))
		{
			return thePath.substring(indexOfDot + 1, thePath.length());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Delete a file or directory and its contents
	 */
	public static boolean deleteDirectory(final File dir)
	{
		// Recurses depth-first into real directories only; a symbolic link is deleted as a link
		// without touching its target.
		if (dir.isDirectory() && !Files.isSymbolicLink(dir.toPath()))
		{
			// A null from listFiles, as on an I/O error, goes through ObjectUtils.allowForNull
			// with an empty array.
			File[] children = ObjectUtils.allowForNull(dir.listFiles(), new File[0]);
			for (File oneChild : children)
			{
				boolean success = deleteDirectory(oneChild);
				if (!success)
				{
					// Stops at the first failure, so part of the tree may already be gone when
					// false is returned.
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
	public static String getPackageAsPath(final File theFile) throws IOException
	{
		Preconditions.checkForNull("file", theFile);
		
		// Reads the whole file, but only the text before the first space and up to the first ';'
		// is used.
		String packagePath = readStringFromFile(theFile);
		final String packageCheck = packagePath.substring(0, packagePath.indexOf(' '));

		if (!packageCheck.equals("package"))
		{
			return null;
		}

		packagePath = packagePath.substring(packagePath.indexOf(' ') + 1, packagePath.indexOf(';'));
		// "package a.b.c;" gives "a\b\c\", always with backslashes and a trailing one.
		packagePath = packagePath.replace(".", "\\") + "\\";

		return packagePath;
	}
	
	public static File getTempFolder()
	{
		return new File(System.getProperty(TEMP_FOLDER_KEY));
	}

	public static File createTempFolder(final String thePrefix) throws IOException
	{
		Preconditions.checkForNull("prefix", thePrefix);
		final File tempFolder = getTempFolder();
		// createNewPath picks an unused name; mkdir then creates only that one level inside the
		// temp folder.
		final File newFolder = createNewPath(tempFolder, thePrefix, "");
		if (!newFolder.mkdir())
		{
			throw new IOException("Could not create folder " + newFolder.getAbsolutePath());
		}
		return newFolder;
	}
	
	public static File createNewPath(final File parentFolder, final String prefixName, final String suffixName)
	{
		File potentialFile = new File(parentFolder, prefixName + suffixName);
		int counter = 1;
		while (potentialFile.exists())
		{
			// ("Report", ".txt") tries "Report.txt", then "Report (1).txt", "Report (2).txt" and
			// so on until a name does not exist.
			potentialFile = new File(parentFolder, String.format("%s (%d)%s", prefixName, counter, suffixName));
			++counter;
		}
		return potentialFile;
	}
	
	public static File[] getSortedChildren(final File folder)
	{
		final File[] children = ObjectUtils.allowForNull(folder.listFiles(), new File[0]);
		// Sorts by name case-insensitively using FILENAME_COMPARATOR.
		Arrays.sort(children, FILENAME_COMPARATOR);
		return children;
	}

	public static File getRelativePath(final File childFile, final File relativeTo)
	{
		Preconditions.checkForNull("childFile", childFile);
		Preconditions.checkForNull("relativeTo", relativeTo);
		Preconditions.check(!childFile.equals(relativeTo), "Paths refer to the same file");
		
		final StringBuilder relativePath = new StringBuilder(childFile.getName());
		File file = childFile.getParentFile();
		// Walks up from the child's parent, prepending each name, until reaching a File equal to
		// relativeTo; "/a/b/c.txt" against "/a" gives "b/c.txt".
		while (file != null && !file.equals(relativeTo))
		{
			relativePath.insert(0, file.getName() + File.separator);
			file = file.getParentFile();
		}
		
		if (file == null)
		{
			// Running out of parents means relativeTo was never reached, and File.equals compares
			// path text, so both must be given in the same form.
			throw new IllegalArgumentException(childFile.getPath() + " is not a descendant of " + relativeTo);
		}
		
		return new File(relativePath.toString());
	}
	
	public static final Comparator<File> FILENAME_COMPARATOR = new Comparator<File>()
	{
		@Override
		public int compare(final File file1, final File file2)
		{
			Preconditions.checkForNull("file1", file1);
			Preconditions.checkForNull("file2", file2);
			// Lowercases both names, so "B.txt" sorts after "a.txt" regardless of case.
			return file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase());
		}
	};
	
	public static File file(final File parent, final String... childFileNames)
	{
		File file = parent;
		for (String childFileName : childFileNames)
		{
			// ("/a", "b", "c") gives "/a/b/c"; with no names the parent itself is returned.
			file = new File(file, childFileName);
		}
		return file;
	}
	
	public static boolean tryToEnsureFolderExists(final File folder)
	{
		Preconditions.checkForNull("folder", folder);
		// Returns true for any existing path, even a regular file; mkdirs otherwise creates all
		// missing parents.
		if (folder.exists())
		{
			return true;
		}
		else
		{
			return folder.mkdirs();
		}
	}

	public static List<File> filePathsToFiles(final Iterable<String> filePaths)
	{
		Preconditions.checkForNull("filePaths", filePaths);
		// Keeps the iteration order of the input paths in an immutable list.
		final ImmutableList.Builder<File> filesBuilder = ImmutableList.builder();
		for (String thisPath : filePaths)
		{
			filesBuilder.add(new File(thisPath));
		}
		
		return filesBuilder.build();
	}

	public static boolean isFilenameValid(final String file) {
	   // Resolves the name against user.dir and counts it as valid only if getCanonicalPath does
	   // not throw IOException.
	   File f = new File(System.getProperty("user.dir"), file);
	   try {
	      f.getCanonicalPath();
	      return true;
	      } catch (IOException e) {
	   }
	   return false;
	}
}
