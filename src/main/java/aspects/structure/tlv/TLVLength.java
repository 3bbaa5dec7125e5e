package aspects.structure.tlv;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteArrayVF;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.LengthProvider;
import aspects.structure.util.Conversions;

import com.cytador.utilities.Parser;

/**
 * <p>TLVLength represents a Length field for a TLV record.  It is 
 * responsible for parsing a length and showing it through its
 * <code>LengthInterpreter</code>.</p>
 *
 */
public class TLVLength extends BasicItem implements DataItem {
    
    static final long serialVersionUID = -2332695966475675161L;
    
    /**
     * Index of the single ByteArrayVF that the constructor registers as the SECONDARY field; every
     * accessor here reads it back through this index.
     */
    private static final int LENGTH_INDEX = 1;   
    private LengthInterpreter li;

    public TLVLength(LengthInterpreter li) {
        super("Length");
        
        this.li = li;
        // The interpreter is passed as both the byte coding and the length provider, so it decides
        // how the field is shown and parsed and how many bytes it takes.
        addSupportedField(Item.SECONDARY, new ByteArrayVF(getFieldListener(), this.li, this.li));
    }
    
    public TLVLength(LengthInterpreter li, byte[] length) {
        this(li);        
        // Sets the raw bytes only; they are not checked against the interpreter here.
        setValue(length);
    }
    
    private ByteArrayVF getLengthField() {
        return (ByteArrayVF)getSupportedField(LENGTH_INDEX);
    }

    public int parseByteArray(byte[] data) {
        return getLengthField().parseByteArray(data);
    }

    public int length() {
        return getLengthField().length();
    }
    
    public boolean isInitialised() {
        return getLengthField().isInitialised();
    }

    public byte[] toByteArray() {
        return getLengthField().toByteArray();
    }

    public int fromByteArray(byte[] source) {
        return parseByteArray(source);
    }
    
    public void clear() {
        getLengthField().clear();
    }

    public void initialise() {
        // Initialising encodes a length of zero through the interpreter, so the field holds
        // whatever bytes the interpreter produces for 0, not an empty array.
        setEncodedLength(0);
    }
    
    /**
     * <p>Set the encoded length field to the value given.</p>
     */
    public void setEncodedLength(int length) {
        byte[] data = li.generateDataField(length);

        setValue(data);
    }
    
    /**
     * <p>Finds the encoded length according to the concrete <code>TLV.LengthInterpreter</code>.</p>
     */
    public int getEncodedLength() throws IllegalStateException {
        if (!isInitialised())
            throw new IllegalStateException("Uninitialised");
        
        byte[] data = toByteArray();

        return li.getEncodedLength(data);
    }
    
    /**
     * <p>Returns the length field as an <code>Integer</code> value.  This finds the
     * numeric representation of the bytes in the length field.</p>
     * 
     * @see TLVLength#getEncodedLength
     */
    public int getLengthAsInt() throws IllegalStateException {
        if (isInitialised()) {
            return Conversions.toInt(getLengthField().toByteArray());
        } else
            throw new IllegalStateException("TLV Length is not initialised");
    }    
    
    /**
     * <p>Sets the array of bytes representing the length field.</p>
     */
    public void setValue(byte[] length) {
        getLengthField().setValue(length);
    }
    
    protected Field getSecondaryField() {
        return getSupportedField(LENGTH_INDEX);
    }
    
    /**
     * Overridden only to call the superclass; the name given to the constructor is "Length".
     */
    public void setName(String name) {
        super.setName(name);
    }
    
    /**
     * <p>TLV.LengthInterpreter is an abstract implementation of the LengthProvider and
     * ByteCoding interfaces which provides the encoding/decoding of the length field
     * in a TLV structure.</p>
     */
    public abstract static class LengthInterpreter implements LengthProvider, ByteCoding {

        /**
         * <p>PARSER is an instance of Parser used in toByteArray() methods.</p>
         */
        private static final Parser PARSER = new Parser(10);
        
        /**
         * <p>getEncodedLength returns the length as an integer encoded in the length field.</p>
         */
        public abstract int getEncodedLength(byte[] data);
        
        /**
         * <p>generateDataField returns the length field for this length interpreter.</p>
         */
        public abstract byte[] generateDataField(int length);
        
        /**
         * <p>getRequiredLength returns the number of bytes required to represent the length field.<br>
         * The supplied array is the array representing the length field only - no data or tag information
         * can be assumed.</p>
         */
        public abstract int getRequiredLength(byte[] data);
        
        /**
         * <p>TLV.LengthInterpreter re-implements ByteCoding.lengthChanging and accepts
         * any new length of the TLV length field.</p>
         */
        public void lengthChanging(int length)
            throws IllegalArgumentException {
        }
        
        public void lengthChanged(int length) { /* nothing */ }
        
        /**
         * The length is always shown as one line, so only line 0 is valid in getLineOfText.
         */
        public int numberOfLinesOfText(byte[] data) { return 1; }
        
        public String getLineOfText(byte[] data, int lineNumber) {
            // Any line other than 0 throws IndexOutOfBoundsException, matching the single line
            // reported above.
            if (lineNumber != 0)
                throw new IndexOutOfBoundsException
                ("Line number (" + lineNumber + ") != 0");
            return toString(data);
        }
        
        
        public String toString(byte[] data) {
            // Shows the decoded length in decimal, not the raw bytes.
            return Integer.toString(getEncodedLength(data));
        }
        
        public byte[] toByteArray(String data, byte[] oldValue) 
            throws Exception {
            // Edited text is parsed by the shared base-10 Parser, and the decimal length it gives is
            // encoded through generateDataField.
            return generateDataField(Conversions.toInt(PARSER.toByteArray(data)));
        }
        
        public FieldEditor getByteEditor(Field field) {
            return new TextFieldEditor(field);
        }
    }        
}
