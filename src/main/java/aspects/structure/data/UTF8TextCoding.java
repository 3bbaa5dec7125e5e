/*
 * Converts between bytes and text as UTF-8 and splits the decoded text into lines for display.
 * getText decodes, getLines splits the result on newlines, and both line methods decode the whole
 * array on each call. toByteArray encodes the string and ignores the old value.
 */
package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;

import java.io.UnsupportedEncodingException;

/**
 * Utility class to abstract some of the monotonous garbage to do with interpreting UTF8.
 */
public class UTF8TextCoding implements ByteCoding {
    
    
    private static final long serialVersionUID = 4982441426248671130L;

    public static UTF8TextCoding UTF8 = new UTF8TextCoding();
    
    /*
     * (non-Javadoc)
     * @see aspects.structure.data.ByteCoding#getByteEditor(aspects.structure.Field)
     */
    @Override
    public FieldEditor getByteEditor(Field field) {
        return new TextFieldEditor(field);
    }
    
    private static String[] getLines(byte[] data) {
        // String.split drops trailing empty strings, so "a\nb\n" yields 2 lines and empty data
        // yields one empty line; any \r stays at the end of its line.
        return getText(data).split("\n");
    }

    private static String getText(byte[] data) {
        try {
            return new String(data,0,data.length,"UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // Every Java platform supports UTF-8; this rethrows the checked exception as an
            // unchecked one.
            throw new IllegalStateException(uee);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see aspects.structure.data.ByteCoding#getLineOfText(byte[], int)
     */
    @Override
    public String getLineOfText(byte[] data, int lineNumber)
    {
        String[] lines = getLines(data);
        // A line number past the end gives an empty string instead of throwing.
        return lineNumber < lines.length ? lines[lineNumber] : "";
    }
    
    /*
     * (non-Javadoc)
     * @see aspects.structure.data.ByteCoding#numberOfLinesOfText(byte[])
     */
    @Override
    public int numberOfLinesOfText(byte[] data) {
        return getLines(data).length;
    }
    

    /*
     * (non-Javadoc)
     * @see aspects.structure.data.ByteCoding#toByteArray(java.lang.String, byte[])
     */
    @Override
    public byte[] toByteArray(String data, byte[] oldValue) throws Exception
    {
        return data.getBytes("UTF-8");
    }

    /*
     * (non-Javadoc)
     * @see aspects.structure.data.ByteCoding#toString(byte[])
     */
    @Override
    public String toString(byte[] data)
    {
        return getText(data);
    }
}
