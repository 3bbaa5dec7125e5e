/*
 * Package-private byte enum coding that labels local bearer technology values 0 to 4 and shows any
 * other value as "RFU".
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.structure.data.ByteEnumCoding;

class LocalBearerTechnologyIdentifierCoding extends ByteEnumCoding {

	static final long serialVersionUID = -106500506871674746L;

	public LocalBearerTechnologyIdentifierCoding() {
		// Values with no entry, such as 5, are displayed as "RFU".
		setUnknownText("RFU");

		addEnumItem(0, "Technology Independent");
		addEnumItem(1, "Bluetooth");
		addEnumItem(2, "IrDA");
		addEnumItem(3, "RS232");
		addEnumItem(4, "USB");
	}
}
