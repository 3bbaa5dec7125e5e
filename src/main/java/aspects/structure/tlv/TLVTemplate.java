package aspects.structure.tlv;

import aspects.structure.Item;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;
import aspects.structure.util.DeniedOperationException;

/**<p>Represent a list of <code>TLV</code>s.</p> 
 * 
 */
public abstract class TLVTemplate extends DynamicDataTemplate implements MappedTemplate {

    static final long serialVersionUID = -48504925362467943L;

    private MapProvider mapProvider;

    public void setMapProvider(MapProvider provider) {
        this.mapProvider = provider;
    }

    protected TLVMap getMap() {
        if (mapProvider != null)
            return mapProvider.getMap();
        else
            return null;
    }
    
    /**
     * <p>A TLVTemplate can only accept TLV items.</p>
     */
    protected void addItemImpl(int index, Item item) 
        throws ArrayIndexOutOfBoundsException, IllegalArgumentException, DeniedOperationException {

        if (!(item instanceof TLV))
            throw new DeniedOperationException("TLVTemplate can only hold TLVs");
        else {
            super.addItemImpl(index, item);
        }
    }

    /**
     * <p>TLVTemplate implements the nextDataItem method so it looks for a tag at the start of
     * the data stream, and uses the TLV structure (as specified in extending classes) to parse
     * the data stream into a TLV.</p>
     *
     */ 
    protected DataItem nextDataItem(int index, byte[] data, CloneManager manager) {

        DataItem nextItem = null;

        
        TLVMap map = getMap();
        // Without a map, every item falls back to padding or a generic TLV.
        if (map != null)
            nextItem = nextTLV(data);
        // A leading 0xFF byte marks the remaining data as padding
        if (nextItem == null)
        	if ((data[0] & 0xff) == 0xff)
        		nextItem = new ByteFieldDI("Padding", NumericCoding.HEX, data.length);
        	else
        		nextItem = createTLV();

        return nextItem;
    }


    protected abstract DataItem nextTLV(byte[] data);

    /**
     * <p>Create a new <code>TLV</code> to use in populating this
     * TLVTemplate with data.</p>
     */
    protected abstract TLV createTLV();
}
