package aspects.applications.threeg.scp80;

import com.cytador.data.ByteData;
import com.cytador.util.Bits;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Stores the Secured Packet Indication and provides convenience methods for
 * setting and determining the associated security parameters, such as packet's
 * integrity level, packet ciphering, counter mode, PoR mode, PoR security level,
 * PoR ciphering, and PoR format.
 */
public class SPI implements ByteData {
    /**
     * The ModifierMask for the modification of the SPI first octet to mark
     * an application as uses ciphering.
     */
    private static final ByteModifier CIPHERING_MODIFIER = new ByteModifier("xxxxx1xx");

    /**
     * The ModifierMask for the modification of the SPI first octet to mark
     * an application as does not use ciphering.
     */
    private static final ByteModifier NO_CIPHERING_MODIFIER = new ByteModifier("xxxxx0xx");

    /**
     * The ModifierMask for the modification of the SPI second octet to mark
     * the PoR as ciphered.
     */
    private static final ByteModifier POR_CIPHERING_MODIFIER = new ByteModifier("xxx1xxxx");

    /**
     * The ModifierMask for the modification of the SPI second octet to mark
     * the PoR as not ciphered.
     */
    private static final ByteModifier NO_POR_CIPHERING_MODIFIER = new ByteModifier("xxx0xxxx");

    /**
     * The bytes storing the SPI data.
     */
    private final byte[] bytes;

    /**
     * Creates an instance of the SPI.
     *
     * @param bytes the bytes holding the SPI.
     *
     * @throws IllegalArgumentException if the bytes do not hold exactly two bytes.
     */
    public SPI(final byte[] bytes) {
        // A null array throws NullPointerException here. The clone keeps later changes to the
        // caller's array out of this SPI.
        Preconditions.check(bytes.length == 2, "bytes must contain 2 bytes");
        this.bytes = bytes.clone();
    }

    /**
     * Creates an instance of the SPI.
     *
     * @param value the parsed value for the SPI, as two bytes.
     *
     * @throws IllegalArgumentException if the value is not in the range [0, 65535].
     */
    public SPI(final int value) {
        Preconditions.checkRange("value", value, 0, 65535);

        // The range check keeps the value within the two octets the SPI holds.
        bytes = ByteUtils.splitTwoBytes(value);
    }

    /**
     * Creates an instance of the SPI.
     *
     * @param commandIntegrityLevel the level of integrity protection for received packets.
     * @param ciphering             the ciphering mode for received packets.
     * @param counterMode           the counter mode for received packets.
     * @param porMode               the PoR mode.
     * @param porIntegrityLevel     the level of integrity protection for the generated response packets.
     * @param porCiphering          the ciphering mode to apply to the response packets.
     */
    public SPI(final IntegrityLevel commandIntegrityLevel,
               final CipherMode ciphering,
               final CounterMode counterMode,
               final PoRMode porMode,
               final IntegrityLevel porIntegrityLevel,
               final CipherMode porCiphering) {

        // The PoR SMS type defaults to SMS-DELIVER-REPORT.
        this(commandIntegrityLevel,
             ciphering,
             counterMode,
             porMode,
             porIntegrityLevel,
             porCiphering,
             PoRSMSType.SMS_DELIVER_REPORT);
    }

    /**
     * Creates an instance of the SPI.
     * <br> The PoR uses the command integrity level and no ciphering.
     *
     * @param commandIntegrityLevel the level of integrity protection for received packets.
     * @param ciphering             the ciphering mode for received packets.
     * @param counterMode           the counter mode for received packets.
     * @param porMode               the PoR mode.
     * @param smsType               the type of SMS message used for delivering the PoR.
     */
    public SPI(final IntegrityLevel commandIntegrityLevel,
               final CipherMode ciphering,
               final CounterMode counterMode,
               final PoRMode porMode,
               final PoRSMSType smsType) {

        // The PoR uses the command integrity level and is never ciphered through this constructor.
        this(commandIntegrityLevel,
             ciphering,
             counterMode,
             porMode,
             commandIntegrityLevel,
             CipherMode.OFF,
             smsType);
    }

