package com.cytador.certificate.model;

/**
 * Basic implementation of a node containing information.
 */
public class BasicInformationNode extends BasicNode implements InformationNode
{
  private String name;
  private String information;

  /**
   * Constructs an instance of BasicInformationNode. This class does not provide a setter for the name and information.
   * To change the values one must use another copy of the BasicInformationNode.
   *
   * @param name        label describing the type of information stored in {@code information}
   * @param information information related to {@code name}. (ie. name could be Operating System and information would
   *                    be the type of OS.)
   */
  public BasicInformationNode(String name, String information)
  {
    // Null values become empty strings, so neither getter ever returns null.
    this.name = name != null ? name : "";
    this.information = information != null ? information : "";
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public String getInformation()
  {
    return information;
  }
}
