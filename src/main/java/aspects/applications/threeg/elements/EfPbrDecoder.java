/*
 * Parses a PBR record as a run of BER-TLV constructed objects and keeps the 2- or 3-byte children
 * of those tagged 0xA8, 0xA9 or 0xAA as PhonebookFile objects. The constructor does all the
 * parsing. Each constructed TLV is parsed, its usable children are filed both under their parent
 * tag and in one ordered list, and any 0xFF padding after it is skipped before the next fragment.
 * Both getters copy the collected lists into new arrays.
 */
package aspects.applications.threeg.elements;

import aspects.structure.data.DataItem;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EfPbrDecoder {
    /**
     * Maps each of the three constructed tags, as an Integer, to its list of PhonebookFile
     * objects. The constructor fills in all three lists before parsing, so neither adding nor
     * looking up ever finds a missing list.
     */
    private Map typeToPhonebookFileList = new HashMap();

    /**
     * Holds every accepted PhonebookFile, under all three tags, in the order it appears in the
     * record.
     */
    private List allPhonebookFileList = new ArrayList();

    public EfPbrDecoder(byte[] record) {

        if (record == null) {
            throw new IllegalArgumentException("record is null");
        }

        typeToPhonebookFileList.put(new Integer(0xA8), new ArrayList());
        typeToPhonebookFileList.put(new Integer(0xA9), new ArrayList());
        typeToPhonebookFileList.put(new Integer(0xAA), new ArrayList());

        byte[] dataFragment = record;
        // The loop ends when trim returns null, which happens once no bytes remain past the
        // consumed part.
        while (dataFragment != null && dataFragment.length > 0) {

            TLV constructedTlv = parseDataFragment(dataFragment);

            // A leading tag other than the three ends decoding. Trimming at the full length
            // returns null, so the rest of the record is discarded.
            if (!hasValidConstructedTag(constructedTlv)) {
                dataFragment = trim(dataFragment, dataFragment.length);
                continue;
            }

            List tlvs = extractChildTlvs(constructedTlv);

            for (int i = 0; i < tlvs.size(); i++) {

                TLV primitiveTlv = (TLV) tlvs.get(i);

                byte[] value = primitiveTlv.getValue().toByteArray();
                // Values that are neither 2 nor 3 bytes long are skipped here, because the
                // PhonebookFile constructor throws on them.
                if (value.length != 2 && value.length != 3) {
                    continue;
                }

                int constructedTag = constructedTlv.getTag().getTagAsInt();
                // Never null here, since hasValidConstructedTag has already limited constructedTag
                // to the three tags that getPhonebookFileLinkType maps.
                PhonebookFileLinkType linkType =
                    PhonebookFileLinkType.getPhonebookFileLinkType(
                        constructedTag);

                PhonebookFile phonebookFile = new PhonebookFile(linkType, primitiveTlv.getTag().getTagAsInt(), value);

                List typeList =
                    (List) this.typeToPhonebookFileList.get(
                            new Integer(constructedTag));
                typeList.add(phonebookFile);
                this.allPhonebookFileList.add(phonebookFile);
            }

            // skip 0xFF padding after the constructed TLV
            int newIndex = constructedTlv.length();
            // Example: if the fragment is 20 bytes, length() returns 12 and bytes 12 to 15 are
            // 0xFF, then newIndex ends at 16 and the next fragment is bytes 16 to 19.
            while (dataFragment.length > newIndex
                    && dataFragment[newIndex] == (byte) 0xFF) {
                newIndex++;
            }

            // Returns null when the padding runs to the end of the fragment, which ends the loop.
            dataFragment = trim(dataFragment, newIndex);
        }
    }

    /**
     * Each call returns a new array, so changing it does not affect the stored lists.
     */
    public PhonebookFile[] getPhonebookFiles(PhonebookFileLinkType type) {
        if (type == null) {
            throw new IllegalArgumentException("type is null");
        }
        // The lookup never returns null, because the only PhonebookFileLinkType instances are the
        // three constants, and their tags match the seeded keys.
        List list = (List) this.typeToPhonebookFileList.get(
                new Integer(type.getTagValue()));
        return (PhonebookFile[]) list.toArray(new PhonebookFile[0]);
    }

    public PhonebookFile[] getPhonebookFiles() {
        return (PhonebookFile[]) this.allPhonebookFileList.toArray(
                new PhonebookFile[0]);
    }

    /**
     * Passes offset newIndex and count length minus newIndex to DataUtil.trim. Example: with 10
     * bytes and newIndex 4, that is offset 4 and count 6. It returns null when newIndex is at or
     * past the end.
     */
    private static byte[] trim(byte[] dataFragment, int newIndex) {
        return dataFragment.length > newIndex ? DataUtil.trim(dataFragment,
                newIndex, dataFragment.length
                - newIndex) : null;
    }

    /**
     * The BER template is set on the value before parsing so the value can hold the child BER_TLV
     * items that extractChildTlvs looks for.
     */
    private TLV parseDataFragment(byte[] dataFragment) {
        BER_TLV tlv = new BER_TLV();

        TLVValue value = tlv.getValue();
        value.setTemplate(new BER_TLVTemplate());

        tlv.parseByteArray(dataFragment);
        return tlv;
    }

    private boolean hasValidConstructedTag(TLV tlv) {
        int tag = tlv.getTag().getTagAsInt();
        return tag == 0xA8 || tag == 0xA9 || tag == 0xAA;
    }

    /**
     * Keeps only data items that are BER_TLV instances, in their original order, and skips every
     * other kind of item.
     */
    private List extractChildTlvs(TLV tlv) {
        List tlvs = new ArrayList();

        TLVValue value = tlv.getValue();
        for (int j = 0; j < value.size(); j++) {
            DataItem dataItem = value.getDataItem(j);
            if (dataItem instanceof BER_TLV) {
                tlvs.add(dataItem);
            }
        }
        return tlvs;
    }
}
