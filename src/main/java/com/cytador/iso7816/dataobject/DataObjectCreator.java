package com.cytador.iso7816.dataobject;

import com.cytador.data.internal.EncodedLength;
import com.cytador.data.internal.EncodedLengthExtractor;
import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Template;
import com.cytador.utilities.TemplateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Attempts to create Data Object instances from a byte provider instance.
 * 
 * <p/>
 * This class assumes BER encoding but that can be changed by setting the 
 * extractors as required.
 * 
 * @see DataObject
 */
public class DataObjectCreator implements Template<DataObject> {

    /**
     * Shared by getDefaultInstance, so calling a setter or addFixedTag on it changes parsing for
     * every caller, including parseSingleDataObject.
     */
    private static final DataObjectCreator INSTANCE = new DataObjectCreator();

    private EncodedLengthExtractor lengthExtractor;

    /**
     * Arrays use identity hashing, so adding the same tag value twice stores two entries rather
     * than one; iteration order is unspecified, so when several fixed tags match, which one wins
     * is not fixed.
     */
    private Set<byte[]> nonBERTags = new HashSet<byte[]>();

    private boolean allowPartialTLVs = false;

    private TagExtractor tagExtractor = new BERTagExtractor();

    /**
     * Padding is checked only at the start of a data object, never inside a tag, length or value.
     */
    private Set<Byte> paddingBytes = new HashSet<Byte>();

    /**
     * BER lengths with 0x00 as the only padding byte.
     */
    public DataObjectCreator() {
        this(new BERLengthExtractor());
    }

    /**
     * Returns a static instance that uses BER encoding and byte value 0x00
     * as padding.
     */
    public static DataObjectCreator getDefaultInstance() {
        return INSTANCE;
    }

    /**
     * Creates a <code>DataObjectCreator</code> with the specified padding
     * which uses BER encoding.
     * 
     * @param paddingBytes
     *          The paddding bytes used by this instance.
     */
    public DataObjectCreator(int ... paddingBytes) {
        this(new BERLengthExtractor(), paddingBytes);
    }

    /**
     * @param lengthExtractor
     *          Extracts the encoded length.
     * @param paddingBytes
     *          Bytes that are ignored by this instance. 
     */
    public DataObjectCreator(EncodedLengthExtractor lengthExtractor, int ... paddingBytes) {
        this.lengthExtractor = lengthExtractor;
        for (int paddingByte : paddingBytes) {
            this.paddingBytes.add(Bytes.toByte(paddingByte));
        }
    }

    /**
     * Creates a <code>DataObjectCreator</code> with the specified encoded
     * length interpreter and byte value 0x00 as padding.
     */
    public DataObjectCreator(EncodedLengthExtractor lengthExtractor) {
        // Passing an explicit {0} keeps 0x00 as padding; calling the varargs constructor with no
        // bytes would give no padding at all.
        this(lengthExtractor, new int[] {0});
    }

    /**
     * Adds a non-BER encoded data object tag to the internal set used by this
     * instance. Fixed tags are matched to byte data and the first match will
     * determine the return value regardless if there are other fixed or BER
     * tags that would match the same bytes. The remaining bytes should be
     * treated as the size and value of the Data Object.
     * 
     * <p/>
     * The nonBERTags are tested first when parsing the data with the BER
     * tag parser used only if no fixed tag matches.
     */    
    public void addFixedTag(int tag) {
        nonBERTags.add(ByteUtils.intToBytes(tag));
    }

    /**
     * When <code>true</code> the input byte provider may not contain all of the 
     * bytes needed to fully read the data object tag and length fields. A
     * <code>TemplateException</code> will be raised if this is <code>false</code>
     * and the available data is insufficient.
     * 
     * <p/>
     * The default value is false.
     */
    public void setAllowPartialTLVs(boolean allowPartialTLVs) {
        this.allowPartialTLVs = allowPartialTLVs;
    }
    
    public void setTagExtractor(TagExtractor tagExtractor) {
        this.tagExtractor = tagExtractor;
    }

    public void setLengthExtractor(EncodedLengthExtractor lengthExtractor) {
        this.lengthExtractor = lengthExtractor;
    }

    /**
     * Creates a list containing the DataObject instances contained in the input
     * byte provider. If any padding bytes exist before the first data object
     * tag or between Data Object instances they will be skipped and ignored. If
     * the source data length decalres there are additional data bytes but those
     * bytes can not be extracted an exception will be raised.
     * 
     * @param byteProvider
     *            The available object data to parse.
     * @return A list containing the <code>DataObject</code> instances extracted
     *         from the source data (could be empty).
     * @throws TemplateException
     *            Raised if bytes are available but a valid data object tag can
     *            not be extracted or the length does not point to a extractable
     *            sequence of bytes.
     */
    public List<DataObject> parseBytes(ByteProvider byteProvider) throws TemplateException {

        List<DataObject> dataObjects = new ArrayList<DataObject>();
        // An empty provider returns an empty list; each pass consumes a data object or one padding
        // byte, so the loop ends unless a null result breaks it first.
        while (byteProvider.availableByteCount() > 0) {

            byte firstByte = byteProvider.peek(); 
            if (!paddingBytes.contains(firstByte)) {

                // A null result is only possible when partial TLVs are allowed; otherwise a
                // failure throws out of this loop.
                DataObject dataObject = getDataObject(byteProvider);
                if (dataObject == null) {

                    // if there is data available but a data object can not be
                    // created and partial tlvs are allowed then it is assumed
                    // that the remaining bytes must be part of an incomplete
                    // TLV that will not be processed.
                    break;
                }

                // add the data object to the list of those found
                dataObjects.add(dataObject);

            } else {
                byteProvider.consumeByte();
            }
        }

        return dataObjects;
    }

