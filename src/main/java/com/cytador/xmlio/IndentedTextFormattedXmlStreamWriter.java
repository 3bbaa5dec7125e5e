package com.cytador.xmlio;

import com.cytador.utilities.StringUtils;

import java.io.OutputStream;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * An extension of <CODE>FormattedXmlStreamWriter</CODE> that attempts to do additional
 * layout magic on the region of text characters written to the stream.
 * 
 * <p>Assumes the same formatting conditions of <CODE>FormattedXmlStreamWriter</CODE> and
 * tries to winkle out additional intendation and new-line requirements for multiline
 * character data.</p> 
 * 
 */
public class IndentedTextFormattedXmlStreamWriter extends FormattedXmlStreamWriter {

    public IndentedTextFormattedXmlStreamWriter(XMLStreamWriter xmlStreamWriter) {
        super(xmlStreamWriter);
    }

    public IndentedTextFormattedXmlStreamWriter(OutputStream out) throws XMLStreamException {
        super(out);
    }

    /**
     * Text goes on its own line, indented to the current depth. It is followed by a newline and
     * one indent fewer, which lines up the enclosing end tag because that end tag gets no line
     * break of its own. At level 2 the text is indented by eight spaces and the end tag by four.
     * This added whitespace becomes part of the element's text.
     */
    public void writeCharacters(String text) throws XMLStreamException {
        xmlStreamWriter.writeCharacters(NEW_LINE);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < level; i++) {
            sb.append(INDENT);
        }
        String localIndent = sb.toString();
        text = StringUtils.insertIndents(text, localIndent);
        super.writeCharacters(text);
        xmlStreamWriter.writeCharacters(NEW_LINE);
        for (int i = 0; i < level - 1; i++) {
            xmlStreamWriter.writeCharacters(INDENT);
        }

    }
}
