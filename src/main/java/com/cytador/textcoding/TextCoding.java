package com.cytador.textcoding;

/**
 * Interface TextCoding describes the interface all text coding systems must conform to.
 */
public interface TextCoding
{

    /**
     * Converts the data to a string. Note the data must conform to the character set.
     * 
     * @param data byte[] to string.
     * 
     * @return String representation of data.
     */
    public String toString(byte[] data);


    /**
     * Takes the string and converts it to a byte array.
     * 
     * @param text String to convert to byte array.
     * 
     * @return byte[] representation of String.
     */
    public byte[] toByteArray(String text);
}
