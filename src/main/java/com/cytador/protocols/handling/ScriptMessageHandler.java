/*
 * Couples a message-forwarding thread to a script through two single-slot queues. The forwarding
 * side calls transferMessage, which puts one message into inQ and then blocks on outQ until the
 * script side hands back a ScriptTransferMessage. The script calls a waitForMessage variant, which
 * first flushes the previous current message to outQ with the destination chosen for it, then
 * takes the next message from inQ and notifies interceptors. replaceCurrentMessage,
 * suppressCurrentMessage and finishMessageAndSendReply only change currentMessage and
 * messageDestination; they take effect at the next wait call or at scriptExit.
 */
package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.StoppedError;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Script message handler implementation.
 */
public final class ScriptMessageHandler implements ScriptMessageInterface {

    /**
     * Capacity one: since transferMessage blocks on outQ after each add, only one message waits
     * here at a time, and add throws IllegalStateException if the slot is still full.
     */
    private final BlockingQueue<ProtocolMessage> inQ = new ArrayBlockingQueue<>(1);
    private final BlockingQueue<ScriptTransferMessage> outQ = new ArrayBlockingQueue<>(1);
    private final ScriptMessageHandlerInterface scriptMessageHandlerInterface;

    /**
     * Last message handed to the script and not yet flushed to outQ; null means there is nothing
     * to hand back.
     */
    private ProtocolMessage currentMessage;
    /**
     * Reset to ORIGINAL after every flush, so a suppress or reply choice applies to one message
     * only.
     */
    private MessageDestination messageDestination;
    private List<ProtocolMessageFinishedCallback> messageCallbacks;
    private List<ProtocolMessageInterceptor> messageInterceptors;

    /**
     * Constructor.
     */
    public ScriptMessageHandler() {
        scriptMessageHandlerInterface = new ScriptMessageHandlerInterfaceImpl();
        currentMessage = null;
        messageDestination = MessageDestination.ORIGINAL;
        messageCallbacks = Lists.newArrayList();
        messageInterceptors = Lists.newArrayList();
    }

    /**
     * Returns the script message handler implementation.
     *
     * @return script message handler beans
     */
    public ScriptMessageHandlerInterface getScriptMessageHandlerInterface() {
        return scriptMessageHandlerInterface;
    }

    /**
     * Script has finished processing. Signal any callbacks, finish the current
     * message and unblock any other thread that may be waiting for them.
     */
    public void scriptExit() {
        // A non-blocking poll also picks up a message that arrived after the script's last wait,
        // so its sender in transferMessage still gets an answer; both messages are flagged
        // scriptComplete, which makes the forwarder switch back to its pass-through handler.
        ProtocolMessage inputMessage = inQ.poll();
        processPotentialOutputMessage(currentMessage, true);
        processPotentialOutputMessage(inputMessage, true);

        currentMessage = null;
        messageDestination = MessageDestination.ORIGINAL;
    }

    /**
     * Add a new callback to get notifications about message completion.
     *
     * @param callback new callback to add
     */
    public void addCallback(ProtocolMessageFinishedCallback callback) {
        // Duplicates are ignored, so each callback is told once per finished message.
        if (!messageCallbacks.contains(callback)) {
            messageCallbacks.add(callback);
        }
    }

