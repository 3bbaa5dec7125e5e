package nl.dalrenor.internal.euicc.simulation;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test support: the lines of the stand-in eUICC's response file (data and status word in hex, one
 * per command APDU) for the toolkit and OTA exchanges the eUICC managers run. The SCP80 keys are
 * those of the ISD-R in m2m-euicc.xml.
 */
public final class EUICCAnswers {

    public static final String OK = "90 00";
    public static final String ISDR_TAR = "000001";
    public static final String EID = "89049032123451234512345678901235";

    /**
     * This must be the ISD-R KIc in m2m-euicc.xml, or the manager cannot decipher the PoR.
     */
    private static final byte[] KIC = hex("000102030405060708090A0B0C0D0E0F");
    private static final HexFormat HEX = HexFormat.of().withUpperCase();

    private EUICCAnswers() {
    }

    /**
     * The toolkit start of an M2M manager: TERMINAL PROFILE and the STATUS that follows it.
     */
    public static List<String> m2mStart() {
        return List.of(OK, OK);
    }

    /**
     * The start of a consumer manager (TERMINAL CAPABILITY, TERMINAL PROFILE, STATUS), then MANAGE
     * CHANNEL opening channel 1 and SELECT ISD-R.
     */
    public static List<String> consumerStart() {
        // "01 90 00" answers MANAGE CHANNEL with channel 1, which is why consumer commands are
        // expected with CLA 81.
        return List.of(OK, OK, OK, "01 90 00", OK);
    }

    /**
     * One SCP80 SMS exchange: the SMS-PP download envelopes (all but the last answered 90 00, the
     * last with a pending proactive command), then for each SEND SHORT MESSAGE its FETCH and
     * TERMINAL RESPONSE (answered with the next one pending), and the STATUS after the last.
     */
    public static List<String> smsExchange(int envelopes, List<String> sendShortMessages) {
        List<String> lines = new ArrayList<>();
        // This gives envelopes - 1 plain answers. envelopes must be at least 1 and
        // sendShortMessages non-empty, or get(0) throws.
        for (int i = 1; i < envelopes; i++) {
            lines.add(OK);
        }
        lines.add(pending(sendShortMessages.get(0)));
        // the GET RESPONSE a T=0 terminal sends after a warning to a case 4 command: no data
        lines.add(OK);
        for (int i = 0; i < sendShortMessages.size(); i++) {
            lines.add(sendShortMessages.get(i) + " 90 00");
            // Each TERMINAL RESPONSE announces the next SEND SHORT MESSAGE. Only the last is
            // answered with plain 90 00.
            lines.add(i + 1 < sendShortMessages.size() ? pending(sendShortMessages.get(i + 1)) : OK);
        }
        lines.add(OK);
        return lines;
    }

    /**
     * The status word telling that a proactive command is pending.
     */
    public static String pending(String proactiveCommand) {
        // One length byte, so only commands of up to 255 bytes can be announced.
        return String.format("91 %02X", hex(proactiveCommand).length);
    }

    /**
     * The SEND SHORT MESSAGE commands of a secured response packet: PoR OK, counter 1 and the
     * additional data. Secured as SPI 16 39 asks (an 8-byte checksum field, ciphered with the AES
     * KIc) or, not secured, as SPI 16 21 asks (neither). A packet too long for one SMS goes in
     * concatenated SMS.
     */
    public static List<String> proofOfReceipt(String tar, boolean secured, byte[] additionalData) {
        // After the TAR come the counter (5 bytes), the padding counter (index 5), the status code
        // 00 at index 6, then the checksum field.
        byte[] afterTar = concat(hex("00 00 00 00 01"), new byte[] {0, 0}, new byte[secured ? 8 : 0], additionalData);
        if (secured) {
            // AES/CBC/NoPadding needs a multiple of 16. For example, 5 + 2 + 8 + 10 data bytes =
            // 25 gives padding 7 and 32 bytes. The padding counter is set before ciphering because
            // it is ciphered too.
            int padding = (16 - afterTar.length % 16) % 16;
            afterTar = Arrays.copyOf(afterTar, afterTar.length + padding);
            afterTar[5] = (byte) padding;
            afterTar = aes(afterTar);
        }
        // The header length counts TAR, counter, padding counter, status and checksum. Secured: 3
        // + 5 + 1 + 1 + 8 = 18 = 0x12. Not secured: 10 = 0x0A.
        byte[] packet = concat(new byte[] {(byte) (secured ? 0x12 : 0x0A)}, hex(tar), afterTar);
        byte[] data = concat(new byte[] {(byte) (packet.length >> 8), (byte) packet.length}, packet);
        // 140 bytes of user data less the 3-byte header "02 71 00".
        if (data.length <= 140 - 3) {
            return List.of(sendShortMessage(concat(hex("02 71 00"), data)));
        }
        // concatenated SMS: reference 1, the response packet header in the first
        int parts = (data.length + 2 + 133) / 134;
        List<String> messages = new ArrayList<>();
        for (int part = 1, offset = 0; part <= parts; part++) {
            // The parts count is one byte, so at most 255 parts. Only the first part repeats the
            // 71 00 element.
            byte[] header = hex(part == 1 ? String.format("07 00 03 01 %02X 01 71 00", parts)
                    : String.format("05 00 03 01 %02X %02X", parts, part));
            int length = Math.min(140 - header.length, data.length - offset);
            messages.add(sendShortMessage(concat(header, Arrays.copyOfRange(data, offset, offset + length))));
            offset += length;
        }
        return messages;
    }

