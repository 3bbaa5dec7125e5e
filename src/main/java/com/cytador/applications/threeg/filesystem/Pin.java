package com.cytador.applications.threeg.filesystem;

import aspects.filesystem.ISOException;

import java.util.ArrayList;
import java.util.List;

/**
 * A PIN with an associated unblock PIN, which can be verified, changed,
 * disabled, enabled and unblocked.
 * <p>Listeners are notified whenever the state of the PIN changes.</p>
 */
public class Pin extends AbstractPin
{

    /**
     * Every Pin returns to 3 attempts after any correct value, whatever count it was built with.
     */
    public static final int MAX_NUMBER_ATTEMPTS = 3;

    /**
     * The Pin which can be used to unblock this Pin, if any.
     */
    private UnblockPin unblockPin;

    /**
     * Whether or not this PIN is enabled.
     */
    private boolean enabled = true;

    /**
     * Holds PINChangeListener instances; notification runs in the order they were added.
     */
    private List pinListeners;

    /**
     * Initialises a Pin
     *
     * @param value The value of the PIN.
     * @param attemptsRemaining The number of allowed attempts remaining.
     * @param unblockPin The PIN which can be used to unblock this PIN.
     * @param enabled Whether key is enabled.
     */
    public Pin(int[] value, int attemptsRemaining,
                     UnblockPin unblockPin, boolean enabled)
    {
        // Listeners are created before setEnabled so the event it fires has a list to iterate
        // over.
        super(value, MAX_NUMBER_ATTEMPTS, attemptsRemaining);
        pinListeners = new ArrayList();
        setEnabled(enabled);
        this.unblockPin = unblockPin;
    }

    /**
     * Determines whether access is allowed, that is whether this PIN
     * has been verified.
     *
     * @return true if the PIN has been verified
     */
    public boolean isAccessAllowed()
    {
       // Only the verified flag counts here; enabled is ignored, which GlobalPin overrides.
       return super.isVerified();
    }

    /**
     * @return The PIN which can be used to unblock this PIN.
     */
    public UnblockPin getUnblockPin()
    {
        return this.unblockPin;
    }

