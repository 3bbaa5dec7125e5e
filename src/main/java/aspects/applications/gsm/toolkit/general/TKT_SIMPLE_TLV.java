package aspects.applications.gsm.toolkit.general;

import aspects.structure.Item;
import aspects.structure.data.BitDI;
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

/**
 * A Class for representing SIM Toolkit SIMPLE-TLV Data Objects.
 *
 * A generic TKT_SIMPLE_TLV object can represent any tag value.
 * <br><br>
 * The protected <code>find(String)</code> method is a useful helper method
 * which can be used to find DataItems among the set of child Data Objects.
 * Thus, it shouldn't be necessary for an application programmer to investigate
 * the underlying nature of a TKT_SIMPLE_TLV's value and the name of objects it
 * contains to obtain or set actual data values; adding the necessary methods
 * to get/set commonly-used data values is usually easy.
 *
 * @see DataTemplate
 * @see Groups
 *
 */
public abstract class TKT_SIMPLE_TLV
    extends TLV {

    //************************************************************************
    // Serialization
  //************************************************************************

  static final long serialVersionUID = 1535215030960829926L;

    //************************************************************************
    // Constructors
    //************************************************************************

    TKT_SIMPLE_TLV() {
        // Package-private no-tag constructor used for placeholder TLVs built while parsing.
        super("<TKT SIMPLE-TLV>",
              new TKT_SIMPLE_Tag(),
              new BER_TLVLength(),
              new TLVValue());
    }

    public TKT_SIMPLE_TLV(final String name, final int tagNumber) {
        super(name,
              new TKT_SIMPLE_Tag(tagNumber),
              new BER_TLVLength(),
              new TLVValue());
    }

    //************************************************************************
    // Abstract protected methods
    //************************************************************************

    /**
     * Creates the default template stored with a SIMPLE-TLV object.
     *
     * @return the default template stored with a SIMPLE-TLV object.
     */
    @Override
    protected abstract DataTemplate createDefaultTemplate();

    //************************************************************************
    // Overridden TLV methods
    //************************************************************************

    /**
     * Sets the comprehension required flag of this object's tag.
     *
     * @param value the new value of the flag.
     */
    public void setComprehensionRequired(final boolean value) {
        TKT_SIMPLE_Tag tag = (TKT_SIMPLE_Tag)this.getTag();
        tag.setComprehensionRequired(value);
    }

    /**
     * Initialises this object.
     *
     * The initialize implementation in this class simply calls
     * <code>setComprehensionRequired(true)</code> after the inherited
     * initialisation.
     */
    @Override
    protected void initialiseImpl() {
        super.initialiseImpl();
        // Every toolkit simple TLV starts with comprehension required set; clear it afterwards if
        // needed.
        this.setComprehensionRequired(true);
    }

  //************************************************************************
    // Public methods
  //************************************************************************

    protected Item find(final String name) {
        // Returns null when no child has that name; callers cast the result and so rely on the
        // name mapping to the expected type.
        return Groups.find(this.getValue(), name);
    }

    public boolean isComprehensionRequired() {
        TKT_SIMPLE_Tag tag = (TKT_SIMPLE_Tag)this.getTag();
        return tag.isComprehensionRequired();
    }
  
  //************************************************************************
  // Protected methods
  //************************************************************************

    protected int getByteDIAsInt(final String name) {
        // A ClassCastException occurs if the named item is not a ByteDI.
        ByteDI temp = (ByteDI)find(name);
        if ((temp != null) && (temp.isInitialised())) {
            // Masked to 0-255, so -1 reliably means missing or uninitialised.
            return temp.toByte() & 0xff;
        }
        return -1;
    }

    protected boolean setByteDIValue(final String name,
                                     final int value) {
        ByteDI temp = (ByteDI)find(name);
        if (temp != null) {
            // Only the low 8 bits of value are kept; 0x1FF stores 0xFF.
            temp.setValue((byte)value);
            return true;
        }
        return false;
    }

    protected byte[] getDataItemAsByteArray(final String name) {
        DataItem temp = (DataItem)find(name);
        if (temp != null) {
            return temp.toByteArray();
        }
        return null;
    }

    protected int[] getDataItemAsIntArray(final String name) {
        DataItem temp = (DataItem)find(name);
        if (temp != null) {
            byte[] byteArray = temp.toByteArray();
            // Returns null when the item is missing, unlike the int getters that return -1.
            int[] intArray = Conversions.toIntArray(byteArray);
            return intArray;
        }
        return null;
    }

    public String getDataItemAsString(final String name) {
        DataItem temp = (DataItem)find(name);
        // Uninitialised items give null instead of a string of default content.
        if ((temp != null) && (temp.isInitialised())) {
            return temp.toString();
        }
        return null;
    }

    protected boolean setByteFieldDIValue(final String name,
                                          final byte[] value) {
        ByteFieldDI temp = (ByteFieldDI)find(name);
        if (temp != null) {
            try {
                temp.setValue(value);
                return true;
            }
            catch(IllegalArgumentException iae) {
                // Rejected values report false rather than throwing.
                return false;
            }
        }
        return false;
    }

    protected boolean setByteFieldDIValue(final String name,
            final int[] value) {
        return setByteFieldDIValue(name, Conversions.toByteArray(value));
    }

    protected boolean parseDataItemFromByteArray(final String name,
                                                 final byte[] value) {
        DataItem temp = (DataItem)find(name);
        if (temp != null) {
            // Returns true whenever the item exists, whatever the parse does with the bytes.
            temp.parseByteArray(value);
            return true;
        }
        return false;
    }

    protected boolean setByteFieldDIFromString(final String name,
                                               final String value,
                                               final ByteCoding coding) {
        ByteFieldDI temp = (ByteFieldDI)find(name);
        if (temp != null) {
            try {
                // Any encoding or setting failure, including a null coding, reports false.
                byte[] byteArray = coding.toByteArray(value, null);
                temp.setValue(byteArray);
                return true;
            }
            catch(Exception e) {
                return false;
            }
        }
        return false;
    }

    protected boolean getBitDIAsBoolean(final String name) {
        BitDI temp = (BitDI)find(name);
        if ((temp != null) && temp.isInitialised()) {
            return temp.toBit();
        }
        // A missing or uninitialised bit reads as false, the same as a cleared bit.
        return false;
    }

    protected boolean setBitDIValue(final String name,
                                    final boolean value) {
        BitDI temp = (BitDI)find(name);
        if (temp != null) {
            temp.setValue(value);
            return true;
        }
        return false;
    }

}
