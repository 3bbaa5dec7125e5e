package com.cytador.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Represents a template for a {@code TextDocument}.
 * <p>A template consists of a {@code String} that contains placeholders
 * and a set of substitutions that replace those placeholders with other strings.</p>
 * @see BasicTextDocument
 */
public class BasicTextDocumentTemplate implements TextDocumentTemplate
{
	/**
	 * The template text, with every line ending in StringUtils.NEWLINE when it is read from a
	 * stream.
	 */
	private String template_;
	private String name_;
	
	/**
	 * Creates a new instance of <b>Template</b>
	 * @param name name of the template.
	 * @param template_file file from which to read template.
	 * @throws IOException if error reading from template file.
	 */
	public BasicTextDocumentTemplate(String name, File template_file) throws IOException
	{
		// The stream opened to read the file is closed once the template has been read.
		this(name, readTemplate(template_file));
	}
	
	private static String readTemplate(File template_file) throws IOException
	{
		InputStream in = new FileInputStream(template_file);
		try
		{
			return new BasicTextDocumentTemplate(null, in).template_;
		}
		finally
		{
			in.close();
		}
	}
	
	/**
	 * Creates a new instance of <b>Template</b>
	 * @param name name of the template.
	 * @param template_input_stream input stream from which to read template.
	 * @throws IOException if error reading from template input stream.
	 */
	public BasicTextDocumentTemplate(String name, InputStream template_input_stream) throws IOException
	{
		// available() is only a sizing hint for the buffer, not the real length.
		StringBuffer contents = new StringBuffer(template_input_stream.available());
		BufferedReader reader = new BufferedReader(new InputStreamReader(template_input_stream));
		
		String line = reader.readLine();
		while (line != null)
		{
			// readLine drops the original line terminators, so each line is rejoined with
			// StringUtils.NEWLINE, including after the last line.
			contents.append(line);
			contents.append(StringUtils.NEWLINE);
			line = reader.readLine();
		}

		template_ = contents.toString();
		name_ = name;
	}
	
	/**
	 * Creates a new instance of <b>Template</b>
	 * @param name name of the template.
	 * @param template template text.
	 */
	public BasicTextDocumentTemplate(String name, String template)
	{
		name_ = name;
		template_ = template;
	}
	
	/**
	 * Retrieves the text document derived from the template. The substitution
	 * {@code TextSubstitution} is applied to the template string to create the text document.
	 * @param substitution the substitution to apply to the template.
	 * @return new text document derived by applying the substitutions to the template.
	 */
	@Override
	public String getText(TextSubstitution substitution)
	{
	    // Wraps a single substitution so both overloads share one replacement path.
	    TextSubstitution[] substitutions = { substitution };
	    return getText(substitutions);
	}

	/**
     * Retrieves the text document derived from the template. All of the substitution
     * {@code TextSubstitution} objects are applied to the template string to create 
     * the text document.
     * @param substitutions the array of substitutions to apply to the template.
     * @return new text document derived by applying the substitutions to the template.
     */
    @Override
    public String getText(TextSubstitution[] substitutions)
    {
        int location = 0;

        StringBuffer text_contents = new StringBuffer(template_);

        // A null or empty array returns the template text unchanged.
        if (substitutions != null)
        {
            if (substitutions.length > 0)
            {
                for (int index = 0; index < substitutions.length; index++)
                {
                    // Replace every occurrence of the old text with the new text.
                    location = text_contents.toString().indexOf(substitutions[index].getOldText(), location);
                    while (location >= 0)
                    {
                        // Replaces one occurrence in place; the buffer length changes by
                        // newText.length() minus oldText.length().
                        text_contents.replace(location, location + substitutions[index].getOldText().length(), substitutions[index].getNewText());

                        // Search for next location.
                        location += substitutions[index].getNewText().length();
                        location = text_contents.toString().indexOf(substitutions[index].getOldText(), location);
                    }
                }
            }
        }

        return text_contents.toString();
    }

	/**
	 * Retrieves the name of the template.
	 * @return the name of the template.
	 */
	@Override
	public String getName()
	{
		return name_;
	}
}
