package com.cytador.protocols.handling;

/**
 * Enumeration to control message delivery via the
 * {@code SystemMessageForwarder} instance.
 * <ul>
 * <li>{@code ORIGINAL} is used on incoming messages, it means that the message
 * wasn't changed and should be delivered to the normal recipient
 * <li>{@code RETURN_TO_SENDER} means that the original message was processed
 * and providing a reply for it which should be returned to the sender instead
 * of the normal destination
 * <li>{@code SUPPRESS} means that handling of the message is finished and the
 * given message should be dropped completely
 */
public enum MessageDestination {
    /**
     * DeliverableMessage.deliverMessage treats SUPPRESS and any unlisted value alike: the message
     * is simply not forwarded to any port.
     */
    ORIGINAL, RETURN_TO_SENDER, SUPPRESS;
}
