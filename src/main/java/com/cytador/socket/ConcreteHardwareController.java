/*
 * HardwareController whose switchProtocol returns true for any protocol identifier.
 */
package com.cytador.socket;

public class ConcreteHardwareController implements HardwareController {

	public boolean switchProtocol(byte protocolIdentifier) {
		
		return true;
		
	}
}
