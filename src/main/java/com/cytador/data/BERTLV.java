package com.cytador.data;

/**
 * BER TLV is based on Abstract Syntax Notation (ASN) version 1 encoding rules (BER). Good for arbitrary data
 * types. This also uses 4 primary classes. Universal (builtin types), Application (tied to specific application),
 * Context-specific (context must know to identify) and Private (Organization specific).
 * 
 * <p/>
 * Primitive-Constructed (PC): Bit 6 of the TAG byte - Specify whether data is primitive. The value is only true if
 * the unit is not further decode-able. (This is for the BER TLV only).
 */
public interface BERTLV extends TLV {
}
