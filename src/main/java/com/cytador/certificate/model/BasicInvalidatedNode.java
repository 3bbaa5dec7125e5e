package com.cytador.certificate.model;

/**
 * Basic implementation of an invalidated node.
 */
public class BasicInvalidatedNode extends BasicNode implements InvalidatedNode
{
  /**
   * The description is stored as given and may be null. Only the reason can change after
   * construction.
   */
  private String description;
  private String reason;

  /**
   * Constructs an instance of BasicInvalidatedNode.
   *
   * @param description original results chunk description
   */
  public BasicInvalidatedNode(String description)
  {
    // A null reason means no reason has been given yet.
    this.reason = null;
    this.description = description;
  }

  @Override
  public String getDescription()
  {
    return description;
  }

  /**
   * Sets the reason the test results were invalidated.
   *
   * @param reason reason for invalidating the test results or null if no reason is given
   */
  public void setReason(String reason)
  {
    this.reason = reason;
  }

  /**
   * Returns the reason the test results were invalidated if given.
   *
   * @return reason given for invalidating the test results or null if no reason is given
   */
  @Override
  public String getReason()
  {
    return reason;
  }
}
