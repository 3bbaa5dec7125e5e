/*
 * Reports, at application level, that the simulated card received a reset, recording the reset
 * type, the activation voltage and the answer-to-reset bytes. The ATR array is copied on the way
 * in and on the way out, so the instance's bytes stay as constructed whatever callers do with
 * their own arrays. Equivalence and the text form both use the reset type and the ATR.
 */
package com.cytador.protocols.simulation.card.isoapplication;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.specifications.iso78163.ResetType;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

public final class AppResetReceivedMessage extends ISOApplicationProtocolMessage
{
    private final ResetType resetType;
    private final double activationVoltage;
    private final byte[] atr;

    public AppResetReceivedMessage(final ResetType resetType, final double activationVoltage, final byte[] atr)
    {
        Preconditions.checkForNull("resetType", resetType);
        // Only the reset type and the ATR are null-checked; the voltage is a primitive and is
        // stored without a range check.
        Preconditions.checkForNull("atr", atr);

        this.resetType = resetType;
        this.activationVoltage = activationVoltage;
        this.atr = atr.clone();
    }

    public ResetType getResetType()
    {
        return resetType;
    }

    public double getActivationVoltage()
    {
        return activationVoltage;
    }

    public byte[] getATR()
    {
        // Returns a fresh copy on each call, so changing the returned array leaves this message
        // unchanged.
        return atr.clone();
    }

    @Override
    protected String toStringImpl()
    {
        return new ToStringSupport("Reset received (app-level) message").addField("reset type", resetType).addField("ATR", HexStrings.toHexString(atr))
                .getDescription();
    }

    // ======================================================================================================================================
    // Equality methods.
    // ======================================================================================================================================
    @Override
    public boolean isEquivalentTo(final ProtocolMessage obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final AppResetReceivedMessage other = (AppResetReceivedMessage)obj;
        // Arrays.equals compares contents, so two separately built messages with the same ATR
        // bytes match.
        if (!Arrays.equals(atr, other.atr))
            return false;
        if (resetType == null)
        {
            if (other.resetType != null)
                return false;
        }
        else if (!resetType.equals(other.resetType))
            return false;
        return true;
    }
}
