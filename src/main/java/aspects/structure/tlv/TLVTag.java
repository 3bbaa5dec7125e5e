package aspects.structure.tlv;

import aspects.structure.Field;
import aspects.structure.Item;
import aspects.structure.basic.BasicItem;
import aspects.structure.data.ByteArrayVF;
import aspects.structure.data.DataItem;
import aspects.structure.data.LengthProvider;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

import com.cytador.utilities.ByteUtils;

import java.util.Arrays;

/**<p>A <code>TLVTag</code> offers support for the parsing, encoding and viewing of Tags.
 * Tags are used by subclasses of <code>TLV</code> and have differing encoding styles.
 * In addition to the tag, a <code>TLVTag</code> may hold the tag it expects to find.</p>
 * 
 * <h3>Expected Tags</h3>
 * <p>Some fields have a fixed tag value, in order to identify a field as unique.  This
 * tag is then repeated to form the first part of the encoded structure.  This value is called
 * the expected tag.</p>
 * <p>The <code>setValue</code> method is used for setting the in-memory value of a Tag.</p>
 *
 */
public abstract class TLVTag extends BasicItem implements DataItem {

    static final long serialVersionUID = -9223282083829204061L;
    
    /**
     * Index of the single ByteArrayVF that the constructor registers as the SECONDARY field.
     */
    private static final int TAG_INDEX = 1;
    private byte[] expectedTag;
    
    /**
     * <p>Create a <code>TLVTag</code> which uses the length provider, but does not contain a tag.</p>
     */
    public TLVTag(LengthProvider lp) {
        super("Tag");
        
        // The tag is always shown in hex; the length provider decides how many bytes it takes.
        addSupportedField(Item.SECONDARY, new ByteArrayVF(getFieldListener(), NumericCoding.HEX, lp));
    }
    
    /**
     * <p>Create a <code>TLVTag</code> which holds the given tag value.</p>
     */
    public TLVTag(LengthProvider lp, byte[] tag) {
        this(lp);
        
        setValue(tag);
        // The expected tag is stored as a separate copy, so later changes to the caller's array do
        // not affect it.
        setExpectedTag(tag.clone());
    }
    
    public TLVTag(LengthProvider lp, int tag) {
        this(lp);
        
        setTagAsInt(tag);
        // The expected tag is taken from the bytes actually stored, so it matches what setTagAsInt
        // wrote.
        setExpectedTag(toByteArray().clone());
    }

    public static byte[] tagToByteArray(int tag) {
        return ByteUtils.toByteArray(tag);
    }
    
    /**
     * A null tag is rejected here with IllegalArgumentException instead of being passed on to
     * Conversions.
     */
    public static int tagToInt(byte[] tag) throws IllegalArgumentException {
        if (tag != null)
            return Conversions.toInt(tag);
        else
            throw new IllegalArgumentException("null tag");
    }
    
    private ByteArrayVF getTagField() {
        return (ByteArrayVF)getSupportedField(TAG_INDEX);
    }
    
    protected void setExpectedTag(byte[] expectedTag) {
        this.expectedTag = expectedTag;
    }
    
    /**
     * <p>This is the expected tag for this field, or null if there
     * is no expected tag.</p>
     */
    protected byte[] getExpectedTag() {
        return expectedTag;
    }

    public int parseByteArray(byte[] data) {
        return getTagField().parseByteArray(data);
    }

    public int length() {
        return getTagField().length();
    }
    
    public boolean isInitialised() {
        return getTagField().isInitialised();
    }

    public byte[] toByteArray() {
        return getTagField().toByteArray();
    }

    public int fromByteArray(byte[] source) {
        return parseByteArray(source);
    }
    
    public void clear() {
        getTagField().clear();
    }

    /**
     * <p>Initialising a TLVTag will set the value to be the expected tag if one is set.</p>
     */
    public void initialise() {
        if (expectedTag != null)
            setValue(expectedTag);
        else
            clear();
    }
    
    
    /**
     * <p>Return the encoded tag according to the particular tag value.</p>
     *
     */
    public abstract int getEncodedTag() throws IllegalStateException;


    /**
     * <p>Set the bytes of the tag field.</p>
     *
     */
    public void setValue(byte[] tag) {
        getTagField().setValue(tag);
    }
    
    public int getTagAsInt() throws IllegalStateException {
        if (isInitialised()) {
            return tagToInt(getTagField().toByteArray());
        } else
            throw new IllegalStateException("TLV Tag is not initialised");            
    }
    
    public void setTagAsInt(int tag) {
        setValue(tagToByteArray(tag));
    }
    
    /**
     * <p>Returns true if there is no expected tag or if the tag is the
     * same as the expected tag, otherwise false.</p>
     */
    public boolean isTagExpected() {
        // A tag with no expected value accepts any tag.
        if (expectedTag == null)
            return true;
        
        byte[] tag = getTagField().toByteArray();
        
        // Compares by content, so a tag with a different number of bytes never matches, even if it
        // has the same numeric value.
        if (Arrays.equals(tag, expectedTag))
            return true;
        else
            return false;
    }    
    
    protected Field getSecondaryField() {
        return getSupportedField(TAG_INDEX);
    }
    
    public void setName(String name) {
        super.setName(name); 
    }    
}
