package aspects.structure.tlv;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.ItemChangeListener;
import aspects.structure.data.ByteFieldTemplate;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;
import aspects.structure.util.Reproducable;

/**<p><code>TLVValue</code> is the standard implementation of a Value field in a TLV.
 * It is a Group.</p>
 *
 */
public class TLVValue extends DataGroup {

    static final long serialVersionUID = -86596957399526565L;
    
    private Info info;
    /**
     * Set while parsing so the listener does not report the length changes that parsing causes
     * back to the info.
     */
    private transient boolean inParseByteArray = false;

    public TLVValue(Info info, DataTemplate template) {
        super("Value");
        // A null info is replaced by a DummyInfo, so info is never null after construction.
        setInfo(info != null ? info : createDummyInfo());
        setTemplate(template);
        addListener(new Listener());
    }
    
    public TLVValue(Info info) {
        this(info, null);
    }
    
    public TLVValue(DataTemplate template) {
        this(null, template);
    }
    
    public TLVValue() {
        this(null, null);
    }

    /**
     * <p>TLVValue reimplements DataGroup.parseByteArray to first check
     * that the info received is the correct template, and then to
     * ensure the data supplied is the correct length.</p>
     * @param data This is actually only the value portion of the whole TLV.
     */
    public int parseByteArray(byte[] data) {

    	// This is cleared in finally, so the listener works again even if parsing throws.
    	inParseByteArray = true;
    	
        try {
            // Keep the template so it can be restored after parsing
            DataTemplate originalTemplate = getTemplate();
        
            if (!info.isTagExpected()) {
                // Use a byte field template to parse if the tag in the Value Template is NOT the same as in the Tag Template.
                setTemplate(ByteFieldTemplate.TEMPLATE);
                setFault("Tag is not recognised");
            }
        
            // Use the correct length
            int   parsingLength = info.getParsingLength();
            int   correctLength = Math.min(data.length, parsingLength);
            // A negative parsing length would make the copy length negative, so it is clamped to 0
            // and nothing is parsed.
            if (correctLength < 0) correctLength = 0;
        
            // Check the correct length against the data array length
            if (data.length < parsingLength) {
                // Short data is marked with a fault but still parsed as far as it goes. For
                // example, with 3 bytes and a parsing length of 5, 3 bytes are parsed.
                setFault("Expecting " + parsingLength + 
                         " bytes; only received" + data.length);
            }
        
            // Only the first correctLength bytes are passed on, so bytes past this value cannot be
            // read as part of it.
            byte[] actualData = new byte[correctLength];
            System.arraycopy(data, 0, actualData, 0, correctLength);
            int amountParsed = super.parseByteArray(actualData);
            setTemplate(originalTemplate);
        
            return amountParsed;
        
        } finally {
            inParseByteArray = false;
        }
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) throws IllegalArgumentException {
        if (info != null) {
            this.info = info;

        } else
            throw new IllegalArgumentException("Null Info supplied to TLVValue.setInfo()");
    }

    /**
     * <p>The default template is that returned by the info, otherwise it is a default 
     * TLV template.</p>
     */
    protected final DataTemplate createDefaultTemplate() {
        DataTemplate template = info.getDefaultTemplate();
        if (template == null)
            template = createDefaultTLVTemplate();

        return template;
    }
    
    /**
     * <p>This creates a class specific default template.</p>
     */
    protected DataTemplate createDefaultTLVTemplate() {
        return ByteFieldTemplate.TEMPLATE;
    }
    
    public Copyable createCopy(CloneManager manager) {
        TLVValue clone = (TLVValue)super.createCopy(manager);
        // The info is copied through the manager, so an info that is shared keeps being shared
        // among the copies.
        clone.info = (Info)manager.getCopy(this.info);
        
        return clone;
    }
    
    protected Info createDummyInfo() {
        return new DummyInfo();
    }
    
    /**
     * <p>DummyInfo is set as the info if someone sets an null info when creating
     * the class.  Ideally an info should always be set</p>
     */
    protected static class DummyInfo implements Info {
        
        static final long serialVersionUID = 2411131287566357118L;
        
        /**
         * Returning false makes every parse use the byte field template and mark a fault.
         */
        public boolean isTagExpected() { return false; }
        /**
         * A length of zero means a value with a dummy info parses no bytes.
         */
        public int  getParsingLength() { return 0; }
        public void lengthChanged(int newLength) { /* nothing */ }

        public DataTemplate getDefaultTemplate() { return null; }
        
        public Copyable createCopy(CloneManager manager)
        {
            try {
                DummyInfo copy = (DummyInfo)super.clone();
                manager.put(this, copy);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new InternalError("Error in DummyInfo.createCopy()");
            }
        }
    }
    
    /**
     * <p>TLVValue.Info provides data to a TLVValue about how it should be parsed.
     * For example, it could take as data the information held in the Tag,
     * and use this to show the TLVValue which template to use.</p>
     */
    public interface Info extends Reproducable {


        public boolean isTagExpected();

        public int     getParsingLength();

        public void    lengthChanged(int newLength);

        public DataTemplate getDefaultTemplate();
    }      
    
    /**
     * <p>Use a Listener to catch length changes in _this_ group and
     * pass them to the info.</p>
     *
     */
    private class Listener implements ItemChangeListener {

        static final long serialVersionUID = 1534625212306684913L;

        public void itemChanged(Item di) {
            lengthChanged();
        }

        public void itemInserted(Group item, Item child, int index) {
            lengthChanged();
        }

        public void itemRemoved(Group item, Item child, int index) {
            lengthChanged();
        }

        public void itemStructureChanged(Item di) {
            lengthChanged();
        }


        public Copyable createCopy(CloneManager manager) {
            // The copied listener is bound to the copied TLVValue, so it updates the copy's info
            // and not the original's.
            TLVValue outer = (TLVValue)manager.getCopy(TLVValue.this);
            Listener clone = outer.new Listener();
            // Registering the copy lets other references to this listener resolve to the same
            // clone.
            manager.put(this, clone);
            
            return clone;
        }
        
        /**
         * Every structural change reports the group's new length to the info unless a parse is in
         * progress.
         */
        private void lengthChanged() {
            if (!inParseByteArray)
                if (info != null) {
                    info.lengthChanged(length());
                }
        }
    }
}
