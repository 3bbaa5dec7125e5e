package com.cytador.specifications.filesystem;

import com.cytador.html.EntityRefs;
import com.cytador.html.HtmlTags;
import com.cytador.utilities.HexStrings;

/**
 * Format and return the file indicated by the FileSpecification.
 * Consider removing.
 * 
 */
public final class FileNameFormatter {

    private final boolean includeHTMLTag;
    private final boolean includefileID;
    private final boolean includeFullName;

    /**
     * Shared full entity form for a non-breaking space, so spacing survives when the label is
     * rendered as HTML.
     */
    private static final String NBSP = EntityRefs.getFullForm("nbsp");

    /**
     * Initialise with the options for formatting.
     * 
     * @param includeFullName <code>true</code> if the full name of the file is to be included.
     * @param includefileID <code>true</code> if the file ID is to be included in the name.
     */
    public FileNameFormatter(boolean includeFullName, boolean includefileID) {
        // Defaults to wrapping the result in an html tag.
        this(true, includeFullName, includefileID);
    }

    /**
     * Initialise with the options for formatting.
     * 
     * @param includeHTMLTag <code>true</code> if the formatted name should include an HTML tag.
     * @param includeFullName <code>true</code> if the full name of the file is to be included.
     * @param includefileID <code>true</code> if the file ID is to be included in the name.
     */
    public FileNameFormatter(boolean includeHTMLTag, boolean includeFullName, boolean includefileID) {
        this.includeHTMLTag = includeHTMLTag;
        this.includefileID = includefileID;
        this.includeFullName = includeFullName;
    }

    /**
     * Fetch a formatted name used for grouping/labelling nodes in a document.
     * 
     * @param fileSpecification the file specification to format.
     * @return the formatted file specification.
     */
    public String getFormattedFileName(FileSpecification fileSpecification) {
        String mnemonic = fileSpecification.getName();
        String fullName = fileSpecification.getFullName();
        StringBuilder builder = new StringBuilder();

        // MFSpecification extends DFSpecification, so the MF test must come before the DF test or
        // an MF would be labelled "DF".
        if (fileSpecification instanceof MFSpecification) {
            builder.append("MF");
        } else if (fileSpecification instanceof EFSpecification) {
            builder.append("EF");
        } else if (fileSpecification instanceof DFSpecification) {
            builder.append("DF");
        } else {
            builder.append("File");
        }

        if (mnemonic != null) {
            // The mnemonic follows the type prefix directly, shown in small text, with no
            // separator.
            builder.append(HtmlTags.enclose("small", mnemonic));
        }

        if (includeFullName && fullName != null) {
            builder.append(NBSP).append("(").append(fullName).append(")");
        }

        // A file ID of -1 is left out of the label; see appendFormattedFileID.
        if (includefileID) {
            int fileID = fileSpecification.getFileID();
            appendFormattedFileID(builder, fileID);
        }

        String fileNameHTML = builder.toString();

        if (includeHTMLTag) {
            return HtmlTags.enclose("html", fileNameHTML);
        } else {
            return fileNameHTML;
        }
    }

    /**
     * Append the formatted file ID.
     * 
     * @param builder the builder to append to.
     * @param fileID the fileID to format.
     */
    private void appendFormattedFileID(StringBuilder builder, int fileID) {
        // -1 marks "no file ID", so nothing is appended. Other values are shown as a two-byte hex
        // word in quotes after a non-breaking space.
        if (fileID != -1) {
            builder.append(NBSP).append("'").append(HexStrings.toHexWord(fileID, 2)).append("'");
        }
    }

    /**
     * Fetch a plain text name for the file, without HTML markup.
     * 
     * @param fileSpecification the file specification to format.
     * @return the unformattedName
     */
    public String getUnformattedName(FileSpecification fileSpecification) {
        String mnemonic = fileSpecification.getName();
        String fullName = fileSpecification.getFullName();
        StringBuilder builder = new StringBuilder();

        // An MF always returns this fixed label, whatever the mnemonic, full name and ID options
        // are.
        if (fileSpecification instanceof MFSpecification) {
            return "MF (Master File)";
        }

        if (fileSpecification instanceof EFSpecification) {
            builder.append("EF");
        } else if (fileSpecification instanceof DFSpecification) {
            builder.append("DF");
        } else {
            builder.append("File");
        }

        if (mnemonic != null) {
            // An underscore joins type and mnemonic, so an EF with mnemonic "ABC" gives "EF_ABC".
            builder.append("_").append(mnemonic);
        }

        if (includeFullName && fullName != null) {
            builder.append(" (").append(fullName).append(")");
        }

        if (includefileID) {
            int fileID = fileSpecification.getFileID();
            // Unlike the HTML form, there is no -1 check here, so -1 is passed to the hex
            // formatter as it stands.
            builder.append("'").append(HexStrings.toHexWord(fileID, 2)).append("'");
        }

        return builder.toString();
    }

    public String getUnknownEFFormattedName(int fileID) {
        return createUnknownFileString("EF", fileID);
    }

    public String getUnknownDFFormattedName(int fileID) {
        return createUnknownFileString("DF", fileID);
    }

    /**
     * Builds a label such as "EF" plus the quoted file ID for a file with no specification. An ID
     * of -1 leaves just the prefix.
     */
    private String createUnknownFileString(String description, int fileID) {
        StringBuilder builder = new StringBuilder();
        builder.append(description);
        appendFormattedFileID(builder, fileID);
        String fileNameHTML = builder.toString();

        if (includeHTMLTag) {
            return HtmlTags.enclose("html", fileNameHTML);
        } else {
            return fileNameHTML;
        }
    }

}
