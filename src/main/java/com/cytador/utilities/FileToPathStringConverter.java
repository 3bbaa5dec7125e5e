/*
 * Turns a File into its absolute path text after Preconditions.checkForNull on the file.
 */
package com.cytador.utilities;

import java.io.File;

public class FileToPathStringConverter implements ValueToTextConverter<File>
{
	@Override
	public String convert(final File theFile)
	{
		Preconditions.checkForNull("file", theFile);
		return theFile.getAbsolutePath();
	}
}
