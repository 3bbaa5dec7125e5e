/*
 * Thrown by BlockManager when the block after a chain abortion isn't an R block.
 */
package com.cytador.protocol.t1;

public class PostChainAbortionException extends T1Exception
{
	public PostChainAbortionException()
	{
	}
	
	
	public PostChainAbortionException(String message)
	{
		super(message);
	}
}
