/*
 * Drives an SCP02 secure channel end to end through scripted card exchanges and checks each APDU
 * byte for byte. The card side of the exchange is rebuilt here from fixed static keys, a fixed
 * sequence counter and fixed challenges. Each test runs a nested script class in a ScriptBatch,
 * feeding it card responses line by line. The test then compares the logged "CMD" lines with
 * values computed locally. Scripts pass values out through the shared RESULTS list, which run
 * clears before every batch. KnownChallenges is installed for the class so that the host challenge
 * sent is always HOST.
 */
package nl.dalrenor.api.simulation.terminal.gp.scp02;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.desEcb;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.pad;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.retailMac;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.tdesCbc;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.tdesEcb;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.terminal.iso7816.ISO7816Script;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.gp.scp02.SecurityLevel;
import nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.KnownChallenges;
import nl.dalrenor.api.simulation.terminal.gp.commands.DeleteCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetDataCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.GetStatusCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.KeyDataField;
import nl.dalrenor.api.simulation.terminal.gp.commands.PutKeyCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataSequence;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SCP02 run from the start against the stand-in card. The card's side (session keys, card
 * cryptogram, the C-MAC chain and C-DECRYPTION) is computed here with JCE and bcprov from known
 * static keys, sequence counter and challenges.
 */
public class SCP02Test {

    /**
     * Static ENC, MAC and DEK keys; each is 16 bytes, giving double-length 3DES keys.
     */
    static final byte[] ENC = b("404142434445464748494A4B4C4D4E4F");
    static final byte[] MAC = b("505152535455565758595A5B5C5D5E5F");
    static final byte[] DEK = b("606162636465666768696A6B6C6D6E6F");
    public static final byte[] HOST = b("0102030405060708");
    /**
     * Sequence counter 0x002A; it feeds both the session-key derivation and the card cryptogram.
     */
    static final byte[] SEQ = b("002A");
    /**
     * Six-byte card challenge; with the two SEQ bytes it fills the eight challenge bytes of the
     * response.
     */
    static final byte[] CARD = b("A1A2A3A4A5A6");
    static final byte[] AID = b("A000000151000000");

    /**
     * Each session key is 3DES-CBC under its static key over a 16-byte block made of a two-byte
     * constant, SEQ and twelve zero bytes, so the three differ only in the constant and the static
     * key.
     */
    static final byte[] S_ENC = tdesCbc(ENC, cat(b("0182"), SEQ, new byte[12]));
    static final byte[] S_MAC = tdesCbc(MAC, cat(b("0101"), SEQ, new byte[12]));
    static final byte[] S_DEK = tdesCbc(DEK, cat(b("0181"), SEQ, new byte[12]));

    /**
     * Script classes run inside the batch and cannot return values, so they append here and the
     * test reads the entries by index afterwards.
     */
    static final List<Object> RESULTS = new ArrayList<>();

    public static SCP02KeyVersion keys(int kvn) {
        return new SCP02KeyVersion(kvn, ENC, MAC, DEK);
    }

    /**
     * The last CBC block is the cryptogram, so the last 8 bytes of the ciphertext are taken.
     */
    static byte[] last8(byte[] data) {
        return Arrays.copyOfRange(data, data.length - 8, data.length);
    }

    /**
     * Builds the INITIALIZE UPDATE response the card would send, with a card cryptogram over HOST,
     * SEQ and CARD padded to 8 bytes. With rightCryptogram false, one bit of the first byte is
     * flipped, so the host's check fails. Layout: ten bytes of key diversification data, two
     * key-information bytes, SEQ, CARD, the cryptogram and status 90 00.
     */
    public static String initializeUpdateResponse(boolean rightCryptogram) {
        byte[] cryptogram = last8(tdesCbc(S_ENC, pad(cat(HOST, SEQ, CARD), 8)));
        if (!rightCryptogram) {
            cryptogram[0] ^= 1;
        }
        return h(cat(b("00112233445566778899 2002"), SEQ, CARD, cryptogram)) + " 90 00";
    }

