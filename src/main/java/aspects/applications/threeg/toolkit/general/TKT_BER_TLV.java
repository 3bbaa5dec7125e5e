package aspects.applications.threeg.toolkit.general;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.tlv.BER_TLVTag;
import aspects.structure.tlv.BER_TLVValue;
import aspects.structure.tlv.TLVMap;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Comparison;
import aspects.structure.util.Groups;
import aspects.structure.util.ItemIterator;
import aspects.structure.util.NestedItemIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * This trivial subclass of {@link aspects.structure.tlv.BER_TLV} allows 
 * passing an instance of {@link ToolkitTLVMap} to default constructors
 * of its subclasses.
 *
 */
public abstract class TKT_BER_TLV extends BER_TLV {
 
    static final long serialVersionUID = 9059292111019335276L;
      
     /** 
     * Get the standard ToolkitTLVMap for use with any ToolkitTLV; 
     * It contains a Map for each ToolkitTLV type implementing
     * the standard map interface
     */
    public static final ToolkitTLVMap getStandardTLVMap() {
        return ToolkitTLVMap.getStandardTLVMap();
    }
    
    /**
     * Constructs a BER-TLV with specified description, tag value,
     * and containing TLVs with tags defined in the standard map. 
     * 
     * @param name a string to be used as a human-readable name of this TLV.
     * @param tagAsInt an integer representing the tag value 
     *        of this TLV.
     */
    protected TKT_BER_TLV(String name, int tagAsInt) {
        // Uses the toolkit value type so that children are resolved through the standard toolkit
        // map.
        super(name, 
              new BER_TLVTag(tagAsInt), 
              new BER_TLVLength(),
              new TKT_BER_TLVValue());
        
    }
    
    /**
     * Constructs a BER-TLV with specified description, tag value,
     * and TLVValue stored.
     * 
     * @param name a string to be used as a human-readable name of this TLV.
     * @param tagAsInt an integer representing the tag value 
     *        of this TLV.
     * @param tlvValue this TLV's value
     */
     protected TKT_BER_TLV(String name, 
                    int tagAsInt, 
                    BER_TLVValue tlvValue) {
        super(name, 
              new BER_TLVTag(tagAsInt), 
              new BER_TLVLength(),
              tlvValue);
         
    }
     
    /**
     * {@inheritDoc} 
     */
    protected abstract DataTemplate createDefaultTemplate(); 
    
    /*
     * Used by all toolkit subclasses to get a Map
     *
     * {@inheritDoc}
     */
    protected TLVMap getDefaultMap() {
        // Overridable; GenericToolkitBERTLV supplies its own shared map.
        return ToolkitTLVMap.getStandardTLVMap();
    }
    

    /**
     * Find a child of a given name.
     * 
     * @param name the name of the child to be found
     * 
     * @return the found child or null if none found
     */
    protected DataItem find(String name) {
        return (DataItem)Groups.find(getValue(), name);
    }
    
    /**
     * Returns all children of a given name and 
     * classified by a given class.
     * 
     * @param name the name of children that are returned.
     * @param tlvClass the class the children that are returned
     *          belong to.
     * 
     * @return a list of children matching name and 
     *          class. Returns the empty list if no child matches.
     */
    protected <T> List<T> findAll(String name, Class<T> tlvClass) {
        List<T> items = new ArrayList<T>();
        
        // The nested iterator also visits descendants, so matches are not limited to direct
        // children.
        ItemIterator iter = 
            new NestedItemIterator(this.getValue(), false);
        Comparison comp = new Comparison.ByName(name);
        
        while (iter.hasNextItem()) {
            // nextItem advances the iterator and currentItem then reads the same item, so nextItem
            // must be called exactly once per loop.
            if (comp.compareTo(iter.nextItem()) && 
                    tlvClass.isInstance(iter.currentItem()))
                items.add((T)iter.currentItem());
        }
        
        return items;
    }
    
    /**
     * Find in this object the last child with a given name.
     *
     * @param name the name of the child to be found
     *
     * @return the found child or null if none found
     */
    protected DataItem findLast(String name) {
        Comparison comp = new Comparison.ByName(name);
        // Searches backwards from the last index, so an empty value starts at -1.
        return (DataItem)Groups.find(getValue(), comp,
                getValue().size() - 1, false);
    }
    
