package com.cytador.certificate.io;

/**
 * Configuration for a HTML formatted output stream.
 */
public class HTMLFormatConfiguration extends FormatConfiguration
{
  /**
   * Title and comment are never null once constructed. Null arguments become empty strings, so
   * writers can emit them without null checks.
   */
  private final String title;
  private final String comment;

  /**
   * Constructs an instance of HTMLFormatConfiguration.
   *
   * @param baseFileName       base file name to save to
   * @param existingFilePolicy policy to use when the output file already exists. May be null for the default policy.
   * @param title              title of the HTML document written to the HTML file
   * @param comment            comment about the HTML document written to the HTML file
   */
  public HTMLFormatConfiguration(String baseFileName, ExistingFilePolicy existingFilePolicy, String title, String comment)
  {
    super(baseFileName, existingFilePolicy);
    // Null becomes the empty string so getTitle() never returns null.
    this.title = title != null ? title : "";
    // Null becomes the empty string so getComment() never returns null.
    this.comment = comment != null ? comment : "";
  }

  @Override
  public String getExtension()
  {
    // Returned without a leading dot, like the other format configurations.
    return "html";
  }

  /**
   * Returns the HTML document writer's configured title.
   *
   * @return document writer's title
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Returns the HTML document writer's configured comment.
   *
   * @return document writer's comment
   */
  public String getComment()
  {
    return comment;
  }
}