    /**
     * Same computation as the card cryptogram, but with the inputs in the order SEQ, CARD, HOST.
     */
    static byte[] hostCryptogram() {
        return last8(tdesCbc(S_ENC, pad(cat(SEQ, CARD, HOST), 8)));
    }

    /** The card's C-MAC chain: ICV zero at EXTERNAL AUTHENTICATE, then each MAC DES-encrypted. */
    static final class MacChain {
        /**
         * The chain starts at zero because EXTERNAL AUTHENTICATE is the first MAC'd command of a
         * session.
         */
        byte[] icv = new byte[8];

        /**
         * The mac calls must follow the same order as the commands on the wire, because each call
         * replaces the ICV used by the next.
         */
        byte[] mac(byte[] macInput) {
            byte[] mac = retailMac(S_MAC, icv, macInput);
            // The next ICV is the MAC single-DES-encrypted under the first 8 bytes of S_MAC.
            icv = desEcb(Arrays.copyOf(S_MAC, 8), mac);
            return mac;
        }
    }

    @BeforeAll
    static void knownChallenges() {
        // Makes the host challenge predictable so that cryptograms and MACs can be computed ahead
        // of the batch.
        KnownChallenges.install();
    }

    @AfterAll
    static void realChallenges() {
        KnownChallenges.uninstall();
    }

    static String run(String responses, Class<?> script) throws Exception {
        return run("T0", responses, script);
    }

    /**
     * RESULTS is cleared and HOST is re-armed on every run, so that tests do not see each other's
     * values or challenges.
     */
    static String run(String protocol, String responses, Class<?> script) throws Exception {
        RESULTS.clear();
        KnownChallenges.arm(HOST);
        return ScriptBatch.run(protocol, responses, script);
    }

    /**
     * Opens a C-MAC channel on logical channel 1 and records the status, state and session keys.
     * It then sends a GET DATA and a 300-byte STORE DATA sequence, which the channel splits into
     * blocks.
     */
    public static class MacOnChannel1 extends SCP02Script {
        @Override
        protected void run() {
            reset();
            RESULTS.add(openSecureChannel(keys(0x20), SecurityLevel.CMAC, 1).getStatusWord());
            SecureChannelProtocol02State state = getSecureChannel(1).currentState();
            RESULTS.add(state.isOpen());
            RESULTS.add(state.getSessionENCKey());
            RESULTS.add(state.getSessionMACKey());
            RESULTS.add(state.getSessionDEKKey());
            RESULTS.add(h(sendSecure(new GetDataCommand().tag(0x66), 1).getResponseData()));
            RESULTS.add(runSecureCommandSequence(new StoreDataSequence(new StoreDataCommand(), new byte[300]), 1).getStatusWord());
        }
    }

    @Test
    void openSecureChannelOnALogicalChannelAuthenticatesAndMacsEachCommand() throws Exception {
        // T=1: over T=0 the stand-in card takes GET DATA for a command without data
        String out = run("T1", String.join("\n", initializeUpdateResponse(true), "90 00", "66 01 AA 90 00"), MacOnChannel1.class);

        // The MACs are computed over CLA 84 even though the wire CLA is 85, so the logical channel
        // bits are kept out of the MAC. Lc counts the 8 MAC bytes, for example 16 = 8 cryptogram +
        // 8 MAC.
        MacChain chain = new MacChain();
        byte[] eaMac = chain.mac(cat(b("84 82 01 00 10"), hostCryptogram()));
        byte[] getDataMac = chain.mac(b("84 CA 00 66 08"));
        // Block 0 carries 247 data bytes (Lc FF = 247 + 8), and block 1 carries the remaining 53
        // (Lc 3D), 247 + 53 = 300. P1 80 on block 1 marks the last block.
        byte[] block0Mac = chain.mac(cat(b("84 E2 00 00 FF"), new byte[247]));
        byte[] block1Mac = chain.mac(cat(b("84 E2 80 01 3D"), new byte[53]));
        // INITIALIZE UPDATE goes out plain as CLA 81 with key version 20 in P1, and every later
        // command is secured as CLA 85.
        assertInOrder(out, "CMD 81 50 20 00 08 " + h(HOST) + " 00",
                "CMD 85 82 01 00 10 " + h(hostCryptogram()) + " " + h(eaMac),
                "CMD 85 CA 00 66 08 " + h(getDataMac) + " 00",
                "CMD 85 E2 00 00 FF " + h(new byte[247]) + " " + h(block0Mac),
                "CMD 85 E2 80 01 3D " + h(new byte[53]) + " " + h(block1Mac));
        assertEquals(0x9000, RESULTS.get(0));
        assertEquals(true, RESULTS.get(1));
        assertArrayEquals(S_ENC, (byte[]) RESULTS.get(2));
        assertArrayEquals(S_MAC, (byte[]) RESULTS.get(3));
        assertArrayEquals(S_DEK, (byte[]) RESULTS.get(4));
        assertEquals("66 01 AA", RESULTS.get(5));
        assertEquals(0x9000, RESULTS.get(6));
    }

