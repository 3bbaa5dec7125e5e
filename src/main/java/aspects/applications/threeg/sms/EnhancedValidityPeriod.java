package aspects.applications.threeg.sms;

import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * enhanced format of the validity period, supporting periods larger than 63 weeks.<br/>
 * see 3GPP TS 23.040 9.2.3.12
 */
public final class EnhancedValidityPeriod implements ValidityPeriod
{
    /**
     * indicates the encoding of the definition of the validity period.
     * For values, see {@link Format#value}
     */
    public static enum Format
    {
        /**
         * validity period is not used.
         */
        NO_VALIDITY_PERIOD(0x00),
        /**
         * validity period is used, value in relative format is taken from byte 2 in this format
         */
        RELATIVE_CASE(0x01),
        /**
         * validity period is used, value in integer representation is taken from byte 2 in this format
         */
        INTEGER_REPRESENTATION(0x02),
        /**
         * validity period is used, time in hours, minutes and seconds is taken from bytes 2-4 in this format
         */
        SEMI_OCTET(0x03),
        /**
         * Reserved formats parse to an instance carrying only the format, with no period values.
         */
        RESERVED_100(0x04),
        RESERVED_101(0x05),
        RESERVED_110(0x06),
        RESERVED_111(0x07);

        Format(int value)
        {
            this.value = value;
        }

        /**
         * value to be used for this format when parsing/encoding enhanced validity period
         */
        private int value;

        /**
         * determines the validity period format from the first byte of the enhanced validity period.
         * @param firstByte first byte of the enhanced validity period.
         * @return validity period format.
         */
        private static Format getFormat(int firstByte)
        {
            // Only bits 2-0 select the format; the single-shot and extension bits are masked out.
            firstByte &= 0x07;
            for (Format format : values())
            {
                if (format.value == firstByte) return format;
            }
            // Unreachable for a masked value since all eight 3-bit values are listed.
            return null;
        }
    }

    public static EnhancedValidityPeriod parse(ByteProvider byteProvider)
    {
        // The enhanced period is always 7 bytes, so shorter input is rejected before anything is
        // consumed.
        if (byteProvider.availableByteCount() < 7) throw new IllegalArgumentException("Expected at least 7 bytes of data, only " +
            byteProvider.availableByteCount() + " bytes available.");

        boolean extensionBit;
        boolean singleShotSM;
        Format format;
        try
        {
            byteProvider.mark();
            int firstByte = byteProvider.consumeByteAsInt();
            // Six bytes follow the first; one extension byte reduces the payload left to skip.
            int remaining = 6;
            // extract bits
            extensionBit = ByteUtils.isBitSet(firstByte, 0x80);
            if (extensionBit)
            {
                // The extension octet is skipped and not retained.
                byteProvider.consumeByte();
                remaining--;
            }
            singleShotSM = ByteUtils.isBitSet(firstByte, 0x40);
            // value format
            format = Format.getFormat(firstByte);

            EnhancedValidityPeriod enhancedValidityPeriod;
            switch (format)
            {
                case NO_VALIDITY_PERIOD:
                    // ignore the remaining bytes
                    byteProvider.consumeByte(remaining);
                    enhancedValidityPeriod = new EnhancedValidityPeriod(singleShotSM);
                    break;
                case RELATIVE_CASE:
                    // Reuses the relative one-byte encoding, e.g. raw 167 means 24 hours.
                    RelativeValidityPeriod relativeValidityPeriod = new RelativeValidityPeriod(byteProvider.consumeByteAsInt());
                    // ignore the remaining bytes, no information contained
                    byteProvider.consumeByte(remaining - 1);
                    enhancedValidityPeriod = new EnhancedValidityPeriod(relativeValidityPeriod, singleShotSM);
                    break;
                case INTEGER_REPRESENTATION:
                    int secondsOnly = byteProvider.consumeByteAsInt();
                    // ignore the remaining bytes, no information contained
                    byteProvider.consumeByte(remaining - 1);
                    enhancedValidityPeriod = new EnhancedValidityPeriod(secondsOnly, singleShotSM);
                    break;
                case SEMI_OCTET:
                    // Each field is one swapped-BCD semi-octet byte decoded by the time stamp
                    // helper.
                    int hours = ServiceCentreTimeStamp.getField(byteProvider.consumeByte());
                    int minutes = ServiceCentreTimeStamp.getField(byteProvider.consumeByte());
                    int seconds = ServiceCentreTimeStamp.getField(byteProvider.consumeByte());
                    // ignore the remaining bytes, no information contained
                    byteProvider.consumeByte(remaining - 3);
                    enhancedValidityPeriod = new EnhancedValidityPeriod(hours, minutes, seconds, singleShotSM);
                    break;
                default:
                    // Reserved formats leave the remaining bytes unconsumed, unlike the other
                    // cases.
                    enhancedValidityPeriod = new EnhancedValidityPeriod(format);
            }

            // Set after construction because no public constructor takes the extension bit.
            enhancedValidityPeriod.extensionBit = extensionBit;
            return enhancedValidityPeriod;
        }
        catch(Exception e)
        {
            // Rewinds to the first byte so a failed parse leaves the provider unchanged.
            byteProvider.reset();
            throw new DataFormatException("Could not parse valid Enhanced Validity Period from available bytes", e, byteProvider.getRemainingBytes());
        }
    }

