package nl.dalrenor.internal.simulation.gp;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

import nl.dalrenor.api.simulation.crypto.AESOperations;
import nl.dalrenor.api.simulation.gp.GlobalPlatformCryptographicOperations;
import nl.dalrenor.api.simulation.terminal.gp.scp03.SCP03Exception;

/**
 * Helper class that contains methods for the logic related to Global Platform SCP03 implementation.
 */
public final class SCP03Utils
{

    // Derivation Constants
    private static final byte[] SENC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 04");
    private static final byte[] SMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 06");
    private static final byte[] SRMAC_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 07");
    private static final byte[] CARD_CHALLENGE_LABEL = Bytes.bytes("00 00 00 00 00 00 00 00 00 00 00 02");

    // Derivation L constants
    private static final byte[] L_64_BITS = Bytes.bytes("00 40");
    private static final byte[] L_128_BITS = Bytes.bytes("00 80");
    private static final byte[] L_192_BITS = Bytes.bytes("00 C0");
    private static final byte[] L_256_BITS = Bytes.bytes("01 00");

    /**
     * Both incrementCommandCounter and the ICV generation expect a 16-byte counter.
     */
    private static final int COMMAND_COUNTER_LENGTH = 16;

    /**
     * Return the Command Counter incremented by 1.
     * 
     * @param commandCounter The command counter.
     * @return The Command Counter incremented by 1.
     */
    public static byte[] incrementCommandCounter(byte[] commandCounter)
    {
        BigInteger incrementValue = new BigInteger("1");
        // BigInteger reads the counter as signed, so a counter with its top bit set is negative.
        // Overflow shows up as a longer byte array; for example, 00..00 7F FF...FF plus 1 gives a
        // sign-extended 17-byte result and throws.
        byte[] newCommandCounter = new BigInteger(commandCounter).add(incrementValue).toByteArray();
        if (newCommandCounter.length > commandCounter.length)
        {
            throw new SCP03Exception("Overflow of command counter");
        }
        // toByteArray drops leading zero bytes, so the result is padded back to 16 bytes; for
        // example, a result of 01 becomes 00..00 01.
        return ByteUtils.padLength(newCommandCounter, COMMAND_COUNTER_LENGTH);
    }

    /**
     * Derives the SENC key.
     * 
     * @param enc The ENC key.
     * @param hostChallenge The Host Challenge.
     * @param cardChallenge The Card Challenge.
     * @return The derived SENC key.
     */
    public static byte[] deriveSENC(byte[] enc, byte[] hostChallenge, byte[] cardChallenge)
    {
        byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
        byte[] l = new byte[0];
        // The output length L follows the ENC key size: 16 bytes gives 128 bits. Any other size
        // leaves l empty.
        switch (enc.length)
        {
            case 16:
            {
                l = L_128_BITS;
                break;
            }
            case 24:
            {
                l = L_192_BITS;
                break;
            }
            case 32:
            {
                l = L_256_BITS;
                break;
            }
        }

        return kdfCounterMode(enc, SENC_LABEL, context, l);
    }

    /**
     * Derives the SMAC key.
     * 
     * @param enc The ENC key.
     * @param mac The MAC key.
     * @param hostChallenge The Host Challenge.
     * @param cardChallenge The Card Challenge.
     * @return The derived SMAC key.
     */
    public static byte[] deriveSMAC(byte[] enc, byte[] mac, byte[] hostChallenge, byte[] cardChallenge)
    {
        byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
        byte[] l = new byte[0];
        // The length is taken from enc even though the key being derived comes from mac, so SMAC
        // gets the same size as ENC.
        switch (enc.length)
        {
            case 16:
            {
                l = L_128_BITS;
                break;
            }
            case 24:
            {
                l = L_192_BITS;
                break;
            }
            case 32:
            {
                l = L_256_BITS;
                break;
            }
        }
        // The PRF key is the MAC key; only the output length depends on ENC.
        return kdfCounterMode(mac, SMAC_LABEL, context, l);
    }

    /**
     * Derives the SRMAC Key.
     * 
     * @param enc The ENC key.
     * @param mac The MAC key.
     * @param hostChallenge The Host Challenge.
     * @param cardChallenge The Card Challenge.
     * @return The derived SRMAC Key.
     */
    public static byte[] deriveSRMAC(byte[] enc, byte[] mac, byte[] hostChallenge, byte[] cardChallenge)
    {
        byte[] context = Bytes.concatenate(hostChallenge, cardChallenge);
        byte[] l = new byte[0];
        switch (enc.length)
        {
            case 16:
            {
                l = L_128_BITS;
                break;
            }
            case 24:
            {
                l = L_192_BITS;
                break;
            }
            case 32:
            {
                l = L_256_BITS;
                break;
            }
        }

        // Same label scheme as SMAC, but label byte 07 keeps the SRMAC output different from SMAC.
        return kdfCounterMode(mac, SRMAC_LABEL, context, l);
    }

