package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.testresult.TestResult;
import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of a node containing individual test results.
 */
public class BasicTestNode extends BasicNode implements MutableNode, TestNode
{
  private TestResult result;
  private NodeListenerNotifier notifier;

  /**
   * Constructs an instance of BasicTestNode.
   *
   * @param result test result to include with this results node
   */
  public BasicTestNode(TestResult result)
  {
    // Rejects null so the getters can dereference the result without checks.
    Preconditions.checkForNull("result", result);
    this.result = result;
    this.notifier = null;
  }

  @Override
  public String getDescription()
  {
    return result.getDescription();
  }

  @Override
  public String getReason()
  {
    return result.getReason();
  }

  @Override
  public ResultType getResultType()
  {
    return result.getResultType();
  }

  /**
   * Replaces the current test result with a new test result usually representing a result change. This will also trigger
   * a parent notification of a result change.
   *
   * @param result result replacing the current test result
   */
  public void updateResult(TestResult result)
  {
    // Compares references only, so an equal but distinct TestResult still triggers events.
    if (this.result != result)
    {
      // The old type is captured before the field is replaced. Swapping these lines would report
      // identical old and new types.
      ResultTypeChangeInfo info = new ResultTypeChangeInfo(this, this.result.getResultType(), result.getResultType());
      this.result = result;
      // Listeners are notified first, then the parent recomputes its result, which fires its own
      // change event.
      fireNodeChanged(info);
      ((BasicCompositeNode) getParent()).childChanged(info);
    }
  }

  @Override
  public void setNodeListenerNotifier(NodeListenerNotifier notifier)
  {
    this.notifier = notifier;
  }

  /**
   * Unlike the composite node, this does not forward to the parent. updateResult does that
   * explicitly.
   */
  protected void fireNodeChanged(NodeChangeInfo info)
  {
    if (notifier != null)
    {
      notifier.fireNodeChanged(info);
    }
  }

  @Override
  public String toString()
  {
    return getClass().getName() + "[description = " + result.getDescription() + ", resultType = " + result.getResultType().getDescription() + "]";
  }
}
