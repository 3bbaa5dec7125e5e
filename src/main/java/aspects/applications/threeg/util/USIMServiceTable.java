package aspects.applications.threeg.util;

/**
 * The {@link USIMServiceTable} is used to determine the availability of USIM services.
 * 
 *
 */
public class USIMServiceTable {

	private boolean[] services;
	
	public USIMServiceTable() {
		services = new boolean[] {};
	}
	
	public USIMServiceTable(byte[] data) {
		parseData(data);
	}
	
	/**
	 * Parse the input data into readable Boolean attributes.
	 * 
	 * @param data
	 */
	public final void parseData(byte[] data) {
		if (data == null) {
			services = new boolean[] {};
		} else {
			// Each input byte yields eight flags, least significant bit first, so bit 0 of byte 0
			// is service 1 and bit 7 of byte 1 is service 16.
			services = new boolean[data.length * 8];
			
			int bit = 0;
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < 8; j++) {
					int bitMask = 1 << j;
					services[bit++] = (data[i] & bitMask) == bitMask;
				}
			}
		}
	}
	
	public boolean isServiceAvailable(int number) {
		// Service numbers are 1-based; zero, negative or past-the-end numbers report unavailable
		// instead of throwing.
		if (number < 1 || number > services.length)
			return false;
		
		return services[number - 1];
	}
	
}
