package com.cytador.simulation.iso7816;

import com.cytador.util.Bytes;
import com.cytador.utilities.EmptyArrays;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * Generic implementation of ISOResponse interface.
 */
public class GenericISOResponse implements ISOResponse {

    private final byte[] responseData;
    private final int statusWord;

    /**
     * Constructs an ISOResponse with response data of at most 256 bytes.
     *
     * @param responseData data
     * @param statusWord the statusWord
     */
    public GenericISOResponse(byte[] responseData, int statusWord) {
        this(responseData, statusWord, false);
    }

    /**
     * Constructs an ISOResponse with response data.
     *
     * @param responseData data
     * @param statusWord the statusWord
     * @param isExtendedLength if true then the responseData may exceed 256 bytes
     */
    public GenericISOResponse(byte[] responseData, int statusWord, boolean isExtendedLength) {
        Preconditions.checkForNull("responseData", responseData);
        // Without extended length, 256 bytes is the short-APDU maximum, since Le 0 asks for 256.
        if (!isExtendedLength)
            Preconditions.checkRange("responseData.length", responseData.length, 0, 256);
        Preconditions.checkRange("statusWord", statusWord, 0, 0xFFFF);
        // The array is stored and returned uncopied, so callers share it with this response.
        this.responseData = responseData;
        this.statusWord = statusWord;
    }

    /**
     * Constructs an ISOResponse as a copy of another
     *
     * @param isoResponse to clone
     */
    public GenericISOResponse(ISOResponse isoResponse) {
        // Copies with extended length allowed, so a source response with more than 256
        // bytes of data is copied as is.
        this(isoResponse.getResponseData(), isoResponse.getStatusWord(), true);
    }

    /**
     * Constructs an ISOResponse with no response data.
     *
     * @param statusWord the statusWord
     */
    public GenericISOResponse(int statusWord) {
        this(EmptyArrays.BYTE_ARRAY, statusWord);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " responseData = {" + Bytes.hexString(responseData) + "} statusWord = " + HexStrings.toHexWord(statusWord, 2);
    }

    @Override
    public byte[] getResponseData() {
        return responseData;
    }

    /**
     * @return the status word
     */
    @Override
    public int getStatusWord() {
        return statusWord;
    }

    /**
     * @return the SW1 value
     */
    @Override
    public int getSw1() {
        // SW1 is the high byte. For example, 0x9000 gives SW1 0x90 and SW2 0x00.
        return (statusWord & 0xFF00) >> 8;
    }

    /**
     * @return the SW2 value
     */
    @Override
    public int getSw2() {
        return (statusWord & 0x00FF);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GenericISOResponse that = (GenericISOResponse) o;

        if (statusWord != that.statusWord) return false;
        if (!Arrays.equals(responseData, that.responseData)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(responseData);
        result = 31 * result + statusWord;
        return result;
    }

}
