package com.cytador.protocols.handling;

import com.cytador.protocols.ProtocolMessage;

/**
 * Interface bean for handling incoming messages, sending them to the script
 * processing component and outputting the messages back to the underlying
 * port.
 */
public interface ScriptMessageInterface {

    /**
     * Gets the next message from the message input queue. The request will block
     * until a new message is received. If the current message is not consumed
     * before another wait call is made then the current message is passed on
     * for delivery.
     *
     * @return the next protocol message, a non-null object
     */
    ProtocolMessage waitForMessage();

    /**
     * Gets the next message from the message input queue and blocks for at most
     * the given number of milliseconds. Otherwise the behavior is identical as
     * {@link #waitForMessage()}.
     *
     * @param timeout the number of milliseconds to wait for the next message, a
     * positive value
     * @return the next protocol message that was received before the given
     * timeout, or a timeout message if the request timed out
     */
    ProtocolMessage waitForMessage(long timeout);

    /**
     * Gets the next message from the message input queue. The request will
     * block until a new message - matching the given filter - is received. If
     * the current message is not consumed before another wait call is made then
     * the current message is passed on for delivery.
     *
     * @param filter a filter instance that can check protocol message
     * properties, must not be a {@code null} object
     * @return the next protocol message, that matches the given filter, a
     * non-null object
     */
    ProtocolMessage waitForMessage(ProtocolMessageFilter filter);

    /**
     * Gets the next message from the message input queue and blocks until it
     * receives the first message that matches the given filter or the given
     * timeout has passed. Otherwise the behavior is identical as
     * {@link #waitForMessage(ProtocolMessageFilter)}.
     *
     * @param filter a filter instance that can check protocol message
     * properties, must not be a {@code null} object
     * @param timeout the number of milliseconds to wait for the next message,
     * a positive value
     * @return the next protocol message that was received before the given
     * timeout, or a timeout message if the request timed out
     */
    ProtocolMessage waitForMessage(ProtocolMessageFilter filter, long timeout);

    /**
     * Replaces the current protocol message returned by the
     * {@code waitForMessage()} calls with the one given.
     *
     * @param message the replacement message
     */
    void replaceCurrentMessage(ProtocolMessage message);

    /**
     * Suppress the current protocol message instance. This method is useful on
     * protocol that require the endpoint to send automated replies while the
     * script intercepts messages. The endpoint receiving those messages doesn't
     * know how to handle them so they should be filtered in the forwarding
     * layer.
     */
    void suppressCurrentMessage();

    /**
     * Finishes the handling of current protocol message and sends the reply
     * message to the source port instead of the original destination.
     *
     * @param reply new message to be sent to the source port
     */
    void finishMessageAndSendReply(ProtocolMessage reply);

}