    static final byte[] NEW_KEY = b("11223344556677888877665544332211");

    /**
     * Opens with key version 0 at C-DECRYPTION plus C-MAC, sends a DELETE and a PUT KEY carrying
     * two identical key entries, and records the derived key material. The final
     * generateKeyComponent call passes a 4-byte key, which is not a multiple of 8, and throws. The
     * test finds that exception in the transcript.
     */
    public static class DecryptingAndPuttingKeys extends SCP02Script {
        @Override
        protected void run() {
            reset();
            openSecureChannel(keys(0), SecurityLevel.CDECRYPTION_CMAC);
            SecureChannelProtocol02 scp02 = getSecureChannel();
            // Although keys(0) is asked for, the state reports the key version from the card's
            // response.
            RESULTS.add(scp02.currentState().getKeyVersionNumber());
            sendSecure(new DeleteCommand().aid(AID));
            byte[] component = scp02.generateKeyComponent(NEW_KEY);
            byte[] kcv = GlobalPlatformCryptographicOperations.calculate3DESKeyCheckValue(NEW_KEY);
            sendSecure(new PutKeyCommand().keyVersionNumber(0x20).keyIdentifier(1).multipleKeys().newKeyVersionNumber(0x21)
                    .addKeyData(KeyDataField.format1KeyDataField(0x80, component, kcv),
                            KeyDataField.format1KeyDataField(0x80, component, kcv)));
            RESULTS.add(component);
            RESULTS.add(scp02.encryptSecretData(NEW_KEY));
            // With an explicit length and a 2-byte value, the value comes back unchanged, as
            // RESULTS index 3 shows.
            RESULTS.add(scp02.generateKeyComponent(16, b("0102")));
            scp02.generateKeyComponent(b("01020304"));
        }
    }

    @Test
    void decryptionLevelEncryptsTheDataAndMacsThePlainCommandAndKeysGoUnderTheSessionDek() throws Exception {
        String out = run(String.join("\n", initializeUpdateResponse(true), "90 00", "00 90 00"), DecryptingAndPuttingKeys.class);

        // Key data is 3DES-ECB under the session DEK. The check value is the first 3 bytes of
        // 3DES-ECB of eight zero bytes under the new key.
        byte[] encryptedKey = tdesEcb(S_DEK, NEW_KEY);
        byte[] kcv = Arrays.copyOf(tdesEcb(NEW_KEY, new byte[8]), 3);
        byte[] deleteData = cat(b("4F 08"), AID);
        // New key version 21, then per key: type 80, length 10 (16), the encrypted key, length 03
        // and the check value. The total is 1 + 2 × 22 = 45 bytes.
        byte[] keyData = cat(b("21"), b("80 10"), encryptedKey, b("03"), kcv, b("80 10"), encryptedKey, b("03"), kcv);

        MacChain chain = new MacChain();
        byte[] eaMac = chain.mac(cat(b("84 82 03 00 10"), hostCryptogram()));
        // The C-MAC is taken over the plain data, with Lc = plain + 8. For DELETE that is 10 + 8 =
        // 0x12, and for PUT KEY 45 + 8 = 0x35.
        byte[] deleteMac = chain.mac(cat(b("84 E4 00 00 12"), deleteData));
        byte[] putKeyMac = chain.mac(cat(b("84 D8 20 81 35"), keyData));
        // On the wire the data is encrypted after padding to 8 bytes, so Lc becomes padded + 8.
        // DELETE gives 16 + 8 = 0x18, and PUT KEY gives 48 + 8 = 0x38. EXTERNAL AUTHENTICATE
        // carries level 03 in P1.
        assertInOrder(out, "CMD 80 50 00 00 08 " + h(HOST) + " 00",
                "CMD 84 82 03 00 10 " + h(hostCryptogram()) + " " + h(eaMac),
                "CMD 84 E4 00 00 18 " + h(tdesCbc(S_ENC, pad(deleteData, 8))) + " " + h(deleteMac) + " 00",
                "CMD 84 D8 20 81 38 " + h(tdesCbc(S_ENC, pad(keyData, 8))) + " " + h(putKeyMac) + " 00",
                "SCP02Exception: Invalid input key length for secret data encryption. Modulo 8 required");
        assertEquals(0x20, RESULTS.get(0));
        assertArrayEquals(encryptedKey, (byte[]) RESULTS.get(1));
        assertArrayEquals(encryptedKey, (byte[]) RESULTS.get(2));
        assertArrayEquals(b("0102"), (byte[]) RESULTS.get(3));
    }