    /**
     * Derives the Card Challenge.
     * 
     * @param aid The AID of the Card Manager
     * @param sequenceCounter The Sequence Counter
     * @param enc The ENC key.
     * @return The derived Card Challenge.
     */
    public static byte[] deriveCardChallenge(byte[] aid, byte[] sequenceCounter, byte[] enc)
    {
        byte[] context = Bytes.concatenate(sequenceCounter, aid);
        // The challenge is 64 bits, so a single CMAC block is computed and its first 8 bytes are
        // kept.
        return kdfCounterMode(enc, CARD_CHALLENGE_LABEL, context, L_64_BITS);
    }

    /**
     * Generates the ICV for commands.
     * 
     * @param commandCounter The command counter.
     * @param senc The SENC key.
     * @return The generated ICV.
     */
    private static byte[] generateCommandICV(byte[] commandCounter, byte[] senc)
    {
        return AESOperations.encryptAESCBC(commandCounter, senc);
    }

    /**
     * Decrypt any response data.
     * 
     * @param commandCounter The command counter.
     * @param senc The SENC key.
     * @param rspData The input data from the response APDU.
     * @return The decrypted data, if the response data was empty, the data will be returned as-is.
     */
    public static byte[] decryptResponseData(byte[] commandCounter, byte[] senc, byte[] rspData)
    {
        if (rspData.length > 0)
        {
            byte[] icv = generateResponseICV(commandCounter, senc);
            rspData = AESOperations.decryptAESCBC(rspData, senc, icv);
            rspData = GlobalPlatformCryptographicOperations.removeAESPadding(rspData);
        }
        return rspData;

    }

    /**
     * Decrypt any command data.
     * 
     * @param commandCounter The command counter.
     * @param senc The SENC key.
     * @param commandData The input data from the command APDU.
     * @return The decrypted data.
     */
    public static byte[] decryptCommandData(byte[] commandCounter, byte[] senc, byte[] commandData)
    {
        byte[] icv = generateCommandICV(commandCounter, senc);
        commandData = AESOperations.decryptAESCBC(commandData, senc, icv);
        return GlobalPlatformCryptographicOperations.removeAESPadding(commandData);
    }

    private static byte[] generateResponseICV(byte[] commandCounter, byte[] senc)
    {
        byte[] cc = commandCounter.clone();
        // Setting the top bit of the counter's first byte separates the response ICV from the
        // command ICV made from the same counter.
        cc[0] |= 0x80;
        return AESOperations.encryptAESCBC(cc, senc);
    }

    private static byte[] kdfCounterMode(byte[] key, byte[] label, byte[] context, byte[] l)
    {
        // L is the bit length; for example, l = 01 00 gives L = 256.
        int L = ByteUtils.bytesToInt(l, 0, l.length);
        int h = 128;
        byte[] separationIndicator = Bytes.bytes("00");
        int r = 8;

        // calculate the number of blocks n
        int n = (L / 128); // shortcut for ROUNDUP(L/h) in this case where h = 128
        if ((L % 128) > 0)
        {
            ++n;
        }

        if (n > 9)
        {
            throw new SCP03Exception("Invalid output length of derived data: " + Bytes.hexString(l));
        }

        byte[] result = new byte[0];

        for (int j = 1; j <= n; j++)
        {
            // The fixed input is label, a 00 separator, L, the 1-byte counter j and then the
            // context, with j starting at 1.
            byte[] fixedInputData = Bytes.concatenate(label, separationIndicator, l, Bytes.bytes(new int[] {j}), context);
            byte[] prfOutput = GlobalPlatformCryptographicOperations.calculateAESCMAC(fixedInputData, key);
            result = Bytes.concatenate(result, prfOutput);
        }

        // Bytes are kept from the joined blocks; for example, L = 192 keeps the first 24 of 32
        // bytes.
        return (Bytes.head(result, L / 8));
    }

    /**
     * This method encodes the CLA byte with secure messaging.
     * 
     * @param cla The cla.
     * @return The encoded CLA.
     */
    private static int encodeCLAWithStandardSM(int cla)
    {
        cla |= 0x04;
        return cla;
    }
}
