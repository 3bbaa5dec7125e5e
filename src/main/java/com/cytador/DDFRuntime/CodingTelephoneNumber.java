package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitCoding;
import aspects.structure.data.FixedLengthBitContainerRule;
import aspects.structure.util.Conversions;

/**
 * The Class CodingTelephoneNumber. This class forms derived field coder that produces a telephone number string from
 * BCD coded bytes or bits.
 * <p/>
 * A shared coder of this type is obtained from a call to <code>CodingTelephoneNumber.getInstance()</code>.
 */
public class CodingTelephoneNumber extends BCDCoding implements BitCoding {
    private static CodingTelephoneNumber instance = null;

    /**
     * Creates or obtains an instance of an existing coder for this class.
     *
     * @return a text coder
     */
    public static CodingTelephoneNumber getInstance() {
        if (instance == null) {
            instance = new CodingTelephoneNumber();
        }

        return instance;
    }

    /**
     * The fixed length bit container rule for short number coding.
     */
    public static FixedLengthBitContainerRule BITRULE = new FixedLengthBitContainerRule(1, false, true);

    @Override
    public String toString(boolean[] value) {
        return toString(Conversions.toByteArray(value, BITRULE));
    }

    @Override
    public boolean[] toBitArray(String text, boolean[] oldValue) throws IllegalArgumentException, Exception {
        // The bits are widened to bytes with BITRULE, encoded as BCD, then cut back to oldValue's
        // bit count, so oldValue must not be null.
        byte[] value = toByteArray(text, Conversions.toByteArray(oldValue, BITRULE));

        return Conversions.toBitArray(value, oldValue.length, null);
    }

    @Override
    public int numberOfLinesOfText(boolean[] data) {
        return 1;
    }

    @Override
    public String getLineOfText(boolean[] data, int lineNumber) {
        // Bit data is always a single line, so only line 0 is accepted.
        if (lineNumber != 0) {
            throw new IllegalArgumentException("Line number must be zero.  There is only one line of text");
        }

        return toString(data);
    }

    @Override
    public FieldEditor getBitEditor(Field field) {

        return new TextFieldEditor(field);
    }
}
