package com.cytador.certificate.io;

/**
 * Configuration for a cert output. Cert files have no configuration settings.
 */
public class CertFormatConfiguration extends FormatConfiguration
{
  /**
   * Constructs an instance of CertFormatConfiguration.
   *
   * @param baseFileName       filename used as the basis for the destination file. See
   *                           {@code FormatConfiguration.getBaseFileName()} for more details.
   * @param existingFilePolicy policy to use when the output file already exists. May be null for the default policy.
   */
  public CertFormatConfiguration(String baseFileName, ExistingFilePolicy existingFilePolicy)
  {
    // A null policy is replaced with ASSIGN_UNIQUE_SUFFIX by the superclass, so this class never
    // stores null.
    super(baseFileName, existingFilePolicy);
  }

  @Override
  public String getExtension()
  {
    // Returned without a leading dot, matching "html" in HTMLFormatConfiguration, so callers add
    // the separator themselves.
    return "cert";
  }
}
