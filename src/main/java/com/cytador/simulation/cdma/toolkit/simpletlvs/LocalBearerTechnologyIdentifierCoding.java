/*
 * Maps the one-byte bearer technology code to display text: 0x00 to 0x04 name the technology
 * independent case, Bluetooth, IrDA, RS232 and USB, and other values get the unknown text RFU.
 */
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import aspects.structure.data.ByteEnumCoding;

class LocalBearerTechnologyIdentifierCoding extends ByteEnumCoding {
	
	static final long serialVersionUID = -106500506871674746L;

	public LocalBearerTechnologyIdentifierCoding()
	{
		setUnknownText("RFU");
		
		addEnumItem(0x00, "Technology Independent");
		addEnumItem(0x01, "Bluetooth");
		addEnumItem(0x02, "IrDA");
		addEnumItem(0x03, "RS232");
		addEnumItem(0x04, "USB");		
	}
}
