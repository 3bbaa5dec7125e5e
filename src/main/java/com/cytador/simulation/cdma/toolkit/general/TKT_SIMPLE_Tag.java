package com.cytador.simulation.cdma.toolkit.general;

import aspects.structure.data.LengthProvider;
import aspects.structure.tlv.TLVTag;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * Single byte SIMPLE-TLV tag carrying a Comprehension Required bit
 */
public class TKT_SIMPLE_Tag extends TLVTag
{
   /**
    * Provide the static variable to allow the tag to be serialised
    * properly
    */
   static final long serialVersionUID = 6919386476211527028L;

   /**
    * Mask to decide if the tag is Comprehension Required or not
    */
   public final static int COMP_REQ_MASK = 0x80;

   /**
    * Mask to decide if the tag is Comprehension Required or not
    */
   private final static int COMP_NOT_REQ_MASK = 0xFFFFFF7F;

   /**
    * Class constructor
    */
   public TKT_SIMPLE_Tag()
   {
      super( new LP() );
   }

   /**
    * Class constructor indicating that the byte value for the tag is already known
    * @param tag tag byte value
    */
   public TKT_SIMPLE_Tag(byte tag)
   {
      super( new LP(), new byte[] {tag} );
   }

   /**
    * Class constructor indicating that the integer value of the tag is already known
    * @param tag tag integer value
    */
   public TKT_SIMPLE_Tag(int tag)
   {
      super( new LP(), tag );
   }

   /**
    * Gets the encoded tag value, i.e. without any information bits
    * @return Constructs and returns the encoded tag value as an integer
    * @throws IllegalStateException if the tag is not initialised
    */
   @Override
   public int getEncodedTag() throws IllegalStateException
   {
      if (isInitialised())
      {
         byte[] tagValue = toByteArray();

         // Bit 7 (0x80) is the Comprehension Required flag, so only the low seven bits form the
         // tag; for example 0x81 and 0x01 both encode as 0x01.
         int encodedValue = (tagValue[0] & 0x7F);

         return encodedValue;
      }
      else // Not initialised
      {
         throw new IllegalStateException("Tag is not initialised");
      }


   }

   /**
    * Sets whether this tag's Comprehension Required information bit is on or not. Also
    * sets it on the expected tag if available.
    * @param b False to set the information bit to zero (i.e. comprehension not required)
    * True to set it to one (i.e. comprehension required)
    */
   public void setComprehensionRequired(boolean b)
   {
      if (isInitialised())
      {
         // Obtain the current tag value
         int tagValue = getTagAsInt();
         // Set the information bit as requested
         tagValue = maskTag(tagValue, b);
         // Set the new value to the tag
         setTagAsInt(tagValue);
      }

      // The expected tag is updated even when the tag itself is not initialised, so a tag set up
      // only for matching still carries the requested flag.
      byte[] expectedTagValueByte = getExpectedTag();

      if(expectedTagValueByte != null)
      {
         // The expected tag is converted to an int, masked and written back as bytes, so any extra
         // bytes are combined by tagToInt rather than handled separately here.
         int expectedTagValue = tagToInt(expectedTagValueByte);
         // Set the information bit as requested
         expectedTagValue = maskTag(expectedTagValue, b);
         // Set the new value to the tag
         setExpectedTag(tagToByteArray(expectedTagValue));
      }
   }

    /**
     * Overrides the default behaviour in order to correctly mask the received expected tag, if found
     * @param data simple array to parse
     * @return the number of bytes read from the data
     */
   @Override
   public int parseByteArray(byte[] data)
      {
      // The parent parse runs first because the comprehension bit applied to the expected tag is
      // read from the tag it has just parsed.
      int read = super.parseByteArray(data);
      byte[] expectedTagAsInt = getExpectedTag();
      if (expectedTagAsInt != null)
      {
         int tagValue = TLVTag.tagToInt(expectedTagAsInt);
         // This throws IllegalStateException if parsing left the tag uninitialised while an
         // expected tag is set.
         tagValue = maskTag(tagValue, isComprehensionRequired());
         setExpectedTag(tagToByteArray(tagValue));
      }

      return read;
   }

   /**
    * Calculates a new tag value, specifying whether or not it is Comprehension Required
    * @param toMask tag to mask
    * @param comprehensionRequired True to set it Comprehension Required, False to set not Comprehension Required
    * @return incoming value with comprehension bit set
    */
   private static int maskTag(int toMask, boolean comprehensionRequired)
   {
      // The mask only changes bit 7. For example, 0x01 becomes 0x81 when required, and 0x81
      // becomes 0x01 when not; all other bits are kept.
      int tagValue = toMask;

      // Set the information bit as requested
      if(comprehensionRequired)
      {
         // Or the value with the mask ie. turn on the comprehension bit
         tagValue = (tagValue | COMP_REQ_MASK);
      }
      else
      {
         // AND the value with the mask ie. turn off the comprehension bit
         tagValue = (tagValue & COMP_NOT_REQ_MASK);
      }
      return tagValue;
   }

   /**
    * Tells the user of this class whether or not this tag is Comprehension Required
    * @return True if the Comprehension Required information bit is set, False if not
    * @throws IllegalStateException if the tag is not initialised
    */
   public boolean isComprehensionRequired()
   {

      // Unlike setComprehensionRequired, this does not fall back to the expected tag; an
      // uninitialised tag always throws.
      if (isInitialised())
      {
         // Obtain the current tag value
         int tagValue = getTagAsInt();

         // The aim of this is to filter out all bits except bit C
         // 0x80 has a binary representation of 1000 0000
         // by ANDing all the bits with the mask only the C bit remains unchanged
         // if nonzero it means that the C bit was on and so comprehension is required

         return((tagValue & COMP_REQ_MASK) == COMP_REQ_MASK);

      }
      else
      {
         throw new IllegalStateException("Tag is not initialised");
      }

   }

    /**
     * Class implementing the LengthProvider interface so that tag provided with a length
     */
    private static class LP
            implements LengthProvider
    {
       /**
        * Provide the static variable to allow the tag to be serialised
        * properly
        */
       static final long serialVersionUID = -3018234552608364410L;

       @Override
       public void lengthChanging(int newLength)
               throws IllegalArgumentException
       {
          // Nothing to do in SIMPLE tlv
       }

       @Override
       public int getRequiredLength(byte[] availableData)
       {
          // A SIMPLE-TLV tag is always exactly one byte, whatever data is offered.
          return 1;
       }

       @Override
       public void lengthChanged(int byLength)
       {
          // Nothing to do in SIMPLE tlv
       }

       @Override
       public Copyable createCopy(CloneManager manager)
       {
          try
          {
             // A shallow clone is enough because LP holds no state. It is registered with the
             // manager so shared references resolve to the same copy.
             LP copy = (LP)super.clone();
             manager.put(this, copy);
             return copy;
          }
          catch (CloneNotSupportedException e)
          {
             // LP implements no Cloneable here, so whether this path is reached depends on the
             // LengthProvider and Copyable declarations.
             throw new InternalError("Error in TKT_SIMPLE_Tag.LP.createCopy()");
          }
       }

    }
}
