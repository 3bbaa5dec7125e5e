package com.cytador.utilities;

/**
 * A named template from which text documents are made by applying {@link TextSubstitution}s.
 *
 * @see BasicTextDocumentTemplate
 */
public interface TextDocumentTemplate
{
	/**
	 * @return The name of the template.
	 */
	String getName();

	/**
	 * @param substitution The substitution to apply to the template.
	 * @return The text of the template with the substitution applied.
	 */
	String getText(TextSubstitution substitution);

	/**
	 * @param substitutions The substitutions to apply to the template, in order.
	 * @return The text of the template with the substitutions applied.
	 */
	String getText(TextSubstitution[] substitutions);
}
