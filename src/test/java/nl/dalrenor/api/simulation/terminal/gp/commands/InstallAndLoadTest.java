/*
 * Builds a small CAP file in memory and runs a scripted SCP02 session through ScriptBatch that
 * loads it with DAP blocks and an encrypted load file. The session also installs, makes
 * selectable, extradites, updates the registry, personalises and deletes. The test then recomputes
 * the tokens, DAP blocks, receipts and the encrypted load file with helpers and JCE, and compares
 * them against the traced commands and the script's RESULTS. The RSA key pair is generated once
 * before all tests and read by both the script and the checks. A second test builds a LoadSequence
 * with optional components kept and checks its hash and first LOAD block.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.aesCmac;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.assertInOrder;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.b;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cat;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.cipher;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.h;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.pad;
import static nl.dalrenor.api.simulation.terminal.gp.GPTestSupport.retailMac;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytador.simulation.engine.ScriptBatch;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import nl.dalrenor.api.simulation.gp.DeleteReceiptData;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.gp.InstallAndMakeSelectableReceiptData;
import nl.dalrenor.api.simulation.gp.Privilege;
import nl.dalrenor.api.simulation.gp.Privileges;
import nl.dalrenor.api.simulation.terminal.gp.scp02.SCP02Script;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * INSTALL [for ...] and a CAP file loaded in LOAD blocks with DAP blocks and an encrypted load file,
 * run from the start against the stand-in card. Tokens, DAP signatures, receipts and the encrypted
 * load file are computed here with JCE and bcprov.
 */
public class InstallAndLoadTest {

    static final byte[] SD = b("A000000151000000");
    static final byte[] ELF = b("A0000001515350");
    static final byte[] MODULE = b("A000000151535041");
    static final byte[] APP = b("A0000001515350AA");
    /**
     * This is a 16-byte key used as two-key 3DES. The check below builds the 24-byte form by
     * appending its first 8 bytes.
     */
    static final byte[] DES_KEY = b("407269C2C00616003BC165B759A6D2B7");
    static final byte[] AES_KEY = b("502A52808E8558BE12B8F7BAE710CAB0");
    static final byte[] IV = b("0102030405060708");

    /**
     * Each component starts with a tag byte and a two-byte size. 01 00 11 is tag 1 followed by 17
     * bytes: DECAFFED, six bytes, and the 7-byte AID.
     */
    static final byte[] HEADER = b("01 00 11 DECAFFED 01 02 04 01 00 07 A0000001515350");
    /**
     * Tag 2 with size 0x1F, 31 bytes of content.
     */
    static final byte[] DIRECTORY = cat(b("02 00 1F"), filled(31, 0x22));
    static final byte[] IMPORT = b("04 00 03 01 02 03");
    static final byte[] APPLET = cat(b("03 00 0C 01 08"), MODULE, b("00 10"));
    /**
     * Tag 7 with size 0x0190, 400 bytes.
     */
    static final byte[] METHOD = cat(b("07 01 90"), filled(400, 0x33));
    /**
     * The descriptor component, tag 0x0B, is left out of the default load file.
     */
    static final byte[] DESCRIPTOR = b("0B 00 02 EE FF");

    static KeyPair rsa;
    static final List<Object> RESULTS = new ArrayList<>();

    static byte[] filled(int length, int value) {
        byte[] bytes = new byte[length];
        Arrays.fill(bytes, (byte) value);
        return bytes;
    }

    /** The load file as the card sees it: components in load order, without the descriptor. */
    static byte[] loadFile() {
        // Cloning keeps DIRECTORY intact for capFile and the second test, which expects it
        // unchanged.
        byte[] directory = DIRECTORY.clone();
        // Offsets 23 and 24 are the descriptor's size entry in the directory's size table (3
        // header bytes plus ten two-byte entries). It is zeroed because the descriptor is not
        // loaded.
        directory[23] = 0;
        directory[24] = 0;
        return cat(HEADER, directory, IMPORT, APPLET, METHOD);
    }

