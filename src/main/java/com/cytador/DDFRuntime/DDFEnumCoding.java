package com.cytador.DDFRuntime;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.EnumFieldEditor;
import aspects.structure.data.BitCoding;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.FixedLengthBitContainerRule;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.utilities.ByteUtils;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <h3>Class Name</h3>
 * 
 * DDFEnumCoding <br>
 * 
 * <h3>Description</h3>
 * 
 * Generates text for a value of byte or a bit array.
 * <p>
 * It allows if a value is not found in the enum the the text "Unknown value" is shown.
 * <p>
 * Allows adding of new enums.
 */
public class DDFEnumCoding implements ByteCoding, BitCoding {
    /**
     * The default text shown for unknown values.
     */
    public static final String UNKNOWN_VALUE_STR = "Unknown value";

    /**
     * Just represents the default fixed length bit rule for one bit
     */
    public static FixedLengthBitContainerRule BITRULE = new FixedLengthBitContainerRule(1, false, false);

    /**
     * Returned text is only swapped back to the old value by toByteArray and toBitArray when it
     * equals this string, or this string followed by " (", and is not a known enum text.
     */
    private String unknownText = UNKNOWN_VALUE_STR;

    /**
     * Maps an Integer key, built from the value bytes, to its display text. A key is never
     * replaced once added.
     */
    private Hashtable textList = null;
    /**
     * Reverse map from display text to the Integer key. The same text under two keys leaves the
     * later key here.
     */
    private Hashtable valueList = null;