    /**
     * is an extension bit, which indicates that the extension octets follow the current octet.
     */
    private boolean extensionBit = false;

    /**
     * indicates that the SM is a single attempt SM or multiple attempts SM.
     * <br/>
     * false indicates multiple attempts
     * <br/>
     * true indicates a single attempt (see 3GPP TS 03.40 4.3)
     */
    private boolean singleShotSM = false;

    private final Format format;

    // multi-byte variants
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;
    private RelativeValidityPeriod relativeValidityPeriod = null;

    /**
     * constructs a new instance.
     * <br/>
     * The parameters must be set after construction
     * @param format validity period format
     */
    private EnhancedValidityPeriod(Format format)
    {
        this.format = format;
    }

    /**
     * constructs an enhanced validity period instance with no validity period format
     * @param singleShotSM see {@link #singleShotSM}
     */
    public EnhancedValidityPeriod(boolean singleShotSM)
    {
        format = Format.NO_VALIDITY_PERIOD;
        this.singleShotSM = singleShotSM;
    }

    /**
     * Constructs an EVP instance from a relative validity period
     * @param validityPeriod relative validity period
     * @param singleShotSM see {@link #singleShotSM}
     */
    public EnhancedValidityPeriod(RelativeValidityPeriod validityPeriod, boolean singleShotSM)
    {
        // Null is rejected because encoding relies on the relative value.
        Preconditions.checkForNull("validityPeriod", validityPeriod);
        format = Format.RELATIVE_CASE;
        this.relativeValidityPeriod = validityPeriod;
        this.singleShotSM = singleShotSM;
    }

    /**
     * constructs an EVP instance from seconds
     * @param seconds number of seconds, minimum 1, maximum 255.
     * @param singleShotSM see {@link #singleShotSM}
     */
    public EnhancedValidityPeriod(int seconds, boolean singleShotSM)
    {
        // Zero is excluded in integer form; the value must fit one byte.
        Preconditions.checkRange("seconds", seconds, 1, 255);
        format = Format.INTEGER_REPRESENTATION;
        this.seconds = seconds;
        this.singleShotSM = singleShotSM;
    }

    /**
     * constructs an EVP instance from hours, minutes and seconds
     * @param hours 0-23
     * @param minutes 0-59
     * @param seconds 0-59
     * @param singleShotSM see {@link #singleShotSM}
     */
    public EnhancedValidityPeriod(int hours, int minutes, int seconds, boolean singleShotSM)
    {
        Preconditions.checkRange("hours", hours, 0, 23);
        Preconditions.checkRange("minutes", minutes, 0, 59);
        Preconditions.checkRange("seconds", seconds, 0, 59);

        format = Format.SEMI_OCTET;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.singleShotSM = singleShotSM;
    }

