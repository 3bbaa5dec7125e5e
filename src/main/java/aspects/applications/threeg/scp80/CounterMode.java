/*
 * Names the four counter modes coded in two middle bits of the first security header octet; each
 * mode keeps a readable description and one pattern, which a selector uses to detect the mode and
 * a modifier uses to write it.
 */
package aspects.applications.threeg.scp80;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteModifier;
import com.cytador.utilities.Predicate;

/**
 * Definition of the Counter modes.
 *
 */
public enum CounterMode {
    /**
     * b5 = 0, b4 = 0.
     */
    NO_COUNTER (
            "No counter available",
            "xxx00xxx"
    ),
    /**
     * b5 = 0, b4 = 1.
     */
    AVAILABLE_NO_CHECKING (
            "Counter available; no replay or sequence checking",
            "xxx01xxx"
    ),
    /**
     * b5 = 1, b4 = 0.
     */
    PROCESS_IF_HIGHER (
            "Process if and only if counter value is higher than the value in the RE",
            "xxx10xxx"
    ),
    /**
     * b5 = 1, b4 = 1.
     */
    PROCESS_IF_ONE_HIGHER (
            "Process if and only if counter value is one higher than the value in the RE",
            "xxx11xxx"
    );

    private final String description;
    private final Predicate<byte[]> selector;
    private final ByteModifier modifier;

    CounterMode(String description, String pattern) {
        this.description = description;
        this.selector = new WildCardBinary(pattern);
        this.modifier = new ByteModifier(pattern);
    }

    public String getDescription() {
        return description;
    }

    public byte setBits(byte firstOctet) {
        return modifier.modify(firstOctet);
    }

    /**
     * Derives the CounterMode from the first Octet/Byte in the Security Headers field.
     */
    public static CounterMode getCounterMode(byte firstOctet) {
        // Modes are tried in declaration order, and the first whose pattern matches the octet,
        // wrapped as a one-byte array for the selector, is returned.
        for (CounterMode mode : values()) {
            if (mode.selector.matches(new byte[]{ firstOctet}))
                return mode;
        }

        // Null when no pattern matches, so callers must check before using the result.
        return null;
    }
}
