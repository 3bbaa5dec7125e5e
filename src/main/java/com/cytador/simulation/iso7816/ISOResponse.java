package com.cytador.simulation.iso7816;

/**
 * Encapsulates the response from an ISO 7816 card.
 * 
 *
 */
public interface ISOResponse {
    
    /**
     * Returns the data returned by the command.
     * @return  The command response data contained in this response
     */
    byte[] getResponseData();
    
    /**
     * Returns the status word, consisting of the sw1 byte followed by the sw2 byte, as two unsigned bytes.
     * This is equivalent to (sw1 << 8) | sw2.
     * @return The combined sw1 and sw2 values as two unsigned bytes in a single int value.
     */
    int getStatusWord();
    
    /**
     * Returns the value returned as the high-order byte of the status word.
     * @return  The most significant byte in the status word
     */
    int getSw1();
    
    /**
     * Returns the value returned as the low-order byte of the status word.
     * @return  The least significant value in the status word
     */
    int getSw2();
    
    /**
     * Returns the complete response as a byte array: the response data followed by the sw1 and sw2 bytes.
     * @return A byte array containing this APDU as would be returned by the card
     */
    default byte[] toByteArray() {
        // The result is always response data plus 2 bytes, e.g. 3 data bytes give a 5-byte array
        // ending with SW1 then SW2.
        byte[] rspData = getResponseData();
        byte[] rapdu = new byte[rspData.length + 2];
        System.arraycopy(rspData, 0, rapdu, 0, rspData.length);
        // Only the low 8 bits are kept, so a value above 255 loses its upper bits instead of
        // failing.
        rapdu[rspData.length] = (byte)(0xFF & getSw1());
        rapdu[rspData.length + 1] = (byte)(0xFF & getSw2());
        return rapdu;
    }

}
