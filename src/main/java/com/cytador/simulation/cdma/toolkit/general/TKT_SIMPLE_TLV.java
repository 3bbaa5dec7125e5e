/*
 * Abstract base for toolkit SIMPLE-TLVs: a TKT_SIMPLE_Tag carrying the comprehension-required
 * flag, a BER length, and a plain value group built from the subclass template. Initialisation
 * sets that flag. The protected helpers find a data item in the value by name and read or write
 * it, signalling a missing item with -1, null or false instead of throwing. A same-named item of
 * another type makes the cast throw ClassCastException. The map field is only stored and returned.
 */
package com.cytador.simulation.cdma.toolkit.general;

import aspects.applications.threeg.elements.ReverseBitItemTemplate;
import aspects.structure.Item;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

public abstract class TKT_SIMPLE_TLV extends TLV {

    private static final long serialVersionUID = -7678107677424608830L;

    private ToolkitTLVMap map;

    TKT_SIMPLE_TLV() {
        super("<TKT SIMPLE-TLV>", new TKT_SIMPLE_Tag(), new BER_TLVLength(), new TLVValue());
    }

    public TKT_SIMPLE_TLV(String name, int tag) {
        super(name, new TKT_SIMPLE_Tag(tag), new BER_TLVLength(), new TLVValue());
    }

    protected abstract DataTemplate createDefaultTemplate();

    /**
     * Sets comprehension required flag.
     */
    public void setComprehensionRequired(boolean compReq) {
    	TKT_SIMPLE_Tag tag = (TKT_SIMPLE_Tag)getTag();
    	tag.setComprehensionRequired(compReq);
    }
    
    @Override
	protected void initialiseImpl() {
        super.initialiseImpl();
        // After the superclass initialises, every toolkit SIMPLE-TLV starts with comprehension
        // required set; callers clear it afterwards if needed.
        setComprehensionRequired(true);
    }

    public void setMap(ToolkitTLVMap map) {
        this.map = map;
    }

    protected ToolkitTLVMap getMap() {
        return this.map;
    }

    /**
     * Locates and returns a Base Object within this Data Object's value field
     * using Groups.find.
     * 
     * @param name the name of the item to find
     * @return the Item or null if not found
     */
    protected Item find(String name) {
        return Groups.find(getValue(), name);
    }

    protected int getByteDIAsInt(String name) {
        ByteDI temp = (ByteDI) find(name);
        if (temp != null && temp.isInitialised()) {
            // Masking to 0..255 keeps -1 free as the missing-or-uninitialised result, so a stored
            // 0xFF reads as 255.
            return temp.toByte() & 0xFF;
        }
        return -1;
    }

    protected boolean setByteDIValue(String name, int value) {
        ByteDI temp = (ByteDI) find(name);
        if (temp != null) {
            // The cast keeps only the low 8 bits, so 0x1FF is stored as 0xFF.
            temp.setValue((byte)value);
            return true;
        }
        return false;
    }

    protected byte[] getDataItemAsByteArray(String name) {
        DataItem temp = (DataItem) find(name);
        if (temp != null)
            return temp.toByteArray();
        return null;
    }

    protected int[] getDataItemAsIntArray(String name) {
        DataItem temp = (DataItem) find(name);
        if (temp != null) {
            byte[] byteArray = temp.toByteArray();
            return Conversions.toIntArray(byteArray);
        }
        return null;
    }

    public String getDataItemAsString(String name) {
        DataItem temp = (DataItem) find(name);
        // Unlike the byte-array and int-array readers, this one also returns null for an item that
        // exists but is uninitialised.
        if (temp != null && temp.isInitialised())
            return temp.toString();
        return null;
    }

    protected boolean setByteFieldDIValue(String name, byte[] value) {
        ByteFieldDI temp = (ByteFieldDI) find(name);
        if (temp != null) {
            try {
                temp.setValue(value);
                return true;
            } catch (IllegalArgumentException e) {
                // A value the field rejects with IllegalArgumentException is reported as false.
                return false;
            }
        }
        return false;
    }

    protected boolean setByteFieldDIValue(String name, int[] value) {
        return setByteFieldDIValue(name, Conversions.toByteArray(value));
    }

    protected boolean parseDataItemFromByteArray(String name, byte[] value) {
        DataItem temp = (DataItem) find(name);
        if (temp != null) {
            temp.parseByteArray(value);
            return true;
        }
        return false;
    }

    protected boolean setByteFieldDIFromString(String name, String value, ByteCoding coding) {
        ByteFieldDI temp = (ByteFieldDI) find(name);
        if (temp != null) {
            try {
                byte[] byteArray = coding.toByteArray(value, null);
                temp.setValue(byteArray);
                return true;
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    protected boolean getBitDIAsBoolean(String name) {
        BitDI temp = (BitDI) find(name);
        // false is returned both for a clear bit and for a missing or uninitialised item, so the
        // result cannot tell them apart.
        if (temp != null && temp.isInitialised())
            return temp.toBit();
        return false;
    }

    protected boolean setBitDIValue(String name, boolean value) {
        BitDI temp = (BitDI) find(name);
        if (temp != null) {
            temp.setValue(value);
            return true;
        }
        return false;
    }

    protected boolean setBitDIFieldFromInt(String name, int value) {
        // This lookup runs over the whole TLV through Groups.find(this, ...), not the value group
        // the other helpers use. Any item that is not a BitFieldDI is rejected.
        Item tempDI = Groups.find(this, name);
        if (tempDI != null && tempDI instanceof BitFieldDI) {
            BitFieldDI bitFieldDI = (BitFieldDI) tempDI;
            int expectedLength = bitFieldDI.getExpectedLength();
            // the value must fit in expectedLength bits
            if (Math.pow(2, expectedLength) <= value) {
                return false;
            }
            // The int is narrowed to a byte before conversion, so only its low 8 bits reach the
            // bit array.
            bitFieldDI.setValue(Conversions.toBitArray((byte) value, expectedLength, null));
            return true;
        }
        return false;
    }

    protected boolean setBitFieldDIValue(String name, boolean[] bits) {
        Item item = find(name);
        if (item != null && item instanceof BitFieldDI) {
            ((BitFieldDI) item).setValue(bits);
            return true;
        }
        return false;
    }

    protected int getBitFieldDIAsInt(String name) {
        BitFieldDI bitFieldDI = (BitFieldDI) find(name);
        if (bitFieldDI != null) {
            return Conversions.toInt(bitFieldDI.toBitArray(), null);
        }
        return -1;
    }

    public static final void addRFUBits(int numberOfBits, ReverseBitItemTemplate template) {
        // Appends numberOfBits reserved bits named RFU, each defaulting to false; a count of zero
        // or less adds none.
        for (int x = 0; x < numberOfBits; x++) {
            template.addBitItem(new BitDI("RFU", BooleanEnumCoding.YES_NO, false));
        }
    }

}
