package nl.dalrenor.internal.simulation.gp;

import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks a Java Card load file as a flat run of components, each laid out as a 1-byte tag, a 2-byte
 * big-endian size and then size bytes of content.
 */
public class LoadFileDataUtils
{
    
    public static byte[] getLoadFileAID(byte[] loadFileBytes)
    {
        Preconditions.checkForNull("Load file bytes", loadFileBytes);
        validateJCLoadFileFormat(loadFileBytes);
        
        // If no Header component is found, an empty array is returned rather than null.
        byte[] aid = new byte[0];
        
        // Find component 1 (Header component) in the Load file
        int offset = 0;
        while(offset < loadFileBytes.length)  // repeat except when end of data is reached
        {
            // The tag is read as a signed byte, so tags of 0x80 and above come out negative and
            // never match 1 or 3.
            int tag = loadFileBytes[offset];
            offset ++;
            int size = extractU2(loadFileBytes, offset);
            offset += 2;
            if (tag != 1) // skip any other component
            {
                offset += size;
            }
            else
            {
                // Skip Magic (4B) + Minor version (1B) + Major version (1B) + Flags (1B)
                offset += 4 + 1 + 1 + 1;
                
                // Skip Package minor(1B) + Package major version (1B)
                offset += 1 + 1;
                
                // Get package AID Length
                int aidLength = loadFileBytes[offset];
                offset += 1;
                
                // aidLength is a signed byte, so a length byte of 0x80 or above turns negative and
                // copyOfRange throws.
                aid = Arrays.copyOfRange(loadFileBytes, offset, offset + aidLength);
                break;
            }
        }
        return aid;
    }
    
    public static List<byte[]> getExecutableModuleAIDs(byte[] loadFileBytes)
    {
        Preconditions.checkForNull("Load file bytes", loadFileBytes);
        validateJCLoadFileFormat(loadFileBytes);
        
        List<byte[]> applets = new ArrayList<byte[]>();
        
        // Find component 3 (Applet component) in the Load file
        int offset = 0;
        // If there is no Applet component, the loop runs to the end of the data and an empty list
        // is returned.
        while(offset < loadFileBytes.length)  // repeat except when end of data is reached
        {
            int tag = loadFileBytes[offset];
            offset ++;
            int size = extractU2(loadFileBytes, offset);
            offset += 2;
            if (tag != 3) // skip any other component
            {
                offset += size;
            }
            else
            {
                // The applet count is read as a signed byte, so a value of 0x80 or above gives a
                // negative count and no applets are listed.
                int appletCount = loadFileBytes[offset];
                offset += 1;
                for (int i = 0; i < appletCount; i++)
                {
                    int aidLength = loadFileBytes[offset];
                    offset += 1;
                    byte[] aid = Arrays.copyOfRange(loadFileBytes, offset, offset + aidLength);
                    offset += aidLength;
                    
                    // Skip Install method offset 2 bytes
                    
                    offset += 2;
                    
                    applets.add(aid);
                }
                break;
            }
        }
        
        // The returned list cannot be modified, but the AID arrays inside it can still be changed.
        ImmutableList.Builder<byte[]> builder = ImmutableList.builder();
        builder.addAll(applets);
        return builder.build();
    }

    /**
     * Only the first Header component is checked. Data with no Header component passes without an
     * exception.
     */
    private static void validateJCLoadFileFormat(byte[] loadFileBytes)
    {
        // Find component 1 (Header component) in the Load file
        int offset = 0;
        while(offset < loadFileBytes.length)  // repeat except when end of data is reached
        {
            int tag = loadFileBytes[offset];
            offset ++;
            int size = extractU2(loadFileBytes, offset);
            offset += 2;
            if (tag != 1) // skip any other component
            {
                offset += size;
            }
            else
            {
                // Check Magic
                int expectedMagicNumber = 0xDECAFFED;
                // Reads the first 4 bytes of the Header content, which must equal 0xDECAFFED.
                int magicNumber = extractU4(loadFileBytes, offset);
                if (magicNumber != expectedMagicNumber)
                {
                    // this data is not a proper JC Load file
                    throw new IllegalArgumentException("Input data not valid Java Card load file");
                }
                break;
            }
        }
    }

    
    /**
     * Reads 2 bytes from startIndex as an int. Copying past the end of the array pads with zeros
     * instead of throwing.
     */
    private static int extractU2(byte[] data, int startIndex)
    {
        return Bytes.bytesToInt(Arrays.copyOfRange(data, startIndex, startIndex + 2));
    }

    private static int extractU4(byte[] data, int startIndex)
    {
        return Bytes.bytesToInt(Arrays.copyOfRange(data, startIndex, startIndex + 4));
    }

    
}
