package com.cytador.certificate.model;

import com.cytador.certificate.ResultType;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StackTrace;

/**
 * Immutable object for holding result details after the scripted certificate completes or fails.
 */
public final class CertificateResult
{
  /**
   * Only EXECUTION_ERROR results carry a message and trace, and only EXECUTION_COMPLETED results
   * carry a result type.
   */
  public enum Status
  {
    EXECUTION_COMPLETED, EXECUTION_ERROR, ABORTED;
  }

  private final Status status;
  /**
   * Null for every status except EXECUTION_COMPLETED.
   */
  private final ResultType resultType;
  private final String failureMessage;
  private final StackTrace failureTrace;

  /**
   * Constructs an instance of CertificateResult.
   *
   * @param status         execution status of the certificate
   * @param resultType     result of running the certificate if it has completed.
   * @param failureMessage failure message describing certificate execution error or null if execution is not in an
   *                       error state
   * @param failureTrace   stack trace associated with the error
   */
  private CertificateResult(Status status, ResultType resultType, String failureMessage, StackTrace failureTrace)
  {
    this.status = status;
    this.resultType = resultType;
    this.failureMessage = failureMessage;
    this.failureTrace = failureTrace;
  }

  /**
   * Creates an instance of CertificateResult representing a script that executed to completion.
   *
   * @param resultType resule of running the certificate
   * @return instance of CertificateResult for the given completion status
   */
  public static CertificateResult createExecutionCompleted(ResultType resultType)
  {
    // Completed results carry no failure message or trace.
    return new CertificateResult(Status.EXECUTION_COMPLETED, resultType, null, null);
  }

  /**
   * Creates an instance of CertificateResult representing a script that errored out during execution.
   *
   * @param throwable throwable that caused the certificate execution to stop
   * @return instance of CertificateResult for the given completion status
   */
  public static CertificateResult createExecutionError(Throwable throwable)
  {
    // Same description format as BasicThrowableNode, e.g. "java.lang.IllegalStateException: bad".
    // Passing a null throwable throws here.
    StringBuilder descriptionBuilder = new StringBuilder();
    descriptionBuilder.append(throwable.getClass().getName());

    String message = throwable.getMessage();

    if (message != null)
    {
      descriptionBuilder.append(": ");
      descriptionBuilder.append(message);
    }

    return new CertificateResult(Status.EXECUTION_ERROR, null, descriptionBuilder.toString(), new StackTrace(throwable));
  }

  /**
   * Creates an instance of CertificateResult representing a script that errored out during execution.
   *
   * @param errorMessage description of the error that occurred
   * @param errorTrace   optional stack trace information associated with the execution error or null
   * @return instance of CertificateResult for the given completion status
   */
  public static CertificateResult createExecutionError(String errorMessage, StackTrace errorTrace)
  {
    // Both arguments may be null. The getters then return null, and getShortDescription can return
    // null too.
    return new CertificateResult(Status.EXECUTION_ERROR, null, errorMessage, errorTrace);
  }

  /**
   * Creates an instance of CertificateResult representing a script that was aborted by the user.
   *
   * @return instance of CertificateResult for the given completion status
   */
  public static CertificateResult createAborted()
  {
    return new CertificateResult(Status.ABORTED, null, null, null);
  }

  /**
   * Return the status of the certificate when completed or not executed.
   *
   * @return status of certificate
   */
  public Status getStatus()
  {
    return status;
  }

  /**
   * Returns the result from executing the certificate script. This method can only be called if the status of this
   * result is {@code CertificateResult.Status.EXECUTION_COMPLETED}.
   *
   * @return result of the certificaate script execution
   */
  public ResultType getOverallResult()
  {
    // Throws for any other status rather than returning a meaningless null.
    Preconditions.checkState(status == Status.EXECUTION_COMPLETED, "getOverallResult can only be called for certificates that have completed succesfully.");

    return resultType;
  }

  /**
   * Returns the message associated with the certificate execution error. This method can only be called if the status
   * of this result is {@code CertificateResult.Status.EXECUTION_ERROR}.
   *
   * @return message describing the issue during execution of the certificate or null if it is unavailable.
   */
  public String getExecutionErrorMessage()
  {
    Preconditions.checkState(status == Status.EXECUTION_ERROR, "getExecutionErrorMessage can only be called for certificate status EXECUTION_ERROR.");

    return failureMessage;
  }

  /**
   * Returns the stack trace associated with the certificate execution error. This method can only be called if the
   * status of this result is {@code CertificateResult.Status.EXECUTION_ERROR}.
   *
   * @return stack trace error from execution or null if it is unavailable.
   */
  public StackTrace getExecutionErrorStackTrace()
  {
    Preconditions.checkState(status == Status.EXECUTION_ERROR, "getExecutionErrorStackTrace can only be called for certificate status EXECUTION_ERROR.");

    return failureTrace;
  }

  /**
   * Returns a short description of the overall results of the execution.
   *
   * @return short description of results
   */
  public String getShortDescription()
  {
    // Fallback that is returned only if the switch matches no case.
    String result = "Unknown certificate result status";

    switch (status)
    {
      case EXECUTION_COMPLETED:
        result = "Completed with result " + getOverallResultString();
        break;
      case EXECUTION_ERROR:
        // Allowed here because the status is EXECUTION_ERROR, so the state check passes. The
        // result may be null.
        result = getExecutionErrorMessage();
        break;
      case ABORTED:
        result = "Script aborted by user.";
        break;
    }

    return result;
  }

  /**
   * Returns a string indicating what the overall result is.
   *
   * @return string describing the overall result
   */
  private final String getOverallResultString()
  {
    // This default also covers any ResultType constant not listed below. A null resultType makes
    // the switch throw NullPointerException.
    String result = "Unknown";

    switch (resultType)
    {
      case PASS:
        result = "Pass";
        break;
      case FAIL:
        result = "Fail";
        break;
      case UNKNOWN:
        result = "Unknown";
        break;
      case NOT_PERFORMED:
        result = "Not Performed";
        break;
    }

    return result;
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder();
    sb.append("CertificateResult");
    sb.append("{status=").append(status);
    sb.append(", overallResult=").append(resultType);
    sb.append(", failureDescription='").append(failureMessage).append('\'');
    sb.append(", failureTrace=").append(failureTrace);
    sb.append('}');
    return sb.toString();
  }
}
