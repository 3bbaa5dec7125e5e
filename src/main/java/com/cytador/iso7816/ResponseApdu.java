/*
 * Exposes a response APDU's data, its two status bytes, the combined status word and a shared key.
 */
package com.cytador.iso7816;

import com.cytador.utilities.Key;

public interface ResponseApdu {

    byte[] getResponseData();

    int getSw1();

    int getSw2();

    int getStatusWord();

    static Key<ResponseApdu> KEY = new Key<ResponseApdu>("Response APDU");

}
