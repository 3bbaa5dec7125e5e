package aspects.applications.threeg.sms;

import com.cytador.util.ByteProvider;

/**
 * The Absolute Validity Period is used by the mobile network operator to indicate at what
 * instant in time the SMS will expire.
 */
public class AbsoluteValidityPeriod implements ValidityPeriod
{
    /**
     * Handy method to construct an Absolute Validity Period instance by parsing bytes from the
     * supplied {@link ByteProvider}.
     *
     * @param byteProvider data
     * @return Absolute Validity Period instance
     */
    public static AbsoluteValidityPeriod parse(ByteProvider byteProvider)
    {
        // Consumes exactly the bytes the time stamp parser takes; any rewind on failure is left to
        // that parser.
        return new AbsoluteValidityPeriod(ServiceCentreTimeStamp.parse(byteProvider));
    }

    /**
     * Time stamp representing the validity instant
     */
    private final ServiceCentreTimeStamp timeStamp;

    /**
     * Private constructor that accepts a time stamp instance.
     *
     * @param timeStamp time stamp instance
     */
    private AbsoluteValidityPeriod(ServiceCentreTimeStamp timeStamp)
    {
        // Only reached from parse, so the time stamp comes from parsed data rather than
        // caller-built fields.
        this.timeStamp = timeStamp;
    }

    /**
     * Constructor that initialises the period with a default time stamp.
     */
    public AbsoluteValidityPeriod()
    {
        timeStamp = new ServiceCentreTimeStamp();
    }

    /**
     * Constructor for a full set of date-time values.
     *
     * @param year   year
     * @param month  month, 1 = January
     * @param day    day
     * @param hour   hour
     * @param minute minute
     * @param second second
     * @param timeZoneOffset timezone offset
     */
    public AbsoluteValidityPeriod(int year, int month, int day, int hour, int minute, int second,
        int timeZoneOffset)
    {
        timeStamp = new ServiceCentreTimeStamp(year, month, day, hour, minute, second, timeZoneOffset);
    }

    /**
     * {@inheritDoc}
     *
     * Returns the encoded value of the absolute validity period.
     */
    @Override
    public byte[] toByteArray()
    {
        // Encoding is delegated entirely, so the absolute period's wire form is the time stamp's
        // wire form.
        return timeStamp.toByteArray();
    }

    /**
     * Standard equals method
     *
     * @param o the object with which to compare, may be null
     * @return true if the object represents the same absolute validity period
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Exact class match keeps equals symmetric if a subclass is ever added.
        if (o == null || getClass() != o.getClass()) return false;

        AbsoluteValidityPeriod that = (AbsoluteValidityPeriod) o;

        if (!timeStamp.equals(that.timeStamp)) return false;

        return true;
    }

    /**
     * Standard hash code method.
     *
     * @return hash code
     */
    @Override
    public int hashCode()
    {
        // Hash follows the single field compared in equals, keeping the two consistent.
        return timeStamp.hashCode();
    }
}
