package com.cytador.certificate.model;

import com.cytador.testresult.ResultType;
import com.cytador.testresult.ResultTypeChangeListener;
import com.cytador.testresult.ResultTypeChangeNotifier;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Basic implementation of a results body. This implementation holds additional information in a Map.
 */
public class BasicResults implements Results
{
  /**
   * LinkedHashMap keeps keys in insertion order. Storing under an existing key keeps that key's
   * original position.
   */
  private Map<String, Object> additionalInfo;
  private BasicCompositeNode body;
  private NodeListenerNotifier nodeListenerNotifier;
  private ResultTypeChangeNotifier resultTypeChangeNotifier;
  /**
   * Both listener lists are created lazily and stay null until the first listener is added.
   */
  private List<CompletionStatusListener> completionStatusListeners;
  private CompletionStatus completionStatus;
  private List<AdditionalInfoListener> additionalInfoListeners;

  /**
   * Constructs an instance of BasicResults.
   */
  public BasicResults()
  {
    this(new BasicCompositeNode());
  }

  /**
   * Constructs an instance of BasicResults with the given results body.
   *
   * @param body results body content
   */
  public BasicResults(BasicCompositeNode body)
  {
    this.additionalInfo = new LinkedHashMap<String, Object>();
    this.nodeListenerNotifier = new NodeListenerNotifier(this);
    this.resultTypeChangeNotifier = new ResultTypeChangeNotifier(this);
    this.completionStatusListeners = null;
    // Starts as INCOMPLETE, so the first complete() call changes the status and fires listeners.
    this.completionStatus = CompletionStatus.INCOMPLETE;
    this.additionalInfoListeners = null;
    setBody(body);
  }

  /**
   * Sets the body of a results set.
   *
   * @param body body that is meant to be managed by this result set.
   */
  public void setBody(BasicCompositeNode body)
  {
    this.body = body;
    // Hooks the body into this results' notifier so events from every descendant reach node
    // listeners.
    this.body.setNodeListenerNotifier(nodeListenerNotifier);

    /**
     * Results may create result type change events in their body.  Since Results are
     * a public API, we have to hide details such as the results body object.  So we
     * watch for result type changes on the body and propagate changes with the body
     * object hidden.
     */

    nodeListenerNotifier.addNodeListener(new NodeListener()
    {
      @Override
      public void nodeChanged(ResultsChangeEvent event)
      {
        if (event.getInfo() instanceof ResultTypeChangeInfo)
        {
          ResultTypeChangeInfo resultTypeChangeInfo = (ResultTypeChangeInfo) event.getInfo();

          // Only result changes on the body itself are re-published. Changes to descendants reach
          // here as separate body events after propagation.
          if (resultTypeChangeInfo.getNode() == body)
          {
            resultTypeChangeNotifier.fireResultTypeChanged(resultTypeChangeInfo.getOldResultType(), resultTypeChangeInfo.getNewResultType());
          }
        }
      }

      @Override
      public void nodeInserted(ResultsChangeEvent event)
      {
      }
    });
  }

  /**
   * Completes this test results given a completed status. This method may only be called once.
   *
   * @param completionStatus the final state of the test
   * @throws IllegalArgumentException if the given completionStatus is not a completed state.
   * @throws IllegalStateException if the results are already complete.
   */
  public void complete(CompletionStatus completionStatus)
  {
    // Dereferences the argument, so null throws NullPointerException before any state changes.
    if (!completionStatus.isComplete())
    {
      throw new IllegalArgumentException("completionStatus does not represent a completed state : " + completionStatus.toString());
    }
    // Enforces a single completion: once in a complete state, any further call throws even with
    // the same status.
    if (this.completionStatus != null && this.completionStatus.isComplete())
    {
      throw new IllegalStateException("Results are already complete");
    }
    if (this.completionStatus != completionStatus)
    {
      this.completionStatus = completionStatus;
      fireCompletionStatusChanged(completionStatus);
    }
  }

  @Override
  public CompletionStatus getCompletionStatus()
  {
    return completionStatus;
  }