    // ScriptMessageInterface methods
    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolMessage waitForMessage() {
        // The flush releases the forwarding thread still waiting in transferMessage for the
        // previous message; on the first call currentMessage is null and nothing is flushed.
        finishMessageProcessing();
        currentMessage = blockForMessage();
        notifyInterceptors(currentMessage);
        return currentMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolMessage waitForMessage(long timeout) {
        // A zero timeout makes the poll return at once if no message is queued.
        Preconditions.check(timeout >= 0, "invalid timeout value");
        finishMessageProcessing();
        currentMessage = blockForMessage(timeout);
        if (currentMessage != null) {
            notifyInterceptors(currentMessage);
        }
        // On timeout currentMessage stays null, so the next wait flushes nothing, and the caller
        // gets a TimeoutMessage instead of null.
        return currentMessage != null ? currentMessage : new TimeoutMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolMessage waitForMessage(ProtocolMessageFilter filter) {
        Preconditions.checkForNull("filter", filter);
        finishMessageProcessing();
        do {
            currentMessage = blockForMessage();
            notifyInterceptors(currentMessage);
            // Non-matching messages are still shown to interceptors and are then flushed with
            // destination ORIGINAL, that is passed on unchanged, before the next wait.
            if (filter.matches(currentMessage)) {
                break;
            }
            finishMessageProcessing();
        } while (true);
        return currentMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProtocolMessage waitForMessage(ProtocolMessageFilter filter, long timeout) {
        Preconditions.checkForNull("filter", filter);
        Preconditions.check(timeout >= 0, "invalid timeout value");
        finishMessageProcessing();
        long remainingTimeout = timeout;
        do {
            long before = System.currentTimeMillis();
            currentMessage = blockForMessage(remainingTimeout);
            long after = System.currentTimeMillis();
            if (currentMessage == null) {
                // timeout, no match
                break;
            } else {
                notifyInterceptors(currentMessage);
                if (filter.matches(currentMessage)) {
                    break;
                }
                finishMessageProcessing();
                // Deducts wall time spent per round; for example timeout 500 with a non-matching
                // message after 120 ms leaves 380 for the next poll. Once the value goes negative
                // the loop ends with currentMessage null, yielding a TimeoutMessage.
                remainingTimeout -= (int) (after - before);
            }
        } while (remainingTimeout >= 0);
        return currentMessage != null ? currentMessage : new TimeoutMessage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void replaceCurrentMessage(ProtocolMessage message) {
        Preconditions.checkForNull("message", message);
        // The destination is left as it is, so the replacement goes to the normal recipient unless
        // suppressed or answered.
        currentMessage = message;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void suppressCurrentMessage() {
        messageDestination = MessageDestination.SUPPRESS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finishMessageAndSendReply(ProtocolMessage message) {
        Preconditions.checkForNull("message", message);
        // The reply replaces the current message, so the original is never delivered; the
        // forwarder sends the reply back to the source port.
        messageDestination = MessageDestination.RETURN_TO_SENDER;
        currentMessage = message;
    }

    /**
     * Adds a new interceptor instance to this message handler.
     *
     * @param interceptor a new interceptor instance, must not be null
     */
    public void addProtocolMessageInterceptor(ProtocolMessageInterceptor interceptor) {
        Preconditions.checkForNull("interceptor", interceptor);
        messageInterceptors.add(interceptor);
    }

    /**
     * Removes an interceptor instance from this message handler.
     *
     * @param interceptor the interceptor instance to remove
     */
    public void removeProtocolMessageInterceptor(ProtocolMessageInterceptor interceptor) {
        messageInterceptors.remove(interceptor);
    }

    private void notifyInterceptors(ProtocolMessage message) {
        for (ProtocolMessageInterceptor interceptor: messageInterceptors) {
            interceptor.messageReceived(message);
        }
    }

    /**
     * Hands the current message back to the forwarding thread, then clears state for the next one.
     */
    private void finishMessageProcessing() {
        processPotentialOutputMessage(currentMessage, false);
        currentMessage = null;
        messageDestination = MessageDestination.ORIGINAL;
    }

    private void processPotentialOutputMessage(ProtocolMessage potentialOutMessage, boolean scriptComplete) {
        if (potentialOutMessage != null) {
            // Callbacks run before the outQ add, so they see the message before the forwarding
            // thread can resume with it.
            for (ProtocolMessageFinishedCallback callback: messageCallbacks) {
                callback.handleFinished(potentialOutMessage);
            }
            outQ.add(new ScriptTransferMessage(potentialOutMessage, messageDestination, scriptComplete));
        }
    }

    private ProtocolMessage blockForMessage() {
        try {
            return inQ.take();
        } catch (InterruptedException e) {
            // Interruption is turned into the unchecked StoppedError, which ends the script's wait
            // instead of returning null.
            throw new StoppedError();
        }
    }

    private ProtocolMessage blockForMessage(long timeout) {
        try {
            return inQ.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new StoppedError();
        }
    }

    /**
     * Implementation of the script message handler interface. Used for
     * forwarding data between the routing component and the script
     * synchronization component.
     */
    private final class ScriptMessageHandlerInterfaceImpl implements ScriptMessageHandlerInterface {

        /**
         * {@inheritDoc}
         */
        @Override
        public ScriptTransferMessage transferMessage(ProtocolMessage message) throws InterruptedException {
            // Blocks until the script flushes a message, which happens on its next wait call or at
            // scriptExit.
            inQ.add(message);
            return outQ.take();
        }

    }

}
