package com.cytador.utilities;

/**
 * <p>The Cancellable interface allows a long running thread of operation to be cancelled by another thread of execution.</p>
 * 
 * <p>The thread to be cancelled must periodically test the cancellation status by calling isCancelled(). An implementation class should
 * provide a means for another thread of execution to set the cancellation status.</p>
 * 
 *
 */
public interface Cancellable
{
	//=========================================================================
    // Public Methods
    //=========================================================================

	/**
	 * Test to establish if this objects thread of execution has been cancelled.
	 * @return true if the execution has been cancelled otherwise false.
	 */
	boolean isCancelled();
}
