package com.cytador.certificate.io;

/**
 * Enumeration describing the available behaviors for handling cases where an output file already exists. This enumeration
 * is used as part of the configuration classes {@code HTMLFormatConfiguration} and {@code CertFormatConfiguration}.
 */
public enum ExistingFilePolicy
{
  /**
   * Overwrite the existing content of the destination file.
   */
  OVERWRITE,
  /**
   * Pick a unique file name to write content to by appending a unique number to the end of the destination file name.
   * The file names desired would be like:
   * <ul>
   * <li>&#60;base file name minus extension&#62;.&#60;extension&#62;</li>
   * <li>&#60;base file name minus extension&#62;-1.&#60;extension&#62;</li>
   * <li>&#60;base file name minus extension&#62;-2.&#60;extension&#62;</li>
   * </ul>
   * If a base file name is used that already includes a numeric suffix (ie. "cert-1.cert") then perhaps these files
   * would be generated:
   * <ul>
   * <li>"cert-1.cert"</li>
   * <li>"cert-1-1.cert"</li>
   * <li>"cert-1-2.cert"</li>
   * </ul>
   */
  ASSIGN_UNIQUE_SUFFIX
}
