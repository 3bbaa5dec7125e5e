package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;

/**
 * The Class CodingText. This class forms derived field coder that produces a string from seven bit alphabetic
 * character codes, represented within a byte.
 * <p/>
 * This class cannot be created directly but must be obtained from a call to <code>CodingText.getInstance()</code> for
 * the one and only coder of this type.
 */
public class CodingText implements ByteCoding {
    /**
     * Every call is delegated to the shared SMS8 coding; this class holds no state of its own.
     */
    private ByteCoding gsmAlphabetCoding = DCSTextCoding.SMS8;
    private static CodingText instance = null;

    /**
     * Creates or obtains an instance of an existing coder for this class.
     *
     * @return a text coder
     */
    public static ByteCoding getInstance() {
        if (instance == null) {
            instance = new CodingText();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a coder of this kind.
     */
    private CodingText() {

    }

    @Override
    public int numberOfLinesOfText(byte[] data) {

        return gsmAlphabetCoding.numberOfLinesOfText(data);
    }

    @Override
    public String getLineOfText(byte[] data, int lineNumber) {

        return gsmAlphabetCoding.getLineOfText(data, lineNumber);
    }

    @Override
    public String toString(byte[] data) {

        return gsmAlphabetCoding.toString(data);
    }

    @Override
    public byte[] toByteArray(String data, byte[] oldValue) throws Exception {

        return gsmAlphabetCoding.toByteArray(data, oldValue);
    }

    @Override
    public FieldEditor getByteEditor(Field field) {

        return gsmAlphabetCoding.getByteEditor(field);
    }
}