    /**
     * Determine whether or not this key is enabled.
     *
     * @return true if the key is enabled
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Set whether or not this key is enabled.
     *
     * @param flag whether the key is enabled
     */
    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
        firePINChangeEvent();
    }

    /**
     * Mark this PIN as verified and enabled after a successful unblock.
     */
    void pinUnblocked()
    {
        pinSupplied(true);
        this.setEnabled(true);
    }

    /**
     * Override this in subclass.
     * Check pre-requisites for pin verification.
     *
     * @throws ISOException if the pre-requisites are not met
     */
    public void checkVerifyPin() throws ISOException {}

    /**
     * Verify the given value with the value of this
     * pin.
     *
     * @param pinValue
     * @throws ISOException if the pin cannot be verified
     */
    public void verifyPin(int[] pinValue)
            throws ISOException
    {
        checkVerifyPin();
        // An empty value is a status query: it reports 63C0 plus the attempts left and changes no
        // state. With 2 left the status word is 63C2.
        if (pinValue == null || pinValue.length == 0)
        {
            int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
            this.getAttemptsRemaining();
            throw new ISOException((short)x);
        }
        // Disabled is checked before blocked, so a PIN that is both reports 6984.
        if (!isEnabled())
            throw new ISOException((short)0x6984);

        if (isBlocked())
        {
            throw new ISOException((short)0x6983);
        }

        if (super.compare(pinValue))
        {
            pinSupplied(true);
            return;
        }
        else
        {
            // Checked before decrementing: with 1 left the failure blocks the PIN and returns
            // 63C0.
            if (this.getAttemptsRemaining() == 1)
            {
                pinSupplied(false);
                throw new ISOException(AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT);
            }
            else
            {
                pinSupplied(false);
                // The count is read after pinSupplied has decremented it. With 3 left, one failure
                // gives 63C2.
                int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
                (this.getAttemptsRemaining());
                throw new ISOException((short)x);
            }
        }
    }

    /**
     * Preconditions for changePin; they are checked before the old value is compared, so no
     * attempt is spent when they fail.
     */
    public void checkChangePin() throws ISOException
    {
        if (!isEnabled())
            throw new ISOException((short) 0x6984);
        if (isBlocked())
            throw new ISOException((short) 0x6983);
    }

    public void changePin(int[] oldValue, int[] newValue)
            throws ISOException
    {
        checkChangePin();

        if (this.compare(oldValue))
        {
            // The old value must match before the new value is stored; the PIN ends verified.
            pinSupplied(true);

            // change the key value
            this.setValue(newValue);
            return;
        }
        else
        {
            if (this.getAttemptsRemaining() == 1)
            {
                pinSupplied(false);
                throw new ISOException(AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT);
            }
            else
            {
                pinSupplied(false);
                int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
                (this.getAttemptsRemaining());
                throw new ISOException((short)x);
            }
        }
    }

    /**
     * Check pre-requisites.
     * @throws ISOException if the unblock PIN is blocked
     */
    public void checkUnblockPin()
            throws ISOException
    {
        // Only the unblock PIN's block state is checked, not whether this PIN is itself blocked,
        // so an unblocked PIN can still be reset this way.
        if (unblockPin.isBlocked())
            throw new ISOException((short)0x6983);
    }

    /**
     * Unblock this pin with the value of its UnblockPin and set its new value.
     * If the unblock value does not match then the attempts remaining of
     * the UnblockPin are reduced.
     */
    public void unblockPin(int[] unblockPinValue, int[] newPinValue)
            throws ISOException
    {
        checkUnblockPin();
        // A status query only when both values are empty; the result reports the unblock PIN's
        // attempts, not this PIN's.
        if ((unblockPinValue == null || unblockPinValue.length == 0) &&
        (newPinValue == null || newPinValue.length == 0))
        {
            int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
            unblockPin.getAttemptsRemaining();
            throw new ISOException((short)x);
        }
        if (this.unblockPin.compare(unblockPinValue))
        {
            // Order matters here. The unblock PIN's attempts are restored, then this PIN is
            // restored to full attempts, verified and enabled, and only then does it take its new
            // value.
            this.unblockPin.pinSupplied(true);
            pinUnblocked();
            this.setValue(newPinValue);
            return;
        }
        else
        {
            // Failures count against the unblock PIN, which allows 10 attempts, and never against
            // this PIN.
            if (this.unblockPin.getAttemptsRemaining() == 1)
            {
                this.unblockPin.pinSupplied(false);
                throw new ISOException(AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT);
            }
            else
            {
                this.unblockPin.pinSupplied(false);
                int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
                (this.unblockPin.getAttemptsRemaining());
                throw new ISOException((short)x);
            }
        }
    }

    /**
     * Convert a String of alphanumeric characters to an array of byte values.
     * <p>If the string is less than 8 characters then the
     * remaining values are initialised to -1.</p>
     *
     * @param PINValue
     * @return An array of the PIN value.
     */
    public static int[] stringToByteArray(String PINValue)
    {
        // The result always has 8 entries. Characters past the eighth are dropped, and unused
        // slots stay -1, so "1234" gives {49,50,51,52,-1,-1,-1,-1}.
        int[] pinValue = {-1, -1, -1, -1, -1, -1, -1, -1};
        int pinLength = PINValue.length();
        //only the first byte of each character's encoding is used
        for (int i = 0; i < pinLength && i < 8; i++)
        {
            // getBytes uses the platform default charset. For multi-byte characters only the first
            // byte is kept, so distinct characters can map to the same value.
            byte[] currentValue = PINValue.substring(i, i + 1).getBytes();
            pinValue[i] = currentValue[0];
        }
        return pinValue;
    }

    /**
     * Check to see if the PIN can be disabled.
     * A pin can only be disabled if it is enabled and not blocked.
     *
     * @throws ISOException Thrown if the pin is disabled or blocked.
     */
    public void checkDisablePin() throws ISOException
    {
        if (!isEnabled()) throw new ISOException((short)0x6984);
        if (isBlocked()) throw new ISOException((short)0x6983);
    }

    /**
     * Disable this Pin and verify its value.
     * <p>The <tt>firePINChangeEvent()</tt> method
     * is called if the
     * pin is disabled.</p>
     */
    public void disablePin(int[] value)
            throws ISOException
    {
        // Unlike replacePin, this path does not call checkDisablePin itself; PinManager.disablePin
        // does it before calling.
        doDisablePIN(value);
        firePINChangeEvent();
    }

    /**
     * Disable this Pin and verify its value.
     *
     */
    protected void doDisablePIN(int[] value)
            throws ISOException
    {
        if (this.compare(value))
        {
            pinSupplied(true);
            // Sets the field directly, so the event is fired by the caller after this returns.
            this.enabled = false;
        }
        else
        {
            if (this.getAttemptsRemaining() == 1)
            {
                pinSupplied(false);
                throw new ISOException(AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT);
            }
            else
            {
                pinSupplied(false);
                int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
                (this.getAttemptsRemaining());
                throw new ISOException((short)x);
            }
        }
    }

    /**
     * Check pre-conditions for enabling the pin.
     *
     * @throws ISOException if the pin is already enabled or is blocked
     */
    public void checkEnablePin() throws ISOException
    {
        // Enabling an already enabled PIN fails with 6984, the same status as using a disabled
        // one.
        if (isEnabled()) throw new ISOException((short)0x6984);
        if (isBlocked()) throw new ISOException((short)0x6983);
    }

    /**
     * Enable this pin.
     *
     * @param value
     * @throws ISOException
     */
    public void enablePin(int[] value)
            throws ISOException
    {
        doEnablePIN(value);
        firePINChangeEvent();
    }

    /**
     * Enable this pin.
     *
     * @param pinValue
     * @throws ISOException if the pin cannot be enabled
     */
    protected void doEnablePIN(int[] pinValue)
            throws ISOException
    {
        // Preconditions are checked before the comparison, so a rejected enable spends no attempt.
        checkEnablePin();
        if (this.compare(pinValue))
        {
            pinSupplied(true);
            // setEnabled fires an event of its own, so enablePin notifies listeners twice on
            // success.
            this.setEnabled(true);
        }
        else
        {
            if (this.getAttemptsRemaining() == 1)
            {
                pinSupplied(false);
                throw new ISOException(AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT);
            }
            else
            {
                pinSupplied(false);
                int x = AbstractPin.ACCESS_NOT_ALLOWED_NO_ATTEMPTS_LEFT +
                (this.getAttemptsRemaining());
                throw new ISOException((short)x);
            }
        }
    }

    /**
     * Notify all listeners that this PIN has changed.
     */
    void firePINChangeEvent()
    {
        PINChangeEvent event = new PINChangeEvent(this);
        // Uses an indexed loop, so a listener that removes itself during notification can make the
        // next listener be skipped.
        for (int i = 0; i < pinListeners.size(); i++)
        {
            PINChangeListener listener = (PINChangeListener)pinListeners.get(i);
            listener.pinChanged(event);
        }
    }

    /**
     * Add a listener for PIN change events.
     * <p>Whenever the PIN changes the
     * {@link PINChangeListener#pinChanged(PINChangeEvent) pinChanged(PINChangeEvent)}
     * method is called with a {@link PINChangeEvent}.</p>
     *
     * @param newListener The new PINChangeListener
     */
    public void addPINListener(PINChangeListener newListener)
    {
        pinListeners.add(newListener);
    }

    /**
     * Remove a listener for PIN change events.
     *
     * @param listener The listener to be removed.
     */
    public void removePINChangeListener(PINChangeListener listener)
    {
        pinListeners.remove(listener);
    }
}
