package com.cytador.iso7816;

/**
 * The four header bytes of an ISO/IEC 7816-4 command, independent of the
 * transmission protocol.
 */
public interface ISOCommandHeader {
}
