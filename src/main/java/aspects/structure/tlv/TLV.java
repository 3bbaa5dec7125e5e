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

import com.cytador.utilities.ByteUtils;

/**
 * TLV - contains a set &lt;tag, length, value> triplet.
 */
public class TLV extends BasicItem implements DataItem, Group
{
    static final long serialVersionUID = -8401674415214133863L;

    private TLVTag tag;

    private TLVLength length;

    private TLVValue value;

    private boolean autoUpdateLength = true;

    /**
     * Set <code>true</code> when in a clear() call
     */
    private transient boolean inClear = false;

    /**
     * Full Constructor.
     * 
     * @param tag
     *            The tag.
     * @param length
     *            The length.
     * @param value
     *            The value.
     */
    public TLV(TLVTag tag, TLVLength length, TLVValue value)
    {
        this(null, tag, length, value);
    }

    /**
     * Full Constructor.
     * 
     * @param name
     *            The name of the new TLV.
     * @param tag
     *            The tag.
     * @param length
     *            The length.
     * @param value
     *            The value.
     */
    public TLV(String name, TLVTag tag, TLVLength length, TLVValue value)
    {
        super(name, "<TLV>");
        setTag(tag);
        setLength(length);
        setValue(value);
    }

    /**
     * Returns the tag of this TLV.
     * 
     * @return The tag.
     */
    public TLVTag getTag()
    {
        return tag;
    }

    /**
     * Returns the length of this TLV.
     * 
     * @return The length.
     */
    public TLVLength getLength()
    {
        return length;
    }

    /**
     * Returns the value of this TLV.
     * 
     * @return The value.
     */
    public TLVValue getValue()
    {
        return value;
    }

    @Override
    public int size()
    {
        return 3;
    }

