package aspects.applications.threeg.toolkit.simple_tlvs;

class UCS2AlphaIDCoding extends UCS2TextCoding {
	
	private static UCS2AlphaIDCoding instance = new UCS2AlphaIDCoding();
	
	public static UCS2AlphaIDCoding getInstance() {
		return instance;
	}
	
	private UCS2AlphaIDCoding() {
	}
	
	/**
	 * Encode a String as a byte[] using UCS2, prefixed with a 0x80 byte.
	 *
	 * @param value the String-value of the field.
	 * @return a byte[] containing the encoded String, or null if it could not be encoded.
	 */
	@Override
	public byte[] toByteArray(String value) {
		byte[] temp = super.toByteArray(value);
		if(temp == null) {
			return null;
		} else {
			byte[] temp1 = new byte[temp.length + 1];
			// -128 is the byte 0x80, written ahead of the UCS2 bytes. Example: 4 encoded bytes
			// become 5.
			temp1[0] = (byte) -128;
			System.arraycopy(temp, 0, temp1, 1, temp.length);
			return temp1;
		}
	}

}
