package com.cytador.iso7816.matchers;

import com.cytador.iso7816.ResponseApdu;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.ObjectMatcher;

/**
 * Matches a response APDU with the expected data value at the specified index location.
 */
public class ResponseDataByteMatcher implements ObjectMatcher<ResponseApdu> {

    private final int index;
    private final int value;

    /**
     * @param index
     *            The required index of a byte in the response data array.
     * @param value
     *            The required byte value.
     */
    public ResponseDataByteMatcher(int index, int value) {

        this.index = index;
        this.value = value;
    }

    public boolean isMatch(ResponseApdu object) {

        byte[] data = object.getResponseData();
        // Same rules as the command matcher: null data or an index out of range gives false, and
        // the value is compared unsigned.
        return data != null && index < data.length && ByteUtils.toInt(data[index]) == value;
    }
}