    /**
     * Gets an item in this TLV.
     * 
     * @param index &nbsp; 0 = Tag, 1 = Length, 2 = Value.
     * 
     * @return &nbsp; The item.
     */
    @Override
    public Item getItem(int index) throws ArrayIndexOutOfBoundsException
    {
        switch (index)
        {
            case 0:
                return getTag();

            case 1:
                return getLength();

            case 2:
                return getValue();
        }

        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Simply returns the item at the passed index as a DataItem.
     * 
     * @param index
     *            The index to retrieve.
     * @return The DataItem at the index.
     * @throws IndexOutOfBoundsException
     *             If the index is out of bounds.
     */
    private DataItem getDataItem(int index) throws ArrayIndexOutOfBoundsException
    {
        return (DataItem) getItem(index);
    }

    /**
     * Always throws a DeniedOperationException. Items cannot be removed
     * from a TLV.
     * 
     * @throws DeniedOperationException &nbsp; Always.
     */
    @Override
    public boolean removeItem(Item item) throws DeniedOperationException
    {
        throw new DeniedOperationException("Cannot remove an Item from a TLV");
    }

    /**
     * Always throws a DeniedOperationException. New items cannot be added
     * to a TLV.
     * 
     * @throws DeniedOperationException &nbsp; Always.
     */
    @Override
    public void addItem(int index, Item item) throws ArrayIndexOutOfBoundsException, IllegalArgumentException,
            DeniedOperationException
    {
        throw new DeniedOperationException("Cannot add an Item to a TLV");
    }

    @Override
    public FieldType[] getSupportedFieldsOfChildren()
    {
        return new FieldType[] { Item.PRIMARY, Item.SECONDARY };
    }

    @Override
    public boolean isInitialised()
    {
        return tag.isInitialised() && length.isInitialised();
    }

    @Override
    public int length()
    {
        int length = 0;

        for (int i = 0; i < size(); i++)
        {
            length += getDataItem(i).length();
        }

        return length;
    }

    @Override
    public byte[] toByteArray()
    {
        ByteList byteList = new ByteList();

        for (int i = 0; i < size(); i++)
        {
            byteList.add(getDataItem(i).toByteArray());
        }

        return byteList.toByteArray();
    }

    @Override
    public int parseByteArray(byte[] data)
    {
        // Tag, length and value are parsed in that order; the value needs the length already
        // parsed to know how much to read.
        DataOffsetter o = new DataOffsetter(data);
        int amountParsed = 0;

        for (int i = 0; i < size(); i++)
        {
            byte[] dataSegment = o.get(amountParsed);
            amountParsed += getDataItem(i).parseByteArray(dataSegment);
        }

        return amountParsed;
    }

    @Override
    public int fromByteArray(byte[] source)
    {
        return parseByteArray(source);
    }

    @Override
    public void clear()
    {
        // While this flag is set, clearing the value does not change the length field.
        inClear = true;

        try
        {
            for (int i = 0; i < size(); i++)
            {
                getDataItem(i).clear();
            }
        }
        finally
        {
            inClear = false;
        }
    }

    @Override
    public final void initialise()
    {
        // Events are held back so listeners only see the TLV once all three parts are initialised.
        suspendEventFiring();
        initialiseImpl();
        resumeEventFiring();
    }

    protected void initialiseImpl()
    {
        for (int i = 0; i < size(); i++)
        {
            getDataItem(i).initialise();
        }
    }

    private void setTag(TLVTag tag) throws IllegalArgumentException
    {
        if (tag == null)
        {
            throw new IllegalArgumentException("null tag supplied to TLV.setTag()");
        }
        tag.setParentItem(this);
        this.tag = tag;
        // Each setter rebuilds the value's Info; during construction the value is still null until
        // setValue() is called, so earlier calls do nothing.
        reconnect();
    }

    private void setLength(TLVLength length) throws IllegalArgumentException
    {
        if (length == null)
        {
            throw new IllegalArgumentException("null length supplied to TLV.setLength()");
        }
        length.setParentItem(this);
        this.length = length;
        reconnect();
    }

    private void setValue(TLVValue value) throws IllegalArgumentException
    {
        if (value == null)
        {
            throw new IllegalArgumentException("null value supplied to TLV.setValue()");
        }
        value.setParentItem(this);
        this.value = value;
        reconnect();
    }
    
    /**
     * Sets the Value of the TLV.
     */
    public void setValue(int value)
    {
    	// Uses the byte form that ByteUtils produces for an int.
    	byte[] valueArray = ByteUtils.toByteArray(value);
    	setValue(valueArray);    	
    }
       
    /**
     * Sets the Value of the TLV.
     */
    public void setValue(byte value)
    {
    	byte[] valueArray = {value};
    	setValue(valueArray);    	
    }    
       
    /**
     * Sets the Value of the TLV.
     * 
     * @param value &lt;= 65535 bytes long.
     */
    public void setValue(byte[] value)
    {
    	if(value == null)
    		throw new IllegalArgumentException("In TLV::SetValue(byte[] value) and 'value' is null");         
    	// The length is set before parsing, because the value reads its parsing length from the
    	// length field.
    	getLength().setEncodedLength(value.length);
    	getValue().parseByteArray(value);
    }

    public void setAutoUpdateLength(boolean autoUpdateLength)
    {
        this.autoUpdateLength = autoUpdateLength;
    }

    private void reconnect()
    {
        if (value != null)
        {
            value.setInfo(createValueInfo());
        }
    }

    /**
     * By default returns null.
     */
    protected DataTemplate createDefaultTemplate()
    {
        return null;
    }

    @Override
    public Copyable createCopy(CloneManager manager)
    {
        TLV copy = (TLV) super.createCopy(manager);
        copy.tag = (TLVTag) manager.getCopy(tag);
        // The copies are re-parented so that they point to the new TLV and not the original.
        copy.tag.setParentItem(copy);
        copy.length = (TLVLength) manager.getCopy(length);
        copy.length.setParentItem(copy);
        copy.value = (TLVValue) manager.getCopy(value);
        copy.value.setParentItem(copy);

        return copy;
    }

    @Override
    public void setName(String name)
    {
        super.setName(name);
    }

    /**
     * TLV inner class which gives the TLVValue access to the tag and length
     * of the enclosing TLV while the Value is parsed.
     */
    protected class ValueInfo implements TLVValue.Info
    {
        static final long serialVersionUID = -7976527276032997272L;

        public boolean isTagExpected()
        {
            return TLV.this.tag.isTagExpected();
        }

        public int getParsingLength()
        {
            return TLV.this.length.getEncodedLength();
        }

        public void lengthChanged(int newLength)
        {
            // Auto-update can be turned off so that a length set by hand is kept.
            if (TLV.this.autoUpdateLength && !TLV.this.inClear)
            {
                TLV.this.length.setEncodedLength(newLength);
            }
        }

        public DataTemplate getDefaultTemplate()
        {
            return TLV.this.createDefaultTemplate();
        }

        public Copyable createCopy(CloneManager manager)
        {
            // The Info is rebuilt on the copied TLV so that it reads the copy's tag and length.
            TLV tlv = (TLV) manager.getCopy(TLV.this);
            ValueInfo copy = tlv.new ValueInfo();
            manager.put(this, copy);

            return copy;
        }
    } // End of inner class TLV.ValueInfo

    /**
     * Creates an Info capable of making information about the value accessible
     * to the value Item. Override this to change the type of info which can be
     * used.
     * 
     * @return An instance of TLV.ValueInfo.
     */
    protected TLVValue.Info createValueInfo()
    {
        return new ValueInfo();
    }

} // End of class
