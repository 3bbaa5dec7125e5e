/*
 * Models a one-byte toolkit SIMPLE-TLV tag whose top bit (0x80) marks "comprehension required" and
 * whose lower seven bits carry the tag value. The inner length provider fixes the tag length at
 * one byte. Changing the flag rewrites both the stored tag and the expected tag, if set, so the
 * two stay consistent. Parsing copies the parsed flag onto the expected tag afterwards.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.structure.data.LengthProvider;
import aspects.structure.tlv.TLVTag;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

public class TKT_SIMPLE_Tag extends TLVTag
{
    static final long serialVersionUID = 2271205143629265789L;
  public static final int COMP_REQ_MASK = 0x80;
  /**
   * Clears only bit 7 of an int tag and keeps every other bit, so it works with tags from
   * getTagAsInt.
   */
  private static final int COMP_NOT_REQ_MASK = ~COMP_REQ_MASK;

    public TKT_SIMPLE_Tag()
    {
        super (new LP());
    }

    public TKT_SIMPLE_Tag(byte tag)
    {
        super(new LP(), new byte[] {tag});
    }

    public TKT_SIMPLE_Tag(int tag)
    {
        super(new LP(), tag);
    }

  public int getEncodedTag() throws IllegalStateException
  {
    if (isInitialised())
    {
        // Drops the comprehension bit: a stored 0x85 yields 0x05.
        return toByteArray()[0] & 0x7F;
    }

    throw new IllegalStateException("Tag is not initialised");
}

  /**
   * The stored tag is rewritten only when initialised, but the expected tag is updated in either
   * case, so this can be called before any tag is set.
   */
  public void setComprehensionRequired(final boolean comprehensionRequired)
  {
    // ...the comprehension bit needs to be set according to "comprehensionRequired"...
    if (isInitialised())
      {
        final int oldTagValue = getTagAsInt();
        final int newTagValue = maskTag(oldTagValue, comprehensionRequired);
        setTagAsInt(newTagValue);
      }

    final byte[] expectedTag = getExpectedTag();
    if( expectedTag != null )
      {
        final int oldTagValue = tagToInt(expectedTag);
        final int newTagValue = maskTag(oldTagValue, comprehensionRequired);
        setExpectedTag(tagToByteArray(newTagValue));
      }
  }

    public int parseByteArray(byte[] data)
  {
    int result = super.parseByteArray(data);

    // Overwrites the expected tag's comprehension bit with the one just parsed.
    // isComprehensionRequired throws IllegalStateException if parsing left the tag uninitialised.
    final byte[] expectedTagAsByte = getExpectedTag();
    if( expectedTagAsByte != null )
    {
      final int expectedTag = tagToInt(expectedTagAsByte);
      final int newExpectedTag = maskTag(expectedTag, isComprehensionRequired());
      setExpectedTag(tagToByteArray(newExpectedTag));
    }

    return result;
  }

  /**
   * For example, 0x05 with true gives 0x85, and 0x85 with false gives 0x05.
   */
  private static int maskTag(final int currentTag, final boolean comprehensionRequired)
  {
    // ...the comprehension bit needs to be set according to "comprehensionRequired"...
    int newTagValue;
    if (comprehensionRequired)
    {
      newTagValue = currentTag | COMP_REQ_MASK;
    }
    else
    {
      newTagValue = currentTag & COMP_NOT_REQ_MASK;
    }
    return newTagValue;
  }

    public boolean isComprehensionRequired()
    {
        if (isInitialised())
        {
            return (getTagAsInt() & TKT_SIMPLE_Tag.COMP_REQ_MASK) == TKT_SIMPLE_Tag.COMP_REQ_MASK;
        }

        throw new IllegalStateException("Tag is not initialised");
    }

    private static class LP implements LengthProvider
    {
        static final long serialVersionUID = 3405171123425250916L;

        public void lengthChanging(int capacity) throws IllegalArgumentException
        {
        }

        public int getRequiredLength(byte[] availableData)
        {
            // Always one byte, whatever data is available.
            return 1;
        }

        public void lengthChanged(int newLength)
        {
        }

        public Copyable createCopy(CloneManager manager)
        {
            try
            {
                // Registers the copy with the manager so later lookups of this provider find it.
                LP copy = (LP) super.clone();
                manager.put(this, copy);
                return copy;
            }
            catch(CloneNotSupportedException e)
            {
                throw new InternalError("Error in TKT_SIMPLE_Tag.LP.createCopy()");
            }
        }
    }
}
