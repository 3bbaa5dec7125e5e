package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of the root container node for test certificate results.
 */
public class CertificateRootNode extends SectionCompositeNode
{
  private long timestamp;
  private InformationContainerNode infoNode;
  private CertificateResult certificateResult;

  /**
   * Constructs an instance of CertificateRootNode.
   *
   * @param name overall label for the certificate representing the title of the certificate, or null for the default
   *             "Certificate"
   */
  public CertificateRootNode(String name)
  {
    // A null name becomes "Certificate". The super call has to come first, so the default is
    // chosen inline.
    super(name != null ? name : "Certificate");

    // Defaults to construction time, so an unset timestamp still has a meaningful value.
    this.timestamp = System.currentTimeMillis();
    this.infoNode = null;
    this.certificateResult = null;
  }

  /**
   * Sets the timestamp of the test certificate results.
   *
   * @param timestamp timestamp in milliseconds since January 1, 1970 00:00:00 UTC.
   */
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }

  /**
   * Returns the timestamp of the test certificate results.
   *
   * @return timestamp in milliseconds since January 1, 1970 00:00:00 UTC. Defaults to the construction time of the
   * object.
   */
  public long getTimestamp()
  {
    return timestamp;
  }

  /**
   * Adds information to the information container, creating the container as the first child if needed.
   *
   * @param name        name label of information to include in certificate information container
   * @param information description or reference to that freeform information.
   */
  public void addInformation(String name, String information)
  {
    // Created lazily and inserted at index 0, so information always sits ahead of any children
    // added earlier.
    if (infoNode == null)
    {
      infoNode = new InformationContainerNode();
      // Going through addNode wires the parent and notifier and fires an insert event at index 0.
      addNode(0, infoNode);
    }

    infoNode.addInformation(name, information);
  }

  /**
   * Returns the information node associated with this certificate or null if no information has been added.
   *
   * @return information node associated with the certificate
   */
  public InformationContainerNode getInfoNode()
  {
    return infoNode;
  }

  /**
   * Returns the the certificate result object representing the state of execution for the scripted certificate.
   *
   * @return certificate result object or null if it hasn't been set
   */
  public CertificateResult getCertificateResult()
  {
    return certificateResult;
  }

  /**
   * Sets the certificate result values representing the state of execution for the scripted certificate.
   * <p>
   * The side effect of setting the certificate results is that a new certificate result node is added to this node.
   * For a completed execution the stored result is replaced by one carrying this node's overall result.
   *
   * @param certificateResult certificate result object managed by the certificate runner
   */
  public void setCertificateResult(CertificateResult certificateResult)
  {
    // Can be called more than once, and each call appends another result node.
    Preconditions.checkForNull("certificateResult", certificateResult);

    switch (certificateResult.getStatus())
    {
      case EXECUTION_ERROR:
      case ABORTED:
        addNode(new BasicCertificateResultNode(certificateResult));
        break;
      case EXECUTION_COMPLETED:
        // The caller's result type is discarded and replaced by this node's aggregated type,
        // converted to the certificate ResultType. This makes the stored result agree with the
        // tree.
        certificateResult = CertificateResult.createExecutionCompleted(ResultTypeConversion.convertResult(getResultType()));
        addNode(new BasicCertificateResultNode(certificateResult));
        break;
    }

    // Stored after the node is added, so the getResultType() call in the completed case still sees
    // the previous value.
    this.certificateResult = certificateResult;
  }

  @Override
  public ResultType getResultType()
  {
    // Once an error or abort is recorded, the certificate reports UNKNOWN regardless of its
    // children's results.
    if (certificateResult != null && certificateResult.getStatus() != CertificateResult.Status.EXECUTION_COMPLETED)
    {
      return ResultType.UNKNOWN;
    }

    return super.getResultType();
  }
}
