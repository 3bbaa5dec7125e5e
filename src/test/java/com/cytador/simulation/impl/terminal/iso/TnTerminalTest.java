package com.cytador.simulation.impl.terminal.iso;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cytador.applications.gsm.terminal.t0.GSMT0TALPlugin;
import com.cytador.applications.threeg.terminal.t0.ThreeGT0TALPlugin;
import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.stub.StubCardReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * TnTerminal over the stand-in reader and card, joined as the program joins them: the T=0 plug-ins
 * of the protocol configuration and the raw byte layer.
 */
class TnTerminalTest {

    private static final HexFormat HEX = HexFormat.of();

    @TempDir
    Path dir;

    /** Every byte array the terminal wrote to the reader. */
    private final List<byte[]> written = new ArrayList<>();

    @AfterEach
    void clearSettings() {
        System.clearProperty(StubCardReader.PROTOCOL_PROPERTY);
        System.clearProperty(StubCardReader.RESPONSES_PROPERTY);
    }

    private TnTerminal terminal(String protocol, String... responses) throws IOException {
        Path file = Files.write(dir.resolve("responses.txt"), Arrays.asList(responses));
        System.setProperty(StubCardReader.PROTOCOL_PROPERTY, protocol);
        System.setProperty(StubCardReader.RESPONSES_PROPERTY, file.toString());
        ISOByteLevelTerminalLayer reader = new StubCardReader() {
            @Override
            public void write(byte[] bytes) {
                written.add(bytes.clone());
                super.write(bytes);
            }
        };
        ProtocolConfiguration configuration = new ProtocolConfiguration(new GSMT0TALPlugin(), new ThreeGT0TALPlugin());
        return new TnTerminal(reader, configuration.getT0TALPlugins());
    }

    @Test
    void t0Case4CommandFetchesItsDataWithGetResponseOn61xx() throws IOException {
        TnTerminal terminal = terminal("T0", "# select answer", "6F 05 84 03 A0 00 01 90 00");

        assertEquals(0, terminal.reset().getProtocol());
        ISOResponse response = terminal.send(new GenericISOCommand("Select", 0x00, 0xA4, true)
                .p1(0x04).p2(0x00).data(HEX.parseHex("A0000001")).le(0));

        assertArrayEquals(HEX.parseHex("6F058403A00001"), response.getResponseData());
        assertEquals(0x9000, response.getStatusWord());
        // header, data after the ACK, then GET RESPONSE for the 7 bytes announced by 61 07
        assertArrayEquals(HEX.parseHex("00C0000007"), written.get(written.size() - 1));
    }

    @Test
    void t0Case2CommandIsResentWithTheLengthGivenBy6Cxx() throws IOException {
        TnTerminal terminal = terminal("T0", "01 02 03 90 00");

        terminal.reset();
        ISOResponse response = terminal.send(new GenericISOCommand("Read Binary", 0x00, 0xB0, true).p1(0).p2(0).le(0));

        assertArrayEquals(HEX.parseHex("010203"), response.getResponseData());
        assertEquals(0x9000, response.getStatusWord());
        assertArrayEquals(HEX.parseHex("00B0000003"), written.get(written.size() - 1));
    }

    @Test
    void t1CommandLongerThanIfscIsChainedAndSoIsTheResponse() throws IOException {
        byte[] data = new byte[40];
        Arrays.fill(data, (byte) 0x5A);
        byte[] responseData = new byte[50];
        Arrays.fill(responseData, (byte) 0xA5);
        TnTerminal terminal = terminal("T1", HEX.formatHex(responseData) + "9000");

        assertEquals(1, terminal.reset().getProtocol());
        ISOResponse response = terminal.send(new GenericISOCommand("Update Binary", 0x00, 0xD6, false)
                .p1(0).p2(0).data(data));

        assertArrayEquals(responseData, response.getResponseData());
        assertEquals(0x9000, response.getStatusWord());
        // 45 bytes of APDU: an I-block of 32 with the more-data bit, then an I-block of 13
        byte[] first = written.stream().filter(b -> b.length > 0).findFirst().orElseThrow();
        assertEquals(0x20, first[1] & 0x20);
        assertEquals(32, first[2]);
    }
}
