package com.cytador.textcoding;

/**
 * Interface AlphaIDCoding is an interface that is used for coding those character types that find
 * themselves into alpha identifiers - namely the UCS2 0x80 character coding.
 * <p>
 * It adds two additional behaviours to TextCoding interface, removing and adding a first byte that
 * flags which coding type should be used.
 */
public interface AlphaIDCoding extends TextCoding
{

    /**
     * Removes the first byte of the array, if the character coding requires it.
     * 
     * @param data byte[] data source that might or might not require the first byte being stripped.
     * 
     * @return byte[] containing the alphaID text without a leading character set byte.
     */
    public byte[] removeFirstByteIfRequired(byte[] data);


    /**
     * Adds the first byte of the array, if the character coding requires it.
     * 
     * @param data byte[] data source that might or might not require the first byte being added.
     * 
     * @return byte[] containing the alphaID text with a leading character set byte.
     */
    public byte[] addFirstByteIfRequired(byte[] data);
}