    /**
     * Appends a given TKT_SIMPLE_TLV to this TLV.
     * If there is an existing TKT_SIMPLE_TLV of the same
     * name after which the specified item can be appended,
     * then it is appended there. Otherwise, if there is an existing
     * TKT_SIMPLE_TLV of a given mandatory name after which it can be
     * appended, its is appended there. If none is found, then the new
     * TKT_SIMPLE_TLV is not appended.
     * 
     * @param tlv the TKT_SIMPLE_TLV to be appended
     * @param mandatoryName name of a mandatory TKT_SIMPLE_TLV
     */
    protected void appendSimpleTLV(TKT_SIMPLE_TLV tlv, 
                                   String mandatoryName) {
        // New items go after the last item with the same name, so repeated TLVs stay together.
        DataItem lastSameTlv = findLast(tlv.getName());
        
        if (lastSameTlv != null) {
            insertTlv(tlv, Groups.indexInParent(lastSameTlv) + 1);
            
            return;
        }
        
        DataItem mandatoryTlv = find(mandatoryName);
        
        // If neither the same name nor the mandatory item is found, the TLV is silently dropped.
        if (mandatoryTlv != null)
            insertTlv(tlv, Groups.indexInParent(mandatoryTlv) + 1);  
    }

    /**
     * Add the given Data Object to this object at the given index.
     * If a Data Object with the same name as the given argument already 
     * exists then it is replaced with the given TLV.
     * If the index is beyond the end of the value group,
     * the Data Object is appended.
     *
     * @param index the index of the field in this group, 1-based.
     * @param dataObject the new field to be inserted
     */
    protected void addOrReplace(TKT_SIMPLE_TLV dataObject, int index) {
        if (dataObject == null)
            throw new IllegalArgumentException("null Data Object");
        
        // The index is 1-based, so 0 and negative values are rejected.
        if (index <= 0)
            throw new IllegalArgumentException("non-positive index");
        
        DataItem currentItem = find(dataObject.getName());
                
        if (currentItem != null) {
            int currentIndex = Groups.indexInParent(currentItem);
            // Replacement keeps the existing position and ignores the index that was passed in.
            getValue().setItem(currentIndex, dataObject);
        }
        else {
            // add dataObject, at a specified index if possible
            insertTlv(dataObject, index - 1);
        }
    }

    private void insertTlv(TKT_SIMPLE_TLV tlv, int index) {
        DataGroup value = getValue();
        
        // An index equal to the size appends at the end. Larger values also append instead of
        // failing.
        if (index <= value.size())
            value.addDataItem(index, tlv);
        else
            value.addDataItem(tlv);
    }
    
    /**
     * Add the given Data Object to this object 
     * as the last item in the value group.
     *
     * @param dataObject the new field to be inserted as the last item
     */
    protected void addOrReplace(TKT_SIMPLE_TLV dataObject) {
        // size+1 becomes size after the 1-based conversion, which places the item at the end.
        int index = getValue().size() + 1;
        addOrReplace(dataObject, index);
    }
    
    /**
     * Append a TLV data object based on mandatory layout 
     * and existence of other optional TLV objects. 
     * @param mandatoryName name of last mandatory object 
     * @param tlv data object to append.
     * @return true if the mandatory object was found and tlv was added.
     */
    protected boolean addSimpleTlv(String mandatoryName, 
                                   TKT_SIMPLE_TLV tlv) {
        return addSimpleTlv(mandatoryName, new String[0 ], tlv);
    } 
    
    /**
     * Append a TLV data object based on mandatory layout 
     * and existence of other optional TLV object. 
     * @param mandatoryName name of last mandatory object 
     * @param optionalNames names of optional objects that may precede
     *        the new one, in order of TLV layout.
     * @param tlv data object to append.
     * @return true if the mandatory object was found and tlv was added.
     */
    protected boolean addSimpleTlv(String mandatoryName, 
                                   String[] optionalNames, 
                                   TKT_SIMPLE_TLV tlv) {
        return addSimpleTlv(new String[] { mandatoryName }, 
                            optionalNames, tlv);
    } 
    
    /**
     * Append a TLV data object based on mandatory layout  
     * and existence of other optional TLV object. 
     * @param mandatoryNames names of last mandatory 
     *        object in order of TLV layout. 
     * @param tlv data object to append.
     * @return true if all mandatory objects were found and tlv was added.
     */
    protected boolean addSimpleTlv(String[] mandatoryNames, 
                                   TKT_SIMPLE_TLV tlv) {
        return addSimpleTlv(mandatoryNames, new String[0 ], tlv);
    } 
    
