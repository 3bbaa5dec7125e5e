package com.cytador.applications.threeg.filesystem;

import aspects.filesystem.ISOException;

/**
 * A global PIN, which can be replaced by another global PIN.
 *
 * While a global PIN is disabled, access follows its replacement PIN if
 * one is set, otherwise access is allowed.
 */
public class GlobalPin extends Pin
{
    /**
     * While set, this PIN is disabled and access checks delegate to this PIN instead of to its own
     * state.
     */
    private GlobalPin replacementPin = null;

    /**
     * Initialises a global key.
     *
     * @param value The value of the key.
     * @param attemptsRemaining The number of allowed attempts remaining.
     * @param unblockPin The UnblockPin for this global key.
     * @param enabled Whether key is enabled.
     */
    public GlobalPin(int[] value, int attemptsRemaining,
                     UnblockPin unblockPin, boolean enabled)
    {
        // The superclass constructor already applies enabled; calling setEnabled again fires a
        // second change event, which reaches no listener while the list is still empty.
        super(value, attemptsRemaining, unblockPin, enabled);
        setEnabled(enabled);
    }

    /**
     * Initialises a disabled global key which is replaced by another
     * global key.
     *
     * @param value The value of the key.
     * @param attemptsRemaining The number of allowed attempts remaining.
     * @param unblockPin The UnblockPin for this global key.
     * @param replacementPin The global key which replaces this global key.
     */
    public GlobalPin(int[] value, int attemptsRemaining,
                     UnblockPin unblockPin, GlobalPin replacementPin)
    {
        // Starts disabled without going through verification, so a PIN built this way defers at
        // once to its replacement.
        super(value, attemptsRemaining, unblockPin, false);
        this.replacementPin = replacementPin;
    }

    public boolean isAccessAllowed()
    {
        // A disabled PIN with no replacement allows access without any verification; a chain of
        // replacements is followed recursively.
        boolean allowed = false;
        if (isEnabled())
            allowed = super.isAccessAllowed();
        else
        {
            if (this.replacementPin != null)
                allowed = this.replacementPin.isAccessAllowed();
            else
                allowed = true;
        }
        return allowed;
    }

    /**
     * Determines whether this global key has been replaced by another
     * global key.
     *
     * @return whether this GlobalPin has a replacement pin or not
     */
    public boolean hasReplacement()
    {
        return (this.replacementPin != null);
    }

    /**
     * Returns the global key which replaces this key.
     * If no replacement pin has been set then this method returns null.
     *
     * @return the replacement pin for this global key (if any)
     */
    public GlobalPin getReplacementPin()
    {
        return this.replacementPin;
    }

    void pinUnblocked()
    {
        // Pin.pinUnblocked already fires an event through setEnabled, so listeners of a global
        // PIN are notified twice.
        super.pinUnblocked();
        firePINChangeEvent();
    }

    /**
     * Replace this global key with another, disabling this key.
     *
     * @param replacementPin the new GlobalKey which will replace this key
     * @param pinValue the value of this key
     * @throws aspects.filesystem.ISOException if either key is disabled or
     *         blocked, or if the value does not match
     */
    public void replacePin(GlobalPin replacementPin, int[] pinValue)
            throws ISOException
    {
        // Both PINs are checked before any attempt is spent, so a disabled or blocked replacement
        // fails without reducing this PIN's attempts.
        checkDisablePin();
        replacementPin.checkDisablePin();
        // On a wrong value this throws and the replacement is not recorded.
        doDisablePIN(pinValue);
        this.replacementPin = replacementPin;
        firePINChangeEvent();
    }

    /**
     * Enable this global key and remove its replacement key, if any.
     *
     * @param value the value of this key
     * @throws ISOException if the key cannot be enabled
     */
    @Override
    public void enablePin(int[] value)
            throws ISOException
    {
        doEnablePIN(value);
        // Cleared only after doEnablePIN succeeds; a failed enable leaves the existing replacement
        // in place.
        this.replacementPin = null;
        firePINChangeEvent();
    }
}
