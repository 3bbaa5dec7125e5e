/*
 * Wraps a card's ATR bytes as a protocol message. Two messages are equivalent when their classes
 * match exactly and their ATR bytes are equal, and the description shows the ATR in hex.
 */
package com.cytador.protocols.simulation.card.isot0tpdu;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.Arrays;

/**
 * This message is emitted when the TerminalEmulator receives the reset command. 
 * See {@link com.cytador.simulation.card.CardProtocolSourcesAndSinks#startSignal}.
 *
 */
public class StartProtocolMessage extends ProtocolMessage
{
    private final byte[] atr;
    
    /**
     * @param atr the card's ATR
     */
    public StartProtocolMessage(final byte[] atr)
    {
        // A null ATR is rejected here, so toString and isEquivalentTo read atr without null
        // checks; an empty array is accepted.
        Preconditions.checkForNull("atr", atr);
        
        // The array is stored as given, not copied, so the caller and this message share it.
        this.atr = atr;
    }
    
    /**
     * @return the card's ATR.
     */
    public byte[] getAtr()
    {
        return atr;
    }
    
    @Override
    public String toString()
    {
        return new ToStringSupport("Resume Message")
                .addField("ATR", HexStrings.toHexString(atr))
                .getDescription();
                
    }
    
    @Override
    public boolean isEquivalentTo(ProtocolMessage obj)
    {
        if (this == obj) {
            return true;
        }
        
        if (obj == null) {
            return false;
        }
        
        // The classes must match exactly, so a subclass instance is never equivalent, even with
        // the same ATR.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        final StartProtocolMessage other = (StartProtocolMessage) obj;
        // Arrays.equals compares contents, so messages built from separate arrays holding the same
        // bytes are equivalent.
        if (!Arrays.equals(atr, other.atr)) {
            return false;
        }
        
        return true;
    }
}
