package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StackTrace;

/**
 * Basic implementation of a Throwable node. This node is used to represent unexpected errors.
 */
public class BasicThrowableNode extends BasicNode implements ThrowableNode
{
  private final boolean visible;
  private final String description;
  private final StackTrace stackTrace;

  /**
   * Constructs an instance of BasicThrowableNode without a stack trace.
   *
   * @param description throwable description
   * @param visible     true if indicating this is not just a normal message
   */
  public BasicThrowableNode(String description, boolean visible)
  {
    this(description, null, visible);
  }

  /**
   * Constructs an instance of BasicThrowableNode.
   *
   * @param description throwable description
   * @param stackTrace  stack trace associated with the error or null if there is no backing stack trace to gather the
   *                    information
   * @param visible     true if indicating this is not just a normal message
   */
  public BasicThrowableNode(String description, StackTrace stackTrace, boolean visible)
  {
    // Only the description is required. The stack trace may be null.
    Preconditions.checkForNull("description", description);

    this.visible = visible;
    this.description = description;
    this.stackTrace = stackTrace;
  }

  /**
   * Constructs an instance of BasicThrowableNode from a Throwable.
   *
   * @param throwable throwable to use as a basis for creating this node
   * @param visible   true if indicating this is not just a normal message
   */
  public BasicThrowableNode(Throwable throwable, boolean visible)
  {
    Preconditions.checkForNull("throwable", throwable);

    StringBuilder descriptionBuilder = new StringBuilder();
    // Example: an exception with message "x" gives "java.io.IOException: x". A null message gives
    // just the class name.
    descriptionBuilder.append(throwable.getClass().getName());

    String message = throwable.getMessage();

    if (message != null)
    {
      descriptionBuilder.append(": ");
      descriptionBuilder.append(message);
    }

    this.description = descriptionBuilder.toString();
    this.stackTrace = new StackTrace(throwable);
    this.visible = visible;
  }

  @Override
  public String getDescription()
  {
    return description;
  }

  @Override
  public StackTrace getStackTrace()
  {
    return stackTrace;
  }

  @Override
  public boolean isVisible()
  {
    return visible;
  }

  @Override
  public ResultType getResultType()
  {
    // UNKNOWN for an error. A node that is not visible is just a message, such as a script ended by
    // pass, fail or halt, and leaves the result to the nodes beside it.
    return visible ? ResultType.UNKNOWN : null;
  }
}
