package com.cytador.applications.threeg.fcpimpl;

/**
 * This interface represents the 3G defined values for security conditions.
 */
public interface SecurityCondition
{
    /**
     * Values are three-bit codes; NEVER sets all three bits.
     */
    public final byte NEVER = 7; // bin 111
    public final byte PIN1_VERIFICATION = 1; // bin 001
    public final byte PIN2_VERIFICATION = 2; // bin 010
    public final byte ALWAYS = 0; // bin 000

	boolean securitySatisfied();
}
