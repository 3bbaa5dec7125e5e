/*
 * Places T0UpperProtocol between a T=0 TPDU layer below and the ISO application above, feeding
 * each side's messages in through its port and reading the protocol's output from that side's
 * queue. Nothing is handled until a StartProtocolMessage arrives from below. A command header goes
 * up, and the application accepts it with a case or rejects it with a status word, which is passed
 * down as a header response. The C-TPDU then goes up as a command, and the application's answer
 * goes down as an R-TPDU shaped by the case and by the handler list. Suspend, start and stop
 * messages from below control whether anything passes.
 */
package com.cytador.simulation.impl.card.iso.t0upper;

import static com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponse.DO_NOT_READ_COMMAND_DATA;
import static com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponse.READ_COMMAND_DATA;
import static com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponse.REJECT_COMMAND_HEADER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cytador.protocols.BufferingProtocolPort;
import com.cytador.protocols.ProtocolMessage;
import com.cytador.protocols.ProtocolUtils;
import com.cytador.protocols.StopProtocolMessage;
import com.cytador.protocols.simulation.card.isoapplication.AcceptT0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isoapplication.CommandReceivedMessage;
import com.cytador.protocols.simulation.card.isoapplication.DoNotSendResponseMessage;
import com.cytador.protocols.simulation.card.isoapplication.RejectT0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isoapplication.SendResponseMessage;
import com.cytador.protocols.simulation.card.isoapplication.T0CommandHeaderReceivedMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.CTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.CTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.NoRTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDU;
import com.cytador.protocols.simulation.card.isot0tpdu.RTPDUMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.StartProtocolMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.SuspendProtocolMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderMessage;
import com.cytador.protocols.simulation.card.isot0tpdu.T0CommandHeaderResponseMessage;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.iso7816.T0CommandHeader;

import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * T0UpperProtocol between a T=0 TPDU layer below and the ISO application above, each side a port
 * joined to the protocol's own ports.
 */
@Timeout(20)
class T0UpperProtocolTest {

    /**
     * Formats and parses hex in lower case, which is why the expected command strings are lower
     * case.
     */
    private static final HexFormat HEX = HexFormat.of();

    /**
     * Fills with what the protocol sends to the application port; down fills with what it sends to
     * the TPDU layer port.
     */
    private final BlockingQueue<ProtocolMessage> up = new LinkedBlockingQueue<>();
    private final BlockingQueue<ProtocolMessage> down = new LinkedBlockingQueue<>();
    private final BufferingProtocolPort application = new BufferingProtocolPort(up);
    private final BufferingProtocolPort tpduLayer = new BufferingProtocolPort(down);
    /** Serves INS 0x88 headers only; every other header goes to the default handler. */
    private final WarningStyleHandler handler = new WarningStyleHandler();
    /**
     * The handler list is consulted for each header and each response; only INS 0x88 is claimed
     * here.
     */
    private final T0UpperProtocol protocol = new T0UpperProtocol(List.of(handler));

    @BeforeEach
    void connect() {
        // JUnit builds a fresh instance per test, so each test connects its own protocol and ports
        // before it starts.
        ProtocolUtils.connectProtocolPorts(protocol.getUpperLayerPort(), application);
        ProtocolUtils.connectProtocolPorts(protocol.getLowerLayerPort(), tpduLayer);
    }

    @AfterEach
    void close() {
        // Closes the protocol after every test, so a test that fails part way leaves nothing
        // running.
        protocol.closeProtocol();
    }

    @Test
    void headerIsRejectedOrAcceptedAboveAndTheCommandGoesUp() throws InterruptedException {
        start();
        Header header = new Header(0x00, 0xA4, 0x04, 0x00, 0x02);
        tpduLayer.sendMessage(new T0CommandHeaderMessage(header));
        // The protocol passes the header object up as it is.
        assertSame(header, next(up, T0CommandHeaderReceivedMessage.class).getT0CommandHeader());
        application.sendMessage(new RejectT0CommandHeaderMessage(0x6D00));
        T0CommandHeaderResponseMessage rejection = next(down, T0CommandHeaderResponseMessage.class);
        // The rejection goes down with the application's status word.
        assertEquals(REJECT_COMMAND_HEADER, rejection.getResponse());
        assertEquals(0x6D00, rejection.getStatusWord());

        // GET RESPONSE is answered below without asking the application
        tpduLayer.sendMessage(new T0CommandHeaderMessage(new Header(0x00, 0xC0, 0x00, 0x00, 0x10)));
        assertEquals(0x6E00, next(down, T0CommandHeaderResponseMessage.class).getStatusWord());

        // After a rejection the protocol takes a new header at once: case 3 sends header, P3 and
        // the two data bytes up together.
        assertEquals("00a40400023f00", command(3, new CTPDU(0x00, 0xA4, 0x04, 0x00, 0x02, HEX.parseHex("3f00"))));
    }

