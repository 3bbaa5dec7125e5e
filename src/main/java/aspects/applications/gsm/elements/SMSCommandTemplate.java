package aspects.applications.gsm.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

/**
 * This class encapsulates a GSM Short Message (SMS) Command.
 * The data structure follows GSM 03.40.
 */
class SMSCommandTemplate extends DynamicDataTemplate {
  
  static final long serialVersionUID = 3517384253052498937L;
    
  /**
   * Creates a new SMS Command Template.
   */
  public SMSCommandTemplate(){
    
    // First Byte
    ReverseBitItemTemplate bdt = new ReverseBitItemTemplate();
    // TP Message Type Indicator
    bdt.addItem(new BitFieldDI("TP Message Type Indicator", 
                               StructuredSMSTPDU.mtiTypes, new boolean[] {true,false}));
    //RFU
    bdt.addItem(new BitFieldDI("RFU", NumericCoding.HEX, new boolean[] {false,false,false}));
    //TP Status Report Request
    bdt.addItem(new BitDI("TP Status Report Request", NumericCoding.HEX));
    //TP User Data Header Indication
    bdt.addItem(new BitDI("TP User Data Header Indication", NumericCoding.HEX));
    //RFU
    bdt.addItem(new BitDI("RFU", NumericCoding.HEX, false));
    // The bit items fill the first byte in the order added, so this sequence defines each field's
    // bit position within the byte.
    addItem(new BitContainer("First Byte", bdt));

    // TP Message Reference
    addItem(new ByteDI("TP Message Reference", NumericCoding.HEX));
    // TP Protocol Identifier
    addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));
    // TP Command Type
    addItem(new ByteDI("TP Command Type", NumericCoding.HEX));
    // TP Message Number
    addItem(new ByteDI("TP Message Number", NumericCoding.HEX));
    // TP Destination Address Length
    ByteDI addressLength = new ByteDI("TP Destination Address Length", NumericCoding.HEX);
    // The address length item must be added before the address field, because the address length
    // provider reads its value during parsing.
    addItem(addressLength);
    // Type of Address
    addItem(new TypeOfAddressField());
    // TP Destination Address
    AddressLP addressLP = new AddressLP(addressLength);
    // The field length is not fixed; the length provider derives it from the address length byte
    // parsed just before it.
    addItem(new ByteFieldDI("TP Destination Address", BCDCoding.BCD, addressLP));
    // TP User Data Length
    addItem(new ByteDI("TP User Data Length", NumericCoding.HEX, (byte)0x00));
    // TP User Data
    addItem(new ByteFieldDI("TP User Data", NumericCoding.HEX, new AvailableDataLP()));
  }
     
  /**
   * Every item is copied through a single clone manager, so items that reference each other, like
   * a length byte and its field, stay linked within the copy.
   */
  public DataItem[] createBasicStructure() {
    DataItem[] items = toDataItemArray();
    DataItem[] copy = new DataItem[items.length];
    CloneManager manager = new CloneManager();
    for (int i = 0; i < copy.length; i++) {
      copy[i] = (DataItem)manager.getCopy(items[i]);
    }
    return copy;
  }

  /**
   * Indexes past the template size yield one field that holds the remaining data, so trailing
   * bytes are kept rather than rejected.
   */
  public DataItem nextDataItem(int index, byte[] data, CloneManager manager){
    if (index < size()) {
      DataItem next = (DataItem)manager.getCopy(getDataItem(index));
      return next;
    }
    else
      return new ByteFieldDI("Excess data", null, data.length);
  }
}
