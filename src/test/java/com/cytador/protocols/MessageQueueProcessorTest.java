/*
 * Tests the message queue processor, the message handler loop and an unconnected port. In the
 * first test the handler lambda forwards each queued message through a sender port into a receiver
 * port with room for two. It records a success or failure report for each message, which lets the
 * test check delivery order, stopping and restarting, and what stays in the queue. The second test
 * runs a MessageHandler on its own thread and checks that it keeps taking input after
 * acceptMessage throws.
 */
package com.cytador.protocols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import aspects.structure.Item;
import aspects.structure.basic.BasicItem;
import aspects.structure.util.DataQueue;
import aspects.structure.util.MessageHandler;

import com.cytador.protocols.simulation.card.isot0tpdu.RTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDUMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * A MessageQueueProcessor whose receiver delivers each message through a port into a port with
 * room for two, reporting each delivery.
 */
@Timeout(20)
class MessageQueueProcessorTest {

    @Test
    void processorDeliversInOrderAndReportsSuccessAndFailure() throws Exception {
        BufferingProtocolPort sender = new BufferingProtocolPort();
        // With capacity two, first and second fit, so sending third throws IllegalStateException
        // until the test empties the receiver.
        BufferingProtocolPort receiver = new BufferingProtocolPort(new ArrayBlockingQueue<>(2));
        ProtocolUtils.connectProtocolPorts(sender, receiver);
        List<ProtocolMessage> reports = new ArrayList<>();
        BlockingQueue<ProtocolMessage> queue = new LinkedBlockingQueue<>();
        // The handler catches the send failure itself and turns it into a DeliveryFailure report,
        // so the processor goes on to the next message.
        MessageQueueProcessor processor = new MessageQueueProcessor("deliverer", queue, message -> {
            try {
                sender.sendMessage(message);
                reports.add(new DeliverySuccessful(message));
            } catch (IllegalStateException e) {
                reports.add(new DeliveryFailure(message, e));
            }
        });
        ProtocolMessage first = message(0x9000), second = message(0x6A82), third = message(0x6D00), late = message(0x6E00);
        queue.addAll(List.of(first, second, third));

        processor.start();
        // Starting a processor that is already running is refused.
        assertThrows(IllegalStateException.class, processor::start);
        // stop returns a future. Waiting on it for up to two seconds lets the checks below see all
        // three queued messages already taken.
        processor.stop().get(2, TimeUnit.SECONDS);
        // added after the stop: left in the queue
        queue.add(late);
        assertTrue(processor.isIdle());
        // Receiving both messages frees the receiver's two places, so late can be delivered after
        // the restart.
        assertSame(first, receiver.receiveMessage());
        assertSame(second, receiver.receiveMessage());
        assertEquals(List.of(late), List.copyOf(queue));

        // a stopped processor starts again and carries on with the queue
        processor.start();
        processor.stop().get(2, TimeUnit.SECONDS);
        // Called after the second stop has completed, so late has been handled before the
        // processor is shut down.
        processor.shutdown();
        assertSame(late, receiver.receiveMessage());

        assertTrue(reports.get(0).isEquivalentTo(new DeliverySuccessful(first)));
        assertTrue(reports.get(1).isEquivalentTo(new DeliverySuccessful(second)));
        DeliveryFailure failure = assertInstanceOf(DeliveryFailure.class, reports.get(2));
        assertSame(third, failure.getOriginatingMessage());
        assertInstanceOf(IllegalStateException.class, failure.getRelatedThrowable());
        assertTrue(reports.get(3).isEquivalentTo(new DeliverySuccessful(late)));
        // Four reports, one per message in queue order: three successes and the failure for third,
        // which was dropped and not retried.
        assertEquals(4, reports.size());
    }

    @Test
    void aMessageHandlerGoesOnAfterAMessageItFailsOn() throws Exception {
        DataQueue in = new DataQueue();
        BlockingQueue<String> accepted = new LinkedBlockingQueue<>();
        // acceptMessage throws for "bad". sendMessage does nothing because only accepted names are
        // checked.
        Thread thread = new Thread(new MessageHandler(in, new DataQueue()) {
            public void acceptMessage(Item message) {
                if (message.getName().equals("bad")) {
                    throw new IllegalArgumentException("cannot take " + message);
                }
                accepted.add(message.getName());
            }

            public void sendMessage(Item message) {
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end, and the test never
        // stops it.
        thread.setDaemon(true);
        thread.start();
        in.add(new BasicItem("bad"));
        in.add(new BasicItem("good"));

        // The two-second poll only succeeds if the handler went on to "good" after failing on
        // "bad".
        assertEquals("good", accepted.poll(2, TimeUnit.SECONDS));
    }

    @Test
    void unconnectedPortFailsToSend() {
        assertThrows(IllegalStateException.class, () -> new BufferingProtocolPort().sendMessage(StopProtocolMessage.STOP));
    }

    /**
     * The status word only tells the test messages apart; the assertions compare identity with
     * assertSame.
     */
    private static ProtocolMessage message(int statusWord) {
        return new RTPDUMessage(new RTPDU(statusWord));
    }
}
