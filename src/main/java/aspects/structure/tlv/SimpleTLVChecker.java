package aspects.structure.tlv;

import aspects.structure.util.Conversions;
import aspects.structure.util.DataOffsetter;

/**
 * Inspects certain data and determines whether it is correctly encoded as a 
 * Simple-TLV.
 */

public class SimpleTLVChecker
{
    private SimpleTLVChecker() {}
    
    /**
     * Scans a byte[] passed to it and determines whether it is a well-formed 
     * Simple-TLV. A well-formed Simple TLV must have:
     * 
     * <ul>
     *  <li>A tag represented by at least one byte.</li>
     *  <li>A length represented by at least one byte.</li>
     *  <li>Enough value bytes to satisfy the length requirement (even if it 
     * involved reading empty 0x00 bits).</li>
     * </ul>
     * 
     * Of course, the value bytes could be empty (0x00) bytes and might not 
     * provide a particularly useful Simple-TLV, but this method will not
     * discriminate on this.  
     * 
     * 
     * @param data &nbsp; The byte[] represnting the potential Simple-TLV.
     * @return &nbsp; true if well-formed, false if not.
     */
    public static boolean checkData(byte[] data)
    {
        DataOffsetter dataOffsetter 
        = new DataOffsetter(data);
        
        // Walks a chain of TLVs that follow each other; an empty array is accepted as well formed.
        for (
            int index = 0, length; 
            index < data.length; 
            index += length)
        {
            byte[] nextCandidateTag = dataOffsetter.get(index); // Can be empty.
            
            if (! validTag(nextCandidateTag))
            {
                return false;
            }
            
            byte[] nextCandidateLength 
            = dataOffsetter.get(++index); // Can be empty.
            
            if (! SimpleTLVChecker.validLength(nextCandidateLength))
            {
                return false;
            }
            
            // For example, FF 01 02 gives a length of 0x0102 = 258 and moves three bytes; 05 gives
            // 5 and moves one byte.
            length = extractLengthAsInt(nextCandidateLength);
            
            index = index + lengthLength(nextCandidateLength);
            
            // The offsetter returns the rest of the data starting at 'index',
            // so the size of the array returned is how much data remains.
            byte[] nextCandidateValue = dataOffsetter.get(index);
            
            // Extra bytes are allowed here, since they are taken as the start of the next TLV.
            if (nextCandidateValue.length < length)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Performs a check on a byte[] to make sure that its first byte is a
     * possibly valid Tag for a Simple-TLV to have. This is true unless the
     * byte is one of the reserved bytes 0x00 or 0xFF, or the byte[] is of
     * 0 length.
     * 
     * @param data &nbsp; The byte[] to check.
     * 
     * @return &nbsp; True if a possibly valid Tag for the Simple-TLV, or false
     * if not.
     */
    public static boolean validTag(byte[] data)
    {
        
        if (data.length < 1) return false;
      
        int tagVal = data[0]&0xFF;
        
        if (0x00 == tagVal) return false;
    
        if (0xFF == tagVal) return false;
        
        return true;
    }
    
    /**
     * Attempts to extract a byte-long tag from the first byte of the passed
     * byte[]. The only checks made to see if the byte[] is valid as a tag are
     * those done by SimpleTLVChecker.validTag(); if that method returns false,
     * -1 is returned.
     */
    public static byte extractTag(byte[] data)
    {
        if (validTag(data))
        {
            return data[0];
        }
        else
        {
            // -1 is also the signed value of the tag byte 0xFF, so an invalid tag and that byte
            // look the same here.
            return -1;
        }
    }
    
    /**
     * Returns a number representing the number of bytes used to encode the 
     * length for a Simple-TLV. If the byte[] passed to it is of 0 length, then
     * -1 is returned (since a Simple-TLV must have a length). If the byte[] 
     * does not appear to be a valid Simple-TLV length then it returns -1.
     */
    public static int lengthLength(byte[] data)
    {
        if (data.length < 1) return -1;
        
        int firstByte = data[0] & 0xFF;
        
        // 0x00 to 0xFE are the length itself; 0xFF means two more bytes hold the length.
        if (firstByte < 0xFF)
        {
            return 1;
        }
        
        if (firstByte == 0xFF && data.length >= 3)
        {
            return 3;
        }
        else
        {
            return -1;
        }
    }
    
    public static boolean validLength(byte[] data)
    {
        return lengthLength(data) != -1;
    }
    
    public static byte[] extractLength(byte[] data)
    {
        int lengthLength = lengthLength(data);
        
        if (lengthLength != -1)
        {
            byte[] lengthBytes = new byte[lengthLength];
            System.arraycopy(data, 0, lengthBytes, 0, lengthLength);
            return lengthBytes;
        }
        else
        {
            return null;
        }
    }
    
    public static int extractLengthAsInt(byte[] data)
    {    
        byte[] lengthBytes = extractLength(data);
        
        // extractLength returns null for invalid data, so this throws NullPointerException unless
        // the caller has checked validLength first.
        if (lengthBytes.length == 1)
        {
            return lengthBytes[0]&0xFF;
        }
        
        if (lengthBytes.length == 3)
        {
            return Conversions.toInt(new byte[] {data[1], data[2]});
        }
        
        return -1;
    }
}