    /**
     * @return the extension bit
     */
    public boolean isExtensionBit()
    {
        return extensionBit;
    }

    /**
     * @return true, if {@link #singleShotSM} is active
     */
    public boolean isSingleShotSM()
    {
        return singleShotSM;
    }

    /**
     * @return the format
     */
    public Format getFormat()
    {
        return format;
    }

    /**
     * @return relative validity period
     * @see EnhancedValidityPeriod.Format#RELATIVE_CASE
     */
    public RelativeValidityPeriod getRelativeValidityPeriod()
    {
        if (!format.equals(Format.RELATIVE_CASE)) throw new IllegalStateException("This enhanced validity period does not indicate relative format");
        return relativeValidityPeriod;
    }

    /**
     * @return returns the integer number of seconds
     * @see EnhancedValidityPeriod.Format#INTEGER_REPRESENTATION
     */
    public int getIntegerRepresentation()
    {
        if (!format.equals(Format.INTEGER_REPRESENTATION)) throw new IllegalStateException("This enhanced validity period does not indicate integer representation");
        return seconds;
    }

    /**
     * @return seconds part of the validity period
     * @see EnhancedValidityPeriod.Format#SEMI_OCTET
     */
    public int getSeconds()
    {
        if (!format.equals(Format.SEMI_OCTET)) throw new IllegalStateException("This enhanced validity period does not indicate semi octet representation");
        return seconds;
    }

    /**
     * @return hours part of the validity period
     * @see EnhancedValidityPeriod.Format#SEMI_OCTET
     */
    public int getHours()
    {
        if (!format.equals(Format.SEMI_OCTET)) throw new IllegalStateException("This enhanced validity period does not indicate semi octet representation");
        return hours;
    }

    /**
     * @return minutes part of the validity period
     * @see EnhancedValidityPeriod.Format#SEMI_OCTET
     */
    public int getMinutes()
    {
        if (!format.equals(Format.SEMI_OCTET)) throw new IllegalStateException("This enhanced validity period does not indicate semi octet representation");
        return minutes;
    }

    @Override
    public byte[] toByteArray()
    {
        // first byte
        ByteArrayBuilder builder = new ByteArrayBuilder();
        // Format sits in bits 2-0, single-shot in bit 6, extension in bit 7.
        int firstByte = format.value;
        if (singleShotSM) firstByte = ByteUtils.setBits(firstByte, 0x40, 0x40);
        if (extensionBit) firstByte = ByteUtils.setBits(firstByte, 0x80, 0x80);
        builder.add(firstByte);

        switch (format)
        {
            case RELATIVE_CASE:
                builder.add(relativeValidityPeriod.getValue());
                break;
            case INTEGER_REPRESENTATION:
                builder.add(seconds);
                break;
            case SEMI_OCTET:
                builder.add(ServiceCentreTimeStamp.convertField(hours));
                builder.add(ServiceCentreTimeStamp.convertField(minutes));
                builder.add(ServiceCentreTimeStamp.convertField(seconds));
                break;
            default:
                break;
        }
        // fill 7 bytes in total
        int padding = 7 - builder.size();
        builder.add(new byte[padding]);
        return builder.build();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnhancedValidityPeriod that = (EnhancedValidityPeriod) o;

        if (extensionBit != that.extensionBit) return false;
        if (hours != that.hours) return false;
        if (minutes != that.minutes) return false;
        if (seconds != that.seconds) return false;
        if (singleShotSM != that.singleShotSM) return false;
        // All fields are compared, including ones unused by the format, so they must keep their
        // defaults.
        if (format != that.format) return false;
        if (relativeValidityPeriod != null ? !relativeValidityPeriod.equals(that.relativeValidityPeriod) : that.relativeValidityPeriod != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = (extensionBit ? 1 : 0);
        result = 31 * result + (singleShotSM ? 1 : 0);
        result = 31 * result + format.hashCode();
        result = 31 * result + hours;
        result = 31 * result + minutes;
        result = 31 * result + seconds;
        result = 31 * result + (relativeValidityPeriod != null ? relativeValidityPeriod.hashCode() : 0);
        return result;
    }
}