    /**
     * Runs the protocol object by hand on logical channel 5, creating and processing each message
     * itself. It then uses a second, unsent instance that acts as the card by scripting the
     * INITIALIZE UPDATE response from a counter and an AID.
     */
    public static class LowLevelOnChannel5 extends SCP02Script {
        @Override
        protected void run() {
            reset();
            SecureChannelProtocol02 scp02 = new SecureChannelProtocol02(keys(0x20), 5);
            scp02.processInitializeUpdateResponse(send(scp02.createInitializeUpdateCommand(HOST)));
            scp02.processExternalAuthenticateResponse(send(scp02.createExternalAuthenticateCommand(SecurityLevel.CMAC, hostCryptogram())));
            RESULTS.add(scp02.currentState().isOpen());
            send(scp02.secureCommand(new StoreDataCommand().lastBlock().data(b("0102"))));

            // Emulated card: the card challenge comes from the AID under the session MAC key.
            SecureChannelProtocol02 scripted = new SecureChannelProtocol02(keys(0x20));
            scripted.createInitializeUpdateCommand(HOST);
            // 0x2A matches SEQ, so this instance derives the same S_ENC and S_MAC as the test's
            // constants.
            scripted.scriptInitializeUpdateResponse(0x2A, AID);
            RESULTS.add(scripted.createExternalAuthenticateCommand(SecurityLevel.CMAC).getCommandData());
        }
    }

    @Test
    void lowLevelCallsCodeChannel5InTheFurtherInterindustryClass() throws Exception {
        String out = run(String.join("\n", initializeUpdateResponse(true), "90 00"), LowLevelOnChannel5.class);

        MacChain chain = new MacChain();
        byte[] eaMac = chain.mac(cat(b("84 82 01 00 10"), hostCryptogram()));
        byte[] storeMac = chain.mac(b("84 E2 80 00 0A 01 02"));
        // Channel 5 is coded as CLA C1 for the plain command and E1 for secured ones, while the
        // MAC input still uses 84.
        assertInOrder(out, "CMD C1 50 20 00 08 " + h(HOST) + " 00", "CMD E1 82 01 00 10 " + h(hostCryptogram()) + " " + h(eaMac),
                "CMD E1 E2 80 00 0A 01 02 " + h(storeMac));
        assertEquals(true, RESULTS.get(0));

        // The scripted card challenge is the first 6 bytes of a retail MAC over the AID under
        // S_MAC with a zero ICV. The host cryptogram over it must match the first 8 bytes of the
        // EXTERNAL AUTHENTICATE data.
        byte[] scriptedCard = Arrays.copyOf(retailMac(S_MAC, new byte[8], AID), 6);
        byte[] scriptedHostCryptogram = last8(tdesCbc(S_ENC, pad(cat(SEQ, scriptedCard, HOST), 8)));
        assertArrayEquals(scriptedHostCryptogram, Arrays.copyOf((byte[]) RESULTS.get(1), 8));
    }

