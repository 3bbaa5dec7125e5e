/*
 * Encodes text as UCS2 with a leading 0x80 byte placed before the parent's encoded bytes; a null
 * result from the parent passes through. All callers share one instance.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

class UCS2AlphaIDCoding extends UCS2TextCoding {
	
	private static UCS2AlphaIDCoding instance = new UCS2AlphaIDCoding();
	
	public static UCS2AlphaIDCoding getInstance()
	{
		return instance;
	}
	
	private UCS2AlphaIDCoding() {}
	
	public byte[] toByteArray(String value)
	{
		final byte[] temp = super.toByteArray(value);
		if (temp == null)
		{
			return null;
		}
		
		byte[] temp1 = new byte[ temp.length + 1 ];
		temp1[0] = (byte)0x80;
		
		System.arraycopy(temp, 0, temp1, 1, temp.length);
		return temp1;
	}
	

}
