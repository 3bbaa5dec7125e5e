package aspects.structure.tlv;

import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * Instances of this class represent a BER compatible Tag-Length-Value TLV_Group.
 * <p>
 * Use {@link #setMap(TLVMap)} to change the map for a instance with a value that supports the 
 * {@link TLVMap tlv mappings}. 
 * </p>
 * <h3>How it works</h3> <p> BER (Basic Encoding Rules) Type Length Value
 * Elements consist of three parts: The Tag - which is simply a number
 * representing the meaning or use of what is contained within, The Length - this
 * denotes, in bytes, the length of the encoded value, The Value - the actual
 * bytes of data which define the content of the TLV group, it can be any set of
 * bytes. </p> <p>Under the BER rules, the first byte of the Tag determines whether
 * further tag bytes follow and whether the element is constructed.</p>
 * <ul>
 * <li>If bits 1-5 are all set, then the next byte is part of the Tag. Following bytes
 * are part of the Tag while their bit 8 is set; the last tag byte has bit 8 set to 0.</li>
 * <li>If bit 6 is 0 then the value is a primitive data element, if 1 then it is a
 * constructed element.</li>
 * <li>Bits 7 and 8 denote the class the tag is associated with.</li>
 * </ul>
 * <p>
 * The classes are:
 * </p>
 * <table cellspacing=0 cellpadding=0> <tr><td><b></b></td><td>00 = Universal
 * &nbsp;</td><td></td></tr>
 * <tr><td><b></b></td><td> 01 = Application</td><td></td></tr>
 * <tr><td><b></b></td><td> 10 = Context-specific</td><td></td></tr>
 * <tr><td><b></b></td><td> 11 = Private</td><td></td></tr>
 * </table>
 */
public class BER_TLV extends TLV implements MappedTLV  {

	static final long serialVersionUID = -3303625631088654983L;

	private static final String NAME = "<BER-TLV>";

    /**
     * Create a BER-TLV TLV_Group with an uninitialised tag.  The initial length will be set
     * to 0, but as data add operations are executed, the length will be
     * updated.
     */
    public BER_TLV() {
    	this(NAME,new BER_TLVTag(),new BER_TLVLength(),new BER_TLVValue());
    }

    /**
     * Create a BER-TLV TLV_Group with the given tag.  The initial length will be set
     * to 0, but as data add operations are executed, the length will be
     * updated.
     * @param tag this identifies the meaning or purpose of the TLV_Group
     */
    public BER_TLV (int tag) {
    	this(NAME,tag);
    }
    
    /**
     * Create a BER-TLV TLV_Group with the given name and tag.  The initial length will be set
     * to 0, but as data add operations are executed, the length will be
     * updated.
     * @param name name of this element (may be any string)
     * @param tag  this identifies the meaning or purpose of the TLV_Group
     */
    public BER_TLV (String name, byte[] tag) {
    	this(name,new BER_TLVTag(tag),new BER_TLVLength(),new BER_TLVValue());
    }

    /**
     * Create a BER-TLV TLV_Group with the given name and tag.  The initial length will be set
     * to 0, but as data add operations are executed, the length will be
     * updated.
     * @param name name of this element (may be any string)
     * @param tag  this identifies the meaning or purpose of the TLV_Group
     */
    public BER_TLV (String name, int tag) {
    	this(name,new BER_TLVTag(tag),new BER_TLVLength(),new BER_TLVValue());
    }

    /**
     * The tag and value must be the BER types, because getBERTag and getBERValue cast to them.
     */
    protected BER_TLV(String name, BER_TLVTag tag, BER_TLVLength length, BER_TLVValue value) {
    	super(name,tag,length,value);
    }

    
    protected TLVMap getDefaultMap() {
    	// No default map; subclasses may override to provide one.
    	return null;
    }

	private BER_TLVTag getBERTag() {
    	return (BER_TLVTag) getTag();
    }

    private BER_TLVValue getBERValue() {
    	return (BER_TLVValue) getValue();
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
	
	protected TLVValue.Info createValueInfo() {
		return new BERValueInfo();
	}

	private class BERValueInfo extends ValueInfo implements BER_TLVValue.BERInfo {

		static final long serialVersionUID = -3723669259321913093L;
		
		public boolean isConstructed() {
			// Read from bit 6 of the current tag on every call, so it follows later changes to the
			// tag.
			return BER_TLV.this.getBERTag().isConstructed();
		}
		
		public TLVMap getDefaultMap() {
			return BER_TLV.this.getDefaultMap();
		}

		public Copyable createCopy(CloneManager cm) {
	    	// The copy is bound to the copy of the enclosing BER_TLV and registered so that shared
	    	// references resolve to one copy.
	    	BER_TLV bl = (BER_TLV) cm.getCopy(BER_TLV.this);
	    	BERValueInfo info = bl.new BERValueInfo();
	    	cm.put(this,info);
	    	return info;
	    }
	}
}
