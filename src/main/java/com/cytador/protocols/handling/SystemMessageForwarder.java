package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolBuffer;
import com.cytador.protocols.ProtocolMessage;
import com.cytador.protocols.ProtocolPort;
import com.cytador.protocols.ProtocolPortConnector;
import com.cytador.utilities.LoggerUtil;
import com.cytador.utilities.NamedThreadFactory;
import com.cytador.utilities.Preconditions;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

/**
 * System message forwarder instance. This instance connects a number of
 * {@code ProtocolPort} implementations together and forwards messages between
 * them, routing them through the current script message handler.
 */
public final class SystemMessageForwarder {

    /**
     * One shared stateless instance serves as the idle handler; it returns every message at once,
     * unchanged and bound for its original port.
     */
    private static final DummyScriptMessageHandlerInterface DUMMY_SCRIPT = new DummyScriptMessageHandlerInterface();

    /**
     * Unbounded, so ports never block when adding; both messages and handler swaps pass through
     * this single queue in arrival order.
     */
    private final BlockingQueue<ControlMessage> routingMessageQ = new LinkedBlockingQueue<>();

    private ExecutorService forwardingTask;
    private ScriptMessageHandlerInterface scriptMessageHandlerInterface;
    private List<SystemMessageListener> listeners;

    /**
     * Constructor. Starts the underlying message forwarding task and provides a
     * dummy script handler interface.
     */
    public SystemMessageForwarder() {
        scriptMessageHandlerInterface = DUMMY_SCRIPT;
        // Copy-on-write lets listeners be added or removed while the forwarder thread is iterating
        // over them.
        listeners = new CopyOnWriteArrayList<>();

        // A single thread means every routing decision and handler swap runs in queue order, and
        // scriptMessageHandlerInterface is only ever touched by that thread.
        forwardingTask = Executors.newSingleThreadExecutor(new NamedThreadFactory("message forwarder"));
        forwardingTask.submit(new Runnable() {

            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        messageForwarder();
                    } catch (InterruptedException e) {
                        // no logging
                        return;
                    } catch (Exception e) {
                        // Any other exception is logged and the forwarding loop starts again with
                        // the next queued message.
                        LoggerUtil.log(this, Level.SEVERE, "Exception in message forwarding task", e);
                    }
                }
            }
        });
    }

    /**
     * Adds a system message listener to be notified of newly incoming messages.
     *
     * @param listener a new system message listener instance
     */
    public void addSystemMessageListener(SystemMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes a system message listener from listening to newly incoming
     * messages.
     *
     * @param listener a system message listener instance
     */
    public void removeSystemMessageListener(SystemMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stop the message forwarder task.
     */
    public void shutdown() {
        forwardingTask.shutdownNow();
    }

    /**
     * Returns a component that will take 2 protocol ports and connect them
     * together through this forwarder instance.
     *
     * @return a protocol port connector instance for this forwarder
     */
    public ProtocolPortConnector getProtocolPortConnector() {
        return new ProtocolPortConnector() {

            @Override
            public void connect(ProtocolPort portA, ProtocolPort portB) {
                addConnection(portA, portB);
            }

        };
    }

    /**
     * Adds a connection between two protocol ports through this message
     * forwarder instance.
     *
     * @param portA one of the ports, a non-null object which hasn't been
     * connected before
     * @param portB the other protocol port, a non-null object which hasn't been
     * connected before
     */
    public void addConnection(ProtocolPort portA, ProtocolPort portB) {
        // Each direction gets its own stream, which records where a message came from so that
        // RETURN_TO_SENDER can send the reply back to that origin port.
        portA.setOutgoingProtocolBuffer(new ProtocolMessageStream(portA, portB));
        portB.setOutgoingProtocolBuffer(new ProtocolMessageStream(portB, portA));
    }

    /**
     * Script started. Use the given message handler to forward new messages
     * through the script handling layer. This request will block until the
     * script message handler is acknowledged and used by the system message
     * forwarder.
     *
     * @param scriptMessageHandlerInterface a new instance of a message handler
     */
    public void scriptStarted(final ScriptMessageHandlerInterface scriptMessageHandlerInterface) {
        Preconditions.checkForNull("scriptMessageHandlerInterface", scriptMessageHandlerInterface);
        ReplaceScriptMessageHandlerInterface controlMessage = new ReplaceScriptMessageHandlerInterface(scriptMessageHandlerInterface);
        // Queued behind any messages already waiting, so those earlier messages are still routed
        // through the old handler.
        routingMessageQ.add(controlMessage);
        try {
            // block until new script message handler was assigned before returning
            controlMessage.await();
        } catch (InterruptedException e) {
            LoggerUtil.warn(this, "Unexpected interrupted exception", e);
            // The interrupt flag is restored so the caller can still see it; the handler swap may
            // not have happened yet.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Script finished execution. Switch back to a dummy message handler
     * implementation that passes incoming messages on to their original
     * destination without blocking the forwarder thread.
     */
    public void scriptFinished() {
        // This swap does not wait for the forwarder thread. A script that already reported
        // completion has already been replaced by the dummy.
        routingMessageQ.add(new ReplaceScriptMessageHandlerInterface(DUMMY_SCRIPT));
    }

    private ScriptTransferMessage routeViaScript(DeliverableMessage deliverableMessage) throws InterruptedException {
        // Blocks the forwarder thread until the script hands back a result, so messages from all
        // ports wait behind it.
        ScriptTransferMessage scriptTransferMessage = scriptMessageHandlerInterface.transferMessage(deliverableMessage.getProtocolMessage());
        // The script's answer overrides both the message and its destination.
        deliverableMessage.updateMessage(scriptTransferMessage.getProtocolMessage(), scriptTransferMessage.getMessageDestination());
        return scriptTransferMessage;
    }

    private void messageForwarder() throws InterruptedException {
        do {
            ControlMessage controlMessage = routingMessageQ.take();
            if (controlMessage instanceof ReplaceScriptMessageHandlerInterface) {
                ReplaceScriptMessageHandlerInterface replaceScriptMessageInterface = (ReplaceScriptMessageHandlerInterface) controlMessage;
                scriptMessageHandlerInterface = replaceScriptMessageInterface.getScriptMessageHandlerInterface();
                replaceScriptMessageInterface.messageHandled();
            } else if (controlMessage instanceof DeliverableMessage) {
                DeliverableMessage deliverableMessage = (DeliverableMessage) controlMessage;
                // Listeners see the message as it arrived, before the script has a chance to
                // replace it.
                fireSystemMessageReceived(deliverableMessage.getProtocolMessage());
                ScriptTransferMessage transferMessage = routeViaScript(deliverableMessage);
                if (transferMessage.isScriptComplete()) {
                    // Switches to the dummy right away so the next message is not sent to a script
                    // that has already exited.
                    scriptMessageHandlerInterface = DUMMY_SCRIPT;
                }
                // The transferred message is delivered even when the script has just completed.
                deliverableMessage.deliverMessage();
            } else {
                LoggerUtil.warn(this, "Unexpected message type: " + controlMessage.getClass().getName());
            }
        } while (true);
    }

    private void fireSystemMessageReceived(ProtocolMessage message) {
        for (SystemMessageListener listener: listeners) {
            listener.messageReceived(message);
        }
    }

    /**
     * Implementation of the {@code ProtocolBuffer} interface, which processes
     * notifications from a protocol port and adds them to the input message
     * queue of the forwarding thread.
     */
    private class ProtocolMessageStream implements ProtocolBuffer {

        private ProtocolPort originPort;
        private ProtocolPort forwardPort;

        /**
         * Constructor. All messages added to this buffer by the origin port
         * will be forwarded to the forward port.
         *
         * @param originPort the originating protocol port instance, must be a
         * non-null object
         * @param forwardPort the destination protocol port instance, must be a
         * non-null object
         */
        public ProtocolMessageStream(ProtocolPort originPort, ProtocolPort forwardPort) {
            this.originPort = originPort;
            this.forwardPort = forwardPort;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void add(ProtocolMessage message) {
            // Only enqueues the message; routing and delivery happen later on the forwarder
            // thread.
            routingMessageQ.add(new DeliverableMessage(message, originPort, forwardPort));
        }

    }

    /**
     * Base type of the messages processed by the forwarding task.
     */
    private static abstract class ControlMessage {

    }

    /**
     * Replacement script message handler interface. Control message used by the
     * incoming message queue to inject a new script message handler into the
     * forwarding component.
     */
    private static class ReplaceScriptMessageHandlerInterface extends ControlMessage {

        private final ScriptMessageHandlerInterface scriptMessageHandlerInterface;
        private final CountDownLatch latch;

        /**
         * Constructor.
         *
         * @param scriptMessageHandlerInterface replacement interface, must not
         * be a {@code null} object
         */
        ReplaceScriptMessageHandlerInterface(ScriptMessageHandlerInterface scriptMessageHandlerInterface) {
            Preconditions.checkForNull("scriptMessageHandlerInterface", scriptMessageHandlerInterface);
            // Each swap has its own one-shot latch, which releases only the caller waiting on that
            // particular swap.
            this.latch = new CountDownLatch(1);
            this.scriptMessageHandlerInterface = scriptMessageHandlerInterface;
        }

        public ScriptMessageHandlerInterface getScriptMessageHandlerInterface() {
            return scriptMessageHandlerInterface;
        }

        public void await() throws InterruptedException {
            latch.await();
        }

        void messageHandled() {
            latch.countDown();
        }

    }

    /**
     * Control message bean that stores all information that is needed for the
     * delivery of the control message.
     */
    private static class DeliverableMessage extends ControlMessage {

        private final ProtocolPort sourcePort;
        private final ProtocolPort destinationPort;
        private MessageDestination messageDestination;
        private ProtocolMessage message;

        public DeliverableMessage(ProtocolMessage message, ProtocolPort sourcePort, ProtocolPort destinationPort) {
            this.messageDestination = MessageDestination.ORIGINAL;
            this.message = message;
            this.sourcePort = sourcePort;
            this.destinationPort = destinationPort;
        }

        public ProtocolMessage getProtocolMessage() {
            return message;
        }

        public void deliverMessage() {
            // messageDestination starts out as ORIGINAL and updateMessage never sets it to null,
            // so this switch always has a value.
            switch (messageDestination) {
                case ORIGINAL:
                    destinationPort.getIncomingProtocolBuffer().add(message);
                    break;
                case RETURN_TO_SENDER:
                    sourcePort.getIncomingProtocolBuffer().add(message);
                    break;
                case SUPPRESS:
                // Falling through to default makes SUPPRESS and any other value drop the message.
                default:
                // message will be suppressed, no explicit handling needed
            }
        }

        public void updateMessage(ProtocolMessage message, MessageDestination messageDestination) {
            Preconditions.checkForNull("message", message);
            Preconditions.checkForNull("messageDestination", messageDestination);
            this.message = message;
            this.messageDestination = messageDestination;
        }

    }

    /**
     * Dummy script message handler interface. This implementation will not block
     * if a {@code transferMessage(...)} call is made and will always forward
     * the message to the original destination.
     */
    private static class DummyScriptMessageHandlerInterface implements ScriptMessageHandlerInterface {

        /**
         * {@inheritDoc}
         */
        @Override
        public ScriptTransferMessage transferMessage(ProtocolMessage message) throws InterruptedException {
            // Returns at once with the message unchanged, destination ORIGINAL and scriptComplete
            // false.
            return new ScriptTransferMessage(message);
        }

    }

}