    @Test
    void responseGoesOutAsRtpduForEachCommandCase() throws InterruptedException {
        start();
        // A case 1 command goes up as four bytes, with no P3.
        assertEquals("00700000", command(1, new CTPDU(0x00, 0x70, 0x00, 0x00, 0x00)));
        assertEquals(new RTPDU(0x9000), respond(new GenericISOResponse(0x9000)));
        command(1, new CTPDU(0x00, 0x70, 0x00, 0x00, 0x00));
        // Case 1 has no room for data, so an answer carrying one data byte goes down as 6F00 and
        // the data is dropped.
        assertEquals(new RTPDU(0x6F00), respond(new GenericISOResponse(HEX.parseHex("01"), 0x9000)));

        // case 2 data is cut to P3
        assertEquals("00b0000004", command(2, new CTPDU(0x00, 0xB0, 0x00, 0x00, 0x04)));
        // Six data bytes are cut to the four that P3 asked for.
        assertEquals(new RTPDU(HEX.parseHex("01020304"), 0x9000), respond(new GenericISOResponse(HEX.parseHex("010203040506"), 0x9000)));

        assertEquals("00d6000002aabb", command(3, new CTPDU(0x00, 0xD6, 0x00, 0x00, 0x02, HEX.parseHex("aabb"))));
        // An error status word goes down as it is.
        assertEquals(new RTPDU(0x6A82), respond(new GenericISOResponse(0x6A82)));

        // case 4 sends only the status word here
        assertEquals("00a40400023f0000", command(4, new CTPDU(0x00, 0xA4, 0x04, 0x00, 0x02, HEX.parseHex("3f00"))));
        // No handler claims INS 0xA4, so the data bytes 6F00 are dropped and only 9000 goes down.
        assertEquals(new RTPDU(0x9000), respond(new GenericISOResponse(HEX.parseHex("6f00"), 0x9000)));

        command(4, new CTPDU(0x00, 0xA4, 0x04, 0x00, 0x02, HEX.parseHex("3f00")));
        application.sendMessage(new DoNotSendResponseMessage());
        // An application that sends no response makes the protocol tell the layer below that no
        // R-TPDU follows.
        next(down, NoRTPDUMessage.class);
    }

    @Test
    void case4WarningStyleReachesTheHandlerThatAnswersTheResponse() throws InterruptedException {
        start();
        // The handler claims INS 0x88 but declines to process the header, so it still goes up to
        // the application.
        command(4, new CTPDU(0x80, 0x88, 0x00, 0x00, 0x02, HEX.parseHex("0102")));
        // control messages change no state: the exchange carries on
        application.sendMessage(new SetCase4WarningStyleMessage(Case4WarningStyle.ISO_7816_3));
        tpduLayer.sendMessage(new SetCase4WarningStyleMessage(Case4WarningStyle.ETSI_TS_102_221));
        // The handler answers the three data bytes itself: 0x6100 | 3 = 0x6103.
        assertEquals(new RTPDU(0x6103), respond(new GenericISOResponse(HEX.parseHex("aabbcc"), 0x9000)));
        // After both messages the handler holds the style sent from below, which was also the last
        // one sent.
        assertEquals(Case4WarningStyle.ETSI_TS_102_221, handler.style);
    }

    @Test
    void suspendStartAndStopGoThroughTheControlMessages() throws InterruptedException {
        // suspended until started: this header is dropped
        tpduLayer.sendMessage(new T0CommandHeaderMessage(new Header(0x00, 0xB0, 0x00, 0x00, 0x04)));
        start();
        // The header sent before the start left no state behind: the next thing up is this
        // command's own header.
        command(2, new CTPDU(0x00, 0xB0, 0x00, 0x00, 0x04));
        respond(new GenericISOResponse(0x9000));

        tpduLayer.sendMessage(new T0CommandHeaderMessage(new Header(0x00, 0xD6, 0x00, 0x00, 0x01)));
        next(up, T0CommandHeaderReceivedMessage.class);
        application.sendMessage(new AcceptT0CommandHeaderMessage(3));
        next(down, T0CommandHeaderResponseMessage.class);
        // The header was accepted as case 3, so the data read is still pending when the protocol
        // is suspended.
        tpduLayer.sendMessage(new SuspendProtocolMessage());
        tpduLayer.sendMessage(new CTPDUMessage(new CTPDU(0x00, 0xD6, 0x00, 0x00, 0x01, HEX.parseHex("aa"))));
        start();
        // the C-TPDU sent while suspended never went up: the next thing up is this header
        assertEquals("00700000", command(1, new CTPDU(0x00, 0x70, 0x00, 0x00, 0x00)));
        // Each StartProtocolMessage counts as one reset at the handler, and this test has started
        // twice.
        assertEquals(2, handler.resets);

        tpduLayer.sendMessage(StopProtocolMessage.STOP);
        // After a stop, a further start does not bring the protocol back, so the header below is
        // never passed up within 300 ms.
        start();
        tpduLayer.sendMessage(new T0CommandHeaderMessage(new Header(0x00, 0xA4, 0x00, 0x00, 0x02)));
        assertNull(up.poll(300, TimeUnit.MILLISECONDS));
    }