    /**
     * SEND SHORT MESSAGE with an SMS-SUBMIT carrying a secured command packet without security
     * (SPI 00 00), as the ISD-R sends a notification.
     */
    public static String commandPacket(String tar, byte[] data) {
        // 0x0D = 13 header bytes after the length: SPI (2), KIc, KID, TAR (3), counter (5),
        // padding counter.
        byte[] packet = concat(new byte[] {0x0D, 0, 0, 0, 0}, hex(tar), hex("00 00 00 00 01 00"), data);
        byte[] userData = concat(hex("02 70 00"), new byte[] {(byte) (packet.length >> 8), (byte) packet.length}, packet);
        return sendShortMessage(userData);
    }

    /**
     * REFRESH, UICC reset.
     */
    public static String refreshReset() {
        return "D0 09 81 03 01 01 04 82 02 81 82";
    }

    /**
     * An expanded definite length response script (SGP.02): the number of executed commands, then
     * each R-APDU (data and status word in hex).
     */
    public static byte[] responseScript(String... rapdus) {
        // The count is one byte, so at most 255 R-APDUs.
        byte[] content = tlv(0x80, new byte[] {(byte) rapdus.length});
        for (String rapdu : rapdus) {
            content = concat(content, tlv(0x23, hex(rapdu)));
        }
        return tlv(0xAB, content);
    }

    public static byte[] tlv(int tag, byte[] value) {
        // Tags above 0xFF are written as two bytes, and larger tags are not supported. Lengths use
        // BER form: one byte below 128, 81 xx up to 255, 82 xx xx up to 65535.
        byte[] tagBytes = tag > 0xFF ? new byte[] {(byte) (tag >> 8), (byte) tag} : new byte[] {(byte) tag};
        byte[] length = value.length < 0x80 ? new byte[] {(byte) value.length}
                : value.length < 0x100 ? new byte[] {(byte) 0x81, (byte) value.length}
                : new byte[] {(byte) 0x82, (byte) (value.length >> 8), (byte) value.length};
        return concat(tagBytes, length, value);
    }

    public static String tlvHex(int tag, String value) {
        return HEX.formatHex(tlv(tag, hex(value)));
    }

    public static byte[] hex(String hex) {
        // Whitespace is stripped so fields can be spaced freely. An odd digit count throws.
        return HexFormat.of().parseHex(hex.replaceAll("\\s", ""));
    }

    public static String hex(byte[] bytes) {
        return HEX.formatHex(bytes);
    }

    public static byte[] concat(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.writeBytes(array);
        }
        return out.toByteArray();
    }

    private static String sendShortMessage(byte[] userData) {
        // SMS-SUBMIT with a user data header, TP-DA "12", PID 7F, DCS F6, no validity period
        byte[] tpdu = concat(hex("41 00 02 81 21 7F F6"), new byte[] {(byte) userData.length}, userData);
        byte[] content = concat(hex("81 03 01 13 00 82 02 81 83"), tlv(0x8B, tpdu));
        return HEX.formatHex(tlv(0xD0, content));
    }

    private static byte[] aes(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KIC, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
