/*
 * Extends the stored command with the card's response data and the two status bytes SW1 and SW2.
 * Int setters keep only the low byte of the value. Unsigned getters pass the stored bytes through
 * toUnsigned, and the byte getters return the bytes as stored.
 */
package aspects.configuration.apdu;

import com.cytador.utilities.EmptyArrays;

/**
 * Cartridge: Command: ISO7816 Command & Response Storage Class.
 * @see CCommand
 */
public
class CResponse
    extends CCommand
{
       static final long serialVersionUID = 8291170198604472661L;

       /**
        * Starts as the empty array, so the getters have an array before any setter runs.
        */
       private byte[]  responseData    = EmptyArrays.BYTE_ARRAY;
       private byte    cSW1            = 0;
       private byte    cSW2            = 0;

       public void setResponseData( int[] data )
       {
              // A null int array converts to null, which the byte overload then stores as the
              // empty array.
              setResponseData( intArrayToByteArray( data ) );
       }

       /**
        * Sets the response data; null is stored as an empty array.
        */
       public void setResponseData( byte[] data )
       {
              if( data == null )
              {
                     responseData = EmptyArrays.BYTE_ARRAY;
              }
              else
              {
                     // The array is kept by reference, so later changes by the caller show through
                     // here.
                     responseData = data;
              }
       }

       public int[] getResponseData()
       {
              return byteArrayToIntArray( responseData );
       }

       public byte[] getResponseDataByte()
       {
              return responseData;
       }

       /**
        * Returns SW1 and SW2 combined as a 16-bit status word.
        */
       public int getStatusWord()
       {
              // Uses the unsigned values so that SW1 does not sign-extend. For example, SW1 0x90
              // is stored as -112, getSW1 gives 144, and 144 << 8 | 0 gives 0x9000.
              return getSW1() << 8 | getSW2();
       }

       public int getSW1()
       {
              return toUnsigned( cSW1 );
       }

       public byte getSW1Byte()
       {
              return cSW1;
       }

       public int getSW2()
       {
              return toUnsigned( cSW2 );
       }

       public byte getSW2Byte()
       {
              return cSW2;
       }

       public void setSW1( int value )
       {
              cSW1 = (byte) value;
       }

       public void setSW1( byte value )
       {
              cSW1 = value;
       }

       public void setSW2( int value )
       {
              cSW2 = (byte) value;
       }

       public void setSW2( byte value )
       {
              cSW2 = value;
       }

       public int getResponseDataLength()
       {
              // Converts the whole array just to count it, so the result equals the number of
              // stored bytes.
              int[] array = getResponseData();
              return array == null ? 0 : array.length;
       }
}
