package aspects.applications.gsm.toolkit.simple_tlvs;

/**
 * UCS2 coding of alpha identifiers to be used for SIMToolkit.
 **/
class UCS2AlphaIDCoding extends UCS2TextCoding {
	
	private static UCS2AlphaIDCoding instance = new UCS2AlphaIDCoding();
	
	public static UCS2AlphaIDCoding getInstance() {
		return instance;
	}
	
	private UCS2AlphaIDCoding() {
	}
		
	/**
	 * The result is one byte longer than the plain UCS2 encoding; null from the superclass is
	 * passed through unchanged.
	 */
	public byte[] toByteArray(String value) {
		byte[] temp =  super.toByteArray(value);
		
		if (temp == null)
			return null;
		
		// Prefix the UCS2 data with the 0x80 coding indicator
		byte[] temp1 = new byte[temp.length + 1];
		temp1[0] = (byte) 0x80;
		System.arraycopy(temp, 0, temp1, 1, temp.length);
		
		return temp1;
	}

}
