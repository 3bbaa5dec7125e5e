/*
 * Holds one file reference from a PBR entry: the link type, the tag of the child TLV, a file
 * identifier taken from the first two data bytes, and an optional SFI from a third byte. The SFI
 * is -1 when the data has no third byte.
 */
package aspects.applications.threeg.elements;

import com.cytador.util.ByteProvider;
import com.cytador.util.Bytes;

public class PhonebookFile {
    private PhonebookFileLinkType linkType;
    private int tagValue;
    private int fileId;
    /**
     * Stays -1 unless the data has a third byte.
     */
    private int sfi = -1;

    PhonebookFile(PhonebookFileLinkType linkType,
        int tagValue, byte[] data) {
        if (linkType == null) {
            throw new IllegalArgumentException("linkType must not be null");
        }

        // Only 2 or 3 bytes are accepted. A null or any other length throws before any field is
        // set.
        if (data == null || !(data.length == 2 || data.length == 3)) {
            throw new IllegalArgumentException(
                "data should be 2 or 3 bytes long");
        }

        this.linkType = linkType;
        this.tagValue = tagValue;

        ByteProvider byteProvider = new ByteProvider(data);
        // Example: a 3-byte value uses two bytes for fileId and leaves one for sfi. A 2-byte value
        // leaves none, so sfi stays -1.
        this.fileId = Bytes.bytesToInt(byteProvider.consumeByte(2));
        if (byteProvider.hasMoreBytes()) {
            this.sfi = byteProvider.consumeByteAsInt();
        }
    }

    public PhonebookFileLinkType getLinkType() {
        return this.linkType;
    }

    public int getTagValue() {
        return this.tagValue;
    }

    public int getFileId() {
        return this.fileId;
    }

    public int getSfi() {
        return this.sfi;
    }

}
