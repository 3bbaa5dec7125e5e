package com.cytador.html;

/**
 * Builds simple HTML markup.
 */
public final class HtmlTags {

    private HtmlTags() {
    }

    /**
     * Encloses the content in an opening and closing tag, for example <code>&lt;small&gt;EF&lt;/small&gt;</code>
     * for tag <code>small</code> and content <code>EF</code>. The content is not escaped, so it may
     * itself hold markup.
     *
     * @param tagName the name of the tag, without angle brackets.
     * @param content the text to enclose.
     * @return the enclosed content.
     */
    public static String enclose(String tagName, String content) {
        // A null tag or content is written as the text null, for example "<p>null</p>" for tag p
        // and null content.
        return "<" + tagName + ">" + content + "</" + tagName + ">";
    }
}
