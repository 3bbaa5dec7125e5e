/*
 * Wraps one byte value for the Bad Format TLV of response scripts. Three shared constants cover
 * values 1 to 3. createRFU builds instances for other byte values and rejects 1 to 3, so those
 * values only ever exist as the constants.
 */
package aspects.applications.threeg.remoteapdu;

import com.cytador.utilities.Preconditions;

/**
 * <i>Bad Format</i> values reported in an extended format response script.
 */
public class BadFormat {
    
    private final int value;
        
    public static final BadFormat UNKNOWN_TAG_FOUND = new BadFormat(1);
    
    public static final BadFormat WRONG_LENGTH_FOUND = new BadFormat(2);
    
    public static final BadFormat LENGTH_NOT_FOUND = new BadFormat(3);
    
    public static BadFormat createRFU(final int value) {
        Preconditions.checkByteValue("value", value);
        // For example, createRFU(2) throws here, while createRFU(4) returns a new instance.
        if (value >= 1 && value <= 3) {
            throw new IllegalArgumentException("Bad format value is not RFU: " +
                value);
        }
        return new BadFormat(value);
    }
    
    private BadFormat(final int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
        
}