    /**
     * Creates an instance of the SPI.
     *
     * @param commandIntegrityLevel the level of integrity protection for received packets.
     * @param ciphering             the ciphering mode for received packets.
     * @param counterMode           the counter mode for received packets.
     * @param porMode               the PoR mode.
     * @param porIntegrityLevel     the level of integrity protection for the generated response packets.
     * @param porCiphering          the ciphering mode to apply to the response packets.
     * @param smsType               the type of SMS message used for delivering the PoR.
     */
    public SPI(final IntegrityLevel commandIntegrityLevel,
               final CipherMode ciphering,
               final CounterMode counterMode,
               final PoRMode porMode,
               final IntegrityLevel porIntegrityLevel,
               final CipherMode porCiphering,
               final PoRSMSType smsType) {

        // Starting from 0x00 leaves every bit that no modifier below writes cleared.
        byte b = (byte) 0x00;

        b = CommandIntegrityLevel.getIntegrityLevel(commandIntegrityLevel).setBits(b);
        b = counterMode.setBits(b);
        // Any value other than CipherMode.ON, null included, writes b3 = 0.
        b = ciphering == CipherMode.ON ? CIPHERING_MODIFIER.modify(b) : NO_CIPHERING_MODIFIER.modify(b);

        // The second octet holds the PoR mode in b2 b1, PoR integrity in b4 b3, PoR ciphering in
        // b5 and SMS type in b6. For example, POR_REQUIRED, CRYPTOGRAPHIC_CHECKSUM, ciphering ON
        // and SMS_SUBMIT give 0x01 | 0x08 | 0x10 | 0x20 = 0x39.
        byte b2 = (byte) 0x00;

        b2 = porMode.setBits(b2);
        // A level with no PoR mapping, such as null, makes the lookup return null and this line
        // throw NullPointerException.
        b2 = PoRIntegrityLevel.getPoRSecurityLevel(porIntegrityLevel).setBits(b2);
        // As with the command octet, any value other than ON writes b5 = 0.
        b2 = porCiphering == CipherMode.ON ? POR_CIPHERING_MODIFIER.modify(b2) : NO_POR_CIPHERING_MODIFIER.modify(b2);
        b2 = smsType.setBits(b2);

        bytes = new byte[] {b, b2};
    }

    /**
     * Return the command packet integrity level packet in the SPI.
     *
     * @return the command packet integrity level packet in the SPI.
     */
    public IntegrityLevel getCommandPacketIntegrityLevel() {
        return CommandIntegrityLevel.getSecurityLevel(bytes[0]).getLevel();
    }

    /**
     * Return a <code>boolean</code> indicating whether or not ciphering is on.
     *
     * @return a <code>boolean</code> indicating whether or not ciphering is on.
     */
    public boolean isCiphering() {
        // This must test the same bit CIPHERING_MODIFIER writes; change both together.
        return Bits.isBitSet(bytes, 0, 3);
    }

    /**
     * Retrieve the counter mode for this SPI.
     *
     * @return the counter mode for this SPI.
     */
    public CounterMode getCounterMode() {
        return CounterMode.getCounterMode(bytes[0]);
    }

    /**
     * Retrieve the PoR mode for this SPI.
     *
     * @return the PoR mode for this SPI.
     */
    public PoRMode getPoRMode() {
        return PoRMode.getPoRMode(bytes[1]);
    }

    /**
     * Return the PoR integrity level packet in the SPI.
     *
     * @return the PoR integrity level packet in the SPI.
     */
    public IntegrityLevel getPoRIntegrityLevel() {
        // The four PoR integrity patterns cover every value of b4 b3, so the lookup does not
        // return null here.
        return PoRIntegrityLevel.getPoRSecurityLevel(bytes[1]).getLevel();
    }

    /**
     * Return a <code>boolean</code> indicating whether or not PoR ciphering is on.
     *
     * @return a <code>boolean</code> indicating whether or not PoR ciphering is on.
     */
    public boolean isPoRCiphering() {
        // This must test the same bit POR_CIPHERING_MODIFIER writes; change both together.
        return Bits.isBitSet(bytes, 1, 5);
    }

    /**
     * Retrieve the PoR SMS type for this SPI.
     *
     * @return the PoR SMS type for this SPI.
     */
    public PoRSMSType getPoRSMSType() {
        return PoRSMSType.getPoRSMSType(bytes[1]);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public byte[] toByteArray() {
        // Returns a clone so callers cannot alter the stored octets.
        return bytes.clone();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final SPI spi = (SPI) o;

        // Equality is by content, so SPIs built by different constructors with the same two octets
        // are equal.
        if (!Arrays.equals(bytes, spi.bytes)) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public int hashCode() {
        return bytes != null ? Arrays.hashCode(bytes) : 0;
    }
}
