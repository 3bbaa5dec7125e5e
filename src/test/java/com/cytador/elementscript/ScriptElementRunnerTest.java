package com.cytador.elementscript;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import aspects.configuration.CCommandResponse;

import com.cytador.certificate.Certificate;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScriptElementRunnerTest {

    private static final byte[] PROACTIVE_COMMAND = {(byte) 0xD0, 0x03, (byte) 0x81, 0x01, 0x01};
    private static final byte[] TERMINAL_RESPONSE = {(byte) 0x81, 0x03, 0x01, 0x21, 0x00};

    /** Card answering from a queue of responses; records the commands sent and the certificate tests. */
    private static class ScriptedCard implements ContextWrapper {
        final Deque<int[]> statusWords = new ArrayDeque<int[]>();
        final Deque<byte[]> responseData = new ArrayDeque<byte[]>();
        final List<CCommandResponse> sent = new ArrayList<CCommandResponse>();
        final List<String> tests = new ArrayList<String>();
        int resets;
        int statusWord = -1;
        byte[] data = new byte[0];

        void answer(int sw, byte[] responseBytes) {
            statusWords.add(new int[] {sw});
            responseData.add(responseBytes);
        }

        public void reset() {
            resets++;
        }

        public void sendCCommandResponse(CCommandResponse command) {
            sent.add(command);
            statusWord = statusWords.remove()[0];
            data = responseData.remove();
        }

        public byte[] getResponseData() {
            return data;
        }

        public int getStatusWord() {
            return statusWord;
        }

        public Certificate getCertificate() {
            return (Certificate) Proxy.newProxyInstance(Certificate.class.getClassLoader(), new Class<?>[] {Certificate.class},
                    (proxy, method, args) -> {
                        tests.add(method.getName() + " " + args[0] + " " + args[1]);
                        return null;
                    });
        }
    }

    private static ScriptElementRunner runner(ScriptedCard card, List<byte[]> fetched) {
        return new ScriptElementRunner(new ScriptElementRunnerPlugin() {
            public ContextWrapper getContextWrapper() {
                return card;
            }

            public byte getCLAByte() {
                return (byte) 0xA0;
            }

            public byte[] getTerminalResponse(byte[] proactiveCommand) {
                fetched.add(proactiveCommand);
                return TERMINAL_RESPONSE;
            }
        });
    }

    @Test
    void pendingProactiveCommandIsFetchedAndAnswered() {
        ScriptedCard card = new ScriptedCard();
        card.answer(0x9105, new byte[0]);
        card.answer(0x9000, PROACTIVE_COMMAND);
        card.answer(0x9000, new byte[0]);
        List<byte[]> fetched = new ArrayList<byte[]>();

        byte[] envelope = {(byte) 0xD3, 0x07, (byte) 0x82, 0x02, 0x01, (byte) 0x81, (byte) 0x90, 0x01, 0x01};
        runner(card, fetched).runScript(Arrays.asList(new ScriptElement("Menu Selection", 0xC2, 0, 0, envelope, -1, 0x9105)));

        assertEquals(1, card.resets);
        assertEquals(3, card.sent.size());
        CCommandResponse sentEnvelope = card.sent.get(0);
        assertEquals(0xA0, sentEnvelope.get_Class());
        assertEquals(0xC2, sentEnvelope.getInstruction());
        assertEquals(envelope.length, sentEnvelope.getLc());
        assertArrayEquals(envelope, sentEnvelope.getCommandDataByte());

        CCommandResponse fetch = card.sent.get(1);
        assertEquals(0xA0, fetch.get_Class());
        assertEquals(0x12, fetch.getInstruction());
        assertEquals(0x05, fetch.getLe());
        assertArrayEquals(PROACTIVE_COMMAND, fetched.get(0));

        CCommandResponse terminalResponse = card.sent.get(2);
        assertEquals(0x14, terminalResponse.getInstruction());
        assertArrayEquals(TERMINAL_RESPONSE, terminalResponse.getCommandDataByte());

        assertEquals(Arrays.asList("addTestPass Menu Selection null"), card.tests);
    }

    @Test
    void unexpectedStatusWordFailsTheElementAndTheNextStillRuns() {
        ScriptedCard card = new ScriptedCard();
        card.answer(0x6D00, new byte[0]);
        card.answer(0x9000, new byte[] {0x01});

        runner(card, new ArrayList<byte[]>()).runScript(Arrays.asList(
                new ScriptElement("Bad instruction", 0xEE, 0, 0, null, -1, 0x9000),
                new ScriptElement("Status", 0xF2, 0, 0, null, 1, 0x9000)));

        assertEquals(1, card.sent.get(1).getLe());
        assertEquals(Arrays.asList("addTestFail Bad instruction Expected status word 9000, received 6D00",
                "addTestPass Status null"), card.tests);
    }
}
