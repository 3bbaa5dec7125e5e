package com.cytador.xmlio;

import com.cytador.utilities.LoggerUtil;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

/**
 * A utility class for generating a document signature using a CRC32 and the UTF-8 of a Documents
 * text data.
 * the CRC32 is stored as an attribute called <I>checksum</I> on the root element.
 * <p/>
 * So given an XML file that looks like this:
 * <pre>
 * &lt;x xsi:noNamespaceSchemaLocation="simple.xsd" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"/>
 * </pre>
 * to sign it, just do:
 * <pre>
 * Document d = new Builder().build(INPUT_STREAM);
 * new DocumentSigner().sign(d);
 * FileOutputStream out1 = new FileOutputStream(outFile1);
 * Serializer ser1 = new Serializer(out1);
 * ser1.setIndent(4);
 * ser1.write(d);
 * ser1.flush();
 * out1.close();
 * </pre>
 * and a checksum element will be added to the document iss root element.
 * <p/>
 * Then to verify the signature:
 * <pre>
 * Document d = new Builder().build(INPUT_STREAM);
 * boolean valid = new DocumentSigner().unSign(d);
 * if (!valid) {
 *     throw new IllegalArgumentException("bad signature");
 * }
 * </pre>
 * <p/>
 */
public class DocumentSigner {

    /**
     * Created on first request and reused afterwards; it always uses the "checksum" attribute
     * name.
     */
    private static DocumentSigner DEFAULT_SIGNER = null;

    private final String attrName;

    public static DocumentSigner getDefaultSigner() {
        if (DEFAULT_SIGNER == null) {
            DEFAULT_SIGNER = new DocumentSigner();
        }
        return DEFAULT_SIGNER;
    }

    /**
     * Defaults the attribute name for the checksum added to the root element to
     * <I>checksum</I>.
     */
    public DocumentSigner() {
        this("checksum");
    }

    /**
     * Create a new signer with an alternate attribute name.
     * 
     * @param attrName the new attribute name (will be added to the XML DOM). 
     */
    public DocumentSigner(String attrName) {
        this.attrName = attrName;
    }

    /**
     * Performs an un-signing operation on the document.
     * <p/>
     * This method will remove the checksum attribute from the root element and
     * compute the checksum based on the removed state of the checksum attribute.
     * The computed checksum will then be compared to the current checksum.
     * <p/>
     * After the document is un-signed the checksum attribute will be removed from
     * the document root element.
     * 
     * @param doc the document to verify the signature. 
     * @return if the documents signature is valid <code>true</code>, else <code>false</code>.
     */
    public final boolean unSign(Document doc) {
        boolean result = false;
        Element root = doc.getRootElement();
        // A document without the attribute counts as unsigned: false is returned and the document
        // is left untouched.
        String checksumAttr = root.getAttributeValue(attrName);
        if (checksumAttr == null) {
            return false;
        }
        // The attribute has to be gone before hashing because sign() hashed the document before
        // adding it; hashing with it present could not reproduce the stored value. It stays
        // removed even when verification fails.
        removeChecksumAttribute(root);
        try {
            long currChecksum = generateChecksum(doc);
            // Parsed only after hashing, so a non-numeric value gives false but the attribute has
            // already been removed.
            long cmpChecksum = Long.parseLong(checksumAttr);
            if (currChecksum == cmpChecksum) {
                result = true;
            }
        }
        catch (UnsupportedEncodingException e) {
            result = false;
        }
        catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }

    /**
     * Performs a signing operation on the document.
     * <p/>
     * This will remove the checksum attribute if it exists and then add the newly
     * generated checksum if the document is valid.
     * <p/>
     * If an exception is caught then the checksum is removed because it may have been
     * signed with but currently invalid data and we don't want to save it in that
     * state by adding the checksum attribute.
     * 
     * @param doc the document to sign.
     */
    public void sign(Document doc) {
        try {
            Element root = doc.getRootElement();
            // Dropping an existing checksum first means re-signing an already signed document
            // gives the same value as signing it fresh.
            removeChecksumAttribute(root);
            long checksum = generateChecksum(doc);
            // Stored as the decimal text of the unsigned 32-bit CRC, so the value is always
            // between 0 and 4294967295.
            root.addAttribute(new Attribute(attrName, Long.toString(checksum)));
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not expected.
            // If it were taken, the old checksum would already be removed and the document left
            // unsigned.
            LoggerUtil.warn(this, "Error converting XML String to bytes.", e);
        }
    }

    private void removeChecksumAttribute(Element root) {
        Attribute checksumAttribute = root.getAttribute(attrName);
        if (checksumAttribute != null) {
            root.removeAttribute(checksumAttribute);
        }
    }

    private long generateChecksum(Document doc) throws UnsupportedEncodingException {
        // The checksum covers the whole serialized document, so any change to element text,
        // attribute values or whitespace changes it.
        String xmlText = doc.toXML();
        byte[] xmlBytes = xmlText.getBytes("UTF-8");

        CRC32 checksum = new CRC32();
        checksum.update(xmlBytes);

        return checksum.getValue();
    }

}
