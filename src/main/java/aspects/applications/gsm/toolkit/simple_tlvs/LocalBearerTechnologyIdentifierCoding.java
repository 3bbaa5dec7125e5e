/*
 * Maps the local bearer technology byte values 0x00 to 0x04 to names; any other value is shown as
 * "RFU".
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.structure.data.ByteEnumCoding;

class LocalBearerTechnologyIdentifierCoding extends ByteEnumCoding {

   static final long serialVersionUID = -6039906064390090687L;

   public LocalBearerTechnologyIdentifierCoding() {
      setUnknownText("RFU");

      addEnumItem(0x00, "Technology Independent");
      addEnumItem(0x01, "Bluetooth");
      addEnumItem(0x02, "IrDA");
      addEnumItem(0x03, "RS232");
      addEnumItem(0x04, "USB");
   }

}
