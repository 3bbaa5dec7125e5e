/*
 * Callback that HookInputStream calls with each byte its single-byte read returns.
 */
package com.cytador.utilities;

import java.io.IOException;

public interface Hook
{
	public void byteRead(int value) throws IOException;
}
