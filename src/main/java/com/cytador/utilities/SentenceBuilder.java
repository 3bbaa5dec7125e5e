package com.cytador.utilities;

/**
 * Allows building a sentence from words separated by a spacer.
 */
public class SentenceBuilder {

    private StringBuilder builder;
    private String spacer = " ";

    /**
     * Constructs a builder with space as spacer.
     */
    public SentenceBuilder() {
        builder = new StringBuilder();
    }

    /**
     * Sets the spacer.
     * @param spacer the spacer
     */
    public void setSpacer(String spacer) {
        this.spacer = spacer;
    }

    /**
     * Appends the spacer only.
     * @return the builder (for chaining)
     */
    public SentenceBuilder appendSpace() {
        builder.append(spacer);
        return this;
    }

    /**
     * Appends a word (prepending the spacer if the sentence is not empty).
     * @param word the word
     * @return the builder (for chaining)
     */
    public SentenceBuilder append(String word) {
        // The spacer goes only between words, so the first word has no leading spacer.
        if (builder.length() > 0) {
            builder.append(spacer);
        }
        builder.append(word);
        return this;
    }

    /**
     * Appends a string without adding a space.
     * @param string the string to append
     * @return the builder (for chaining)
     */
    public SentenceBuilder appendNoSpacing(String string) {
        // Unlike append, this also does not count as a separator boundary; a later append will
        // still add the spacer.
        builder.append(string);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
