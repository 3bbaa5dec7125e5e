package aspects.applications.threeg.terminal;

/**
 * A generic Tag Length Value based object that can be supplied as part of 3G specific commands
 * or responses.
 * 
 */
public interface TLV {

    /**
     * Returns the complete encoded object, tag and length included.
     */
    public byte[] toByteArray();
    
}
