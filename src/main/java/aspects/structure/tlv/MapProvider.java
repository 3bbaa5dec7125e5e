package aspects.structure.tlv;

/**
 * Used to provide a map to {@link BER_TLVValue} or {@link MappedTemplate}
 * for the first time it is required.
 */
public interface MapProvider {

    /**
     * Called the first time a map is needed.
     */
    TLVMap getMap();
}
