package com.cytador.applications.threeg.filesystem;

public abstract class AbstractPin
{

    /**
     * Status word returned by an unsuccessful verification while attempts remain.
     */
    public final static short ACCESS_NOT_ALLOWED = (short) 0x6982;

    /**
     * Status word base for an unsuccessful verification; returned as is
     * when no attempts are left.
     */
    public final static short ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT = (short) 0x63C0;

    /**
     * The value of this PIN
     */
    private int[] value;

    /**
     * Whether or not this PIN has been (successfully) verified in this session.
     */
    private boolean verified;

    /**
     * The number of attempts remaining to use this PIN.
     */
    private int attemptsRemaining;

    /**
     * The maximum number of attempts to enter this PIN.
     */
    private int maxNumberAttempts;

    /**
     * Attempts remaining is taken as given and is not clamped to maxNumberAttempts, so a caller
     * can start a PIN already blocked by passing 0.
     */
    AbstractPin(int[] value, int maxNumberAttempts, int attemptsRemaining)
    {
        this.verified = false;
        this.value = value;
        this.maxNumberAttempts = maxNumberAttempts;
        this.attemptsRemaining = attemptsRemaining;
    }

    final void setValue(int[] value)
    {
        this.value = value;
    }

    public final int[] getValue()
    {
        return this.value;
    }

    public final boolean isVerified()
    {
        return this.verified;
    }

    /**
     * A PIN is blocked only at exactly zero attempts; pinSupplied never takes the count below
     * zero.
     */
    final boolean isBlocked()
    {
        return (this.attemptsRemaining == 0);
    }

    public final int getAttemptsRemaining()
    {
        return this.attemptsRemaining;
    }

    /**
     * Reset this PIN verification.
     */
    final void reset()
    {
        this.verified = false;
    }

    /**
     * Record the result of supplying this PIN.
     * <p>If <tt>valid</tt> is <tt>true</tt> the PIN is marked as verified
     * and the attempts remaining are reset to <tt>maxNumberAttempts</tt>.
     * Otherwise the PIN is marked as not verified and the attempts
     * remaining are reduced by one, down to zero.</p>
     */
    final void pinSupplied(boolean valid)
    {
        // A correct value restores the full count, so failures only block when they are
        // consecutive.
        if (valid)
        {
            this.verified = true;
            attemptsRemaining = maxNumberAttempts;
        }
        else
        {
            verified = false;
            if (attemptsRemaining > 0) attemptsRemaining--;
        }
    }

    /**
     * Compare the given PIN value with the PIN value of the PIN
     * that called this method.
     *
     * @param value The value to match
     * @return <tt>true</tt> if matched, otherwise false. Note that if one
     *         or both of the arrays are null or their lengths differ then
     *         <tt>false</tt> is returned.
     */
    protected final boolean compare(int[] value)
    {
        // A null or empty stored value can never match, and neither can arrays of different
        // length, even when one is a prefix of the other.
        if (value == null || this.value == null ||
                value.length != this.value.length)
            return false;
        else
        {
            for (int i = 0; i < value.length; i++)
            {
                if (this.value[i] != value[i]) return false;
            }
            return true;
        }
    }

    /**
     * If attemptsRemaining is 0 then the status word 63C0 is returned,
     * otherwise 6982 is.
     *
     * @return the status word for an unsuccessful verification
     */
    final short getUnsuccessfulVerificationStatusWord()
    {
        // The base status word 63C0 doubles as the blocked status, because the low nibble carries
        // the attempts left and that is zero here.
        short sw = isBlocked() ?
                ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT : ACCESS_NOT_ALLOWED;
        return sw;
    }

}
