/*
 * Registers the DF Name, File Descriptor Byte and tag 0x80 objects in the map that ISO_FCI
 * installs.
 */
package aspects.applications.iso7816.fci;

import aspects.structure.tlv.TLVMap;

public class ISO_FCI_TLVMap extends TLVMap
{
  public ISO_FCI_TLVMap()
  {
    super();
    
    addBER_TLV( new DFNameTLV() );
    addBER_TLV( new FileDescriptorByte() );
    addBER_TLV( new ISOTag80() );
  }
}
