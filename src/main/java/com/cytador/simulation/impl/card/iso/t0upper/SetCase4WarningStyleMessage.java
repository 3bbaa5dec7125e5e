package com.cytador.simulation.impl.card.iso.t0upper;

import com.cytador.protocols.ProtocolMessage;
import com.cytador.utilities.Preconditions;

/**
 * SetCase4WarningStyleMessage is a {@link com.cytador.protocols.ProtocolControlMessage} to change the
 * {@code Case4WarningStyle} of a {@link T0UpperProtocol}.
 */
public class SetCase4WarningStyleMessage extends T0ControlMessage {

    /**
     * Never null, since the constructor rejects null.
     */
    private final Case4WarningStyle case4WarningStyle;

    /**
     * SetCase4WarningStyleMessage creates a SetCase4WarningStyleMessage in which the given case4WarningStyle.
     *
     * @param case4WarningStyle is the new value of {@code Case4WarningStyle}.
     */
    public SetCase4WarningStyleMessage(Case4WarningStyle case4WarningStyle) {
        // A null style is rejected here, so receivers never need to check for it.
        Preconditions.checkForNull("case4WarningStyle", case4WarningStyle);

        this.case4WarningStyle = case4WarningStyle;
    }

    /**
     * getCase4WarningStyle returns the new {@code Case4WarningStyle} to set.
     * @return the new {@code Case4WarningStyle}.
     */
    public Case4WarningStyle getCase4WarningStyle() {
        return case4WarningStyle;
    }

    @Override
    public boolean isEquivalentTo(ProtocolMessage other) {

        // The same instance is always equivalent to itself.
        if (this == other)
            return true;

        // The exact class is compared, so a subclass is never equivalent to this message.
        if (other == null || getClass() != other.getClass())
            return false;

        SetCase4WarningStyleMessage that = (SetCase4WarningStyleMessage) other;

        // Enum constants are singletons, so reference comparison is the right test.
        if (case4WarningStyle != that.case4WarningStyle)
            return false;

        return true;
    }

    @Override
    public String toString() {
        return "SetCase4WarningStyleMessage{" +
                "case4WarningStyle=" + case4WarningStyle +
                '}';
    }
}
