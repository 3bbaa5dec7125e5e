package com.cytador.iso7816;

/**
 * Basic {@link ResponseApdu} holding the response data and the status word.
 */
public class BasicResponseApdu implements ResponseApdu {

    private final byte[] responseData;
    private final int statusWord;

    /**
     * Copies the data and status word of the given response.
     */
    public BasicResponseApdu(ResponseApdu responseApdu) {
        byte[] data = responseApdu.getResponseData();
        // A null data array stays null, as in the response copied from.
        this.responseData = data == null ? null : data.clone();
        this.statusWord = responseApdu.getStatusWord();
    }

    @Override
    public byte[] getResponseData() {
        return responseData == null ? null : responseData.clone();
    }

    @Override
    public int getSw1() {
        // For status word 0x6A82, SW1 is 0x6A and SW2 is 0x82; the masks keep each to one byte.
        return (statusWord >> 8) & 0xFF;
    }

    @Override
    public int getSw2() {
        return statusWord & 0xFF;
    }

    @Override
    public int getStatusWord() {
        return statusWord;
    }
}
