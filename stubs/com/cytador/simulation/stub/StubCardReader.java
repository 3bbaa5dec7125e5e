/*
 * STAND-IN, not part of the product: a card reader with a card in it, both in software, for running
 * the tool where no real reader or card can be had. It speaks ISO 7816-3 T=0 and T=1 as a card does
 * and answers each command APDU with the next canned response from a file. It has no card logic:
 * no file system, no security, no applications.
 */
package com.cytador.simulation.stub;

import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOSessionSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for a card reader holding a card, seen through the byte level interface.
 * <p>
 * Settings (Java system properties, read when the reader is created):
 * <ul>
 * <li><code>cardreader.protocol</code>: <code>T0</code> (default) or <code>T1</code>, the protocol the ATR
 * offers. A PPS request is answered by echoing it, and the card then speaks the protocol it names.</li>
 * <li><code>cardreader.responses</code>: path of the response file. Each line is one response APDU in hex,
 * data then status word (e.g. <code>6F 05 82 02 78 21 90 00</code>); blank lines and lines starting with
 * <code>#</code> are ignored. Each command APDU takes the next line; when none are left the answer is
 * <code>90 00</code>. Without the setting every command gets <code>90 00</code>.</li>
 * </ul>
 * T=0: a command that carries command data (see <code>hasCommandData</code>) is acknowledged and its P3
 * bytes received; response data then waits behind <code>61xx</code> (<code>9Fxx</code> for CLA A0) for GET
 * RESPONSE. Any other command is answered directly when P3 is the response length, otherwise with
 * <code>6Cxx</code> (or <code>9Fxx</code> for CLA A0 with P3 = 0) and the same response is kept for the
 * resent command. T=1: I, R and S blocks with LRC; IFSC and IFSD 32; S(IFS), S(RESYNCH) and S(ABORT)
 * requests are answered.
 */
public class StubCardReader implements ISOByteLevelTerminalLayer {

    public static final String PROTOCOL_PROPERTY = "cardreader.protocol";
    public static final String RESPONSES_PROPERTY = "cardreader.responses";

    /**
     * T=0 only, no interface bytes, no historical bytes.
     */
    private static final byte[] T0_ATR = {0x3B, 0x00};

    /**
     * TD1 = 81 (T=1, TD2 follows), TD2 = 31 (T=1, TA3 and TB3 follow), TA3 = 20 (IFSC 32),
     * TB3 = 45 (BWI 4, CWI 5), then TCK.
     */
    private static final byte[] T1_ATR = withTck(new byte[] {0x3B, (byte) 0x80, (byte) 0x81, 0x31, 0x20, 0x45});

    /**
     * INS codes whose commands carry command data (ISO 7816-4, GSM 11.11, TS 102 221/102 223 and
     * GlobalPlatform commands in the tree). A card knows the data direction from INS; every other INS
     * sends data to the terminal or none. F2, CB and 89 are decided by P1 or P2 (see {@link #hasCommandData}).
     */
    private static final Set<Integer> DATA_IN_INS = Set.of(
            0x04, 0x0E, 0x10, 0x14, 0x20, 0x24, 0x26, 0x28, 0x2C, 0x32, 0x44, 0x50, 0x7A, 0x82, 0x88,
            0xA2, 0xA4, 0xAA, 0xC2, 0xD0, 0xD2, 0xD4, 0xD6, 0xD8, 0xDA, 0xDB, 0xDC, 0xE0, 0xE2, 0xE4,
            0xE6, 0xE8, 0xEC, 0xF0);

    private static final int INS_GET_RESPONSE = 0xC0;
    private static final int CLA_GSM = 0xA0;
    private static final int IFS_DEFAULT = 32;

    private enum Mode { PPS, T0_HEADER, T0_DATA, T1 }

    private record Response(byte[] data, int sw) {
        byte[] toBytes() {
            byte[] bytes = Arrays.copyOf(data, data.length + 2);
            bytes[data.length] = (byte) (sw >> 8);
            bytes[data.length + 1] = (byte) sw;
            return bytes;
        }
    }

    private final int atrProtocol;
    private final ArrayDeque<Response> responses = new ArrayDeque<>();

    /** Bytes the card has sent and the terminal has not read yet. */
    private final ArrayDeque<Byte> toTerminal = new ArrayDeque<>();
    /** Bytes of the PPS, T=0 header and data or T=1 block being received. */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private Mode mode;
    private int protocol;
    private boolean ppsAllowed;

