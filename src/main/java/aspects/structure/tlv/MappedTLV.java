package aspects.structure.tlv;

/**
 * Interface used by BER_TLV and Simple_TLV to indicate whether the TLV
 * can make use of a map.
 */
public interface MappedTLV
{

    /**
     * Sets the TLVMap for this BER_TLV.
     * 
     * @param map Used to map the Tag to an int.
     */
    void setMap(TLVMap map);
}
