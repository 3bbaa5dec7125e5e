/*
 * Integer codes 0 to 4 for block kinds, timeout and any.
 */
package com.cytador.protocol.t1;

public interface BlockTypes
{
	static final int I_BLOCK = 0;
	static final int R_BLOCK = 1;
	static final int S_BLOCK = 2;
	static final int TIMEOUT = 3;
	static final int ANY = 4;
}
