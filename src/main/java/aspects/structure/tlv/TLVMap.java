package aspects.structure.tlv;

import aspects.structure.util.CloneManager;

import java.io.Serializable;
import java.util.Vector;

/**
 * <p>A TLVMap is used by a TLVTemplate to parse the incoming data stream.
 * Associated with each tag of the TLVMap is a structure which is returned as
 * the current TLV.</p>
 * 
 * @see TLVTemplate
 *
 */
public class TLVMap implements Serializable {

    static final long serialVersionUID = -6086212089077988321L;
    
    /**
     * Simple and BER entries are kept in separate lists, so a tag added to one list is never found
     * by a lookup in the other.
     */
    private Vector simpleTLVTable;
    private Vector berTLVTable;
    
    
    public TLVMap() {
    	this.simpleTLVTable = new Vector();
        this.berTLVTable = new Vector();
    }
    
    /**
     * <p>Add supplied <code>TLV</code> structure as a BER TLV.</p>
     */
    public void addBER_TLV(TLV tlv) {
        berTLVTable.addElement(tlv);
    }

    /**
     * <p>Add supplied <code>TLV</code> structure as a simple TLV.</p>
     */
    public void addSimpleTLV(TLV tlv) {
    	simpleTLVTable.addElement(tlv);
    }

    /**
     * <p>Get a copy of the BER TLV whose tag starts the supplied data.  If no
     * TLV structure has been added for this tag, null is returned.</p>
     */
    public TLV getBER_TLV(byte[] data) {
        TLV foundItem = lookupBER_TLV(data);
        // The stored TLV acts as a prototype and is copied, so a caller that fills in the result
        // does not change the map entry.
        if (foundItem != null)
            return (TLV)CloneManager.createCopy(foundItem);
        else
            return null;
    }
    
    /**
     * <p>Get a copy of the simple TLV whose tag starts the supplied data.  If no
     * TLV structure has been added for this tag, null is returned.</p>
     */
    public TLV getSimpleTLV(byte[] data) {
        TLV foundItem = lookupSimpleTLV(data);
        if (foundItem != null)
            return (TLV)CloneManager.createCopy(foundItem);
        else
            return null;
    }    

    
    private TLV lookupSimpleTLV(byte[] data) {
        // Checks entries in the order they were added, and the first tag that is a prefix of the
        // data wins, so a shorter tag added earlier hides a longer one.
        for (int i = 0; i < simpleTLVTable.size(); i++)
        {
            TLV tlv = (TLV)simpleTLVTable.elementAt(i);
            // Only the tag bytes are compared against the start of the data; the rest of the
            // stream is not looked at.
            if (startsWith(tlv.getTag().toByteArray(), data))
                return tlv;
        } 
        
        return null;
    }    
    
    private TLV lookupBER_TLV(byte[] data) {
        for (int i = 0; i < berTLVTable.size(); i++)
        {
            TLV tlv = (TLV)berTLVTable.elementAt(i);
            if (startsWith(tlv.getTag().toByteArray(), data))
                return tlv;
        }
        
        return null;
    }

    /**
     * <p>Determine if the two byte arrays are equal.</p>
     */
    public static boolean equals(byte[] b1, byte[] b2) {
        // Two nulls return false, not true, and arrays of different length never match.
        if ((b1 != null) && (b2 != null) && (b1.length == b2.length)) {
            for (int i = 0; i < b1.length; i++) {
                if (b1[i] != b2[i])
                    return false;
            }
            return true;
        } else        
            return false;
    }
    
    /**
     * <p>Determine if the second byte array starts with the contents of
     * the first byte array.</p>
     */
    public static boolean startsWith(byte[] b1, byte[] b2) {
        // A null on either side returns false, and an empty b1 matches any non-null b2.
        if ((b1 != null) && (b2 != null) && (b1.length <= b2.length)) {
            for (int i = 0; i < b1.length; i++) {
                if (b1[i] != b2[i])
                    return false;
            }
            return true;
        } else        
            return false;        
    }
}
