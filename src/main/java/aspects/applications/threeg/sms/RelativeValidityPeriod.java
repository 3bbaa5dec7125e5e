package aspects.applications.threeg.sms;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * The Relative Validity Period is used by the mobile network operator to indicate the period of
 * time after which the SMS will expire.
 */
public final class RelativeValidityPeriod implements ValidityPeriod
{
    // 12 hours in minutes.
    private static final int TWELVE_HOURS = 12 * 60;

    /**
     * Factory method to construct from a number of weeks.
     *
     * @param weeks weeks until message expires, valid range 5-63
     * @return valid period instance
     */
    public static RelativeValidityPeriod inWeeks(int weeks)
    {
        Preconditions.checkRange("weeks", weeks, 5, 63);
        // Weeks map to raw 197-255, e.g. 5 weeks gives 197.
        return new RelativeValidityPeriod(weeks + 192);
    }

    /**
     * Factory method to construct from a number of days.
     *
     * @param days number of days until message expires, valid range 2-30
     * @return valid period instance
     */
    public static RelativeValidityPeriod inDays(int days)
    {
        Preconditions.checkRange("days", days, 2, 30);
        // Days map to raw 168-196, e.g. 2 days gives 168.
        return new RelativeValidityPeriod(days + 166);
    }

    /**
     * Factory method to construct from a number of minutes
     *
     * @param minutes number of minutes until message expires, valid range 5-1440
     * @return valid period instance
     */
    public static RelativeValidityPeriod inMinutes(int minutes)
    {
        Preconditions.checkRange("minutes", minutes, 5, 1440);
        int count;
        if (minutes <= TWELVE_HOURS)
        {
            // Counts in intervals of 5 minutes.
            count = Math.round(((float)minutes / 5));
            return new RelativeValidityPeriod(count - 1);
        }
        else
        {
            // Counts in intervals of 30 minutes.
            int offset = (minutes - TWELVE_HOURS);
            // Above 12 hours steps are 30 minutes, e.g. 1440 minutes gives offset 720, count 24
            // and raw 167.
            count = Math.round((float)offset / 30);
            if (count > 0)
                return new RelativeValidityPeriod(count + 143);
            else
                return new RelativeValidityPeriod(143);
        }
    }

    /**
     * Constructor accepting a raw value from 0-255. This method should only be called
     * when handling a raw value directly from a network stack, this method will not normally be
     * called from application code.
     *
     * @param value value from serialised data stream
     */
    public RelativeValidityPeriod(int value)
    {
        Preconditions.checkByteValue("value", value);
        this.value = value;
    }

    /**
     * Raw value as used by the network stack.
     */
    private final int value;

    /**
     * Returns the raw value
     * @return raw value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Returns true if validity period is in minutes
     *
     * @return true if minutes
     */
    public boolean isMinutes()
    {
        // Raw 0-167 covers 5 minutes up to 24 hours, in minutes.
        return value <= 167;
    }

    /**
     * Returns true if validity period is in days
     *
     * @return true if days
     */
    public boolean isDays()
    {
        return value >= 168 && value <= 196;
    }

    /**
     * Returns true if validity period is in weeks
     *
     * @return true if weeks
     */
    public boolean isWeeks()
    {
        return value >= 197;
    }

    /**
     * Returns the period in the units and granularity decoded from the raw byte value. Use the
     * isMinutes, isDays and isWeeks methods to indicate what the return value represents.
     *
     * @return period value.
     */
    public int getValidityPeriod()
    {
        // The result unit depends on the range: minutes up to 167, then days, then weeks.
        if (value <= 143)
            // 5 minute intervals <5 minutes, 10 minutes, 15 minutes.. 12 hours>
            // (from raw value 0 to raw value 143 inclusive)
            return (value + 1) * 5;

        else if (value <= 167)
            // 30 minute intervals <12 hours 30 minutes, 13 hours,..24 hours>
            // (from raw value 144 to raw value 167 inclusive)
            return TWELVE_HOURS + ((value - 143) * 30);

        else if (value >= 168 && value > 196)
            // 1 week intervals <5 weeks, 6 weeks,... 63 weeks>
            // (from raw value 197 to raw value 255 inclusive)
            return value - 192;

        else
            // 1 day intervals <2 days, 3 days, 4 days, ... 30 days>
            // (from raw value 168 to raw value 196 inclusive)
            return value - 166;
    }

    @Override
    public byte[] toByteArray()
    {
        return ByteUtils.intToBytes(this.value, 1, true);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelativeValidityPeriod that = (RelativeValidityPeriod) o;

        if (value != that.value) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return value;
    }
}
