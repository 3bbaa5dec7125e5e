/*
 * Pairs a length field with a value and no tag, exposing the two as a fixed group whose children
 * cannot be added or removed. Size, encoding, parsing, clearing and initialising all visit the
 * length first and then the value, so bytes are read and written in that order. The value is bound
 * to an LVValueInfo, which reads its parsing length from the length item's encoded length. The
 * same info writes value length changes back into the length field, unless auto-update is off or a
 * clear is running.
 */
package aspects.structure.tlv;

import aspects.structure.FieldType;
import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.ByteList;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.DataOffsetter;
import aspects.structure.util.DeniedOperationException;

public class LV extends BasicItem implements DataItem, Group {

    private TLVLength length;
    private TLVValue value;
    /**
     * When false, value length changes reported through LVValueInfo leave the length field
     * untouched.
     */
    private boolean autoUpdateLength = true;
    
    /**
     * Set <code>true</code> when in a clear() call
     */
    private transient boolean inClear = false;


    /**
     * Fully Constructor
     */
    public LV(TLVLength length, TLVValue value) {
        this(null, length, value);
    }


    /**
     * Fully Constructor
     *
     * @param name   Name of the LV. Passing <code>null</code> uses the
     *               default.
     */
    public LV(String name, TLVLength length, TLVValue value) {
        // The length is set before the value; reconnect skips while the value is null, so setValue
        // installs the value's info.
        super(name, "<LV>");
        setLength(length);
        setValue(value);
    }


    public TLVLength getLength() {
        return length;
    }


    public TLVValue getValue() {
        return value;
    }


    public int size() {
        return 2;
    }


    /**
     * Index 0 is the length and 1 the value; any other index throws.
     */
    public Item getItem(int index) throws ArrayIndexOutOfBoundsException {
        switch (index) {
        case 0:
            return getLength();

        case 1:
            return getValue();

        }
        throw new ArrayIndexOutOfBoundsException();
    }


    private DataItem getDataItem(int index)
        throws ArrayIndexOutOfBoundsException {
        return (DataItem)getItem(index);
    }


    public boolean removeItem(Item item) throws DeniedOperationException {
        throw new DeniedOperationException(
                "Cannot remove an Item from an LV");
    }


    public void addItem(int index, Item item)
        throws ArrayIndexOutOfBoundsException, IllegalArgumentException,
                DeniedOperationException {
        throw new DeniedOperationException(
                "Cannot add an Item to an LV");
    }


    public FieldType[] getSupportedFieldsOfChildren() {
        return new FieldType[] { Item.PRIMARY, Item.SECONDARY };
    }


    /**
     * Only the length field's state is consulted here.
     */
    public boolean isInitialised() {
        return length.isInitialised();
    }


    /**
     * Sums both children, e.g. a one-byte length plus a five-byte value gives 6.
     */
    public int length() {
        int length = 0;
        for (int i = 0; i < size(); i++) {
            length += getDataItem(i).length();
        }

        return length;
    }


    public byte[] toByteArray() {
        ByteList byteList = new ByteList();

        for (int i = 0; i < size(); i++) {
            byteList.add(getDataItem(i).toByteArray());
        }

        return byteList.toByteArray();
    }


    /**
     * Each child gets the data from where the previous one stopped; e.g. the length takes 1 byte,
     * then the value parses from offset 1, and the total consumed is returned.
     */
    public int parseByteArray(byte[] data) {
        DataOffsetter o = new DataOffsetter(data);
        int amountParsed = 0;

        for (int i = 0; i < size(); i++) {
            byte[] dataSegment = o.get(amountParsed);
            amountParsed += getDataItem(i).parseByteArray(dataSegment);
        }

        return amountParsed;
    }


    public int fromByteArray(byte[] source) {
        return parseByteArray(source);
    }


    public void clear() {
        // Flags the clear so value length changes reported while clearing do not rewrite the
        // length; the finally block resets it even if a child throws.
        inClear = true;
        
        try
        {
            for (int i = 0; i < size(); i++) {
                getDataItem(i).clear();
            }
        }
        finally
        {
            inClear = false;
        }
    }


    public final void initialise() {
        // Events are held back while every child initialises; subclasses extend initialiseImpl,
        // since this method is final.
        suspendEventFiring();
        initialiseImpl();
        resumeEventFiring();
    }


    protected void initialiseImpl() {
        for (int i = 0; i < size(); i++) {
            getDataItem(i).initialise();
        }
    }


    private void setLength(TLVLength length)
        throws IllegalArgumentException {
        if (length == null) {
            throw new IllegalArgumentException(
                    "null length supplied to TLV.setLength()");
        }
        length.setParentItem(this);
        this.length = length;
        reconnect();
    }


    private void setValue(TLVValue value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException(
                    "null value supplied to TLV.setValue()");
        }
        value.setParentItem(this);
        this.value = value;
        reconnect();
    }


    public void setAutoUpdateLength(boolean autoUpdateLength)
    {
        this.autoUpdateLength = autoUpdateLength;
    }


    private void reconnect() {
        if (value != null) {
            value.setInfo(createValueInfo());
        }
    }


    protected DataTemplate createDefaultTemplate() {
        return null;
    }

    /**
     * The copied children are reparented to the copy so they do not point back at this LV.
     */
    public Copyable createCopy(CloneManager manager) {
        LV copy = (LV)super.createCopy(manager);
        copy.length = (TLVLength)manager.getCopy(length);
        copy.length.setParentItem(copy);
        copy.value = (TLVValue)manager.getCopy(value);
        copy.value.setParentItem(copy);

        return copy;
    }


    protected TLVValue.Info createValueInfo() {
        return new LVValueInfo();
    }


    protected class LVValueInfo implements TLVValue.Info {
        public boolean isTagExpected()
        {
            return true;
        }


        /**
         * The value parses as many bytes as the length field currently encodes.
         */
        public int getParsingLength() {
            return LV.this.length.getEncodedLength();
        }


        public void lengthChanged(int newLength) {
            if (LV.this.autoUpdateLength && !LV.this.inClear) {
                LV.this.length.setEncodedLength(newLength);
            }
        }


        public DataTemplate getDefaultTemplate() {
            return LV.this.createDefaultTemplate();
        }


        /**
         * The info is rebuilt against the copied LV and registered with the manager, so it serves
         * the copy rather than this one.
         */
        public Copyable createCopy(CloneManager manager) {
            LV lv = (LV)manager.getCopy(LV.this);
            LVValueInfo copy = lv.new LVValueInfo();
            manager.put(this, copy);

            return copy;
        }
    }
    
    public void setName(String name)
    {
        super.setName(name);
    }

} // End of class
