package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bits;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Calendar;

/**
 * Service Centre Time Stamp of an SMS.
 *
 */
public class ServiceCentreTimeStamp
    implements ByteData
{
    /**
     * Day of the SMS timestamp
     */
    private final int day;

    /**
     * Month of the SMS timestamp
     */
    private final int month;

    /**
     * Year of the SMS timestamp (without century)
     */
    private final int year;

    /**
     * Hour of the SMS timestamp
     */
    private final int hour;

    /**
     * Minute of the SMS timestamp
     */
    private final int minute;

    /**
     * Second of the SMS timestamp
     */
    private final int second;

    /**
     * TimeZone offset of the SMS timestamp in minutes relative to UTC
     */
    private final int timeZoneOffset;

    /**
     * Parse an instance of this class from data in the input byte provider
     *
     * @param byteProvider byte provider containing data formatted for this class at its head
     * @return instance of this class parsed from the input byte provider
     * @throws IllegalArgumentException if there are insufficient bytes available to parse this class
     * @throws DataFormatException if the input data cannot be parsed
     */
    public static ServiceCentreTimeStamp parse(ByteProvider byteProvider)
    {
        // The time stamp is always 7 semi-octet bytes: year, month, day, hour, minute, second,
        // zone.
        if(byteProvider.availableByteCount() < 7)
        {
            throw new IllegalArgumentException("Expected at least 7 bytes of data, only " +
                                               byteProvider.availableByteCount() + " bytes available.");
        }
        // The mark lets any failure restore the provider so the caller sees the bytes unconsumed.
        byteProvider.mark();
        try
        {
            int year = getField(byteProvider.consumeByte());
            int month = getField(byteProvider.consumeByte());
            int day = getField(byteProvider.consumeByte());
            int hour = getField(byteProvider.consumeByte());
            int minute = getField(byteProvider.consumeByte());
            int second = getField(byteProvider.consumeByte());
            byte timeZoneByte = byteProvider.consumeByte();
            // Bit 4 in Bits' numbering is the zone sign; the mask 0xf7 clears bit 3 before
            // decoding, so the two agree only if Bits counts from 0.
            boolean negativeOffset = Bits.isBitSet(timeZoneByte, 4);
            int timeZoneUnits = getField(ByteUtils.toByte(timeZoneByte & 0xf7));
            // The zone is counted in quarter hours: 8 units gives 120 minutes.
            int timeZoneOffset = 15 * timeZoneUnits;
            if(negativeOffset)
            {
                timeZoneOffset = -timeZoneOffset;
            }
            return new ServiceCentreTimeStamp(year, month, day, hour, minute, second, timeZoneOffset);
        }
        catch (Exception e)
        {
            byteProvider.reset();
            throw new DataFormatException("Cannot parse service centre time stamp formatted data from available bytes", e,
                                          byteProvider.getRemainingBytes());
        }
    }

    /**
     * Create a new ServiceCentreTimeStamp instance for the current time
     */
    public ServiceCentreTimeStamp()
    {
        Calendar calendar = Calendar.getInstance();
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.month = calendar.get(Calendar.MONTH) + 1;
        int fullYear = calendar.get(Calendar.YEAR);
        String yearString = Integer.toString(fullYear);
        // Keeps the last two digits of the year: 2024 becomes 24.
        this.year = Integer.parseInt(yearString.substring(yearString.length() - 2, yearString.length()));
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);
        // Raw offset plus daylight saving in milliseconds, divided by 60000 to give minutes. It is
        // not checked against the 15 minute rule of the other constructor.
        this.timeZoneOffset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
    }

    /**
     * Create a new instance of this class with all date and time component provided.
     *
     * @param year two digit year (without century) of this timestamp, between 0 and 99
     * @param month month of this timestamp, between 1 and 12
     * @param day day of this timestamp, between 1 and 31
     * @param hour hour of this timestamp, between 0 and 23
     * @param minute minute of this timestamp, between 0 and 59
     * @param second second of this timestamp, between 0 and 59
     * @param timeZoneOffset number of minutes this time zone is offset from UTC, between -720 and 840.
     */
    public ServiceCentreTimeStamp(int year, int month, int day, int hour, int minute, int second, int timeZoneOffset)
    {
        Preconditions.checkRange("year", year, 0,99);
        Preconditions.checkRange("month", month, 1, 12);
        Preconditions.checkRange("day", day, 1, 31);
        Preconditions.checkRange("hour", hour, 0, 23);
        Preconditions.checkRange("minute", minute, 0, 59);
        Preconditions.checkRange("second", second, 0, 59);
        Preconditions.checkRange("timeZoneOffset", timeZoneOffset, -720, 840);
        // Offsets must be whole quarter hours because the encoded form counts 15 minute units.
        Preconditions.check(timeZoneOffset % 15 == 0, "timeZoneOffset is not exactly divisible by 15");
        this.day = day;
        this.month = month;
        this.year = year;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.timeZoneOffset = timeZoneOffset;
    }

    /**
     * Get the day of this timestamp, between 1 and 31
     *
     * @return day of this timestamp
     */
    public int getDay()
    {
        return this.day;
    }

    /**
     * Get the month of this timestamp, between 1 and 12
     *
     * @return month of this timestamp
     */
    public int getMonth()
    {
        return this.month;
    }

    /**
     * Get the year of this timestamp, between 0 and 99
     *
     * @return year of this timestamp
     */
    public int getYear()
    {
        return this.year;
    }

    /**
     * Get the hour of this timestamp, between 0 and 23
     *
     * @return hour of this timestamp
     */
    public int getHour()
    {
        return this.hour;
    }

    /**
     * Get the minute of this timestamp, between 0 and 59
     *
     * @return minute of this timestamp
     */
    public int getMinute()
    {
        return this.minute;
    }

    /**
     * Get the second of this timestamp, between 0 and 59
     *
     * @return second of this timestamp
     */
    public int getSecond()
    {
        return this.second;
    }

    /**
     * Get the timezone offset in minutes (exactly divisible by 15), between -720 and 840 minutes.
     *
     * @return offset in minutes of this timestamp
     */
    public int getTimeZoneOffset()
    {
        return this.timeZoneOffset;
    }

    /**
     * @see ByteData#toByteArray()
     */
    @Override
    public byte[] toByteArray()
    {
        ByteArrayBuilder builder = new ByteArrayBuilder(7);
        builder.add(convertField(this.year));
        builder.add(convertField(this.month));
        builder.add(convertField(this.day));
        builder.add(convertField(this.hour));
        builder.add(convertField(this.minute));
        builder.add(convertField(this.second));

        // Encodes the absolute count of quarter hours; the sign is carried by a separate bit.
        int timeZoneField = convertField(Math.abs(this.timeZoneOffset / 15));
        if(this.timeZoneOffset < 0)
        {
            // Sets the sign bit for negative offsets; parse reads it back as the negative flag.
            timeZoneField = ByteUtils.setBits(timeZoneField, 8, 8);
        }
        builder.add(timeZoneField);
        return builder.build();
    }

    /**
     * Convert the input field value, a decimal value less than or equal to 99 into
     * a byte value with the lsn value given by the first digit and the msn value
     * given by the second digit.
     *
     * @param field two digit input field
     * @return an integer value representing the converted field
     */
    static int convertField(int field)
    {
        // Digits are swapped within the byte: 27 gives low nibble 2 and high nibble 7, i.e. 0x72.
        String fieldString = Integer.toString(field);
        if(fieldString.length() < 2)
        {
            fieldString = "0" + fieldString;
        }
        // Fields are expected to be 0 to 99, so the padded string always has exactly two digits.
        int value = 0xf & Character.getNumericValue(fieldString.charAt(0));
        value = ByteUtils.setMSN(value, Character.getNumericValue(fieldString.charAt(1)));
        return value;
    }

    /**
     * Get the input byte as an integer between 0 and 99
     *
     * @param value byte containing a field value
     * @return integer value between 0 and 99 represented by the input byte
     * @throws IllegalArgumentException if either MSN or LSN is greater than 9
     */
    static int getField(byte value)
    {
        int msn = ByteUtils.getMSN(value);
        int lsn = ByteUtils.getLSN(value);
        if((msn <= 9) && (lsn <= 9))
        {
            // Reverses convertField: 0x72 gives low nibble 2 then high nibble 7, read as 27.
            return Integer.parseInt(Integer.toString(lsn) + Integer.toString(msn));
        }
        throw new IllegalArgumentException("Unexpected digit in byte value: " + HexStrings.toHexWord(value, 1));
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        ServiceCentreTimeStamp timeStamp = (ServiceCentreTimeStamp)o;
        if(this.day != timeStamp.day)
        {
            return false;
        }
        if(this.hour != timeStamp.hour)
        {
            return false;
        }
        if(this.minute != timeStamp.minute)
        {
            return false;
        }
        if(this.month != timeStamp.month)
        {
            return false;
        }
        if(this.second != timeStamp.second)
        {
            return false;
        }
        if(this.timeZoneOffset != timeStamp.timeZoneOffset)
        {
            return false;
        }
        if(this.year != timeStamp.year)
        {
            return false;
        }
        return true;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int result = this.day;
        result = 31 * result + this.month;
        result = 31 * result + this.year;
        result = 31 * result + this.hour;
        result = 31 * result + this.minute;
        result = 31 * result + this.second;
        result = 31 * result + this.timeZoneOffset;
        return result;
    }
}
