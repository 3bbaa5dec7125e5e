package aspects.applications.gsm.util;

public class SIMServiceTable {
	private static final boolean[] EMPTY_BOOLEAN_ARRAY = {};
	
	private boolean[] allocated;
	private boolean[] activated;

	
	
	public SIMServiceTable() {
		allocated = EMPTY_BOOLEAN_ARRAY;
		activated = EMPTY_BOOLEAN_ARRAY;
	}
	public SIMServiceTable(byte[] data) {
		parseData(data);
	}

	/**
	 * Each input byte holds four services, two bits each, least significant bit first: even bits
	 * are the allocated flags and odd bits the activated flags. For example 0x0D gives service 1
	 * allocated only and service 2 allocated and activated.
	 */
	public final void parseData(byte[] data) {

		
		// A null table leaves both arrays empty, so every service query returns false and
		// numberOfServices is zero.
		if (data == null) {
			allocated = EMPTY_BOOLEAN_ARRAY;
			activated = EMPTY_BOOLEAN_ARRAY;
		}
		else 
		{
			
			// Four services per byte, so a 3-byte table yields 12 services.
			allocated = new boolean[data.length * 4];
			activated = new boolean[data.length * 4];

			int i,j,mask,index = 0;
			boolean allocBit = true;
			
			for (i = 0; i < data.length; i++) {
				allocBit = true;
				for (j = 0; j < 8; j++) {
					mask = 1 << j;
					if (allocBit)
					{
						allocated[index] = (data[i] & mask) == mask;
						allocBit = false;
					}
					else
					{
						activated[index] = (data[i] & mask) == mask;
						allocBit = true;
						// The index advances only after an activated bit, so each allocated and
						// activated pair shares one slot.
						index++;
					}
				}
			}
		}

	}

	public boolean isServiceAllocated(int serviceNumber) {
		// make sure we request a valid service (table starts with 1)
		if ( (serviceNumber < 1) || (serviceNumber > allocated.length))
			return false;
		// returns the allocated bit for this service number (corresponds to
		// first position in table )
		return allocated[serviceNumber - 1];
	}

	public boolean isServiceActivated(int serviceNumber) {
		// make sure we request a valid service (table starts with 1)
		if ( (serviceNumber < 1) || (serviceNumber > activated.length))
			return false;
		// returns the activated bit for this service number (corresponds to
		// first position in table )
		return activated[serviceNumber - 1];
	}

	public boolean isServiceAllocatedAndActivated(int serviceNumber) {
		return isServiceAllocated(serviceNumber) && isServiceActivated(serviceNumber);
	}
	
	/**
	 * Always a multiple of four, counting every slot the bytes can hold, whether allocated or not.
	 */
	public int numberOfServices()
	{
		return allocated.length;
	}

}