    /**
     * Creates a basic or constructed data object from the input byte provider.
     * 
     * @param byteProvider
     *            The source of the data object bytes.
     * @return A basic or constructed data object instance.
     * 
     * @throws TemplateException
     *            Raised if the byte provider does not contain enough data or
     *            the data does begin with a valid object tag.
     */
    private DataObject getDataObject(ByteProvider byteProvider) throws TemplateException {

        Tag tag;
        try {
            tag = extractTag(byteProvider);
        } catch (TemplateException e) {

            // bytes are available but there may not be enough of them
            // to complete a multi-byte tag yet
            if (allowPartialTLVs) {
                return null;
            } else {
                throw e;
            }
        }
        if (tag == null) {

            if (allowPartialTLVs) {

                // there are still bytes left to process but possibly not
                // enough to correctly create a data object.
                return null;
            } else {
                throw new TemplateException("Could not extract Data Object Tag");
            }
        }

        // A tag that ends exactly at the end of the data has no length byte to read.
        if (byteProvider.availableByteCount() == 0 && allowPartialTLVs) {

            // possibly enough data to create a tag but definitely 
            // not a data object.
            return null;
        }

        EncodedLength length;
        try {
            length = lengthExtractor.getEncodedLength(byteProvider);
        } catch (TemplateException e) {

            // tag is present and there are bytes available but 
            // there may not be a length byte present yet
            if (allowPartialTLVs) {
                return null;
            } else {
                throw e;
            }
        }

        // Example: with a length of 5 and 3 bytes left the TLV is incomplete; when partial TLVs
        // are allowed, the 3 bytes become the value.
        boolean completeTLV = byteProvider.availableByteCount() >= length.getEncodedLength();
        if (!allowPartialTLVs && !completeTLV) {

            // incomplete tag, length and/or data 
            throw new TemplateException("Byte provider did not contain enough data for the specified data object length");
        }

        // use whatever data is left, up to the encoded length
        byte[] value = byteProvider.consumeByte(Math.min(length.getEncodedLength(), byteProvider.availableByteCount()));
        // The header bytes keep the raw encoding, while the tag and length ints are the decoded
        // values; the length may exceed the value's size for a partial TLV.
        TagAndLength tagAndLength = new TagAndLength(
            Bytes.concatenate(tag.toByteArray(), length.toByteArray()), 
                tag.getEncodedTag(), length.getEncodedLength());

        DataObject dataObject;
        if (tag.isConstructed()) {

            List<DataObject> children;
            // The recursive call uses the same padding, fixed tags and partial setting on the
            // child value bytes.
            try {
                ByteProvider childByteProvider = new ByteProvider(value);
                children = parseBytes(childByteProvider);
            } catch (TemplateException te) {

                // use the raw value data instead of treating it as a list of 
                // tlv instances.
                children = Collections.emptyList();
            }
            dataObject = new ConstructedDataObject(tagAndLength, value, children);
        } else {
            dataObject = new BasicDataObject(tagAndLength, value);
        }

        return dataObject;
    }

    /**
     * Reads a data object list (tag and length pairs without values) from the
     * byte provider, skipping padding bytes.
     */
    public List<DataObjectListEntry> createDataObjectListEntries(ByteProvider byteProvider) throws TemplateException {

        List<DataObjectListEntry> entries = new ArrayList<DataObjectListEntry>();
        while (byteProvider.availableByteCount() > 0) {

            byte firstByte = byteProvider.peek(); 
            if (!paddingBytes.contains(firstByte)) {

                Tag tag = extractTag(byteProvider);
                // Unlike parseBytes, partial entries are never tolerated here: a missing length
                // throws, whatever allowPartialTLVs says.
                EncodedLength length = lengthExtractor.getEncodedLength(byteProvider);
                entries.add(new DataObjectListEntry(tag.getEncodedTag(), length.getEncodedLength()));
            } else {
                byteProvider.consumeByte();
            }
        }

        return entries;
    }
    
    /**
     * Reads a list of tags only (no lengths or values), skipping padding bytes between them.
     */
    public List<Integer> createTagList(ByteProvider byteProvider) throws TemplateException {
        
        List<Integer> tags = new ArrayList<Integer>();
        while (byteProvider.availableByteCount() > 0) {

            byte firstByte = byteProvider.peek(); 
            if (!paddingBytes.contains(firstByte)) {

                // Each tag is read straight after the previous one, so no length bytes may sit
                // between them.
                tags.add(extractTag(byteProvider).getEncodedTag());
            } else {
                byteProvider.consumeByte();
            }
        }

        return tags;
    }

    private Tag extractTag(ByteProvider byteProvider) throws TemplateException {

        if (nonBERTags.size() > 0) {
            for (byte[] nonBERTag : nonBERTags) {

                // Strict less-than means a fixed tag only matches when at least one byte follows
                // it; a fixed tag at the very end falls through to the tag extractor.
                if (nonBERTag.length < byteProvider.availableByteCount()) {

                    byte[] potentialTag = Bytes.head(byteProvider.getRemainingBytes(), nonBERTag.length);
                    if (Arrays.equals(nonBERTag, potentialTag)) {

                        byteProvider.consumeByte(nonBERTag.length);
                        // Fixed tags are always treated as primitive, so they never produce
                        // children.
                        return new Tag(nonBERTag, ByteUtils.bytesToInt(nonBERTag), false);
                    }
                }
            }
        }

        Tag tag = tagExtractor.extractTag(byteProvider);
        if (tag == null) {
            // So extractTag never returns null; the null check in getDataObject is never true.
            throw new TemplateException("Could not extract a Data Object Tag from the available data");
        }

        return tag;
    }
}
