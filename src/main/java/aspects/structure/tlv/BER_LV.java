package aspects.structure.tlv;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * An instance of this class represents ONLY a BER compatible Length-Value pair.
 * Use {@link BER_TLV} if a BER compatible Tag-Length-Value TLV_Group is required.
 * <p>
 * Use {@link #setMap(TLVMap)} to change the map for a instance with a value that supports the 
 * {@link TLVMap tlv mappings}. 
 * </p>
 * <p>
 * As there is no tag, whether the value is constructed is given to the constructor.
 * </p>
 */
public class BER_LV extends LV implements MappedTLV {

	/**
	 * With no tag to read bit 6 from, whether the value is constructed is fixed when the instance
	 * is created.
	 */
	private boolean contructedLV;
	
    /**
     * Create a BER_LV.
     * @param constructed  indicates whether the is a constructed
     * BER-TLV tag
     */
    public BER_LV(boolean constructed) {
    	this("<BER-LV>", constructed, new BER_TLVLength(), new BER_TLVValue());
    }

    /**
     * Create a named BER_LV. The initial length
     * will be set to 0, but as byte add operations are executed, the length will be
     * updated.
     * @param name name of this element (may be any string)
     * @param constructed indicates whether the is a constructed
     * BER-TLV tag
     */
    public BER_LV(String name, boolean constructed) {
    	this(name,constructed,new BER_TLVLength(),new BER_TLVValue());
    }
    
    /**
     * The value must be a BER_TLVValue, because getBERValue casts to it.
     */
    protected BER_LV(String name, boolean constructed, BER_TLVLength length, BER_TLVValue value) {
    	super(name,length,value);
 		contructedLV = constructed;
    }
    
	protected TLVMap getDefaultMap() {
		// No default map; subclasses may override to provide one.
		return null;
	}

    /**
     * Return the map being used by this instance.
     */
	public TLVMap getMap() {
    	return getBERValue().getMap();
	}

	public void setMap(TLVMap map) {
    	getBERValue().setMap(map);
	}

	private BER_TLVValue getBERValue() {
    	return (BER_TLVValue) getValue();
	}

	protected TLVValue.Info createValueInfo() {
		return new BERValueInfo();
	}

	private class BERValueInfo extends LVValueInfo implements BER_TLVValue.BERInfo {

		public boolean isConstructed() {
			// Read from the flag given to the constructor, not from any tag.
			return BER_LV.this.contructedLV;
		}
		
		public TLVMap getDefaultMap() {
			return BER_LV.this.getDefaultMap();
		}

	    /**
	     * Create a copy of this object, attached to the copy of the enclosing BER_LV.
	     * @return a copy of this object 
	     */
	    public Copyable createCopy(CloneManager cm) {
	    	// The copy is bound to the copy of the enclosing BER_LV, so the enclosing object must
	    	// be copied first or be copyable through the manager.
	    	BER_LV bl = (BER_LV) cm.getCopy(BER_LV.this);
	    	BERValueInfo info = bl.new BERValueInfo();
	    	// Registered with the manager so that other references to this info map to the same
	    	// copy.
	    	cm.put(this,info);
	    	return info;
	    }
		
	}
}
