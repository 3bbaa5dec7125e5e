package com.cytador.DDFRuntime;

import aspects.structure.util.Conversions;

import java.io.Serializable;

/**
 * <h3>Class Name</h3>
 * 
 * DDFEnumItem <br>
 * 
 * <h3>Description</h3>
 * 
 * Defines a byte value and its associated string value.
 */
public class DDFEnumItem implements Serializable {
    /**
     * Never null once constructed, because every constructor goes through setText.
     */
    private String text = null;
    private int value = 0;

    /**
     * 
     * @param value the value
     * @param text the text
     */
    public DDFEnumItem(byte[] value, String text) {
        this.setText(text);
        this.value = Conversions.toInt(value);
    }

    /**
     * 
     * @param value the value
     * @param text the text
     */
    public DDFEnumItem(byte value, String text) {
        this.setText(text);
        // Masking stores the byte as 0..255, so (byte)0xFF is stored as 255 and not -1.
        this.value = (value & 0xFF);
    }

    /**
     * 
     * @param value the value
     * @param text the text
     */
    public DDFEnumItem(int value, String text) {
        this.setText(text);
        this.value = value;
    }

    /**
     * @return Returns the text.
     */
    public String getText() {
        return this.text;
    }

    /**
     * @param text The text to set.
     */
    public void setText(String text) throws IllegalArgumentException {
        if (text == null) throw new IllegalArgumentException("Cannot create a DDFEnumItem with a null string.");
        this.text = text;
    }

    /**
     * @return Returns the value.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * @param value The value to set.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Checks if this text is equal to the supplied item. Does not compare values.
     * 
     * @param enumItem the <code>DDFEnumItem</code> to check against
     * @return true if text match
     */
    public boolean equalsText(DDFEnumItem enumItem) {
        // Text comparison is case sensitive. A null enumItem throws NullPointerException.
        if (this.getText().equals(enumItem.getText())) return true;
        else return false;
    }

    /**
     * Checks if this value is equal to the supplied item. Does not compare text.
     * 
     * @param enumItem the <code>DDFEnumItem</code> to check against
     * @return true if values match
     */
    public boolean equalsValue(DDFEnumItem enumItem) {
        return equals(this.getValue(), enumItem.getValue());
    }

    /**
     * Checks if one value is equal to another.
     * 
     * @param original the given value
     * @param comparitor the value given
     * @return true if they match
     */
    public static boolean equals(int original, int comparitor) {
        if (original == comparitor) return true;
        return false;
    }
}
