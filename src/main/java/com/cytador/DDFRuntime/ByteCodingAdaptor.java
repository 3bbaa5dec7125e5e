package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;

/**
 * This class is a wrapper for another ByteCoding class. For those derivations that want the bulk of there
 * functionality from another <code>ByteCoding</code> but wish to change the functionality slightly then this class
 * allows the use of this alternative style.
 */
public class ByteCodingAdaptor implements ByteCoding {
    /**
     * Every ByteCoding call is forwarded unchanged to this base; a subclass overrides only the
     * calls whose behaviour it wants to change.
     */
    private final ByteCoding coding;

    /**
     * This constructor takes the <code>ByteCoding</code> to act as a base.
     *
     * @param base the base coding
     */
    public ByteCodingAdaptor(ByteCoding base) {

        coding = base;
    }

    @Override
    public int numberOfLinesOfText(byte[] data) {

        return coding.numberOfLinesOfText(data);
    }

    @Override
    public String getLineOfText(byte[] data, int lineNumber) {

        return coding.getLineOfText(data, lineNumber);
    }

    @Override
    public String toString(byte[] value) {

        return coding.toString(value);
    }

    @Override
    public byte[] toByteArray(String text, byte[] oldValue) throws Exception {

        return coding.toByteArray(text, oldValue);
    }

    @Override
    public FieldEditor getByteEditor(Field field) {

        return coding.getByteEditor(field);
    }
}
