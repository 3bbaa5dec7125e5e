/*
 * Pairs a received block's information field with its chaining flag, as read.
 */
package com.cytador.protocol.t1;

class ChainedData
{
	private byte[] data;
	private boolean isChained;


	ChainedData(byte[] data, boolean isChained)
	{
		this.data = data;
		this.isChained = isChained;
	}


	public byte[] getData()
	{
		return data;
	}


	public boolean isChained()
	{
		return isChained;
	}
}
