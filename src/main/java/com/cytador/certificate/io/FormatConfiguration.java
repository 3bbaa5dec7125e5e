package com.cytador.certificate.io;

/**
 * Abstract super class of configuration information for a result format to be written to. Concrete implementations should
 * provide any additional configuration required by that subtype.
 *
 * @see com.cytador.certificate.io.HTMLFormatConfiguration
 */
public abstract class FormatConfiguration
{
  /**
   * Kept exactly as given, so it may be null or empty. Any collision suffix is applied by whoever
   * writes the file, not here.
   */
  private final String baseFileName;
  /**
   * Never null after construction, because the constructor substitutes the default.
   */
  private final ExistingFilePolicy existingFilePolicy;

  /**
   * Constructs an instance of FormatConfiguration.
   *
   * @param baseFileName       filename used as the basis for the destination file.
   * @param existingFilePolicy policy for what to do if the output file already exists. If null the default is
   *                           {@link ExistingFilePolicy#ASSIGN_UNIQUE_SUFFIX}.
   */
  FormatConfiguration(String baseFileName, ExistingFilePolicy existingFilePolicy)
  {
    this.baseFileName = baseFileName;
    // A null policy falls back to ASSIGN_UNIQUE_SUFFIX, so existing files are not overwritten
    // unless OVERWRITE is asked for explicitly.
    this.existingFilePolicy = existingFilePolicy != null ? existingFilePolicy : ExistingFilePolicy.ASSIGN_UNIQUE_SUFFIX;
  }

  /**
   * Returns the policy in effect to resolve a name collision.
   *
   * @return policy to use when the output file already exists
   */
  public ExistingFilePolicy getExistingFilePolicy()
  {
    return existingFilePolicy;
  }

  /**
   * Returns the base file name to use and possibly modify the name to get a name that will work depending on how the
   * ExistingFilePolicy is handled. If no collision exists the {@code baseFileName} is used as the file name without
   * modification.
   * <p>
   * Note the returned file name does not include the format extension.
   *
   * @return filename used as the basis for the destination file.
   */
  public String getBaseFileName()
  {
    // Returned unchanged. The extension from getExtension() is not part of this value.
    return baseFileName;
  }

  /**
   * Returns the extension of the file.
   *
   * @return the simple extension of the results file. For example, an HTML file would return "html" for the extension.
   */
  public abstract String getExtension();
}
