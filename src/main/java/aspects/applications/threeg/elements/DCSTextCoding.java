/*
 * Converts between text and bytes using a GSM 7-bit alphabet, packed or unpacked, or a UCS2
 * alphabet, and picks one on every call from the DCSQuery it holds. Because the DCS is asked
 * afresh each time, replacing it with setDCS changes how later calls code the same bytes. The line
 * helpers decode the data first and then split the text on CR and LF.
 */
package aspects.applications.threeg.elements;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;

import com.cytador.textcoding.GSM7BitAlphabetPacked;
import com.cytador.textcoding.GSM7BitAlphabetUnpacked;
import com.cytador.textcoding.UCS20x80Alphabet;

import java.util.StringTokenizer;

public class DCSTextCoding implements ByteCoding {
    static final long serialVersionUID = 5738462952293668718L;

    private static final GSM7BitAlphabetUnpacked gsmUn = GSM7BitAlphabetUnpacked.getInstance();
    private static final GSM7BitAlphabetPacked gsmP = GSM7BitAlphabetPacked.getInstance();
    private static final UCS20x80Alphabet ucs20x80 = UCS20x80Alphabet.getInstance();

    private DCSQuery dcs;

    public static final DCSTextCoding SMS7 = new DCSTextCoding( new SMS_DCS(0) );
    public static final DCSTextCoding SMS8 = new DCSTextCoding( new SMS_DCS(4) );

    public DCSTextCoding(DCSQuery dcs) {
        this.dcs = dcs;
    }

    public String toString(byte value) {
        // A lone byte cannot be shown when the DCS reports UCS2, so a fixed marker is returned
        // instead.
        if( dcs.isUcs2() ) return "N/A";
        return gsmUn.toString(value);
    }

    public String toString(byte[] value) {
        if(value == null || value.length == 0) return null;

        // UCS2 is checked before packing, so a DCS that reports both is treated as UCS2.
        if( dcs.isUcs2() )      return ucs20x80.toString(value);
        if( dcs.isPacked() )    return gsmP.toString(value);
        else                    return gsmUn.toString(value);
    }

    public byte[] toByteArray(String value) {
    	// Empty and null input both give null rather than an empty array.
    	if (value == null || value.length() == 0) {
            return null;
    	} else {
            if( dcs.isUcs2() )      return ucs20x80.toByteArray(value);
            if( dcs.isPacked() )    return gsmP.toByteArray(value);
            else                    return gsmUn.toByteArray(value);
    	}
    }

    public boolean setDCS(DCSQuery newdcs) {
        dcs = newdcs;
        return true;
    }

    public DCSQuery getDCS() {
        return dcs;
    }

    public int numberOfLinesOfText(byte[] data) {
        String dataAsString = toString(data);
        if (dataAsString == null) {
            return 0;
        }
        // StringTokenizer skips empty tokens, so blank lines and CR LF pairs add nothing: the text
        // a, CR, LF, CR, LF, b counts as 2 lines.
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");
        return tokenizer.countTokens();
    }

    public String getLineOfText(byte[] data, int lineNumber) throws IndexOutOfBoundsException {
        String dataAsString = toString(data);
        StringTokenizer tokenizer = new StringTokenizer(dataAsString, "\n\r");

        // Line numbers start at 0; a negative number skips nothing and returns the first line.
        if (lineNumber < tokenizer.countTokens()) {
            // Skip the lines before the requested one
            for (int i = 0; i < lineNumber; i++) {
                tokenizer.nextToken();
            }
            return tokenizer.nextToken();
        } else {
            throw new IndexOutOfBoundsException("Requested line " +
                lineNumber +
                "but there are only " +
                tokenizer.countTokens() +
                " lines.");
        }
    }

    /**
     * oldValue plays no part here; an empty string still yields null from toByteArray(String).
     */
    public byte[] toByteArray(String data, byte[] oldValue) throws IllegalArgumentException {
        if (data != null) {
            byte[] destArray = toByteArray(data);
            return destArray;
        } else {
            throw new IllegalArgumentException("The supplied string is null");
        }
    }

    public FieldEditor getByteEditor(Field field) {
        return new TextFieldEditor(field);
    }

}