    static byte[] capFile() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            // Components are written out of load order and the descriptor is included. The trace
            // only matches if the loader itself picks and orders them.
            for (byte[] component : List.of(METHOD, DESCRIPTOR, APPLET, HEADER, IMPORT, DIRECTORY)) {
                // component[0] is added as a number, so entries are named C7.cap, C11.cap and so
                // on.
                jar.putNextEntry(new JarEntry("com/example/javacard/C" + component[0] + ".cap"));
                jar.write(component);
                jar.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static byte[] modulus() {
        // BigInteger.toByteArray is two's complement, so a 1024-bit modulus with its top bit set
        // comes out as 129 bytes with a leading 00.
        return ((RSAPublicKey) rsa.getPublic()).getModulus().toByteArray();
    }

    static byte[] privateExponent() {
        return ((RSAPrivateKey) rsa.getPrivate()).getPrivateExponent().toByteArray();
    }

    @BeforeAll
    static void rsaKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives the 128-byte signatures that the offsets and the C3 81 80 lengths
        // in the test rely on.
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
    }

    public static class Loading extends SCP02Script {
        @Override
        protected void run() {
            reset();
            LoadSequence load;
            try {
                // capFile throws checked exceptions that run() cannot declare, so they are
                // wrapped.
                load = new LoadSequence(new ByteArrayInputStream(capFile()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            RESULTS.add(h(load.getLoadFileAID()));
            RESULTS.add(h(load.getExecutableModuleAIDs().get(0)));
            InstallForLoadCommand installForLoad = new InstallForLoadCommand().loadFileAID(load.getLoadFileAID()).securityDomainAID(SD)
                    .loadFileDataBlockHash(load.getLoadFileDataBlockHash()).parameters(b("EF 04 C6 02 01 00"));
            // The token covers P1 P2, Lc and the command data, so it is computed after every field
            // is set. The test rebuilds it as a retail MAC over tokenData("02 00", ...).
            installForLoad.token(GlobalPlatformCryptographicOperations.calculate3DESToken(installForLoad, DES_KEY));
            send(installForLoad);

            // Block order matters to the test. DES is 22 bytes (E2 14), RSA and RSA V2 are 144
            // bytes each (E2 81 8D), and AES is 30 bytes (E2 1C). These are followed by the
            // encrypted load file in D3/D4.
            load.addDESDAPBlock(SD, DES_KEY);
            load.addRSADAPBlock(SD, modulus(), privateExponent());
            load.addRSAV2DAPBlock(SD, modulus(), privateExponent());
            load.addAESDAPBlock(SD, AES_KEY);
            load.encryptedLoadFile3DES(DES_KEY, IV);
            RESULTS.add(runCommandSequence(load).getStatusWord());

            InstallForInstallAndMakeSelectableCommand install = new InstallForInstallAndMakeSelectableCommand().executableLoadFileAID(ELF)
                    .executableModuleAID(MODULE).applicationAID(APP).privileges(new Privileges(Privilege.CARD_RESET))
                    .parameters(b("C9 00"));
            // The RSA token is 128 bytes, coded as 80 and the token after the install data. This
            // makes Lc 0xA2 = 33 data bytes plus 129.
            install.token(GlobalPlatformCryptographicOperations.calculateRSAToken(install, modulus(), privateExponent()));
            ISOResponse installed = send(install);
            // The receipt is checked twice: with the installed application's AID it passes, and
            // with SD in its place it fails. This shows the receipt data binds the application
            // AID.
            RESULTS.add(GlobalPlatformCryptographicOperations.validate3DESReceipt(installed,
                    new InstallAndMakeSelectableReceiptData(ELF, APP), DES_KEY));
            RESULTS.add(GlobalPlatformCryptographicOperations.validate3DESReceipt(installed,
                    new InstallAndMakeSelectableReceiptData(ELF, SD), DES_KEY));

            send(new InstallForMakeSelectableCommand().applicationAID(APP).privileges(b("00")));
            InstallForExtraditionCommand extradition = new InstallForExtraditionCommand().securityDomainAID(SD).applicationOrLoadFileAID(APP);
            extradition.token(GlobalPlatformCryptographicOperations.calculateAESToken(extradition, AES_KEY));
            send(extradition);
            send(new InstallForRegistryUpdateCommand().securityDomainAID(SD).applicationAID(APP)
                    .privileges(new Privileges(Privilege.SECURITY_DOMAIN)));
            send(new InstallForPersonalizationCommand().applicationAID(APP));
            // The two halves of the combined process are traced with P2 01 and P2 03.
            send(new InstallForLoadInstallAndMakeSelectableCommand().beginningOfCombinedProcess().loadFileAID(ELF).securityDomainAID(SD));
            send(new InstallForLoadInstallAndMakeSelectableCommand().endOfCombinedProcess().executableLoadFileAID(ELF)
                    .executableModuleAID(MODULE).applicationAID(APP).privileges(b("00")));

            ISOResponse deleted = send(new DeleteCommand().aid(APP));
            // The delete answer is 81 93: 0x93 = 147 bytes, made of a 16-byte receipt, its length
            // byte and 130 confirmation bytes. At over 127 bytes this needs the two-byte BER
            // length.
            RESULTS.add(GlobalPlatformCryptographicOperations.validateAESReceipt(deleted, new DeleteReceiptData(APP), AES_KEY));
        }
    }

    static byte[] tokenData(String p1p2, byte[] data) {
        // Example: tokenData("10 00", data) gives 10 00, the data length in one byte, then the
        // data.
        return cat(b(p1p2), new byte[] {(byte) data.length}, data);
    }

    /** A command as the trace shows it: header, Lc, data and Le 00 if asked. */
    static String cmd(String header, byte[] data, boolean le) {
        // Lc is a single byte, so this only fits data up to 255 bytes.
        return "CMD " + header + " " + h(new byte[] {(byte) data.length}) + " " + h(data) + (le ? " 00 //" : " //");
    }

    static byte[] berLength(int length) {
        // Examples: 20 gives 14, 130 gives 81 82, and 483 gives 82 01 E3.
        return length < 0x80 ? new byte[] {(byte) length}
                : length < 0x100 ? new byte[] {(byte) 0x81, (byte) length} : new byte[] {(byte) 0x82, (byte) (length >> 8), (byte) length};
    }

    /** The data of each LOAD command in the trace, joined. */
    static byte[] loadData(String out) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // The group starts at P1, so apdu[2] is Lc and the data runs from index 3 for Lc bytes.
        // Any trailing Le byte is skipped.
        Matcher load = Pattern.compile("CMD 80 E8 ([0-9A-F ]+) //End").matcher(out);
        while (load.find()) {
            byte[] apdu = b(load.group(1));
            data.writeBytes(Arrays.copyOfRange(apdu, 3, 3 + (apdu[2] & 0xFF)));
        }
        return data.toByteArray();
    }

    static boolean verify(String algorithm, PSSParameterSpec pss, byte[] data, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance(algorithm);
        if (pss != null) {
            verifier.setParameter(pss);
        }
        verifier.initVerify(rsa.getPublic());
        verifier.update(data);
        return verifier.verify(signature);
    }

    @Test
    void aCapFileGoesInLoadBlocksBehindItsDapBlocksAndInstallCarriesTokensAndReceipts() throws Exception {
        // The expected hash covers the load file without the descriptor and with its directory
        // entry zeroed.
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(loadFile());
        // Both receipts use an all-zero ICV over the data the card would sign. The install receipt
        // covers the three bytes that follow it in the answer, then the load file and application
        // AIDs.
        byte[] installReceipt = retailMac(DES_KEY, new byte[8], cat(b("01 02 03"), b("07"), ELF, b("08"), APP));
        // 130 bytes is enough to push the delete answer past 127 bytes.
        byte[] longConfirmation = filled(130, 0x44);
        byte[] deleteReceipt = aesCmac(AES_KEY, cat(longConfirmation, b("08"), APP));
        RESULTS.clear();
        String out = ScriptBatch.run("T0", String.join("\n", "00 90 00", "90 00", "90 00", "90 00", "90 00",
                "0C 08 " + h(installReceipt) + " 01 02 03 90 00", "00 90 00", "00 90 00", "00 90 00", "90 00", "00 90 00", "00 90 00",
                "81 93 10 " + h(deleteReceipt) + " " + h(longConfirmation) + " 90 00"), Loading.class);

        // 14 is the 20-byte SHA-1 length, and 06 EF 04 C6 02 01 00 is the length-prefixed
        // parameter field.
        byte[] installForLoad = cat(b("07"), ELF, b("08"), SD, b("14"), hash, b("06 EF 04 C6 02 01 00"));
        byte[] loadToken = retailMac(DES_KEY, new byte[8], tokenData("02 00", installForLoad));
        byte[] install = cat(b("07"), ELF, b("08"), MODULE, b("08"), APP, b("03 04 00 00 02 C9 00"));
        byte[] extradition = cat(b("08"), SD, b("00 08"), APP, b("00 00"));
        // Three full LOAD blocks (Lc FF, P1 00, block numbers 00 to 02) are followed by the last
        // block, marked P1 80 with block number 03.
        assertInOrder(out, cmd("80 E6 02 00", cat(installForLoad, b("08"), loadToken), true), "CMD 80 E8 00 00 FF",
                "CMD 80 E8 00 01 FF", "CMD 80 E8 00 02 FF", "CMD 80 E8 80 03 ",
                "CMD 80 E6 0C 00 A2 " + h(install) + " 80 ",
                cmd("80 E6 08 00", cat(b("00 00 08"), APP, b("01 00 00 00")), true),
                cmd("80 E6 10 00", cat(extradition, b("10"), aesCmac(AES_KEY, tokenData("10 00", extradition))), true),
                cmd("80 E6 40 00", cat(b("08"), SD, b("00 08"), APP, b("03 80 00 00 00 00")), true),
                cmd("80 E6 20 00", cat(b("00 00 08"), APP, b("00 00 00")), true),
                cmd("80 E6 0E 01", cat(b("07"), ELF, b("08"), SD, b("00 00 00")), true),
                cmd("80 E6 0E 03", cat(b("07"), ELF, b("08"), MODULE, b("08"), APP, b("01 00 00 00")), true));
        assertEquals(List.of(h(ELF), h(MODULE), 0x9000, true, false, true), RESULTS);

        // The token is the 128 bytes between the 80 length byte and the trailing Le.
        Matcher installToken = Pattern.compile("CMD 80 E6 0C 00 A2 " + h(install) + " 80 ([0-9A-F ]+) 00 //End").matcher(out);
        assertTrue(installToken.find());
        assertTrue(verify("SHA1withRSA", null, tokenData("0C 00", install), b(installToken.group(1))));

        byte[] data = loadData(out);
        byte[] dap1 = cat(b("E2 14 4F 08"), SD, b("C3 08"), retailMac(DES_KEY, new byte[8], hash));
        // The RSA block starts after the 22-byte DES block, and its 16-byte header is E2 81 8D, 4F
        // 08 SD and C3 81 80.
        byte[] rsaSignature = Arrays.copyOfRange(data, 22 + 16, 22 + 16 + 128);
        byte[] pssSignature = Arrays.copyOfRange(data, 22 + 144 + 16, 22 + 144 + 16 + 128);
        byte[] encrypted = cipher("DESede/CBC/NoPadding", "DESede", Cipher.ENCRYPT_MODE, cat(DES_KEY, Arrays.copyOf(DES_KEY, 8)), IV,
                pad(loadFile(), 8));
        byte[] rest = cat(b("E2 1C 4F 08"), SD, b("C3 10"), aesCmac(AES_KEY, hash), b("D3 08"), IV, b("D4"), berLength(encrypted.length), encrypted);
        assertArrayEquals(dap1, Arrays.copyOf(data, 22));
        assertEquals(h(cat(b("E2 81 8D 4F 08"), SD, b("C3 81 80"))), h(Arrays.copyOfRange(data, 22, 38)));
        assertTrue(verify("SHA1withRSA", null, hash, rsaSignature));
        // These PSS settings use SHA-256 for both the hash and MGF1, a 32-byte salt and trailer
        // field 1.
        assertTrue(verify("RSASSA-PSS", new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1), hash, pssSignature),
                "the RSA V2 DAP block carries an RSA-PSS signature");
        assertArrayEquals(rest, Arrays.copyOfRange(data, 22 + 144 + 144, data.length));
    }

    @Test
    void optionalComponentsKeepTheDescriptorAndTheDirectoryAsItIs() throws Exception {
        // With optional components kept, the descriptor is appended last and the directory is not
        // altered, so hash and data differ from the default load file.
        LoadSequence load = new LoadSequence(new ByteArrayInputStream(capFile()), true);
        ISOCommand first = load.getFirstCommand();

        byte[] expected = cat(HEADER, DIRECTORY, IMPORT, APPLET, METHOD, DESCRIPTOR);
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(expected), load.getLoadFileDataBlockHash());
        // The file is 483 bytes, so the C4 length is 82 01 E3. Only the first 255 bytes fit in the
        // first command.
        assertEquals(h(Arrays.copyOf(cat(b("C4"), berLength(expected.length), expected), 255)), h(first.getCommandData()));
        // P1 00 marks a block that is not the last.
        assertEquals(0x00, first.getP1(), "more blocks follow");
    }
}