    public static class RMac extends SCP02Script {
        @Override
        protected void run() {
            reset();
            openSecureChannel(keys(0x20), SecurityLevel.CMAC_RMAC);
        }
    }

    @Test
    void rMacLevelsAreRefusedAfterInitializeUpdate() throws Exception {
        // Only the INITIALIZE UPDATE response is supplied, because the R-MAC level is rejected
        // after it.
        String out = run(initializeUpdateResponse(true), RMac.class);

        assertInOrder(out, "CMD 80 50 20 00 08", "UnsupportedOperationException: R-MAC not supported");
        // No EXTERNAL AUTHENTICATE may go out once the level is refused.
        assertFalse(out.contains("CMD 84 82"));
    }

    public static class SendWithoutChannel extends SCP02Script {
        @Override
        protected void run() {
            reset();
            RESULTS.add(openSecureChannel(keys(0x20), SecurityLevel.CMAC).getStatusWord());
            sendSecure(new GetDataCommand().tag(0x66));
        }
    }

    @Test
    void aCardRefusingExternalAuthenticateLeavesNoChannelToSendOn() throws Exception {
        // The card answers EXTERNAL AUTHENTICATE with 63 00. openSecureChannel returns that status
        // instead of throwing, and the channel stays closed.
        String out = run(String.join("\n", initializeUpdateResponse(true), "63 00"), SendWithoutChannel.class);

        // Only the 0x6300 status is recorded; sendSecure throws before adding anything or sending
        // GET DATA.
        assertEquals(List.of(0x6300), RESULTS);
        assertTrue(out.contains("SCP02Exception: No secure channel open on logical channel 0"), out);
        assertFalse(out.contains("CMD 84 CA"));
    }

    static final SCP02KeyVersion WRAPPED_KEYS = keys(0x20);

    /**
     * Wraps the ISO 7816 application layer in an SCP02SecureChannel, so that plain commands sent
     * through it come out MAC'd.
     */
    public static class Wrapped extends ISO7816Script {
        @Override
        protected void run() {
            reset();
            SCP02SecureChannel channel = new SCP02SecureChannel(getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER),
                    WRAPPED_KEYS, SecurityLevel.CMAC);
            channel.initializeChannel();
            RESULTS.add(channel.commandDataRequirement());
            RESULTS.add(h(channel.send(new GetStatusCommand().statusType(GetStatusCommand.StatusType.ISSUER_SECURITY_DOMAIN))
                    .getResponseData()));
        }
    }

    @Test
    void aSecureChannelWrappedAroundTheIsoLayerMacsWhatItSends() throws Exception {
        String out = run(String.join("\n", initializeUpdateResponse(true), "90 00", "E3 03 4F 01 AA 90 00"), Wrapped.class);

        MacChain chain = new MacChain();
        chain.mac(cat(b("84 82 01 00 10"), hostCryptogram()));
        // GET STATUS with data 4F 00 has Lc 0A, which is 2 data bytes plus 8 MAC bytes.
        byte[] getStatusMac = chain.mac(b("84 F2 80 02 0A 4F 00"));
        assertInOrder(out, "CMD 84 F2 80 02 0A 4F 00 " + h(getStatusMac) + " 00");
        // The channel reports 8 bytes of command data requirement, matching the 8-byte C-MAC, and
        // returns the response data unchanged.
        assertEquals(List.of(8, "E3 03 4F 01 AA"), RESULTS);
    }

    @Test
    void aWrongCardCryptogramIsRefusedBeforeExternalAuthenticate() throws Exception {
        // The flipped cryptogram makes the host throw, and the message carries the value it
        // expected.
        String out = run(initializeUpdateResponse(false), Wrapped.class);

        byte[] expected = last8(tdesCbc(S_ENC, pad(cat(HOST, SEQ, CARD), 8)));
        assertTrue(out.contains("SCP02Exception: Card cryptogram incorrect. Expected " + h(expected)), out);
        assertFalse(out.contains("CMD 84 82"));
    }
}
