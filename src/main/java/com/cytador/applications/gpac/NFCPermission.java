package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1Boolean;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;

/**
 * An NFCPermission object as defined by the GlobalPlatform specification <br />
 * 
 */
public class NFCPermission extends AbstractASN1DataObject {

    /** The Type Identifier of this Data Object */
    public static final ASN1TypeIdentifier TYPE_IDENTIFIER = ASN1Boolean.TYPE_IDENTIFIER;

    /**
     * Any nonzero byte in the encoded BOOLEAN reads as true.
     */
    private final boolean allowed;

    /** 
     * Create an NFCPermission from an ASN.1 Data Object.
     * 
     * @param prototype
     *            The Data Object.
     * @throws ASN1FormatException
     *             If the Data Object does not contain a valid ASN1 Data
     */
    private NFCPermission(final ASN1DataObject prototype) throws ASN1FormatException {
        ASN1Utils.assertTypeIdentifier(prototype, TYPE_IDENTIFIER);
        
        byte[] value = prototype.getValue();
        // A BOOLEAN must carry exactly one byte; empty or longer values are rejected.
        if (value.length != 1) {
            throw new ASN1FormatException("Single byte value expected");
        }
        
        this.allowed = value[0] != 0;
        // The raw byte is kept, so a nonzero value such as 0x01 re-encodes unchanged rather than
        // being normalised.
        initialise(TYPE_IDENTIFIER, value);
    }

    /**
     * Create an NFCPermission object.
     * 
     * @param allowed Whether NFC access is allowed.
     */
    public NFCPermission(final boolean allowed) {
        this.allowed = allowed;
        
        // The boolean is encoded through ASN1Boolean rather than as raw bytes.
        initialise(new ASN1Boolean(allowed));
    }

    /**
     *  Create an NFCPermission from an ASN.1 Data Object.
     * 
     * @param prototype
     *            The Data Object.
     * @throws ASN1FormatException
     *             If the Data Object does not contain a valid ASN1 Data
     */
    public static NFCPermission createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new NFCPermission(prototype);
    }

    /**
     * Get whether NFC is allowed.
     * 
     * @return Whether NFC is allowed
     */
    public boolean isAllowed() {
        return allowed;
    }
    
}
