package com.cytador.protocol.t1;

public interface SBlockInjector
{
	// Get requested S-Block to be injected
	// Can also return null; here, no S-Block is injected,
	// and the call to sBlockInjected() can be skipped
	SBlock getSBlockRequest();
	
	
	// Called on injection:
	//   success true if injected, false if rejected,
	//   Message in case of rejection
	void sBlockInjected(boolean success, String message);
}
