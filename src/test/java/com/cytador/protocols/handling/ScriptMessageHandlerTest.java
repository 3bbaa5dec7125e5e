/*
 * Joins a card-side port and an application-side port through SystemMessageForwarder and, while a
 * script runs, hands every message to ScriptMessageHandler. Each BufferingProtocolPort puts what
 * is delivered to it into its own queue, so the queues show what finally reached each side. The
 * script waits for a message, then answers it, replaces it, suppresses it or lets it pass by
 * waiting again. After scriptExit and scriptFinished, messages go straight through. A second test
 * checks that a listener which throws costs only the message it threw on.
 */
package com.cytador.protocols.handling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.protocols.BufferingProtocolPort;
import com.cytador.protocols.ProtocolMessage;
import com.cytador.protocols.simulation.card.isoapplication.CommandReceivedMessage;
import com.cytador.protocols.simulation.card.isoapplication.DoNotSendResponseMessage;
import com.cytador.protocols.simulation.card.isoapplication.SendResponseMessage;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.GenericISOResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A script between the card side (where the T=0 layer sends commands up) and the ISO application,
 * with the ports joined through the SystemMessageForwarder.
 */
@Timeout(20)
class ScriptMessageHandlerTest {

    /**
     * Collects what the forwarder delivers to the card port; toApplication does the same for the
     * application port.
     */
    private final BlockingQueue<ProtocolMessage> toCard = new LinkedBlockingQueue<>();
    private final BlockingQueue<ProtocolMessage> toApplication = new LinkedBlockingQueue<>();
    private final BufferingProtocolPort card = new BufferingProtocolPort(toCard);
    private final BufferingProtocolPort application = new BufferingProtocolPort(toApplication);
    private final SystemMessageForwarder forwarder = new SystemMessageForwarder();
    private final ScriptMessageHandler script = new ScriptMessageHandler();

    @AfterEach
    void shutdown() {
        // Runs after every test, pass or fail, so the forwarder stops with the test.
        forwarder.shutdown();
    }

    @Test
    void scriptTakesAnswersChangesSuppressesOrLetsThroughAndTimesOut() throws InterruptedException {
        forwarder.getProtocolPortConnector().connect(card, application);
        // From here until scriptFinished the forwarder routes messages through the script's
        // interface instead of straight across.
        forwarder.scriptStarted(script.getScriptMessageHandlerInterface());
        List<ProtocolMessage> seen = new ArrayList<>();
        // Records every message the script is given, including ones a wait filter skips: the A4,
        // F2 and B0 commands and the two answers, five in all.
        script.addProtocolMessageInterceptor(seen::add);

        // the script answers a command itself, back to the card
        card.sendMessage(command(0xA4));
        assertEquals(0xA4, assertInstanceOf(CommandReceivedMessage.class, script.waitForMessage()).getCommand().getIns());
        SendResponseMessage reply = new SendResponseMessage(new GenericISOResponse(0x6A82));
        // The reply goes back to the card, and the A4 command never reaches the application.
        script.finishMessageAndSendReply(reply);

        // the next command is let through to the application, whose answers come back: the first
        // does not match the filter and goes on to the card, the second is taken and changed
        CommandReceivedMessage status = command(0xF2);
        card.sendMessage(status);
        // Waiting again without finishing this message lets it go on unchanged to the application.
        assertSame(status, script.waitForMessage());
        DoNotSendResponseMessage noResponse = new DoNotSendResponseMessage();
        application.sendMessage(noResponse);
        application.sendMessage(new SendResponseMessage(new GenericISOResponse(0x9000)));
        // The filter skips the DoNotSendResponseMessage, which goes on to the card, and stops at
        // the 9000 answer within 2000 ms.
        assertInstanceOf(SendResponseMessage.class, script.waitForMessage(SendResponseMessage.class::isInstance, 2000));
        SendResponseMessage changed = new SendResponseMessage(new GenericISOResponse(new byte[] {1, 2}, 0x9000));
        // The card gets the replacement instead of the 9000 answer.
        script.replaceCurrentMessage(changed);

        card.sendMessage(command(0xB0));
        script.waitForMessage();
        // The B0 command reaches neither side.
        script.suppressCurrentMessage();
        // With nothing arriving within 50 ms, both forms of wait return a TimeoutMessage.
        assertInstanceOf(TimeoutMessage.class, script.waitForMessage(50));
        assertInstanceOf(TimeoutMessage.class, script.waitForMessage(message -> true, 50));

        script.scriptExit();
        forwarder.scriptFinished();
        CommandReceivedMessage afterScript = command(0xC0);
        // With the script finished, this command goes straight to the application and is not
        // recorded.
        card.sendMessage(afterScript);

        // Per queue the order is the order in which the forwarder delivered, and nothing else
        // arrived on either side.
        assertSame(status, toApplication.poll(2, TimeUnit.SECONDS));
        assertSame(afterScript, toApplication.poll(2, TimeUnit.SECONDS));
        assertSame(reply, toCard.poll(2, TimeUnit.SECONDS));
        assertSame(noResponse, toCard.poll(2, TimeUnit.SECONDS));
        assertSame(changed, toCard.poll(2, TimeUnit.SECONDS));
        assertTrue(toApplication.isEmpty() && toCard.isEmpty());
        assertTrue(seen.contains(noResponse));
        assertEquals(5, seen.size());
    }

    @Test
    void aListenerThatThrowsLosesOnlyItsOwnMessage() throws InterruptedException {
        forwarder.getProtocolPortConnector().connect(card, application);
        AtomicBoolean thrown = new AtomicBoolean();
        // Throws on the first message only.
        forwarder.addSystemMessageListener(message -> {
            if (!thrown.getAndSet(true)) {
                throw new IllegalStateException("listener fails once");
            }
        });
        card.sendMessage(command(0xA4));
        CommandReceivedMessage next = command(0xB0);
        card.sendMessage(next);

        // The first poll gives the second command, so the A4 command whose listener call threw
        // never reached the application, and the later message was not held back.
        assertSame(next, toApplication.poll(2, TimeUnit.SECONDS));
    }

    private static CommandReceivedMessage command(int ins) {
        // A case 1 command with CLA, P1 and P2 all zero.
        return new CommandReceivedMessage(CommandUtils.createCase1Command(0x00, ins, 0x00, 0x00));
    }
}
