package aspects.applications.threeg.elements;

import aspects.structure.data.BitItem;
import aspects.structure.data.BitItemTemplate;

/** This class simply reverses all the nibbles in the byte array parsed.
*/
public class ReverseNibbleBitItemTemplate extends BitItemTemplate
{
 static final long serialVersionUID = 4638981621791678185L;

	/** Parses the byte array into a set of BitItems. The <code>BitItems</code> 
		are returned in a <code>BitItem[]</code>.
		@param data The data byte array.
		@return The BitItems.	
	*/
	public BitItem[] parseByteArray(byte[] data)
	{
		// Each byte has its nibbles swapped before the base template reads it, so fields are laid
		// out against the swapped byte order.
		byte[] revData = createReversedArray(data);	
		return super.parseByteArray(revData);		
	}
	
	/** Converts the array of bit items into the byte representation
		specified in the template.
	*/
	public byte[] toByteArray(BitItem[] bi)
	{
		// Encoding mirrors parsing: the base template writes swapped bytes, and swapping again
		// restores the wire order. Two swaps cancel, so each direction needs exactly one.
		byte[] upData = super.toByteArray(bi);
		byte[] data = createReversedArray(upData);
		return data;
	}
		
	/** Reverses the nibbles in the byte array given.
	*/
	private static byte[] createReversedArray(byte[] data)
	{	
		// An empty input gives an empty output; a null input fails on its length.
		byte[] retVal = new byte[data.length];
		
		/* Swap nibbles */
		for ( int i = 0; i < data.length; i++ )
		{	
			// Masking with 0xf0 before the shift keeps sign extension out, so a negative byte such
			// as 0xA5 still gives 0x0A here and 0x5A in total.
			retVal[i] = (byte) ((data[i] & 0xf0) >> 4);
			retVal[i] = (byte) (retVal[i] | (byte)((data[i] & 0x0f) << 4));
		}
		return retVal;
	}	

}
