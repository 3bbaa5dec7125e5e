package com.cytador.protocols;

import com.cytador.utilities.LoggerUtil;
import com.cytador.utilities.NamedThreadFactory;
import com.cytador.utilities.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This class encapsulates a complete thread based message processing loop that
 * takes messages from a message queue and passes them to a receiver.
 *
 */
public class MessageQueueProcessor
{
  private final String processorName;
  private final BlockingQueue<ProtocolMessage> queue;
  private final Receiver receiver;

  /**
   * A receiver of messages.
   */
  public interface Receiver
  {
    /**
     * Called for each message taken from the queue, except the stop message.
     *
     * @param message the message received.
     */
    void onMessage( ProtocolMessage message );
  }

  private enum State
  {
    IDLE,
    RUNNING
  }

  /**
   * Current {@link State} of this object. If this is {@link State#RUNNING} then
   * the messageLoop is running. If this is {@link State#IDLE} then the
   * messageLoop has terminated.
   */
  private State state = State.IDLE;

  /**
   * Created lazily on the first start and kept across stop/start cycles; only shutdown clears it,
   * so start after shutdown builds a new one.
   */
  private ExecutorService executor = null;
  // Future of the running message loop.
  private Future<?> loopFuture = null;
  // helps to resolve race condition at shutdown
  private transient boolean stoppedByShutdown = false;

  /**
   * Creates a processor that reads messages from the given queue and passes
   * them to the given handler. A single thread executor is created on
   * {@link #start()} to process the messages as they are received from the queue.
   *
   * @param name name given to the {@link Thread} that will process the queue.
   * @param queue the source of the messages that this will process.
   * @param receiver recipient of the messages that are received from the queue.
   */
  public MessageQueueProcessor( String name, BlockingQueue<ProtocolMessage> queue, Receiver receiver )
  {
    Preconditions.checkForNull( "processorName", name );
    Preconditions.checkForNull( "queue", queue );
    Preconditions.checkForNull( "receiver", receiver );
    this.processorName = name;
    this.receiver = receiver;
    this.queue = queue;
  }

  /**
   * @throws IllegalStateException if the message loop has already been started.
   */
  public synchronized void start()
  {
    // State is RUNNING from submission until the loop's finally block runs, so a restart must wait
    // for the previous loop to finish.
    Preconditions.checkState( this.state == State.IDLE, "Already started." );
    if ( this.executor == null )
    {
      this.executor = Executors.newSingleThreadExecutor(
        new NamedThreadFactory( this.processorName ) );
    }
    this.loopFuture = this.executor.submit( new Runnable()
    {
      @Override
      public void run()
      {
        messageLoop();
      }
    } );
    this.state = State.RUNNING;
  }

  /**
   * Asks this to stop. Once asked to stop this will continue to process
   * messages that are already in the message queue but will ignore any that are
   * added after the stop request. Therefore the caller of this operation should
   * ensure that no further messages are added to the message queue after the
   * stop request is made. Failure to do this can lead to a stopped processor
   * and an non-empty message queue that will not be processed.
   *
   * @throws IllegalStateException if the message loop is not currently running.
   *
   * @return {@link Future} representing the loop that may be used to determine
   * when the messageLoop has completed.
   */
  public synchronized Future<?> stop()
  {
    Preconditions.checkState( this.state == State.RUNNING, "Already stopped." );
    // The stop marker goes to the back of the queue, so everything queued before it is still
    // delivered; anything added later stays unprocessed.
    this.queue.add( StopProtocolMessage.STOP );
    return this.loopFuture;
  }

  /**
   * Sets the state to indicate that the message loop has stopped.
   */
  private void stopped()
  {
    this.state = State.IDLE;
    this.loopFuture = null;
  }

  /**
   * @return {@code true} if this is currently idle; {@code false} otherwise.
   */
  public synchronized boolean isIdle()
  {
    return this.state == State.IDLE;
  }

  /**
   * Stops the message loop if it is running, waiting up to two seconds for it
   * to finish, and then shuts down the executor.
   */
  public synchronized void shutdown()
  {
    // stop the queue processor
    if ( ! isIdle() )
    {
      try
      {
        this.stoppedByShutdown = true;
        // Waits at most two seconds; on timeout or any other failure shutdownNow below interrupts
        // the loop.
        stop().get( 2, TimeUnit.SECONDS );
      }
      catch ( Exception ignored )
      {
        // should result in the executor being shutdown below.
      }
    }
    // force shutdown
    if ( this.executor != null )
    {
      this.executor.shutdownNow();
    }
    // shutdown() with no prior start() finds a null executor and skips it.
    this.executor = null;
  }

  /**
   * Message processing loop for this object. This loop will stop looping if it
   * detects that it has been passed the {@link StopProtocolMessage#STOP} message,
   * or if it is interrupted.
   */
  private void messageLoop()
  {
    try
    {
      while ( true )
      {
        ProtocolMessage message = this.queue.take();
        // Compared by identity, so only the STOP singleton ends the loop.
        if ( message != StopProtocolMessage.STOP )
        {
          // An unchecked exception from the receiver ends the loop, and the finally block still
          // returns the processor to IDLE.
          this.receiver.onMessage( message );
        }
        else
        {
          return;
        }
      }
    }
    catch ( InterruptedException e )
    {
      // The interrupt is logged and the loop exits; the interrupted status is not restored.
      LoggerUtil.warn( this, "Unexpected InterruptedException.", e );
    }
    finally
    {
      // shutdown() holds the lock while waiting for this loop to finish, so
      // taking the lock here in that case would block until the wait times out.
      if ( this.stoppedByShutdown )
      {
        stopped();
      }
      else
      {
        synchronized ( this )
        {
          stopped();
        }
      }
    }
  }
}
