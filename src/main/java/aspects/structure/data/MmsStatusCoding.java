/*
 * Converts a two-byte status into a comma-separated description and back. Only the low four bits
 * of the first byte carry status: a space bit, a notification-read bit and a two-bit message
 * state. The text is a single line edited through a TextFieldEditor.
 */
package aspects.structure.data;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;

public class MmsStatusCoding implements ByteCoding
{
  static final long serialVersionUID = 5927084705512177005L;

  public String toString(byte data[]) throws IllegalArgumentException
  {
    if (data == null)
      throw new IllegalArgumentException("Null byte array supplied");
    if (data.length == 0)
      throw new IllegalArgumentException("The byte array supplied is of zero length");
    StringBuffer theMmsStatus = new StringBuffer(); //this will contain the status description

   
    // Reads data[1], so at least two bytes are needed. Example: {0x07, 0x00} gives 0x0700. Bit
    // 0x100 is set, meaning Used Space, and bit 0x200 is set, meaning Notification Read. Masking
    // gives 0x700 & 0xC00 = 0x400, meaning MM Retrieved.
    int theValue = ((data[0] << 8) | (data[1] & 0xFF));

         // When the space bit is clear, the remaining bits are not decoded.
         if( ( theValue & 0x100) == 0 )
         {
          theMmsStatus.append( "Free Space" );
          return theMmsStatus.toString();
         }
         else
          theMmsStatus.append( "Used Space" );    

         if ( ( theValue & 0x200) == 0)
          theMmsStatus.append( ", Notification Not Read" );
         else
          theMmsStatus.append( ", Notification Read" );
         
      // The bits under 0xC00 hold one of four values, so exactly one of these four tests appends
      // text.
      if( ( theValue & 0xC00) == 0 )
             theMmsStatus.append( ", MM Not Retrieved" );
         if( ( theValue & 0xC00) == 0x400 ) 
             theMmsStatus.append( ", MM Retrieved" );
         if ( ( theValue & 0xC00) == 0x800)
          theMmsStatus.append( ", MM Rejected" );
         if ( ( theValue & 0xC00) == 0xC00)
          theMmsStatus.append( ", MM Forwarded" );



      return theMmsStatus.toString();
  }

   

  public byte[] toByteArray(String text, byte previousContents[]) throws Exception
  {
    if (text == null)
      throw new IllegalArgumentException("Null string supplied");
    if (text.length() == 0)
      throw new IllegalArgumentException("The string supplied is of zero length");
       
      int mMsStatus = 0;    
      boolean stringFound = false;

         // Matching is by substring, so the phrases may come in any order. "Free Space",
         // "Notification Not Read" and "MM Not Retrieved" set no bits and only count as a match.
         if( text.indexOf("Free Space", 0) >= 0 )
             stringFound = true;
         
         if( text.indexOf("Used Space", 0) >= 0 )
         {
             mMsStatus |= 0x100;
             stringFound = true;
         }


         if( text.indexOf("Notification Not Read", 0) >= 0 )
             stringFound = true;
         if( text.indexOf("Notification Read", 0) >= 0 )
         {
             mMsStatus |= 0x200;
             stringFound = true;
         }


         if( text.indexOf("MM Not Retrieved", 0) >= 0 )
             stringFound = true;
         if( text.indexOf("MM Retrieved", 0) >= 0 )
         {
             mMsStatus |= 0x400;
             stringFound = true;
         }
         if( text.indexOf("MM Rejected", 0) >= 0 )
         {
             mMsStatus |= 0x800;
             stringFound = true;
         }
         if( text.indexOf("MM Forwarded", 0) >= 0 )
         {
             // 0xC00 covers both 0x400 and 0x800, so text naming both Retrieved and Rejected also
             // encodes as 0xC00.
             mMsStatus |= 0xC00;
             stringFound = true;
         }
         
         if(stringFound)
         {
             byte mMsBytes[] = new byte[ 2 ];
             // Every bit set above lies within 0xF00, so the second byte is always 0 and the first
             // byte holds bits 8 to 11. "Used Space, Notification Read, MM Retrieved" gives 0x700,
             // which is {0x07, 0x00}.
             mMsBytes[1] = (byte) (mMsStatus & 0x0000000F);
             mMsBytes[0] = (byte) (mMsStatus >> 8);
             return mMsBytes;
         }
         else
        throw new Exception("Cannot find a match for the supplied text");
  }
                               


  public int numberOfLinesOfText(byte data[])
  {
    return 1; // single line of text here.
  }


  public String getLineOfText(byte data[], int lineNumber)
  {
    if (lineNumber != 0)
      throw new IllegalArgumentException("Line number must be zero.  There is only one line of text");

    return toString(data);
  }


  public FieldEditor getByteEditor(Field field)
  {
    return new TextFieldEditor(field);
  }
}
