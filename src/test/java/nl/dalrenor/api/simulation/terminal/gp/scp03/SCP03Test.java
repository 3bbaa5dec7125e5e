/*
 * Exercises SCP03 end to end, both over APDUs through scripted card exchanges and as SCP03t over
 * TLVs. AES session keys, cryptograms, the C-MAC chain, the counter-based encryption and the
 * R-MACs are rebuilt locally with the Card helper. Card computations must be done in command order
 * before the batch runs, because each response's R-MAC depends on the chain left by its command.
 * Scripts report values through the shared RESULTS list, and KnownChallenges fixes the host
 * challenge to HOST.
 */
package nl.dalrenor.api.simulation.terminal.gp.scp03;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.aesCbc;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.aesCmac;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.pad;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.scp03Kdf;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.terminal.iso7816.ISO7816Script;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.gp.scp03.ResponseSecurityLevel;
import nl.dalrenor.api.simulation.gp.scp03.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.KnownChallenges;
import nl.dalrenor.api.simulation.terminal.gp.commands.DeleteCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataSequence;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SCP03 run from the start against the stand-in card, and SCP03t on TLVs. The card's side (session
 * keys, cryptograms, C-MAC chain, command and response encryption, R-MACs) is computed here with
 * JCE and bcprov's AES-CMAC from known keys and challenges.
 */
public class SCP03Test {

    static final byte[] ENC = b("404142434445464748494A4B4C4D4E4F");
    static final byte[] MAC = b("505152535455565758595A5B5C5D5E5F");
    static final byte[] DEK = b("606162636465666768696A6B6C6D6E6F");
    static final byte[] HOST = b("0102030405060708");
    static final byte[] CARD = b("A1A2A3A4A5A6A7A8");
    static final byte[] AID = b("A000000151000000");
    /**
     * The derivation context is the host challenge followed by the card challenge, 16 bytes in
     * all.
     */
    static final byte[] CONTEXT = cat(HOST, CARD);

    /**
     * Session keys come from scp03Kdf with a one-byte derivation constant and a 128-bit output;
     * the host cryptogram uses S_MAC and a 64-bit output.
     */
    static final byte[] S_ENC = scp03Kdf(ENC, 0x04, CONTEXT, 128);
    static final byte[] S_MAC = scp03Kdf(MAC, 0x06, CONTEXT, 128);
    static final byte[] S_RMAC = scp03Kdf(MAC, 0x07, CONTEXT, 128);
    static final byte[] HOST_CRYPTOGRAM = scp03Kdf(S_MAC, 0x01, CONTEXT, 64);

    static final List<Object> RESULTS = new ArrayList<>();

    static SCP03KeyVersion keys(int kvn) {
        return new SCP03KeyVersion(kvn, ENC, MAC, DEK);
    }

    /**
     * The card cryptogram uses constant 0x00 under S_MAC, and rightCryptogram false flips its last
     * bit. Layout: ten bytes of diversification data, three key-information bytes, CARD, the
     * cryptogram, and then the three-byte sequence counter 00002A.
     */
    static String initializeUpdateResponse(boolean rightCryptogram) {
        byte[] cryptogram = scp03Kdf(S_MAC, 0x00, CONTEXT, 64);
        if (!rightCryptogram) {
            cryptogram[7] ^= 1;
        }
        return h(cat(b("00112233445566778899 300370"), CARD, cryptogram, b("00002A"))) + " 90 00";
    }

    /** The card's view of the session: the MAC chaining value and the encryption counter. */
    static final class Card {
        /**
         * The MAC chaining value starts at 16 zero bytes, and each C-MAC replaces it.
         */
        byte[] chain = new byte[16];
        /**
         * The encryption counter starts at 0 and is raised before each command encryption, so the
         * first encrypted command uses 1.
         */
        int counter;

        /** C-MAC of a command given as CLA (with bit 04) INS P1 P2 Lc (counting the MAC) data. */
        byte[] mac(byte[] macInput) {
            // The full 16-byte CMAC becomes the next chaining value, and only its first 8 bytes
            // are sent as the C-MAC.
            chain = aesCmac(S_MAC, cat(chain, macInput));
            return Arrays.copyOf(chain, 8);
        }

