/*
 * Emulates an eUICC at byte level behind a T=1 reader, so that a manager's SCP81 path can be
 * tested against a live TLS peer. Bytes written by the terminal are assembled into T=1 blocks, and
 * chained I-blocks into one command APDU; that APDU's response is queued for read, split to the
 * current IFSD. The card keeps a queue of proactive commands: ENVELOPE and TERMINAL RESPONSE
 * handling add to it, answers report the head's length as 91xx, and FETCH removes it. TLS runs in
 * non-blocking mode: channel data from RECEIVE DATA is offered to it, and whatever it produces
 * leaves as SEND DATA.
 */
package nl.dalrenor.internal.euicc.simulation.ota;

import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.EID;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.ISDR_TAR;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.concat;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.hex;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.proofOfReceipt;
import static nl.dalrenor.internal.euicc.simulation.EUICCAnswers.tlv;

import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.impl.handset.http.HttpHeaderConstants;
import com.cytador.simulation.impl.terminal.iso.ISOByteLevelTerminalLayer;
import com.cytador.simulation.impl.terminal.iso.ISOSessionSettings;
import com.cytador.simulation.iso7816.ISOCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.internal.euicc.simulation.globalplatform.EUICCSCP81Utils;
import nl.dalrenor.internal.euicc.simulation.toolkit.EUICCOTAUtils;

import org.bouncycastle.tls.CipherSuite;
import org.bouncycastle.tls.PSKTlsClient;
import org.bouncycastle.tls.ProtocolVersion;
import org.bouncycastle.tls.TlsClientProtocol;
import org.bouncycastle.tls.crypto.impl.bc.BcTlsCrypto;

/**
 * Test support: a card reader holding an eUICC that plays the card's side of an SCP81 session over
 * T=1. The last part of the push SMS gets its PoR and an OPEN CHANNEL; on the channel (1) a real
 * PSK TLS 1.2 client (bctls) talks through SEND DATA and RECEIVE DATA. Once connected it posts the
 * GP Amendment B admin requests: an empty one, then the R-APDUs of each command script it is sent,
 * taken in order from {@link #rapdus}. A 204 response ends the session with close_notify and
 * CLOSE CHANNEL. What the card saw stays in the static fields for the test.
 */
public class BIPCardReader implements ISOByteLevelTerminalLayer {

    /** The ISD-R's SCP81 PSK, as in m2m-euicc-scp81.xml. */
    public static final byte[] PSK = hex("303132333435363738393A3B3C3D3E3F");

    /**
     * Indexed by the running count in capdus, so the n-th command across all scripts gets the n-th
     * entry; tests assign it.
     */
    static List<String> rapdus = List.of();
    /**
     * Nothing in this class clears these static results, so they carry over between instances and
     * resets.
     */
    static List<String> capdus = new ArrayList<>();
    static List<String> httpResponses = new ArrayList<>();
    static boolean channelOpened;
    static boolean handshakeDone;

    /** T=1 only, IFSC 254, then TCK. */
    private static final byte[] ATR = hex("3B 80 81 31 FE 45 8B");
    /**
     * Request line and fixed headers only; post appends the per-request headers, Content-Length
     * and the blank line.
     */
    private static final String POST = "POST /gsma/adminagent HTTP/1.1\r\nHost: localhost\r\n"
            + HttpHeaderConstants.X_ADMIN_PROTOCOL.getName() + ": " + HttpHeaderConstants.X_ADMIN_PROTOCOL.getValue()
            + "\r\nX-Admin-From: //se-id/eid/" + EID + ";//aa-id/aid/A000000559/1010FFFFFFFF8900000100\r\n";

    private final ArrayDeque<Byte> toTerminal = new ArrayDeque<>();
    /**
     * Partial incoming block, kept until NAD, PCB, LEN, the INF and the LRC have all arrived.
     */
    private final ByteArrayOutputStream block = new ByteArrayOutputStream();
    /**
     * INF of chained I-blocks, joined until a block without the more bit completes the APDU.
     */
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    /**
     * Decrypted HTTP bytes from the server, kept until they form a whole message.
     */
    private final ByteArrayOutputStream http = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> proactive = new ArrayDeque<>();
    /**
     * Maximum INF the card sends per block; 32 until an IFS request from the terminal changes it.
     */
    private int ifsd = 32;
    /**
     * N(S) of the card's next I-block, toggled after each part sent.
     */
    private int cardSequence;
    private byte[] out;
    private int outOffset;
    private TlsClientProtocol tls;

