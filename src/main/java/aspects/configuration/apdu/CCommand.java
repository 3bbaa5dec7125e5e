package aspects.configuration.apdu;

import java.io.Serializable;

/**
 * Cartridge: Command: ISO7816 Command Storage Class.
 * <p>
 * Stores the header bytes (CLA, INS, P1, P2, P3, Lc, Le) and the command data of a command.
 */
public
class CCommand
    implements Serializable
{
       /**
        * Changing this id makes instances serialised earlier unreadable.
        */
       static final long serialVersionUID = 5456042207661603966L;

       /**
        * Every field starts at zero, with empty command data and knownCase true.
        */
       private byte    cClassByte      = 0;
       private byte    cInstruction    = 0;
       private byte    cP1             = 0;
       private byte    cP2             = 0;
       private byte    cP3             = 0;
       private byte    cLc             = 0;
       private byte    cLe             = 0;
       private boolean knownCase       = true;
       private byte[]  cCommandData    = new byte[0];

       protected static final byte ZERO  = 0;

       /**
        * Set the CLASS byte, or CLA byte of the command.
        * @param value the value to set the class byte to.
        */
       public void setClass( int value )
       {
              // Only the low 8 bits are kept; for example 0x1A4 is stored as 0xA4.
              cClassByte    = (byte) value;
       }

       public void setClass( byte value )
       {
              cClassByte    = value;
       }

       /**
        * Set the INSTRUCTION byte of the command.
        * @param value the value to set the instruction byte to.
        */
       public void setInstruction( int value )
       {
              cInstruction  = (byte) value;
       }

       public void setInstruction( byte value )
       {
              cInstruction  = value;
       }

       /**
        * Set the first PARAMETER byte.
        * @param value the value to set the parameter byte to.
        */
       public void setP1( int value )
       {
              cP1           = (byte) value;
       }

       public void setP1( byte value )
       {
              cP1           = value;
       }

       /**
        * Set the second PARAMETER byte.
        *@param value the value to set the parameter byte to.
        */
       public void setP2( int value )
       {
              cP2           = (byte) value;
       }

       public void setP2( byte value )
       {
              cP2           = value;
       }

       /**
        * Set the expected LENGTH of the response data.
        * @param value the value to set the expected length byte to.
        */
       public void setLe( int value )
       {
              cLe           = (byte) value;
       }

       public void setLe( byte value )
       {
              cLe           = value;
       }

       /**
        * Set the number of data bytes being sent in the command.
        * @param value the value to set the data byte field length to.
        */
       public void setLc( int value )
       {
              cLc           = (byte) value;
       }

       public void setLc( byte value )
       {
              cLc           = value;
       }

       /**
        * Returns the unsigned value of the CLASS field.
        */
       public int get_Class()
       {
              return toUnsigned( cClassByte );
       }

       public byte get_ClassByte()
       {
              return cClassByte;
       }

       /**
        * Returns the unsigned value of the INSTRUCTION field.
        */
       public int getInstruction()
       {
              return toUnsigned( cInstruction );
       }

       public byte getInstructionByte()
       {
              return cInstruction;
       }

       /**
        * Returns the unsigned value of the first PARAMETER field.
        */
       public int getP1()
       {
              return toUnsigned( cP1 );
       }

       public byte getP1Byte()
       {
              return cP1;
       }

       /**
        * Returns the unsigned value of the second PARAMETER field.
        */
       public int getP2()
       {
              return toUnsigned( cP2 );
       }

       public byte getP2Byte()
       {
              return cP2;
       }

       /**
        * Returns the unsigned value of the LC field.
        */
       public int getLc()
       {
              return toUnsigned( cLc );
       }

       public byte getLcByte()
       {
              return cLc;
       }

       /**
        * Returns the unsigned value of the LE field. Note
        * that in the case of no LE field, the value is
        * 0, which would be the same return result for a
        * requested Le of 256.
        */
       public int getLe()
       {
              return toUnsigned( cLe );
       }

       public byte getLeByte()
       {
              return cLe;
       }

       /**
        * Returns the unsigned value of the stored P3 byte.
        */
       public int getP3()
       {
              return toUnsigned( cP3 );
       }

       /**
        * Sets the P3 byte to a manually defined value.
        */
       public void setP3( int p3 )
       {
              this.cP3 = (byte) p3;
       }

       /**
        * Returns whether this is a known command case.
        */
       public boolean isKnownCase()
       {
              return knownCase;
       }

       /**
        * Sets whether this is a known command case.
        */
       public void setKnownCase( boolean knownCase )
       {
              this.knownCase = knownCase;
       }

       /**
        * Sets the data to be sent with the command. Each value
        * is truncated to a byte.
        * @param data the data to send to the card.
        */
       public void setCommandData( int[] data )
       {
              setCommandData( intArrayToByteArray( data ) );
       }

       /**
        * Sets the data to be sent with the command.
        * @param data the data to send to the card.
        */
       public void setCommandData( byte[] data )
       {
              // The array is stored without copying, and null is accepted; getCommandDataLength()
              // then reports 0 and getCommandData() returns null.
              cCommandData = data;
       }

       /**
        * Returns an array containing the command data as unsigned values.
        */
       public int[] getCommandData()
       {
              return byteArrayToIntArray( cCommandData );
       }

       public byte[] getCommandDataByte()
       {
              return cCommandData;
       }

       /**
        * Returns the length of the data to be sent to the card.
        */
       public int getCommandDataLength()
       {
              // Guards against null stored through setCommandData().
              return cCommandData == null ? 0 : cCommandData.length;
       }

       /**
        * Does nothing by default; may be overridden to fix the P1 byte.
        */
       public void p1Fixed()
       {
       }

       /**
        * Does nothing by default; may be overridden to fix the P2 byte.
        */
       public void p2Fixed()
       {
       }

       /** Utility method for converting a signed byte value to an unsigned int. */
       public static int toUnsigned( int signed )
       {
              // Turns a sign-extended byte back into 0 to 255; for example byte 0x90, read as
              // -112, gives -112 + 256 = 144.
              if( signed < 0 )
              {
                   return signed + 256;
              }

              return signed;
       }

       /** Utility method for converting a byte array to an array of unsigned ints. */
       public static int[] byteArrayToIntArray( byte[] data )
       {
              if( data == null )
              {
                // null in gives null out instead of an empty array.
                return null;
              }

              int[] intArray = new int[ data.length ];

              for( int i = 0 ; i < data.length ; i++ )
              {
                     intArray[i] = toUnsigned(data[i]);
              }

              return intArray;
       }

       /** Utility method for converting an int array to a byte array. */
       public static byte[] intArrayToByteArray( int[] data )
       {
              if( data == null )
              {
                  return null;
              }

              byte[] intArray = new byte[ data.length ];

              for( int i = 0 ; i < data.length ; i++ )
              {
                     // Values outside 0 to 255 keep only their low 8 bits; for example 256 becomes
                     // 0 and -1 becomes 0xFF.
                     intArray[i] = ( byte ) data[i];
              }

              return intArray;
       }
}
