package com.cytador.DDFRuntime;

import aspects.structure.data.ByteCoding;

/**
 * <h3>Class Name</h3>
 * 
 * FStrippingCoding <br>
 * 
 * <h3>Description</h3>
 * 
 * Strips the Fs from the end of the data when presented as text by the getLineOfText() command.
 */
public class FStrippingCoding extends ByteCodingAdaptor {
    /**
     * Constructor
     * 
     * @param coding the coding to use
     */
    public FStrippingCoding(ByteCoding coding) {
        super(coding);
    }

    /**
     * Get text for data.
     * 
     * @param data the data
     * @param lineNumber the line number
     * @return string
     */
    public String getLineOfText(byte[] data, int lineNumber) {
        // Trailing F or f characters are removed, so the padding must appear in the wrapped
        // coding's text. For "1234FF" the result is "1234"; a line made only of Fs becomes empty.
        String lineOfText = super.getLineOfText(data, lineNumber);
        StringBuffer buffer = new StringBuffer(lineOfText);

        // remove trailing Fs
        while ((buffer.length() > 0)
                && ((buffer.charAt(buffer.length() - 1) == 'F') || (buffer.charAt(buffer.length() - 1) == 'f'))) {
            buffer.setLength(buffer.length() - 1);
        }

        return buffer.toString();
    }
}