        /**
         * The counter goes big-endian into the last two bytes of a zero block, for example 1 →
         * ...00 01. For responses, the top bit of the first byte is also set. The block is then
         * AES-encrypted under S_ENC with a zero IV to form the ICV.
         */
        byte[] icv(boolean response) {
            byte[] block = new byte[16];
            block[14] = (byte) (counter >> 8);
            block[15] = (byte) counter;
            block[0] |= response ? (byte) 0x80 : 0;
            return aesCbc(S_ENC, new byte[16], block);
        }

        byte[] encrypt(byte[] data) {
            counter++;
            // The data is padded to 16 bytes and encrypted in CBC mode with the command ICV of the
            // just-raised counter.
            return aesCbc(S_ENC, icv(false), pad(data, 16));
        }

        /** Response data (R-ENC if asked) followed by its R-MAC and SW, over the last command's chain. */
        String respond(byte[] data, boolean encrypt, String sw) {
            // Empty data stays empty, with no padding or encryption. Non-empty data uses the
            // response ICV of the same counter as the preceding command.
            byte[] field = encrypt && data.length > 0 ? aesCbc(S_ENC, icv(true), pad(data, 16)) : data;
            // The R-MAC is taken under S_RMAC over the current chaining value, the response field
            // and the status word. It must therefore be computed after its command's mac and
            // before the next one.
            byte[] rmac = Arrays.copyOf(aesCmac(S_RMAC, cat(chain, field, b(sw))), 8);
            return h(cat(field, rmac)) + " " + sw;
        }
    }

    @BeforeAll
    static void knownChallenges() {
        KnownChallenges.install();
    }

    @AfterAll
    static void realChallenges() {
        KnownChallenges.uninstall();
    }

    /**
     * Responses are given one per argument and joined into the line-per-APDU form ScriptBatch
     * expects.
     */
    static String run(String protocol, Class<?> script, String... responses) throws Exception {
        RESULTS.clear();
        KnownChallenges.arm(HOST);
        return ScriptBatch.run(protocol, String.join("\n", responses), script);
    }

    /**
     * Opens a C-MAC channel on logical channel 2 and sends a DELETE. It then begins an R-MAC
     * session, sends a GET STATUS whose response is R-MAC checked, ends the session and sends a
     * STORE DATA. The security level is recorded before and after the end call.
     */
    public static class RMacSession extends SCP03Script {
        @Override
        protected void run() {
            reset();
            RESULTS.add(openSecureChannel(keys(0x30), SecurityLevel.CMAC, 2).getStatusWord());
            sendSecure(new DeleteCommand().aid(AID), 2);
            RESULTS.add(beginRMACSession(ResponseSecurityLevel.RMAC, 2).getStatusWord());
            RESULTS.add(h(sendSecure(new GetStatusCommand().statusType(GetStatusCommand.StatusType.ISSUER_SECURITY_DOMAIN), 2)
                    .getResponseData()));
            RESULTS.add(getSecureChannel(2).currentState().getSecurityLevel());
            RESULTS.add(endRMACSession(2).getStatusWord());
            RESULTS.add(getSecureChannel(2).currentState().getSecurityLevel());
            sendSecure(new StoreDataCommand().lastBlock().data(b("0102")), 2);
        }
    }

    @Test
    void rMacSessionChecksResponsesBetweenBeginAndEnd() throws Exception {
        // Card values are computed in wire order, because getStatusResponse and endResponse depend
        // on the chaining value left by their own commands.
        Card card = new Card();
        byte[] eaMac = card.mac(cat(b("84 82 01 00 10"), HOST_CRYPTOGRAM));
        byte[] deleteMac = card.mac(cat(b("84 E4 00 00 12 4F 08"), AID));
        byte[] beginMac = card.mac(b("84 7A 10 01 08"));
        byte[] getStatusMac = card.mac(b("84 F2 80 02 0A 4F 00"));
        String getStatusResponse = card.respond(b("E3 03 4F 01 AA"), false, "9000");
        byte[] endMac = card.mac(b("84 78 00 03 08"));
        String endResponse = card.respond(new byte[0], false, "9000");
        byte[] storeMac = card.mac(b("84 E2 80 00 0A 01 02"));

        String out = run("T1", RMacSession.class, initializeUpdateResponse(true), "90 00", "00 90 00", "90 00", getStatusResponse,
                endResponse, "90 00");

        // Channel 2 gives CLA 82 for INITIALIZE UPDATE with key version 30 in P1, and CLA 86 for
        // each secured command.
        assertInOrder(out, "CMD 82 50 30 00 08 " + h(HOST) + " 00", "CMD 86 82 01 00 10 " + h(HOST_CRYPTOGRAM) + " " + h(eaMac),
                "CMD 86 E4 00 00 12 4F 08 " + h(AID) + " " + h(deleteMac) + " 00", "CMD 86 7A 10 01 08 " + h(beginMac) + " //",
                "CMD 86 F2 80 02 0A 4F 00 " + h(getStatusMac) + " 00", "CMD 86 78 00 03 08 " + h(endMac) + " 00",
                "CMD 86 E2 80 00 0A 01 02 " + h(storeMac) + " //");
        // The level reads CMAC_RMAC inside the R-MAC session and falls back to CMAC after
        // endRMACSession.
        assertEquals(List.of(0x9000, 0x9000, "E3 03 4F 01 AA", SecurityLevel.CMAC_RMAC, 0x9000, SecurityLevel.CMAC), RESULTS);
    }

