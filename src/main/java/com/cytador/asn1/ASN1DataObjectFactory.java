package com.cytador.asn1;

import com.cytador.data.internal.EncodedLength;
import com.cytador.data.internal.EncodedLengthExtractor;
import com.cytador.iso7816.dataobject.BERLengthExtractor;
import com.cytador.iso7816.dataobject.BERTagExtractor;
import com.cytador.iso7816.dataobject.Tag;
import com.cytador.iso7816.dataobject.TagExtractor;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.TemplateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that is responsible for creating ASN1 data objects out of byte data according to the DER rules.
 * <p>
 * A shared instance of this class can be retrieved using {@link ASN1DataObjectFactory#getDefaultInstance()}.
 */
public class ASN1DataObjectFactory {
    /**
     * Tags and lengths are read with BER rules, so every tag and length form the extractors accept
     * is parsed.
     */
    private TagExtractor tagExtractor = new BERTagExtractor();
    private EncodedLengthExtractor lengthExtractor = new BERLengthExtractor();

    /**
     * Shared instance; its extractors and padding byte are never changed after construction.
     */
    private static final ASN1DataObjectFactory INSTANCE = new ASN1DataObjectFactory();

    /**
     * Packing byte.  When this byte is on the stream, it is skipped and can be ignored.
     */
    private byte paddingByte = Bytes.toByte(0xFF);

    /**
     * Returns the default instance of the ASN1DataObjectFactory.
     * <p>
     * Returns the shared instance of the class configured with the default options.
     * This is a Factory implementation that parses ASN1 DER.
     * 
     * @return The default instance of the ASN1DataObjectFactory
     */
    public static ASN1DataObjectFactory getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Assumes that the byte array is a single ASN1 Data object and parses it as such.
     * If this single data object is a constructed object than valid parsing will result in a single data object with a non-empty constructed value.
     * 
     * @param data the byte data
     * @return The single data object
     * @throws ASN1FormatException When the parse didn't result in a single data object
     * @see ASN1DataObjectFactory#parse(byte[])
     */
    public ASN1DataObject parseSingleObject(final byte[] data) throws ASN1FormatException {
        // Zero objects (empty or padding-only input) also fails this size check, even though the
        // message speaks of multiple objects.
        final List<ASN1DataObject> dataObjects = this.parse(data);
        if (dataObjects.size() != 1) {
            throw new ASN1FormatException("Data contains multiple data objects", null);
        }
        return dataObjects.get(0);
    }

    /**
     * Parses the supplied byte array as a sequence ASN1 data objects and returns them as a list.
     * 
     * See {@link ASN1DataObjectFactory} for information on the differences if the data object that is parsed is a primitive or constructed type.
     * 
     * @param data the bytes from which the ASN1DataObjects must be parsed
     * @return List of ASN1 data objects
     * @throws ASN1FormatException iff the data is not valid ASN1 data, or the tag of the data could not be determined
     * @see ASN1DataObjectFactory#parseSingleObject(byte[])
     */
    public List<ASN1DataObject> parse(final byte[] data) throws ASN1FormatException {
        try {
            // A TemplateException from any nesting level reaches here and is wrapped, so callers
            // only see ASN1FormatException.
            return this.parseBytes(new ByteProvider(data));
        } catch (final TemplateException e) {
            throw new ASN1FormatException("Could not parse the supplied data into ASN.1 Data Objects", e);
        }
    }

    /**
     * Parses the items using the specified ByteProvider.
     * 
     * @param byteProvider the byte provider
     * @return List of ASN.1 data objects in the byte provider
     * @throws TemplateException iff the byteProvider could not be parsed as a valid ASN.1 data object
     */
    private List<ASN1DataObject> parseBytes(final ByteProvider byteProvider) throws TemplateException {
        final List<ASN1DataObject> dataObjects = new ArrayList<ASN1DataObject>();
        // Reads objects back to back until the provider is empty; an empty array gives an empty
        // list.
        while (byteProvider.availableByteCount() > 0) {
            final byte firstByte = byteProvider.peek();
            // Handle filling bytes
            if (firstByte != this.paddingByte) {
                final ASN1DataObject dataObject = this.getDataObject(byteProvider);
                // A null object stops parsing, and any remaining bytes are left unread.
                if (dataObject == null) {
                    break;
                }
                dataObjects.add(dataObject);
            } else {
                byteProvider.consumeByte();
            }
        }
        return dataObjects;
    }

    /**
     * Gets the next data objects that can be found at the current position of the specified byte provider.
     * If the data object is constructed then the handling of the content will be recursive.
     * 
     * @param byteProvider the byte provider
     * @return data object at the current position of the specified byte provider
     * @throws TemplateException iff the byte provider could not be parsed into a valid ASN.1 data object
     */
    private ASN1DataObject getDataObject(final ByteProvider byteProvider) throws TemplateException {
        // The tag is read first, then the length, because both are consumed from the same provider
        // in stream order.
        final Tag tag = this.tagExtractor.extractTag(byteProvider);
        if (tag == null) {
            throw new TemplateException("Could not extract Data Object Tag");
        }
        EncodedLength length = null;
        try {
            length = this.lengthExtractor.getEncodedLength(byteProvider);
        } catch (final TemplateException e) {
            throw e;
        }
        // A length larger than the remaining bytes fails the whole parse instead of returning a
        // short object.
        final boolean completeTLV = byteProvider.availableByteCount() >= length.getEncodedLength();
        if (!completeTLV) {
            throw new TemplateException("Byte provider did not contain enough data for the specified data object length");
        }

        final byte[] value = byteProvider.consumeByte(Math.min(length.getEncodedLength(), byteProvider.availableByteCount()));
        final ASN1DataObject dataObject;

        // Constructed objects are parsed recursively from their own value bytes, using a fresh
        // provider limited to those bytes.
        if (tag.isConstructed()) {
            List<ASN1DataObject> children;
            try {
                final ByteProvider childByteProvider = new ByteProvider(value);
                children = this.parseBytes(childByteProvider);
            } catch (final TemplateException te) { // if child extraction fails, continue without children
                // A constructed object whose children cannot be parsed is kept with no children,
                // so one bad inner object does not fail the outer parse.
                children = Collections.emptyList();
            }
            dataObject = new BasicASN1DataObject(new ASN1TypeIdentifier(tag.toByteArray()), children);
        } else {
            dataObject = new BasicASN1DataObject(new ASN1TypeIdentifier(tag.toByteArray()), value);
        }
        return dataObject;
    }
}
