package aspects.structure.tlv;

import aspects.structure.Group;
import aspects.structure.Item;
import aspects.structure.util.Comparison;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * A utility class that offers various useful searching methods.
 *
 */
public class TLV_Utility
{
	/**
	 * Searches the constructed TLV's value from index 0 in the forward direction.
	 */
	public static TLV find(BER_TLV constructedTLV, int tag)
	{	return find(constructedTLV.getValue(), tag);
	}

	/**
	 * find a TLV with the given <code>tag</code> in the value of the given TLV
	 * using <code>Groups.findFlat</code>.
	 *
	 * @param constructedTLV a TLV structure rooted at this TLV.  It may contain further TLVs.
	 * @see #find(Group, int)
	 * @return the TLV which matches this criterion, or <code>null</code> if no TLV is found.
	 */
	public static TLV findFlat(BER_TLV constructedTLV, int tag)
	{	return (TLV) Groups.findFlat(constructedTLV.getValue(), new ByTag(tag));
	}
	
	public static TLV find(Group group, int tag)
	{
		return find(group, tag, 0, true);
	}
	
	public static TLV find(Group group, int tag, int startIndex, boolean direction)
	{	return (TLV) Groups.find(group, new ByTag(tag), startIndex, direction);
	}


	

	private static class ByTag implements Comparison
	{
		private int tlvTag;
		
		public ByTag(int tag)
		{	tlvTag = tag;
		}
		
		/**
		 * Non-TLV items never match. The tag bytes are compared as an int, so tags with the same
		 * numeric value but different byte counts both match.
		 */
		public boolean compareTo(Item item)
		{	if (item instanceof TLV)
			{	int convertedTag = Conversions.toInt( ((TLV) item).getTag().toByteArray() );
				return tlvTag == convertedTag;
			}
			else
				return false;
		}
	}
	
}
