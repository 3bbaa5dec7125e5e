package com.cytador.applications.threeg.filesystem;

/**
 * A PIN which can be used to unblock another PIN.
 */
public class UnblockPin extends AbstractPin
{

    /**
     * Ten attempts, so an unblock PIN outlasts the three of the PIN it unblocks.
     */
    public static final int MAX_NUMBER_ATTEMPTS = 10;

    public UnblockPin(int[] value, int attemptsRemaining)
    {
        super(value, MAX_NUMBER_ATTEMPTS, attemptsRemaining);
    }
}