    /**
     * Append a TLV data object based on mandatory layout 
     * and existence of other optional TLV object. 
     * @param mandatoryNames names of last mandatory 
     *           object in order of TLV layout. 
     * @param optionalNames names of optional objects that may precede
     *           the new one, in order of TLV layout. 
     * @param tlv data object to append.
     * @return true if all mandatory objects were found and tlv was added.
     */
    protected boolean addSimpleTlv(String[] mandatoryNames, 
                                   String[] optionalNames, 
                                   TKT_SIMPLE_TLV tlv) {  
        // Stays at -1 when there are no mandatory names, so the search for optional items begins
        // at index 0.
        int lastMandatoryIndex = -1;
    
        if (mandatoryNames.length > 0) {
            // Mandatory names must appear in the given order. A missing one aborts the insertion
            // and returns false.
            lastMandatoryIndex = findLastMandatoryIndex(mandatoryNames);
            
            if (lastMandatoryIndex == -1)
                return false;
        }
        
        // The walk continues past consecutive optional items that follow the mandatory ones in
        // layout order.
        int lastOptionalIndex = findLastOptionalIndex(optionalNames, lastMandatoryIndex + 1);
        
        int newIndex = lastOptionalIndex + 1;
        
        // if the object at this index has the same name then just replace it
        if (newIndex < this.getValue().size() && 
                this.getValue().getDataItem(newIndex).getName().equals(tlv.getName())) {
            this.getValue().setItem(newIndex, tlv);
        }
        
        // otherwise add "tlv" to at this index position
        else {
            this.getValue().addDataItem(newIndex, tlv);
        }
        
        return true;
    }
    
    /**
     * Find the last in order of names in the TLV.
     * @param mandatoryNames mandatory tlv. names.
     */
    private int findLastMandatoryIndex(String[] mandatoryNames) {
        int lastTlvIndexFound = -1;
        
        for (int mandatoryIndex = 0; mandatoryIndex < mandatoryNames.length; mandatoryIndex++) {
            String name = mandatoryNames[mandatoryIndex];
            
            // Each name is searched only after the previous match, which enforces the order.
            int tlvIndex = tlvIndexOf(name, lastTlvIndexFound + 1);
            
            if (tlvIndex == -1)
                return -1;
            
            lastTlvIndexFound = tlvIndex;
        }
            
        return lastTlvIndexFound;
    }

    /**
     * Find the index of the last TLV, starting at a given index,
     * that matches the optional names in order.
     * @param optionalNames optional tlv. names.
     * @param startingTlvIndex the index of the first TLV to check.
     */
    private int findLastOptionalIndex(String[] optionalNames, int startingTlvIndex) {
        TLVValue value = getValue();
        
        // Only optional names later in the list may match next. For example, with names {A,B}, the
        // sequence A,B stops with B's index, and B,A returns the index of B.
        for (int tlvIndex = startingTlvIndex, size = value.size(), 
                startingOptionalNamesIndex = 0; tlvIndex < size; tlvIndex++) {
            DataItem item = value.getDataItem(tlvIndex);
            String name = item.getName();
            
            int matchingIndex = indexOfName(optionalNames, startingOptionalNamesIndex, name);
            
            if (matchingIndex == -1)
                return tlvIndex - 1;
            
            if (matchingIndex == optionalNames.length - 1)
                return tlvIndex;
                    
            startingOptionalNamesIndex = matchingIndex + 1;
        }
        
        // All remaining items matched, so the new item goes at the end.
        return value.size() - 1;
    }
    
    private int indexOfName(String[] names, int startingIndex, String name) {
        for (int i = startingIndex; i < names.length; i++) {
            if (name.equals(names[i]))
                return i;
        }
        
        return -1;
    }
    
    private int tlvIndexOf(String name, int startingIndex) {
        TLVValue value = getValue();
        
        for (int tlvIndex = startingIndex, size = value.size(); tlvIndex < size; tlvIndex++) {
            DataItem item = value.getDataItem(tlvIndex);
            
            if (item.getName().equals(name))
                return tlvIndex;
        }
        
        return -1;
    }
    
}