    @Override
    public void reset() {
        // Only the link state restarts; command, proactive, ifsd, TLS and the static fields
        // survive a reset.
        toTerminal.clear();
        block.reset();
        cardSequence = 0;
        send(ATR);
    }

    @Override
    public void write(byte[] bytes) {
        for (byte b : bytes) {
            block.write(b);
            byte[] in = block.toByteArray();
            // A block is complete when its length equals LEN plus 4 (NAD, PCB, LEN and LRC around
            // the INF); LEN 05 completes at 9 bytes. The LRC is dropped without being checked.
            if (in.length >= 3 && in.length == 4 + (in[2] & 0xFF)) {
                block.reset();
                t1Block(in[1] & 0xFF, Arrays.copyOfRange(in, 3, in.length - 1));
            }
        }
    }

    @Override
    public byte[] read(int maxLength) {
        // An empty queue counts as a timeout only when the caller wants bytes; a zero-length read
        // returns an empty array.
        if (maxLength > 0 && toTerminal.isEmpty()) {
            throw new InterfaceTimeoutException("The card sent nothing");
        }
        byte[] bytes = new byte[Math.min(maxLength, toTerminal.size())];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = toTerminal.poll();
        }
        return bytes;
    }

    @Override
    public boolean supportsSettings(ISOSessionSettings settings) {
        return settings.getProtocol() == 1;
    }

    @Override
    public void applySettings(ISOSessionSettings settings) {
    }

    /** I-blocks chained both ways, an R-block asking for the next part, S-requests answered. */
    private void t1Block(int pcb, byte[] inf) {
        // For an I-block with the more bit 0x20 set, the INF is kept and acknowledged by an
        // R-block carrying the next expected N(S): PCB 0x20 gives (0x00 ^ 0x40) >> 2 = 0x10, hence
        // R-block 0x90, and PCB 0x60 gives 0x80.
        if ((pcb & 0x80) == 0) {
            command.writeBytes(inf);
            if ((pcb & 0x20) != 0) {
                sendBlock(0x80 | ((pcb & 0x40) ^ 0x40) >> 2, new byte[0]);
                return;
            }
            // The last part runs the whole APDU and sends the first part of its response; later
            // parts go out when the terminal answers with an R-block.
            out = apdu(command.toByteArray());
            outOffset = 0;
            command.reset();
            sendBlock(0x80, null);
        } else if ((pcb & 0xC0) == 0x80) {
            sendBlock(0x80, null);
        } else {
            // The IFS request 0xC1 sets ifsd from its INF; each S-request is answered with bit
            // 0x20 added and the same INF, so 0xC1 becomes 0xE1.
            ifsd = pcb == 0xC1 ? inf[0] & 0xFF : ifsd;
            sendBlock(pcb | 0x20, inf);
        }
    }

    /** Sends the block, or with no INF the next part of the response. */
    private void sendBlock(int pcb, byte[] inf) {
        if (inf == null) {
            // A 70-byte response with IFSD 32 goes as 32, 32 and 6 bytes, with the more bit set on
            // the first two and N(S) alternating 0x00, 0x40, 0x00.
            inf = Arrays.copyOfRange(out, outOffset, Math.min(out.length, outOffset + ifsd));
            outOffset += inf.length;
            pcb = cardSequence << 6 | (outOffset < out.length ? 0x20 : 0);
            cardSequence ^= 1;
        }
        // NAD 0, plus a zero trailing byte that the loop fills with the XOR of all other bytes,
        // the LRC.
        byte[] b = concat(new byte[] {0, (byte) pcb, (byte) inf.length}, inf, new byte[1]);
        for (int i = 0; i < b.length - 1; i++) {
            b[b.length - 1] ^= b[i];
        }
        send(b);
    }

    private void send(byte[] bytes) {
        for (byte b : bytes) {
            toTerminal.add(b);
        }
    }

    /* ---------------- the eUICC ---------------- */

    private byte[] apdu(byte[] apdu) {
        // Command data is the Lc bytes after the 5-byte header. FETCH answers with the head
        // command and 90 00, so a command queued behind it is only announced by the next answer.
        byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
        try {
            switch (apdu[1] & 0xFF) {
                case 0x12: // FETCH
                    return concat(proactive.poll(), hex("90 00"));
                case 0xC2: // ENVELOPE
                    // Masking bit 8 of the envelope's own tag lets find return the whole
                    // envelope's value; the unmasked tag chooses between SMS-PP download and event
                    // download.
                    envelope(find(data, data[0] & 0x7F), data[0] & 0xFF);
                    break;
                case 0x14: // TERMINAL RESPONSE
                    terminalResponse(data);
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return proactive.isEmpty() ? hex("90 00") : new byte[] {(byte) 0x91, (byte) proactive.peek().length};
    }

    private void envelope(byte[] value, int tag) {
        // Only a single SMS or the last part of a push starts the session: the PoR goes first,
        // then OPEN CHANNEL addressed to the terminal (82). Earlier parts queue nothing and get 90
        // 00.
        if (tag == 0xD1 && lastPart(find(value, 0x0B))) {
            proofOfReceipt(ISDR_TAR, true, new byte[0]).forEach(command -> proactive.add(hex(command)));
            // immediate link, GPRS bearer, buffer 1400, TCP port 8001 on 127.0.0.1 (as the push SMS's 84)
            proactive.add(proactiveCommand("01 40 01", 0x82,
                    hex("35 07 02 00 00 03 00 00 02 39 02 05 78 3C 03 02 1F 41 3E 05 21 7F 00 00 01")));
        } else if (tag == 0xD6) { // data available
            // The event's channel data length (37) sets how much RECEIVE DATA asks for.
            receiveData(find(value, 0x37)[0] & 0xFF);
        }
    }

    /** Whether the SMS-DELIVER is single or the last part (its header starts with the 00 concatenation IE). */
    private static boolean lastPart(byte[] tpdu) {
        // udh indexes the header length byte: first octet, address length and type (3), the
        // (digits + 1) / 2 address bytes, then PID, DCS, the 7-byte timestamp and UDL; a 4-digit
        // address gives 3 + 2 + 10 = 15.
        int udh = 3 + ((tpdu[1] & 0xFF) + 1) / 2 + 10;
        // If the first IE is not concatenation (00), the SMS is single; otherwise udh+4 and udh+5
        // hold the total count and the sequence number, which are equal on the last part.
        return tpdu[udh + 1] != 0 || tpdu[udh + 4] == tpdu[udh + 5];
    }

    private void terminalResponse(byte[] response) throws IOException {
        // Byte 3 is the type of command within the leading command details (81 03 number type
        // qualifier).
        if (response[3] == 0x40) { // OPEN CHANNEL
            channelOpened = find(response, 0x03)[0] == 0;
            // In non-blocking mode connect only queues the ClientHello, which sendTlsOutput below
            // turns into SEND DATA.
            tls = new TlsClientProtocol();
            tls.connect(new PSKTlsClient(new BcTlsCrypto(new SecureRandom()), "eUICC".getBytes(StandardCharsets.US_ASCII), PSK) {
                @Override
                protected ProtocolVersion[] getSupportedVersions() {
                    return ProtocolVersion.TLSv12.only();
                }

                @Override
                protected int[] getSupportedCipherSuites() {
                    return new int[] {CipherSuite.TLS_PSK_WITH_AES_128_CBC_SHA256};
                }

                /** The server sends no renegotiation_info. */
                @Override
                public void notifySecureRenegotiation(boolean secureRenegotiation) {
                }

                @Override
                public void notifyHandshakeComplete() {
                    handshakeDone = true;
                }
            });
        } else if (response[3] == 0x42) { // RECEIVE DATA
            // Connection state before this input, so that the record completing the handshake can
            // be detected.
            boolean wasConnected = tls.isConnected();
            tls.offerInput(find(response, 0x36));
            byte[] received = new byte[tls.getAvailableInputBytes()];
            tls.readInput(received, 0, received.length);
            http.writeBytes(received);
            // While the terminal still holds channel data, another RECEIVE DATA is queued and TLS
            // output waits for a later response.
            if ((find(response, 0x37)[0] & 0xFF) > 0) {
                receiveData(find(response, 0x37)[0] & 0xFF);
                return;
            }
            // On the first connected response the empty initial admin request is posted; after
            // that, each whole HTTP response is served and the buffer emptied.
            if (!wasConnected && tls.isConnected()) {
                post("", new byte[0]);
            } else if (http.size() > 0 && EUICCSCP81Utils.isHTTPMessageComplete(http.toByteArray())) {
                serve(http.toByteArray());
                http.reset();
            }
        } else {
            return;
        }
        sendTlsOutput();
    }

    /** Runs the command script of a 200 response and posts the R-APDUs; closes on 204. */
    private void serve(byte[] message) throws IOException {
        // A 204 ends the session: close_notify goes out as SEND DATA, then CLOSE CHANNEL for
        // channel 1 (21). Any other response gets an indefinite-length response script: AF 80, one
        // 23 TLV per command, then 00 00.
        String response = new String(message, StandardCharsets.US_ASCII);
        httpResponses.add(response);
        if (response.startsWith("HTTP/1.1 204")) {
            tls.close();
            sendTlsOutput();
            proactive.add(proactiveCommand("01 41 00", 0x21, new byte[0]));
            return;
        }
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        script.writeBytes(hex("AF 80"));
        for (ISOCommand c : EUICCOTAUtils.unpackCommandPayloadTLVs(
                EUICCOTAUtils.extractPayloadTLVsFromIndefiniteLengthCommandScript(EUICCSCP81Utils.processHTTPRequest(message)))) {
            // rapdus is read at capdus's size before the command is recorded: a first script of
            // two commands takes entries 0 and 1, and the next script starts at 2.
            script.writeBytes(tlv(0x23, hex(rapdus.get(capdus.size()))));
            capdus.add(hex(c.toByteArray()));
        }
        script.writeBytes(hex("00 00"));
        post("Content-Type: application/vnd.globalplatform.card-content-mgt-response;version=1.0\r\n"
                + "X-Admin-Script-Status: ok\r\n", script.toByteArray());
    }

    private void post(String headers, byte[] body) throws IOException {
        // An empty body gives Content-Length: 0, and the request ends at the blank line.
        byte[] request = concat((POST + headers + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII), body);
        tls.writeApplicationData(request, 0, request.length);
    }

    /** SEND DATA (immediately) of what the TLS client has to send, in parts a proactive command holds. */
    private void sendTlsOutput() {
        byte[] data = new byte[tls.getAvailableOutputBytes()];
        tls.readOutput(data, 0, data.length);
        // Parts of 200 bytes keep each SEND DATA small enough for 91xx's single length byte: 200
        // bytes in 36 81 C8, plus details and identities, make 215 bytes in all. 450 bytes of
        // output go as 200, 200 and 50.
        for (int offset = 0; offset < data.length; offset += 200) {
            proactive.add(proactiveCommand("01 43 01", 0x21, tlv(0x36, Arrays.copyOfRange(data, offset, Math.min(data.length, offset + 200)))));
        }
    }

    private void receiveData(int available) {
        // Asks for at most 237 bytes; any remainder reported in the terminal response triggers the
        // next RECEIVE DATA.
        proactive.add(proactiveCommand("01 42 00", 0x21, tlv(0x37, new byte[] {(byte) Math.min(available, 237)})));
    }

    private static byte[] proactiveCommand(String details, int destination, byte[] tlvs) {
        // The source is the UICC (81); the destination is 82 for the terminal or 21 for channel 1.
        return tlv(0xD0, concat(tlv(0x81, hex(details)), new byte[] {(byte) 0x82, 2, (byte) 0x81, (byte) destination}, tlvs));
    }

    /** The value of the first simple TLV with the tag, comprehension bit aside. */
    private static byte[] find(byte[] tlvs, int tag) {
        // Lengths are one byte, or 81 followed by one byte; bit 8 of the tag is ignored, so 37 and
        // B7 both match. For 37 01 05 the result is {05}.
        for (int i = 0; i < tlvs.length;) {
            int start = i + (tlvs[i + 1] == (byte) 0x81 ? 3 : 2);
            int length = tlvs[start - 1] & 0xFF;
            if ((tlvs[i] & 0x7F) == tag) {
                return Arrays.copyOfRange(tlvs, start, start + length);
            }
            i = start + length;
        }
        throw new IllegalArgumentException("No tag " + Integer.toHexString(tag) + " in " + hex(tlvs));
    }
}