  /**
   * Adds a listener for result type changes. If the listener is already listening for changes, nothing changes.
   *
   * @param listener listener for result type changes
   */
  public void addResultTypeChangeListener(ResultTypeChangeListener listener)
  {
    resultTypeChangeNotifier.addResultTypeChangeListener(listener);
  }

  /**
   * Removes a result type change listener.
   *
   * @param listener listener to remove
   */
  public void removeResultTypeChangeListener(ResultTypeChangeListener listener)
  {
    resultTypeChangeNotifier.removeResultTypeChangeListener(listener);
  }

  /**
   * Adds a listener to be notified when the results complete. If the listener is already registered, nothing changes.
   *
   * @param listener listener to be notified of completion status changes
   */
  public void addCompletionStatusListener(CompletionStatusListener listener)
  {
    if (completionStatusListeners == null)
    {
      completionStatusListeners = new ArrayList<CompletionStatusListener>(3);
    }

    if (!completionStatusListeners.contains(listener))
    {
      completionStatusListeners.add(listener);
    }
  }

  /**
   * Removes a listener from this Results object previously added by calling {@link #addCompletionStatusListener}. If
   * the listener is currently not registered for completion notices, nothing changes.
   *
   * @param listener listener to remove
   */
  public void removeCompletionStatusListener(CompletionStatusListener listener)
  {
    if (completionStatusListeners != null)
    {
      completionStatusListeners.remove(listener);
    }
  }

  protected void fireCompletionStatusChanged(CompletionStatus completionStatus)
  {
    if (completionStatusListeners != null)
    {
      // Iterates over a snapshot, so a listener may add or remove listeners during notification
      // without a ConcurrentModificationException.
      for (CompletionStatusListener listener : ImmutableList.copyOf(completionStatusListeners))
      {
        listener.completed(this, completionStatus);
      }
    }
  }

  @Override
  public void addNodeListener(NodeListener listener)
  {
    nodeListenerNotifier.addNodeListener(listener);
  }

  @Override
  public void removeNodeListener(NodeListener listener)
  {
    nodeListenerNotifier.removeNodeListener(listener);
  }

  /**
   * Returns the results body.
   *
   * @return results body containing each test result node
   */
  @Override
  public CompositeNode getResultsBody()
  {
    return body;
  }

  /**
   * Adds a listener for additional information being stored in the Results object. If the listener is already
   * listening for changes, nothing changes.
   *
   * @param listener listener for additional information updates
   */
  @Override
  public void addAdditionalInfoListener(AdditionalInfoListener listener)
  {
    if (additionalInfoListeners == null)
    {
      additionalInfoListeners = new ArrayList<AdditionalInfoListener>(3);
    }

    if (!additionalInfoListeners.contains(listener))
    {
      additionalInfoListeners.add(listener);
    }
  }

  @Override
  public Object getAdditionalInfo(String key)
  {
    return additionalInfo.get(key);
  }

  @Override
  public Set<String> getAdditionalInfoKeys()
  {
    // This is the live key view, so it reflects later stores.
    return additionalInfo.keySet();
  }

  /**
   * Removes an additional informatiom listener from a Results object.
   *
   * @param listener listener to remove
   */
  @Override
  public void removeAdditionalInfoListener(AdditionalInfoListener listener)
  {
    if (additionalInfoListeners != null)
    {
      additionalInfoListeners.remove(listener);
    }
  }

  @Override
  public void storeAdditionalInfo(String key, Object information)
  {
    // put returns the previous value, or null when the key is new or previously held null.
    // Listeners cannot tell those two cases apart.
    Object oldValue = additionalInfo.put(key, information);
    // Fires even when the stored value is unchanged.
    fireAdditionalInformationUpdated(key, oldValue, information);
  }

  @Override
  public ResultType getResultType()
  {
    // Delegates to the body, so this is null until a child with a result type is added.
    return body.getResultType();
  }

  protected void fireAdditionalInformationUpdated(String key, Object oldValue, Object newValue)
  {
    if (additionalInfoListeners != null)
    {
      // Snapshot copy, so listeners may safely unregister themselves during the callback.
      for (AdditionalInfoListener listener : ImmutableList.copyOf(additionalInfoListeners))
      {
        listener.updated(this, key, oldValue, newValue);
      }
    }
  }
}
