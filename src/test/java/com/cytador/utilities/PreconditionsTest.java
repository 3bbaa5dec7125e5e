/*
 * Checks the argument checks in Preconditions directly, and through BitFieldBuilder, which uses
 * them. Each check is expected to throw a specific exception type. Range bounds are inclusive. A
 * failed range check has a message of the form "name: value is less than min" or "is greater than
 * max". Null failures throw NullPointerException, bad values throw IllegalArgumentException, and
 * bad state throws IllegalStateException.
 */
package com.cytador.utilities;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class PreconditionsTest {

    @Test
    void bitFieldBuilderRejectsBitCountNotMatchingField() {
        // BitFieldBuilder checks its arguments with Preconditions.check.
        assertEquals(0x80, new BitFieldBuilder().fieldBits(8, 7, 1, 0).getValue());
        // Leaving out one argument breaks the match between the field size and the bits given,
        // which BitFieldBuilder reports as an IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new BitFieldBuilder().fieldBits(8, 7, 1));
    }

    @Test
    void rangeBoundsAreInclusive() {
        // Both ends of the range count as inside, so 1 and 3 pass for the range 1 to 3.
        assertDoesNotThrow(() -> Preconditions.checkRange("p", 1, 1, 3));
        assertDoesNotThrow(() -> Preconditions.checkRange("p", 3, 1, 3));
        IllegalArgumentException below = assertThrows(IllegalArgumentException.class,
            () -> Preconditions.checkRange("p", 0, 1, 3));
        // The message is the name, a colon, then the value and the bound it broke.
        assertEquals("p: 0 is less than 1", below.getMessage());
        IllegalArgumentException above = assertThrows(IllegalArgumentException.class,
            () -> Preconditions.checkRange("p", 4, 1, 3));
        assertEquals("p: 4 is greater than 3", above.getMessage());
    }

    @Test
    void byteValueIsUnsignedByte() {
        // The valid range is the unsigned byte range 0 to 0xFF, so -1 and 0x100 both fail.
        assertDoesNotThrow(() -> Preconditions.checkByteValue("v", 0));
        assertDoesNotThrow(() -> Preconditions.checkByteValue("v", 0xFF));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkByteValue("v", -1));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkByteValue("v", 0x100));
    }

    @Test
    void nullAndLengthAndStateFailuresUseDistinctExceptions() {
        // A null array fails with NullPointerException before its length is checked, while a wrong
        // length gives IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> Preconditions.checkForNull("x", null));
        assertThrows(NullPointerException.class, () -> Preconditions.checkByteArrayLength("a", null, 2));
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkByteArrayLength("a", new byte[3], 2));
        assertThrows(IllegalStateException.class, () -> Preconditions.checkState(false, "closed"));
        // A list that is not null but holds a null element also fails with NullPointerException.
        assertThrows(NullPointerException.class,
            () -> Preconditions.checkForNullElements("list", Arrays.asList("a", null)));
    }
}