    /* T=0 */
    private byte[] header;
    private Response getResponsePending;
    private int getResponseOffset;
    private Response heldForResend;
    private byte[] heldHeader;

    /* T=1 */
    private int cardSequence;
    private int expectedTerminalSequence;
    private int ifsd;
    private final ByteArrayOutputStream chainedCommand = new ByteArrayOutputStream();
    private byte[] outgoing;
    private int outgoingOffset;
    private int lastSentSequence;
    private byte[] lastBlock;
    private int nad;

    public StubCardReader() {
        String protocolSetting = System.getProperty(PROTOCOL_PROPERTY, "T0").trim();
        if (protocolSetting.equalsIgnoreCase("T0")) {
            atrProtocol = 0;
        } else if (protocolSetting.equalsIgnoreCase("T1")) {
            atrProtocol = 1;
        } else {
            throw new IllegalArgumentException(PROTOCOL_PROPERTY + " must be T0 or T1, not " + protocolSetting);
        }
        String file = System.getProperty(RESPONSES_PROPERTY);
        if (file != null) {
            readResponses(Path.of(file));
        }
        protocol = atrProtocol;
        mode = protocol == 1 ? Mode.T1 : Mode.T0_HEADER;
    }

    private void readResponses(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the card's responses from " + file, e);
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            byte[] bytes;
            try {
                bytes = HexFormat.of().parseHex(line.replaceAll("\\s", ""));
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(file + " line " + (i + 1) + " is not hex: " + line, e);
            }
            if (bytes.length < 2) {
                throw new IllegalArgumentException(file + " line " + (i + 1) + " has no status word: " + line);
            }
            int sw = ((bytes[bytes.length - 2] & 0xFF) << 8) | (bytes[bytes.length - 1] & 0xFF);
            responses.add(new Response(Arrays.copyOf(bytes, bytes.length - 2), sw));
        }
    }

    /**
     * Cold reset of the card: every exchange in progress is dropped and the ATR is ready to be read.
     * The responses not yet used stay for the next commands.
     */
    @Override
    public void reset() {
        toTerminal.clear();
        received.reset();
        protocol = atrProtocol;
        mode = protocol == 1 ? Mode.T1 : Mode.T0_HEADER;
        ppsAllowed = true;
        header = null;
        getResponsePending = null;
        heldForResend = null;
        heldHeader = null;
        resetT1();
        send(protocol == 1 ? T1_ATR : T0_ATR);
    }

    @Override
    public void write(byte[] bytes) {
        for (byte b : bytes) {
            receive(b & 0xFF);
        }
    }

    /**
     * Returns the bytes the card has sent, at most <code>maxLength</code>; fails as a reader's timeout
     * does when the card has sent nothing.
     */
    @Override
    public byte[] read(int maxLength) {
        if (maxLength > 0 && toTerminal.isEmpty()) {
            throw new InterfaceTimeoutException("The card sent nothing (stand-in card reader)");
        }
        byte[] bytes = new byte[Math.min(maxLength, toTerminal.size())];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = toTerminal.poll();
        }
        return bytes;
    }

    /**
     * Any clock rate, bit rate and guard time will do; the protocol must be T=0 or T=1.
     */
    @Override
    public boolean supportsSettings(ISOSessionSettings settings) {
        return settings.getProtocol() == 0 || settings.getProtocol() == 1;
    }

    /**
     * Nothing to set on a reader without a line; the card's protocol follows its ATR and the PPS.
     */
    @Override
    public void applySettings(ISOSessionSettings settings) {
    }

    @Override
    public String toString() {
        return "Stand-in card reader (T=" + atrProtocol + ", " + responses.size() + " responses left)";
    }

    private void receive(int b) {
        if (ppsAllowed) {
            ppsAllowed = false;
            if (b == 0xFF) {
                mode = Mode.PPS;
            }
        }
        received.write(b);
        byte[] in = received.toByteArray();
        switch (mode) {
            case PPS:
                if (in.length >= 2 && in.length == 3 + Integer.bitCount(in[1] & 0x70)) {
                    received.reset();
                    protocol = in[1] & 0x0F;
                    mode = protocol == 1 ? Mode.T1 : Mode.T0_HEADER;
                    send(in);
                }
                break;
            case T0_HEADER:
                if (in.length == 5) {
                    received.reset();
                    t0Header(in);
                }
                break;
            case T0_DATA:
                if (in.length == (header[4] & 0xFF)) {
                    received.reset();
                    mode = Mode.T0_HEADER;
                    t0CommandDataReceived();
                }
                break;
            case T1:
                if (in.length >= 3 && in.length == 4 + (in[2] & 0xFF)) {
                    received.reset();
                    t1Block(in);
                }
                break;
        }
    }

    /* ---------------- T=0 ---------------- */

    private void t0Header(byte[] h) {
        header = h;
        int cla = h[0] & 0xFF;
        int ins = h[1] & 0xFF;
        int p3 = h[4] & 0xFF;

        if (ins == INS_GET_RESPONSE && getResponsePending != null) {
            t0GetResponse(cla, ins, p3);
            return;
        }
        getResponsePending = null;
        // A response answered with 6Cxx is kept for the same command resent, and only for that.
        Response held = (heldForResend != null && Arrays.equals(heldHeader, 0, 4, h, 0, 4)) ? heldForResend : null;
        heldForResend = null;
        heldHeader = null;

        if (hasCommandData(h)) {
            if (p3 == 0) {
                t0CommandDataReceived();
            } else {
                sendByte(ins);
                mode = Mode.T0_DATA;
            }
            return;
        }

        Response response = held != null ? held : nextResponse();
        int length = response.data().length;
        if (length == 0) {
            sendStatus(response.sw());
        } else if (length == (p3 == 0 ? 256 : p3)) {
            sendByte(ins);
            send(response.data());
            sendStatus(response.sw());
        } else if (p3 == 0 && cla == CLA_GSM) {
            waitForGetResponse(cla, response);
        } else {
            heldForResend = response;
            heldHeader = h;
            sendStatus(0x6C00 | (length & 0xFF));
        }
    }

    /**
     * A command with command data (case 3 or 4): its data is in, now its response.
     */
    private void t0CommandDataReceived() {
        Response response = nextResponse();
        if (response.data().length == 0) {
            sendStatus(response.sw());
        } else {
            waitForGetResponse(header[0] & 0xFF, response);
        }
    }

    private void waitForGetResponse(int cla, Response response) {
        getResponsePending = response;
        getResponseOffset = 0;
        sendStatus(moreDataStatus(cla, response.data().length));
    }

    private void t0GetResponse(int cla, int ins, int p3) {
        int le = p3 == 0 ? 256 : p3;
        int available = getResponsePending.data().length - getResponseOffset;
        if (le > available) {
            sendStatus(0x6C00 | (available & 0xFF));
            return;
        }
        sendByte(ins);
        send(Arrays.copyOfRange(getResponsePending.data(), getResponseOffset, getResponseOffset + le));
        getResponseOffset += le;
        if (available > le) {
            sendStatus(moreDataStatus(cla, available - le));
        } else {
            sendStatus(getResponsePending.sw());
            getResponsePending = null;
        }
    }

    private static int moreDataStatus(int cla, int length) {
        return ((cla == CLA_GSM) ? 0x9F00 : 0x6100) | (Math.min(length, 256) & 0xFF);
    }

    /**
     * GET STATUS (F2) carries search criteria when P1 selects a GlobalPlatform status type; STATUS
     * (P1 00 to 02) does not. RETRIEVE DATA (CB) carries its tag only for the first block (P2 10xxxxxx);
     * odd AUTHENTICATE (89) carries data unless P1 bit 0x20 asks for the response.
     */
    private static boolean hasCommandData(byte[] h) {
        int ins = h[1] & 0xFF;
        if (ins == 0xF2) {
            return (h[2] & 0xF0) != 0;
        }
        if (ins == 0xCB) {
            return (h[3] & 0xC0) == 0x80;
        }
        if (ins == 0x89) {
            return (h[2] & 0x20) == 0;
        }
        return DATA_IN_INS.contains(ins);
    }

    /* ---------------- T=1 ---------------- */

    private void resetT1() {
        cardSequence = 0;
        expectedTerminalSequence = 0;
        ifsd = IFS_DEFAULT;
        chainedCommand.reset();
        outgoing = null;
        outgoingOffset = 0;
        lastBlock = null;
    }

    private void t1Block(byte[] block) {
        int pcb = block[1] & 0xFF;
        int len = block[2] & 0xFF;
        byte[] inf = Arrays.copyOfRange(block, 3, 3 + len);
        nad = ((block[0] & 0x07) << 4) | ((block[0] >> 4) & 0x07);

        if (lrc(block, block.length - 1) != (block[block.length - 1] & 0xFF)) {
            sendBlock(0x80 | (expectedTerminalSequence << 4) | 0x01, new byte[0]);
            return;
        }

        if ((pcb & 0x80) == 0) {
            t1IBlock(pcb, inf);
        } else if ((pcb & 0xC0) == 0x80) {
            t1RBlock(pcb);
        } else {
            t1SBlock(pcb, inf);
        }
    }

    private void t1IBlock(int pcb, byte[] inf) {
        // An I-block from the terminal also acknowledges the card's last I-block.
        outgoing = null;
        int sequence = (pcb >> 6) & 1;
        if (sequence != expectedTerminalSequence) {
            sendBlock(0x80 | (expectedTerminalSequence << 4) | 0x02, new byte[0]);
            return;
        }
        expectedTerminalSequence ^= 1;
        chainedCommand.write(inf, 0, inf.length);
        if ((pcb & 0x20) != 0) {
            sendBlock(0x80 | (expectedTerminalSequence << 4), new byte[0]);
            return;
        }
        chainedCommand.reset();
        outgoing = nextResponse().toBytes();
        outgoingOffset = 0;
        sendNextIBlock();
    }

    private void t1RBlock(int pcb) {
        int sequence = (pcb >> 4) & 1;
        if (outgoing != null && outgoingOffset < outgoing.length && sequence != lastSentSequence) {
            sendNextIBlock();
        } else if (lastBlock != null) {
            send(lastBlock);
        }
    }

    private void t1SBlock(int pcb, byte[] inf) {
        switch (pcb & 0x3F) {
            case 0x00: // RESYNCH request
                resetT1();
                sendBlock(0xE0, new byte[0]);
                break;
            case 0x01: // IFS request
                ifsd = inf[0] & 0xFF;
                sendBlock(0xE1, inf);
                break;
            case 0x02: // ABORT request
                chainedCommand.reset();
                outgoing = null;
                sendBlock(0xE2, new byte[0]);
                break;
            default: // responses: the card sends no requests, so there is nothing to answer
                break;
        }
    }

    private void sendNextIBlock() {
        int length = Math.min(ifsd, outgoing.length - outgoingOffset);
        boolean more = outgoingOffset + length < outgoing.length;
        lastSentSequence = cardSequence;
        cardSequence ^= 1;
        sendBlock((lastSentSequence << 6) | (more ? 0x20 : 0x00),
                Arrays.copyOfRange(outgoing, outgoingOffset, outgoingOffset + length));
        outgoingOffset += length;
    }

    private void sendBlock(int pcb, byte[] inf) {
        byte[] block = new byte[inf.length + 4];
        block[0] = (byte) nad;
        block[1] = (byte) pcb;
        block[2] = (byte) inf.length;
        System.arraycopy(inf, 0, block, 3, inf.length);
        block[block.length - 1] = (byte) lrc(block, block.length - 1);
        lastBlock = block;
        send(block);
    }

    private static int lrc(byte[] bytes, int length) {
        int lrc = 0;
        for (int i = 0; i < length; i++) {
            lrc ^= bytes[i] & 0xFF;
        }
        return lrc;
    }

    /* ---------------- common ---------------- */

    private Response nextResponse() {
        Response response = responses.poll();
        return response != null ? response : new Response(new byte[0], 0x9000);
    }

    private void sendByte(int b) {
        toTerminal.add((byte) b);
    }

    private void sendStatus(int sw) {
        toTerminal.add((byte) (sw >> 8));
        toTerminal.add((byte) sw);
    }

    private void send(byte[] bytes) {
        for (byte b : bytes) {
            toTerminal.add(b);
        }
    }

    private static byte[] withTck(byte[] atr) {
        byte[] withTck = Arrays.copyOf(atr, atr.length + 1);
        withTck[atr.length] = (byte) lrc(Arrays.copyOfRange(atr, 1, atr.length), atr.length - 1);
        return withTck;
    }
}
