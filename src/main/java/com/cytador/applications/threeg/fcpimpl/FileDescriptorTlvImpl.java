/*
 * Models the FCP TLV tagged 0x82, whose value is parsed by one shared dynamic template into a file
 * descriptor byte, a data coding byte, an optional two-byte record length and an optional one-byte
 * record count. The outer class reads those fields by name through Groups and returns raw ints,
 * giving -1 or throwing when a field is absent. The inner FileDescriptorImpl turns the ints into
 * FileType and EfStructure constants through the two static maps. Its public getters first call
 * isConsistent, which checks the length, how type and structure combine, the reserved top bit, the
 * coding byte and the record ranges.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.applications.threeg.fcp.EfStructure;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.fcp.FileType;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

import java.util.HashMap;

public class FileDescriptorTlvImpl extends FCP_BER_TLV
{
    public static final String TLV_NAME = "File Descriptor";
    public static final int TLV_TAG = 0x82;

    public static final String FILE_DESCRIPTOR_BYTE_STR = "File Descriptor Byte";
    public static final String FILE_ACCESSIBILITY_STR = "File Accessibility";
    public static final String FILE_TYPE_STR = "File Type";
    public static final String EF_STRUCTURE_STR = "EF Structure";
    public static final String DATA_CODING_BYTE_STR = "Data Coding Byte";
    public static final String RECORD_LENGTH_STR = "Record Length";
    public static final String NUMBER_OF_RECORDS_STR = "Number of Records";

    private static DataTemplate template;
    /**
     * Keyed by the raw EF Structure field value, which is either a 3-bit code or 0x39; codes such
     * as 3 or 7, and -1, have no entry, so lookups give null.
     */
    private static HashMap FILE_STRUCTURE_MAP = new HashMap(4);
    private static HashMap FILE_TYPE_MAP = new HashMap(3);

    static
    {
        FILE_STRUCTURE_MAP.put(new Integer(0x00), FileDescriptorTlv.NO_INFORMATION_GIVEN);
        FILE_STRUCTURE_MAP.put(new Integer(0x01), FileDescriptorTlv.TRANSPARENT);
        FILE_STRUCTURE_MAP.put(new Integer(0x02), FileDescriptorTlv.LINEAR_FIXED);
        FILE_STRUCTURE_MAP.put(new Integer(0x06), FileDescriptorTlv.CYCLIC);
        FILE_STRUCTURE_MAP.put(new Integer(0x39), FileDescriptorTlv.BER_TLV);

        // keys are the values returned by getFileType()
        FILE_TYPE_MAP.put(new Integer(0), FileDescriptorTlv.WORKING_EF);
        FILE_TYPE_MAP.put(new Integer(1), FileDescriptorTlv.INTERNAL_EF);
        FILE_TYPE_MAP.put(new Integer(2), FileDescriptorTlv.DF_OR_ADF);
    }

    public FileDescriptorTlvImpl()
    {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    /**
     * The EF Structure field is missing when the low six bits of the first byte were 0x38, because
     * the template then builds only a File Type field; that case returns -1.
     */
    public int getFileStructure()
    {
        BitFieldDI fs = (BitFieldDI) Groups.find(this, EF_STRUCTURE_STR);
        if (fs == null)
        {
            return -1;
        }
        return Conversions.toInt(fs.toBitArray(), null);
    }

    /**
     * Normalises the raw field to the FILE_TYPE_MAP keys: 0 and 1 pass through, the 6-bit code
     * 0x38 becomes 2, and any other 3-bit code becomes 3, which has no map entry; -1 means no File
     * Type field was built (the 0x39 case).
     */
    public int getFileType()
    {
        BitFieldDI ft = (BitFieldDI) Groups.find(this, FILE_TYPE_STR);
        if (ft == null)
        {
            return -1;
        }
        int ftInt = Conversions.toInt(ft.toBitArray(), null);
        switch (ftInt)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 0x38:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Only 0 and 1 are meaningful; any other raw value returns -1, the same as a missing field.
     */
    public int getFileAccessibility()
    {
        BitFieldDI fileAcc = (BitFieldDI) Groups.find(this, FILE_ACCESSIBILITY_STR);
        if (fileAcc == null)
        {
            return -1;
        }
        int fileAccInt = Conversions.toInt(fileAcc.toBitArray(), null);
        switch (fileAccInt)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    public int getDataCodingByte()
    {
        ByteFieldDI dcb = (ByteFieldDI) Groups.find(this, DATA_CODING_BYTE_STR);
        if (dcb == null)
        {
            throw new IllegalStateException("Data Coding Byte not found");
        }
        return Conversions.toInt(dcb.toByteArray());
    }

    public boolean hasRecordLength()
    {
        ByteFieldDI rl = (ByteFieldDI) Groups.findFlat(getValue(), RECORD_LENGTH_STR);
        if (rl == null)
        {
            return false;
        }
        return true;
    }
    public int getRecordLength()
    {
        ByteFieldDI rl = (ByteFieldDI) Groups.findFlat(getValue(), RECORD_LENGTH_STR);
        if (rl == null)
        {
            throw new IllegalStateException("File Descriptor does not contain a record length field.");
        }
        return Conversions.toInt(rl.toByteArray());
    }

    public boolean hasNumberOfRecords()
    {
        ByteFieldDI nor = (ByteFieldDI) Groups.findFlat(getValue(), NUMBER_OF_RECORDS_STR);
        if (nor == null)
        {
            return false;
        }
        return true;
    }
    /**
     * Unlike getRecordLength this returns -1 instead of throwing, so callers must check
     * hasNumberOfRecords first, as the inner getter does.
     */
    public int getNumberOfRecords()
    {
        ByteDI nor = (ByteDI) Groups.findFlat(getValue(), NUMBER_OF_RECORDS_STR);
        if (nor == null)
        {
            return -1;
        }
        return Conversions.toInt(nor.toByteArray());
    }

    protected DataTemplate createDefaultTemplate()
    {
        return getStaticTemplate();
    }

    protected FCP_BER_TLV.TlvImpl createTlvImpl()
    {
        return new FileDescriptorImpl();
    }

    /**
     * Interface view of the enclosing TLV; each getter delegates to the outer class once the data
     * passes isConsistent.
     */
    public class FileDescriptorImpl extends FCP_BER_TLV.TlvImpl implements FileDescriptorTlv
    {
        /**
         * When false, isConsistent still reads the record length and record count but skips their
         * range checks.
         */
        private boolean recordAttributesCheck = true;

        public void setRecordAttributesCheck(boolean recordAttributesCheck)
        {
            this.recordAttributesCheck = recordAttributesCheck;
        }

        /**
         * True only when the raw accessibility value is exactly 1.
         */
        public boolean isShareable()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return getFileAccessibility() == 1;
        }

        public FileType getFileType()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return getFileTypeIdentifier();
        }

        public EfStructure getEfStructure()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return getEFStructureIdentifier();
        }

        public int getDataCodingByte()
        {
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return FileDescriptorTlvImpl.this.getDataCodingByte();
        }

        public boolean hasRecordLength()
        {
            return FileDescriptorTlvImpl.this.hasRecordLength();
        }

        public int getRecordLength()
        {
            // Presence is checked before consistency so that a TLV without this field gets its own
            // message rather than the generic one.
            if (hasRecordLength() == false)
            {
                throw new FCPException("The File Descriptor TLV does not a Record Length data object.");
            }
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return FileDescriptorTlvImpl.this.getRecordLength();
        }

        public boolean hasNumberOfRecords()
        {
            return FileDescriptorTlvImpl.this.hasNumberOfRecords();
        }

        public int getNumberOfRecords()
        {
            if (hasNumberOfRecords() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain a Number of Record data object.");
            }
            if (isConsistent() == false)
            {
                throw new FCPException("The File Descriptor TLV does not contain consistent data.");
            }
            return FileDescriptorTlvImpl.this.getNumberOfRecords();
        }

        public boolean isConsistent()
        {
            // Two bytes hold the descriptor byte and the data coding byte; five bytes add the
            // two-byte record length and the one-byte record count.
            if (getLength() != 2 && getLength() != 5)
            {
                return false;
            }

            FileType fileTypeIdentifier = getFileTypeIdentifier();
            EfStructure efStructureIdentifier = getEFStructureIdentifier();
            // These four checks allow only two pairings with a null side: DF_OR_ADF with no
            // structure (0x38 gives type 2 and structure -1), and BER_TLV with no type (0x39 gives
            // structure 0x39 and type -1). A 3-bit type code of 7 maps to 3, which gives null, and
            // is rejected unless the structure is BER_TLV.
            if (fileTypeIdentifier == DF_OR_ADF && efStructureIdentifier != null)
            {
                return false;
            }
            if (efStructureIdentifier == BER_TLV && fileTypeIdentifier != null)
            {
                return false;
            }
            if (efStructureIdentifier == null && fileTypeIdentifier != DF_OR_ADF)
            {
                return false;
            }
            if (fileTypeIdentifier == null && efStructureIdentifier != BER_TLV)
            {
                return false;
            }

            if (isFileDescriptorByteRfu() == true)
            {
                return false;
            }

            // Any data coding byte other than 0x21 makes the descriptor inconsistent.
            if (FileDescriptorTlvImpl.this.getDataCodingByte() != 0x21)
            {
                return false;
            }

            if (hasRecordLength() == true)
            {
                int recLen = FileDescriptorTlvImpl.this.getRecordLength();
                // The field is two bytes wide, so it can hold values up to 0xFFFF, and this check
                // rejects anything outside 1 to 255, such as 256.
                if ((recLen < 0x01 || recLen > 0xFF) && recordAttributesCheck == true)
                {
                    return false;
                }
            }

            if (hasNumberOfRecords() == true)
            {
                int recNum = FileDescriptorTlvImpl.this.getNumberOfRecords();
                // The record count must lie in 1 to 254, so both 0 and 255 are rejected.
                if ((recNum < 0x01 || recNum > 0xFE) && recordAttributesCheck == true)
                {
                    return false;
                }
            }

            return true;
        }

        /**
         * Raw types 3 and -1 have no map key and give null, which the pairing checks in
         * isConsistent rely on.
         */
        private FileType getFileTypeIdentifier()
        {
            int tof = FileDescriptorTlvImpl.this.getFileType();
            return (FileType) FILE_TYPE_MAP.get(new Integer(tof));
        }

        private EfStructure getEFStructureIdentifier()
        {
            int fs = getFileStructure();
            return (EfStructure) FILE_STRUCTURE_MAP.get(new Integer(fs));
        }

        /**
         * True when the value length is not 2 or 5, or when the top bit of the first byte is set.
         */
        private boolean isFileDescriptorByteRfu()
        {
            byte[] value = getValue();
            if (value.length != 2 && value.length != 5)
            {
                return true;
            }
            // The byte is sign-extended into an int, but masking with 0x80 still isolates only bit
            // 7; for example, 0xB8 becomes -72, and -72 & 0x80 is 0x80.
            int fdb = value[0];
            fdb &= 0x80;
            return fdb != 0;
        }
    }

    /**
     * Lazily built once and shared by every instance; synchronized so that concurrent first calls
     * do not build two templates.
     */
    private synchronized static DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new FileDescriptorTemplate();
        }
        return template;
    }


    private static class FileDescriptorTemplate extends DynamicDataTemplate
    {

        /**
         * Builds the item for each position from the raw bytes; there is no item for index 4 or
         * above, nor when data is null.
         */
        protected DataItem nextDataItem(int index, byte[] data, CloneManager manager)
        {
            if (data == null)
            {
                return null;
            }
            switch (index)
            {
                case 0:
                    ReverseBitItemTemplate bitTemplate = new ReverseBitItemTemplate();
                    // The layout of the first byte is chosen from its low six bits before any
                    // field exists, so a DF (0x38) or a BER-TLV file (0x39) gets a single 6-bit
                    // field in place of the two 3-bit ones.
                    int bits1To6 = data[0] & 0x3F;
                    if (bits1To6 == 0x38) // DF
                    {
                        bitTemplate.addBitItem(new BitFieldDI(FILE_TYPE_STR, CodingFileType.getInstance(), 6));
                    } else if (bits1To6 == 0x39)//BER-TLV
                    {
                        bitTemplate.addBitItem(new BitFieldDI(EF_STRUCTURE_STR, CodingEFStructure.getInstance(), 6));
                    } else
                    {
                        bitTemplate.addBitItem(new BitFieldDI(EF_STRUCTURE_STR, CodingEFStructure.getInstance(), 3));
                        bitTemplate.addBitItem(new BitFieldDI(FILE_TYPE_STR, CodingFileType.getInstance(), 3));
                    }
                    // The two-bit accessibility field fills the byte: 6 + 2 or 3 + 3 + 2 bits.
                    bitTemplate.addBitItem(new BitFieldDI(FILE_ACCESSIBILITY_STR, CodingFileAccessibility.getInstance(), 2));
                    return new BitContainer(FILE_DESCRIPTOR_BYTE_STR, bitTemplate);

                case 1:
                    return new ByteDI(DATA_CODING_BYTE_STR, NumericCoding.HEX);
                case 2:
                    return new ByteFieldDI(RECORD_LENGTH_STR, NumericCoding.DECIMAL, 2);
                case 3:
                    return new ByteDI(NUMBER_OF_RECORDS_STR, NumericCoding.DECIMAL);
            }
            return null;
        }
    }
}