    static final byte[] NEW_KEY = b("00112233445566778899AABBCCDDEEFF");

    /**
     * Opens with all four protections, sends an encrypted STORE DATA that expects encrypted
     * response data, and runs a two-DGI STORE DATA sequence. It also records key components built
     * by generateKeyComponent.
     */
    public static class EncryptedBothWays extends SCP03Script {
        @Override
        protected void run() {
            reset();
            openSecureChannel(keys(0), SecurityLevel.CDECRYPTION_RENCRYPTION_CMAC_RMAC);
            SecureChannelProtocol03 scp03 = getSecureChannel();
            RESULTS.add(scp03.currentState().getKeyVersionNumber());
            // The reported requirement is 0x18, which is 24 bytes.
            RESULTS.add(scp03.currentState().getSecureChannelCommandDataRequirement());
            RESULTS.add(h(sendSecure(new StoreDataCommand().lastBlock().responseDataExpected().data(b("0102"))).getResponseData()));
            StoreDataSequence sequence = new StoreDataSequence(
                    new StoreDataCommand().dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI), new DGI(0x0101, new byte[200]), new DGI(0x0102, new byte[40]));
            RESULTS.add(runSecureCommandSequence(sequence).getStatusWord());
            RESULTS.add(scp03.generateKeyComponent(NEW_KEY));
            RESULTS.add(scp03.generateKeyComponent(b("0102")));
            RESULTS.add(scp03.generateKeyComponent(3, b("0A0B")));
        }
    }

    @Test
    void encryptedLevelsEncryptEachCommandUnderItsCounterAndDecryptTheResponse() throws Exception {
        Card card = new Card();
        byte[] eaMac = card.mac(cat(b("84 82 33 00 10"), HOST_CRYPTOGRAM));
        byte[] storeEncrypted = card.encrypt(b("0102"));
        // Two data bytes pad to 16 encrypted bytes, so the MAC Lc is 16 + 8 = 0x18. EXTERNAL
        // AUTHENTICATE carries level 33 in P1.
        byte[] storeMac = card.mac(cat(b("84 E2 81 00 18"), storeEncrypted));
        String storeResponse = card.respond(b("CAFE"), true, "9000");
        // 231 bytes a command leave room for padding and the C-MAC: the two DGIs go one a command.
        byte[] dgi1 = new DGI(0x0101, new byte[200]).toByteArray();
        byte[] dgi2 = new DGI(0x0102, new byte[40]).toByteArray();
        // DGI 0101 encodes as 2 tag bytes, 1 length byte and 200 data bytes, 203 bytes in all.
        // That pads to 208, and Lc is 208 + 8 = 0xD8. DGI 0102 gives 43 → 48 + 8 = 0x38.
        byte[] block0 = card.encrypt(dgi1);
        // P1 08 marks DGI-formatted data, and P1 88 adds the last-block bit on block 1. P2 is the
        // block number.
        byte[] block0Mac = card.mac(cat(b("84 E2 08 00"), new byte[] {(byte) (block0.length + 8)}, block0));
        // Block responses carry no data, so only the R-MAC and SW are checked, while the counter
        // still advances once per command.
        String block0Response = card.respond(new byte[0], true, "9000");
        byte[] block1 = card.encrypt(dgi2);
        byte[] block1Mac = card.mac(cat(b("84 E2 88 01"), new byte[] {(byte) (block1.length + 8)}, block1));
        String block1Response = card.respond(new byte[0], true, "9000");

        String out = run("T1", EncryptedBothWays.class, initializeUpdateResponse(true), "90 00", storeResponse, block0Response,
                block1Response);

        assertInOrder(out, "CMD 80 50 00 00 08 " + h(HOST) + " 00", "CMD 84 82 33 00 10 " + h(HOST_CRYPTOGRAM) + " " + h(eaMac),
                "CMD 84 E2 81 00 18 " + h(storeEncrypted) + " " + h(storeMac) + " 00",
                "CMD 84 E2 08 00 D8 " + h(block0) + " " + h(block0Mac) + " 00",
                "CMD 84 E2 88 01 38 " + h(block1) + " " + h(block1Mac) + " 00");
        assertEquals(0x30, RESULTS.get(0));
        assertEquals(0x18, RESULTS.get(1));
        assertEquals("CA FE", RESULTS.get(2));
        assertEquals(0x9000, RESULTS.get(3));
        // A 16-byte key comes back as length 10 followed by AES-CBC under the static DEK with a
        // zero IV. A 2-byte key gives 02 and one padded block. With an explicit length, 0A 0B is
        // only prefixed with 03.
        assertArrayEquals(cat(b("10"), aesCbc(DEK, new byte[16], NEW_KEY)), (byte[]) RESULTS.get(4));
        assertArrayEquals(cat(b("02"), aesCbc(DEK, new byte[16], pad(b("0102"), 16))), (byte[]) RESULTS.get(5));
        assertArrayEquals(b("03 0A 0B"), (byte[]) RESULTS.get(6));
    }

    /**
     * Opens C-MAC with R-MAC and sends one GET STATUS, whose response the test tampers with.
     */
    public static class WrongRMac extends SCP03Script {
        @Override
        protected void run() {
            reset();
            openSecureChannel(keys(0x30), SecurityLevel.CMAC_RMAC);
            sendSecure(new GetStatusCommand().statusType(GetStatusCommand.StatusType.ISSUER_SECURITY_DOMAIN));
        }
    }

    @Test
    void aWrongRMacIsRefused() throws Exception {
        Card card = new Card();
        card.mac(cat(b("84 82 11 00 10"), HOST_CRYPTOGRAM));
        card.mac(b("84 F2 80 02 0A 4F 00"));
        // Changing the last data byte after the R-MAC was computed makes the host's R-MAC check
        // fail.
        String response = card.respond(b("E3 03 4F 01 AA"), false, "9000").replace("E3 03 4F 01 AA", "E3 03 4F 01 AB");

        String out = run("T0", WrongRMac.class, initializeUpdateResponse(true), "90 00", response);

        assertTrue(out.contains("SCP03Exception: R-MAC incorrect. Expected: "), out);
    }

    static final SCP03KeyVersion WRAPPED_KEYS = keys(0x30);

    /**
     * Wraps the ISO 7816 application layer in an SCP03SecureChannel at C-MAC level, so commands
     * sent through it are MAC'd.
     */
    public static class Wrapped extends ISO7816Script {
        @Override
        protected void run() {
            reset();
            SCP03SecureChannel channel = new SCP03SecureChannel(getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER),
                    WRAPPED_KEYS, SecurityLevel.CMAC);
            channel.initializeChannel();
            RESULTS.add(channel.commandDataRequirement());
            RESULTS.add(h(channel.send(new GetStatusCommand().statusType(GetStatusCommand.StatusType.ISSUER_SECURITY_DOMAIN))
                    .getResponseData()));
        }
    }

    @Test
    void aSecureChannelWrappedAroundTheIsoLayerMacsWhatItSends() throws Exception {
        Card card = new Card();
        card.mac(cat(b("84 82 01 00 10"), HOST_CRYPTOGRAM));
        byte[] getStatusMac = card.mac(b("84 F2 80 02 0A 4F 00"));

        String out = run("T0", Wrapped.class, initializeUpdateResponse(true), "90 00", "E3 03 4F 01 AA 90 00");

        assertInOrder(out, "CMD 84 F2 80 02 0A 4F 00 " + h(getStatusMac) + " 00");
        // A requirement of 8 matches the 8-byte C-MAC, and the GET STATUS data comes back as the
        // card sent it.
        assertEquals(List.of(8, "E3 03 4F 01 AA"), RESULTS);
    }

    @Test
    void aWrongCardCryptogramIsRefusedBeforeExternalAuthenticate() throws Exception {
        String out = run("T0", Wrapped.class, initializeUpdateResponse(false));

        assertTrue(out.contains("SCP03Exception: Card cryptogram incorrect. Expected " + h(scp03Kdf(S_MAC, 0x00, CONTEXT, 64))), out);
        assertFalse(out.contains("CMD 84 82"));
    }

    @Test
    void initializeUpdateResponseGivesTheSequenceCounterAfterTheCryptogram() {
        // Parses the response body without its status word.
        InitializeUpdateResponse response = new InitializeUpdateResponse(b(initializeUpdateResponse(true).replace(" 90 00", "")));

        assertArrayEquals(b("300370"), response.getKeyInformation());
        assertArrayEquals(CARD, response.getCardChallenge());
        assertTrue(response.pseudoRandomCardChallenge());
        assertArrayEquals(b("00002A"), response.getSequenceCounter());
        // A 29-byte body (10 + 3 + 8 + 8) ends right after the cryptogram and has no sequence
        // counter, so asking for it throws.
        assertThrows(IllegalStateException.class,
                () -> new InitializeUpdateResponse(new byte[29]).getSequenceCounter());
    }

    @Test
    void scp03tSecuresTlvsAndChecksTheRMacOfTheResponseTlv() {
        byte[] seq = b("00002A");
        // With a pseudo-random card challenge, the challenge is derived under the static ENC key
        // with constant 0x02 over the counter and the AID.
        byte[] card = scp03Kdf(ENC, 0x02, cat(seq, AID), 64);
        byte[] context = cat(HOST, card);
        byte[] sMac = scp03Kdf(MAC, 0x06, context, 128);
        byte[] sEnc = scp03Kdf(ENC, 0x04, context, 128);
        byte[] sRmac = scp03Kdf(MAC, 0x07, context, 128);

        SecureChannelProtocol03t scp03t = new SecureChannelProtocol03t(keys(0x30));
        // SCP03t INITIALIZE UPDATE is a TLV with tag 84, length 0A, key version 30, 00 and the
        // host challenge.
        assertEquals("84 0A 30 00 " + h(HOST), h(scp03t.createInitializeUpdateCommand(HOST).toByteArray()));
        scp03t.scriptInitializeUpdateResponse(0x2A, AID);
        TLV externalAuthenticate = scp03t.createExternalAuthenticateCommand(SecurityLevel.CDECRYPTION_CMAC_RMAC);
        TLV command = scp03t.secureCommand(new PrimitiveTLV(0x86, b("0102")));

        // The EXTERNAL AUTHENTICATE value is level 13 followed by the 8-byte host cryptogram.
        // Adding the 8-byte C-MAC gives length 0x11 = 17, and the MAC covers a zero chain, the
        // tag, the length and the value.
        byte[] eaValue = cat(b("13"), scp03Kdf(sMac, 0x01, context, 64));
        byte[] chain = aesCmac(sMac, cat(new byte[16], b("85 11"), eaValue));
        assertEquals("85 11 " + h(eaValue) + " " + h(Arrays.copyOf(chain, 8)), h(externalAuthenticate.toByteArray()));
        byte[] counter1 = new byte[16];
        counter1[15] = 1;
        // Counter 1 gives the command ICV, and 01 02 padded to one block gives 16 encrypted bytes
        // plus 8 MAC bytes = 0x18.
        byte[] encrypted = aesCbc(sEnc, aesCbc(sEnc, new byte[16], counter1), pad(b("0102"), 16));
        chain = aesCmac(sMac, cat(chain, b("86 18"), encrypted));
        assertEquals("86 18 " + h(encrypted) + " " + h(Arrays.copyOf(chain, 8)), h(command.toByteArray()));

        // The response TLV carries SW 90 00 and an 8-byte R-MAC, length 0A. The R-MAC is over the
        // last command chain, the header 86 0A and the SW, and processResponse strips it to 86 02
        // 90 00.
        byte[] rmac = Arrays.copyOf(aesCmac(sRmac, cat(chain, b("86 0A 90 00"))), 8);
        assertEquals("86 02 90 00", h(scp03t.processResponse(new PrimitiveTLV(0x86, cat(b("90 00"), rmac))).toByteArray()));
        // A new secured command moves the chaining value, so the earlier R-MAC no longer verifies.
        scp03t.secureCommand(new PrimitiveTLV(0x86, b("03")));
        assertThrows(SCP03Exception.class, () -> scp03t.processResponse(new PrimitiveTLV(0x86, cat(b("90 00"), rmac))));
    }
}
