/*
 * Wraps an NFC permission as a context-specific tag 0 ASN.1 object. It is either decoded from an
 * incoming data object through createFrom or built directly from an NFCPermission. Both paths
 * initialise the encoding as an implicit object with tag 0 around the permission, so
 * getNfcPermission returns the permission the encoding was built from.
 */
package com.cytador.applications.gpac;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.utilities.Preconditions;

public class NFCAccessRule extends AbstractASN1DataObject {

    private NFCPermission nfcPermission;

    private NFCAccessRule(final ASN1DataObject prototype) throws ASN1FormatException {
        ASN1ImplicitDataObject implicitDataObject = ASN1ImplicitDataObject.createFrom(prototype);
        int tagNumber = implicitDataObject.getTypeIdentifier().getTagNumber();
        // Only tag number 0 is accepted. Any other tag, for example 1, raises ASN1FormatException
        // with the tag number in the message.
        switch (tagNumber) {
            case 0:
                // The implicit content is re-tagged as an explicit object before
                // NFCPermission.createFrom parses it.
                this.nfcPermission =
                        NFCPermission.createFrom(implicitDataObject
                                .createExplicit(APDUPermission.TYPE_IDENTIFIER));
                break;

            default:
                throw new ASN1FormatException("Unexpected tag: " + tagNumber);
        }
        // Re-encodes from the parsed permission rather than keeping the prototype, so the stored
        // form is rebuilt under the same tag number.
        initialise(new ASN1ImplicitDataObject(tagNumber, this.nfcPermission));
    }

    public NFCAccessRule(final NFCPermission nfcPermission) {
        Preconditions.checkForNull("nfcPermission", nfcPermission);

        this.nfcPermission = nfcPermission;
        initialise(new ASN1ImplicitDataObject(0, nfcPermission));
    }

    public static NFCAccessRule createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
        return new NFCAccessRule(prototype);
    }

    /**
     * Get the NFCPermission object.
     * 
     * @return The NFCPermission object.
     */
    public NFCPermission getNfcPermission() {
        return nfcPermission;
    }

    /**
     * Check whether this NFC rule is an NFCPermission.
     * 
     * @return True if this is an NFCPermission
     */
    public boolean isNFCPermission() {
        return nfcPermission != null;
    }

}
