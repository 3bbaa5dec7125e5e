package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.Preconditions;

/**
 * Transfer message instance that contains the next message to be delivered and
 * an indicator that the actual script execution is finished and new messages
 * should be directly forwarded to the original destination.
 */
public final class ScriptTransferMessage {

    /**
     * Every field is final and checked for null at construction, so instances are immutable and
     * getters never return null.
     */
    private final ProtocolMessage protocolMessage;
    private final MessageDestination messageDestination;
    private final boolean scriptComplete;

    /**
     * Constructor. The new transfer message instance will not contain the final
     * script message.
     *
     * @param protocolMessage the protocol message instance that originates from
     * the script processing
     */
    public ScriptTransferMessage(ProtocolMessage protocolMessage) {
        // This is the pass-through case, meaning delivery to the original destination with the
        // script still running. The dummy handler uses it.
        this(protocolMessage, MessageDestination.ORIGINAL, false);
    }

    /**
     * Constructor. Allows the creation of a new transfer message instance with
     * the user-defined script complete flag.
     *
     * @param protocolMessage the protocol message instance, must be a non-null
     * object
     * @param messageDestination the protocol message destination, must be a
     * non-null object
     * @param scriptComplete {@code true} if this message is the final output
     * message
     */
    public ScriptTransferMessage(ProtocolMessage protocolMessage, MessageDestination messageDestination, boolean scriptComplete) {
        // A null message or destination is rejected here, before deliverMessage ever switches on
        // it.
        Preconditions.checkForNull("protocolMessage", protocolMessage);
        Preconditions.checkForNull("messageDestination", messageDestination);

        this.protocolMessage = protocolMessage;
        this.messageDestination = messageDestination;
        // When true, the forwarder drops the script handler after this message and goes back to
        // the dummy pass-through.
        this.scriptComplete = scriptComplete;
    }

    /**
     * Returns the protocol message instance contained in this transfer message.
     *
     * @return the protocol message object
     */
    public ProtocolMessage getProtocolMessage() {
        return protocolMessage;
    }

    /**
     * Returns the next message destination. This enumeration value controls how
     * the message is delivered - to the original destination, reply to sender,
     * or suppressed.
     *
     * @return the next message destination for the given protocol message
     */
    public MessageDestination getMessageDestination() {
        return messageDestination;
    }

    /**
     * Returns the script execution status. If the script has finished then all
     * other messages that are routed through should be directly forwarded to
     * the original destination.
     *
     * @return {@code true} if this message is the last one to be processed
     */
    public boolean isScriptComplete() {
        return scriptComplete;
    }

}