    private void start() {
        // Until this arrives from below, headers from the TPDU layer are dropped.
        tpduLayer.sendMessage(new StartProtocolMessage(HEX.parseHex("3b00")));
    }

    /** The header comes up, is accepted as the given case, the C-TPDU comes in; returns the command bytes that went up. */
    private String command(int commandCase, CTPDU ctpdu) throws InterruptedException {
        // The header is built from the C-TPDU's own fields, so the header and the command that
        // follows agree.
        Header header = new Header(ctpdu.getCLA(), ctpdu.getINS(), ctpdu.getP1(), ctpdu.getP2(), ctpdu.getP3());
        tpduLayer.sendMessage(new T0CommandHeaderMessage(header));
        assertSame(header, next(up, T0CommandHeaderReceivedMessage.class).getT0CommandHeader());
        application.sendMessage(new AcceptT0CommandHeaderMessage(commandCase));
        // Cases 3 and 4 carry command data, so the protocol asks below to read it; cases 1 and 2
        // do not.
        assertEquals(commandCase >= 3 ? READ_COMMAND_DATA : DO_NOT_READ_COMMAND_DATA,
                next(down, T0CommandHeaderResponseMessage.class).getResponse());
        tpduLayer.sendMessage(new CTPDUMessage(ctpdu));
        // Returns the hex of the command bytes that went up, so callers can check how each case
        // was put together.
        return HEX.formatHex(CommandUtils.toBytes(next(up, CommandReceivedMessage.class).getCommand()));
    }

    private RTPDU respond(ISOResponse response) throws InterruptedException {
        application.sendMessage(new SendResponseMessage(response));
        // Returns the R-TPDU that the application's answer became below.
        return next(down, RTPDUMessage.class).getRTPDU();
    }

    private static <T> T next(BlockingQueue<ProtocolMessage> side, Class<T> type) throws InterruptedException {
        // Waits up to two seconds; a null from the timeout fails the type check as well.
        return assertInstanceOf(type, side.poll(2, TimeUnit.SECONDS));
    }

    /**
     * The components are named after the getters of T0CommandHeader, so the record's accessors
     * implement that interface.
     */
    private record Header(int getCla, int getIns, int getP1, int getP2, int getP3) implements T0CommandHeader {
    }

    /** A case 4 handler: takes the warning style and answers response data with 61xx. */
    private static final class WarningStyleHandler implements TPDUHandler, Case4WarningStyleTPDUHandler {
        /**
         * Holds the last style given, which the tests read back.
         */
        Case4WarningStyle style;
        /**
         * Counts calls to resetReceived.
         */
        int resets;

        @Override
        public void setCase4WarningStyle(Case4WarningStyle case4WarningStyle) {
            style = case4WarningStyle;
        }

        @Override
        public boolean handlesCommandHeader(T0CommandHeader header) {
            return header.getIns() == 0x88;
        }

        @Override
        public boolean shouldProcessCommandHeader(T0CommandHeader commandHeader) {
            // Returning false keeps the protocol from calling processCommandHeader, which would
            // fail the test if it were called.
            return false;
        }

        @Override
        public T0CommandHeaderResponseMessage processCommandHeader(T0CommandHeader commandHeader) {
            throw new AssertionError();
        }

        @Override
        public boolean shouldProcessCTPDU(CTPDU ctpdu, int ctpduCase) {
            // The same holds for C-TPDUs: processCTPDU must not be reached.
            return false;
        }

        @Override
        public RTPDU processCTPDU(CTPDU ctpdu) {
            throw new AssertionError();
        }

        @Override
        public boolean shouldProcessResponseData(ISOResponse responseData) {
            // Only responses that carry data are taken over by this handler.
            return responseData.getResponseData().length > 0;
        }

        @Override
        public RTPDU processResponseData(ISOResponse response) {
            // Puts the data length in the low byte of 61xx, for example 3 bytes gives 0x6103.
            return new RTPDU(0x6100 | response.getResponseData().length);
        }

        @Override
        public void resetReceived() {
            resets++;
        }
    }
}
