package com.cytador.certificate.model;

import com.cytador.utilities.Preconditions;

/**
 * Basic represntation of a warning node.
 */
public class BasicWarningNode extends BasicNode implements WarningNode
{
  private String warning;

  /**
   * Constructs an instance of BasicWarningNode.
   *
   * @param warning issue cautioning the user about.
   */
  public BasicWarningNode(String warning)
  {
    // Rejects null so getWarning() never returns null.
    Preconditions.checkForNull("warning", warning);
    this.warning = warning;
  }

  @Override
  public String getWarning()
  {
    return warning;
  }
}
