package nl.dalrenor.internal.simulation.crypto;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

public class PaddingUtils {
	
	private PaddingUtils(){}
	

    /**
     * Pads to a multiple of blockSize with one 0x80 byte followed by zeros. Input already aligned
     * is returned as an unpadded copy, so the marker is added only when some padding is needed.
     */
    public static byte[] addCMACPadding(byte[] data, int blockSize){
    	Preconditions.checkForNull("data", data);

        if(data.length % blockSize == 0) {
            return data.clone();
        }

        // Reserves room for the 0x80 marker before rounding up. For example, 13 bytes with block
        // size 8 gives 14, rounded up to 16.
        int padLength = data.length + 1;

        if(padLength % blockSize != 0){
            padLength += blockSize - (padLength % blockSize);
        }

        byte[] paddedData = new byte[padLength];

        System.arraycopy(data, 0, paddedData, 0, data.length);

        paddedData[data.length] = (byte) 0x80;

        return paddedData;
    }

    /**
     * Add zero padding until data is a multiple of blocksize in length
     * @param rawData The data to pad
     * @param blocksize The block size to pad to
     * @return The padded data
     */
    public static byte[] addZeroPadding(byte[] rawData, int blocksize){
    	 ByteArrayBuilder builder = new ByteArrayBuilder();
    	 
    	 builder.add(rawData);
    	 
    	 // Builds the array on every pass to measure its length. Input already aligned gets no
    	 // zero bytes added.
    	 while(builder.build().length % blocksize != 0){
    		 builder.add(0);
    	 }
    	 
    	 return builder.build();
    }

    /**
     * Remove zero padding from raw data
     * @param paddedData The padded raw data
     * @param blocksize The block size used in the padding
     * @param length The desired data length
     * @return The data without zero padding
     */
    public static byte[] removeZeroPadding(byte[] paddedData, int blocksize, int length){
        // Accepts at most one block of padding, and all of it must be zero bytes. Any other input
        // returns null rather than throwing.
        int expectedPadding = paddedData.length - length;

        if (paddedData.length >= length && paddedData.length % blocksize == 0 && expectedPadding <= blocksize) {

            byte[] padding = Bytes.tail(paddedData, expectedPadding);

            boolean equals = Arrays.equals(new byte[expectedPadding], padding);

            if (!equals) return null;

        } else {
            return null;
        }

        return Bytes.head(paddedData, length);
    }
    

    public static byte[] removeUnspecifiedDataLengthPadding(byte[] paddedData, int blockSize) {
    	Preconditions.checkForNull("paddedData",paddedData);

        Preconditions.check(paddedData.length % blockSize == 0, "Data must be a multiple of the block size in length");

        int dataLength = paddedData.length;

        // A trailing 0x80 means the marker was the only padding byte added.
        if(paddedData[paddedData.length - 1] == (byte) 0x80){
            return Arrays.copyOf(paddedData, dataLength - 1);
        }

        // Scans back at most one block, dropping zeros until the 0x80 marker is found. If no
        // marker is found in that block, the data is returned unchanged.
        for(int i = paddedData.length - 1; i >= paddedData.length - blockSize; i--){
            if(paddedData[i] == 0) dataLength--;
            else if(paddedData[i] == (byte) 0x80) {
                dataLength--;
                return Arrays.copyOf(paddedData, dataLength);
            }
            else break;
        }

        return paddedData.clone();
    }
}
