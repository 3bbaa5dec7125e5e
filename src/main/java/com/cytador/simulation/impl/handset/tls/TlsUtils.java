/*
 * Static helpers for the TLS record layer. They split a byte stream into records, cut off or
 * compute record MACs, and add or remove block padding. validateMac and generateMac build the same
 * HMAC input: an 8-byte sequence number followed by the record data. Both sides must therefore use
 * the same sequence number and secret for a MAC to match.
 */
package com.cytador.simulation.impl.handset.tls;

import com.cytador.simulation.handset.tls.CipherSuite;
import com.cytador.simulation.handset.tls.CipherSuite.MacAlgorithm;
import com.cytador.simulation.handset.tls.TlsProtocolVersion;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlsUtils
{
    private TlsUtils()
    {
    }

    public static List<TlsRecord> parseTlsRecords(byte[] bytes) throws TlsParseException
    {
        List<TlsRecord> tlsRecordsList = new ArrayList<TlsRecord>();

        ByteProvider provider = new ByteProvider(bytes);
        // Each record is a 1-byte content type, a 2-byte version and a 2-byte fragment length,
        // followed by the fragment itself.
        while (provider.hasMoreBytes())
        {
            TlsContentType contentType = TlsContentType.getTlsContentType(provider.consumeByte());
            TlsProtocolVersion protocolVersion = TlsProtocolVersion.getTlsProtocolVersion(provider.consumeByte(2));
            int fragmentLength = Bytes.bytesToInt(provider.consumeByte(2));

            // The length is checked before consuming anything. For example, a header saying 256
            // when only 200 bytes remain throws TlsParseException, and the records parsed so far
            // are lost.
            if (fragmentLength > provider.availableByteCount())
            {
                throw new TlsParseException("Fragment length larger than available data");
            }

            byte[] fragment = provider.consumeByte(fragmentLength);

            TlsRecord record = new TlsRecord(contentType, protocolVersion, fragment);
            tlsRecordsList.add(record);
        }
        return tlsRecordsList;
    }

    public static byte[] getMacFromFragment(byte[] fragment, int hashSize)
    {
        // The MAC is taken as the last hashSize bytes of the fragment.
        return Bytes.tail(fragment, hashSize);
    }

    public static byte[] stripMac(MacAlgorithm macAlgorithm, byte[] fragment, int hashSize)
    {
        // A NULL MAC means nothing was appended, so the whole fragment comes back as a copy.
        // Otherwise the trailing hashSize bytes are dropped; for example a 52-byte fragment with a
        // 20-byte SHA1 MAC leaves 32 bytes.
        if (macAlgorithm == MacAlgorithm.NULL)
        {
            return fragment.clone();
        }

        return Bytes.head(fragment, fragment.length - hashSize);
    }

    public static boolean validateMac(long sequenceNumber,
                                      byte[] decryptedRecord,
                                      byte[] mac,
                                      CipherSuite cipherSuite,
                                      byte[] macSecret)
    {
        // Returns false for a null algorithm, an empty or null secret, an algorithm other than
        // NULL, SHA1 or SHA256, or any exception. It returns true for NULL without looking at mac.
        MacAlgorithm macAlgorithm = cipherSuite.getMacAlgorithm();
        if (macAlgorithm == null)
        {
            return false;
        }

        if (macAlgorithm.equals(MacAlgorithm.NULL))
        {
            return true;
        }
        else if (macAlgorithm.equals(MacAlgorithm.SHA1) || macAlgorithm.equals(MacAlgorithm.SHA256))
        {
            String type = macAlgorithm.equals(MacAlgorithm.SHA1)
                    ? "HmacSHA1"
                    : "HmacSHA256";

            if (macSecret == null || macSecret.length == 0)
            {
                return false;
            }

            try
            {
                // BigInteger gives the minimal big-endian bytes; padding them with zeros to 8
                // bytes turns 5 into 00 00 00 00 00 00 00 05.
                byte[] sequenceNumberBytes = BigInteger.valueOf(sequenceNumber).toByteArray();
                sequenceNumberBytes = ByteUtils.leftPad(sequenceNumberBytes, 8, (byte) 0);
                byte[] input = Bytes.concatenate(sequenceNumberBytes, decryptedRecord);
                byte[] calculated = CryptoFunctions.hmacHash(type, macSecret, input);

                // Arrays.equals also compares lengths, so a mac of the wrong size never matches.
                return Arrays.equals(calculated, mac);
            }
            catch (Exception e)
            {
                return false;
            }
        }
        return false;
    }

    public static byte[] generateMac(long sequenceNumber,
                                     byte[] decryptedRecord,
                                     CipherSuite cipherSuite,
                                     byte[] macSecret)
    {
        MacAlgorithm macAlgorithm = cipherSuite.getMacAlgorithm();
        // Returns an empty array both for a NULL MAC and when the HMAC computation throws, so
        // callers cannot tell the two apart from the result.
        if (macAlgorithm.equals(MacAlgorithm.NULL))
        {
            return ByteUtils.EMPTY_BYTE_ARRAY;
        }
        else if (macAlgorithm.equals(MacAlgorithm.SHA1) || macAlgorithm.equals(MacAlgorithm.SHA256))
        {
            String type = macAlgorithm.equals(MacAlgorithm.SHA1)
                    ? "HmacSHA1"
                    : "HmacSHA256";

            try
            {
                byte[] sequenceNumberBytes = BigInteger.valueOf(sequenceNumber).toByteArray();
                // This uses the same 8-byte encoding as validateMac, so a MAC generated here
                // validates there with the same sequence number and secret.
                sequenceNumberBytes = ByteUtils.leftPad(sequenceNumberBytes, 8, (byte) 0);
                byte[] input = Bytes.concatenate(sequenceNumberBytes, decryptedRecord);
                byte[] calculated = CryptoFunctions.hmacHash(type, macSecret, input);

                return calculated;
            }
            catch (Exception e)
            {
                return ByteUtils.EMPTY_BYTE_ARRAY;
            }
        }
        return ByteUtils.EMPTY_BYTE_ARRAY;
    }

    public static byte[] removePadding(byte[] data) throws TlsCryptoException
    {
        // An empty block is rejected because its last byte is needed as the padding length.
        if (data.length == 0)
        {
            throw new TlsCryptoException("Block length is zero");
        }
        // The last byte is read unsigned, from 0 to 255. The padding plus this length byte span
        // paddingSize + 1 bytes; for example a block ending 03 03 03 03 loses 4 bytes.
        final int paddingSize = data[data.length - 1] & 0xFF;
        if (data.length < paddingSize + 1)
        {
            throw new TlsCryptoException("Inconsistent padding data");
        }
        final byte[] paddingBytes = Bytes.tail(data, paddingSize + 1);
        final byte paddingSizeByte = ByteUtils.toByte(paddingSize);
        // Every byte of that tail, including the length byte itself, must equal paddingSize.
        for (final byte paddingByte : paddingBytes)
        {
            if (paddingByte != paddingSizeByte)
            {
                throw new TlsCryptoException("Inconsistent padding data");
            }
        }

        return Bytes.head(data, data.length - paddingSize - 1);
    }

    public static byte[] addPadding(byte[] data, int ivSize)
    {
        // This picks padLength so that data, padding and the length byte fill whole blocks. For
        // example, 30 bytes with ivSize 16 give 16 - 31 % 16 = 1, for 32 bytes in total. 15 bytes
        // give 16 - 16 % 16 = 16, also for 32 bytes in total.
        int padLength = ivSize - (data.length + 1) % ivSize;
        if (padLength == 0)
        {
            //No extra padding required
            return data.clone();
        }

        // This appends padLength bytes of value padLength plus one more byte of padLength. That
        // tail of padLength + 1 equal bytes is the form removePadding accepts.
        return Bytes.concatenate(data, Bytes.repeated(padLength, padLength), new byte[]{
                (byte) padLength});
    }
}