    public DDFEnumCoding() {
        this.textList = new Hashtable(20);
        this.valueList = new Hashtable(20);
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.ByteCoding#toString(byte[])
     */
    public String toString(byte[] value) throws IllegalArgumentException {
        // Throws IllegalArgumentException for null or empty data before any unknown-value
        // formatting is reached.
        String text = this.getText(value);
        if (text != null) return text;

        ByteCoding bytes = NumericCoding.HEX;

        // Unmatched values render with the raw bytes in hex, so distinct unknown values stay
        // distinguishable.
        return this.unknownText + " (" + bytes.toString(value) + ")";
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.BitCoding#toString(boolean[])
     */
    public String toString(boolean[] value) {
        // Packs the bits into bytes with the one-bit rule so bit fields share the same integer
        // keys as byte fields.
        return toString(Conversions.toByteArray(value, DDFEnumCoding.BITRULE));
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.ByteCoding#toByteArray(java.lang.String, byte[])
     */
    public byte[] toByteArray(String text, byte[] oldValue) throws IllegalArgumentException, Exception {
        // special case for unknown text
        if ((text != null) && (this.valueList.get(text) == null)
                && (text.equals(this.unknownText) || text.startsWith(this.unknownText + " ("))) return oldValue;

        // A null text reaches getValue and raises IllegalArgumentException there, not the lookup
        // failure below.
        byte[] value = this.getValue(text);
        if (value != null) return value;
        else {
            throw new Exception("Cannot find a match for the supplied text");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.BitCoding#toBitArray(java.lang.String, boolean[])
     */
    public boolean[] toBitArray(String text, boolean[] oldValue) throws IllegalArgumentException, Exception {
        // special case for unknown text
        if ((text != null) && (this.valueList.get(text) == null)
                && (text.equals(this.unknownText) || text.startsWith(this.unknownText + " ("))) return oldValue;

        byte[] value = this.getValue(text);
        if (value != null) {
            // The result is sized to oldValue, so oldValue must be non-null even when the text is
            // known.
            return Conversions.toBitArray(value, oldValue.length, null);
        } else {
            throw new Exception("Cannot find a match for the supplied text");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.ByteCoding#numberOfLinesOfText(byte[])
     */
    public int numberOfLinesOfText(byte[] data) {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.BitCoding#numberOfLinesOfText(boolean[])
     */
    public int numberOfLinesOfText(boolean[] data) {
        return 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.ByteCoding#getLineOfText(byte[], int)
     */
    public String getLineOfText(byte[] data, int lineNumber) {
        // This coding always yields exactly one line, so only line zero is valid.
        if (lineNumber != 0) throw new IllegalArgumentException(
                "Line number must be zero.  There is only one line of text");

        return this.toString(data);
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.BitCoding#getLineOfText(boolean[], int)
     */
    public String getLineOfText(boolean[] data, int lineNumber) {
        if (lineNumber != 0) throw new IllegalArgumentException(
                "Line number must be zero.  There is only one line of text");

        return this.toString(data);
    }

    /**
     * Adds an new enum value to the DDFEnumCoding
     * 
     * @param enumItem the new DDFEnumItem
     * @returns whether the entry is added. Returns false for an unknown value entry.
     */
    public boolean addEnumItem(DDFEnumItem enumItem) {
        // special case for unknown text string
        if (enumItem.getText().equals(this.unknownText)) return false;

        // Text equal to the current unknown text is refused above, which keeps that text from ever
        // meaning a real value.
        Integer key = new Integer(enumItem.getValue());
        // does the key already exist
        if (this.textList.get(key) != null) return false;

        // Both maps are written together so text-to-value and value-to-text lookups agree.
        this.textList.put(key, enumItem.getText());
        this.valueList.put(enumItem.getText(), key);

        return true;
    }

    /**
     * Adds an new enum value to the DDFEnumCoding
     * 
     * @param value the value in the byte array
     * @param text the text to be written
     * @returns whether the entry is added. Returns false for an unknown value entry.
     */
    public boolean addEnumItem(byte[] value, String text) {
        return this.addEnumItem(new DDFEnumItem(value, text));
    }

    /**
     * Adds an new enum value to the DDFEnumCoding
     * 
     * @param value the value as a byte
     * @param text the text to be written
     * @returns whether the entry is added. Returns false for an unknown value entry.
     */
    public boolean addEnumItem(byte value, String text) {
        return this.addEnumItem(new DDFEnumItem(value, text));
    }

    /**
     * Adds an new enum value to the DDFEnumCoding
     * 
     * @param value the value as an int
     * @param text the text to be written
     * @returns whether the entry is added. Returns false for an unknown value entry.
     */
    public boolean addEnumItem(int value, String text) {
        return this.addEnumItem(new DDFEnumItem(value, text));
    }

    /**
     * Sets the text to use when an unknown value is found.
     * 
     * @param unknownText the stringto use.
     */
    public void setUnknownText(String unknownText) {
        // special case if the string is already in the table
        if (this.valueList.get(unknownText) != null) return;

        this.unknownText = unknownText;
    }

    /**
     * 
     * @param value
     * @return the text
     * @throws IllegalArgumentException
     */
    public String getText(byte[] value) throws IllegalArgumentException {
        if ((value == null) || (value.length == 0)) throw new IllegalArgumentException(
                "Value supplied is null or of zero length");

        // Keys are built the same way as DDFEnumItem(byte[], String) builds its value, so lookups
        // match stored entries.
        Integer key = new Integer(Conversions.toInt(value));
        return (String) this.textList.get(key);
    }

    /**
     * 
     * @param text
     * @return the value
     * @throws IllegalArgumentException
     */
    public byte[] getValue(String text) throws IllegalArgumentException {
        if (text == null) throw new IllegalArgumentException("The string supplied is null");

        Integer value = (Integer) this.valueList.get(text);
        if (value == null) return null;

        // The width of the returned array comes from ByteUtils and need not equal the width of the
        // field that was read.
        return ByteUtils.toByteArray(value.intValue());
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.ByteCoding#getByteEditor(aspects.structure.Field)
     */
    public FieldEditor getByteEditor(Field field) {
        String strings[] = new String[this.textList.size()];
        int counter = 0;

        // Hashtable enumeration order is unspecified, so the editor's list order need not follow
        // insertion order.
        Enumeration e = this.textList.elements();
        while (e.hasMoreElements()) {
            strings[counter] = ((String) e.nextElement());
            counter++;
        }

        // create the list
        return new EnumFieldEditor(field, strings, this.unknownText);
    }

    /*
     * (non-Javadoc)
     * 
     * @see aspects.structure.data.BitCoding#getBitEditor(aspects.structure.Field)
     */
    public FieldEditor getBitEditor(Field field) {
        String strings[] = new String[this.textList.size()];
        int counter = 0;

        Enumeration e = this.textList.elements();
        while (e.hasMoreElements()) {
            strings[counter] = ((String) e.nextElement());
            counter++;
        }

        // create the list
        return new EnumFieldEditor(field, strings, this.unknownText);
    }
}
