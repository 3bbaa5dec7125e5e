/*
 * Wraps a string that is checked on construction to hold only the digits 0 to 9, and uses that
 * text unchanged for equality, hashing and display.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

import com.cytador.utilities.Preconditions;

public final class DigitString {

    private final String underlyingString;

    public DigitString(String string) {
        Preconditions.checkForNull("string", string);
        // The pattern \d* also accepts the empty string, so "" is a valid value, while "12a" or "
        // 1" fails the check.
        Preconditions.check(string.matches("\\d*"), String.format("Invalid string: %s", string));
        this.underlyingString = string;
    }

    public String getString() {
        return underlyingString;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DigitString that = (DigitString) o;

        return underlyingString.equals(that.underlyingString);
    }

    @Override
    public int hashCode() {
        return underlyingString.hashCode();
    }

    @Override
    public String toString() {
        return underlyingString;
    }
}
