package com.cytador.certificate.model;

/**
 * Basic implementation of CertificateResultNode.
 */
public class BasicCertificateResultNode extends BasicNode implements CertificateResultNode
{
  /**
   * Both fields are final, and visibility is fixed when the node is constructed.
   */
  private final CertificateResult certificateResult;
  private final boolean visible;

  /**
   * Constructs an instance of BasicCertificateResultNode. The node is visible unless the certificate has completed
   * execution.
   *
   * @param certificateResult result of running the certificate.
   * @see com.cytador.certificate.model.CertificateResult.Status#EXECUTION_ERROR
   * @see com.cytador.certificate.model.CertificateResult.Status#ABORTED
   */
  public BasicCertificateResultNode(CertificateResult certificateResult)
  {
    this.certificateResult = certificateResult;
    // Visibility is computed once from the status: EXECUTION_ERROR and ABORTED give true,
    // EXECUTION_COMPLETED gives false. The constructor dereferences its argument, so null throws
    // here.
    this.visible = certificateResult.getStatus() != CertificateResult.Status.EXECUTION_COMPLETED;
  }

  @Override
  public CertificateResult getCertificateResult()
  {
    return certificateResult;
  }

  @Override
  public boolean isVisible()
  {
    return visible;
  }
}
