package com.cytador.utilities;

/**
 * A replacement of one piece of text by another, applied by a {@link TextDocumentTemplate}.
 */
public interface TextSubstitution
{
	/**
	 * @return The text to be replaced.
	 */
	String getOldText();

	/**
	 * @return The text that replaces the old text.
	 */
	String getNewText();
}
