package com.cytador.iso7816.matchers;

import com.cytador.iso7816.CommandApdu;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.ObjectMatcher;

/**
 * Matches request APDU that have a command data array and at least the specified
 * number of data bytes and where the byte at the specified location equals the
 * expected value.
 */
public class CommandDataByteMatcher implements ObjectMatcher<CommandApdu> {

    private final int index;
    private final int value;

    /**
     * @param index
     *            The required index of a byte in the command data array.
     * @param value
     *            The required byte value.
     */
    public CommandDataByteMatcher(int index, int value) {

        this.index = index;
        this.value = value;
    }

    public boolean isMatch(CommandApdu object) {

        byte[] data = object.getCommandData();
        // A null data array or an index past the end gives false rather than an exception; a
        // negative index would still throw.
        if (data != null && index < data.length) {
            // The byte is compared as an unsigned value, so the value must be between 0 and 255 to
            // ever match.
            return ByteUtils.toInt(data[index]) == value;
        }

        return false;
    }
}
