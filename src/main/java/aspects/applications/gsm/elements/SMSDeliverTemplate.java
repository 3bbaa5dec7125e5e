package aspects.applications.gsm.elements;

import aspects.structure.data.BCDCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitFieldDI;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.ByteValueLP;
import aspects.structure.data.DataItem;
import aspects.structure.data.DynamicDataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.CloneManager;

/**
 * This class encapsulates a GSM Short Message (SMS) Deliver Message.
 * The data structure follows GSM 03.40.
 */
class SMSDeliverTemplate extends DynamicDataTemplate {

  static final long serialVersionUID = 5158569800338356532L;

  /**
   * Creates a new SMS Deliver Template.
   */
  public SMSDeliverTemplate(){

    // First Byte
    ReverseBitItemTemplate bdt = new ReverseBitItemTemplate();
    // TP Message Type Indicator
    bdt.addItem(new BitFieldDI("TP Message Type Indicator", 
                               StructuredSMSTPDU.mtiTypes, new boolean[] {false,false}));
    // TP More Messages To Send
    bdt.addItem(new BitDI("TP More Messages To Send", NumericCoding.HEX));
    //RFU
    bdt.addItem(new BitFieldDI("RFU", NumericCoding.HEX, new boolean[] {false,false}));
    //TP Status Report Indication
    bdt.addItem(new BitDI("TP Status Report Indication", NumericCoding.HEX));
    // TP User Data Header Indication
    bdt.addItem(new BitDI("TP User Data Header Indication", NumericCoding.HEX));
    // TP Reply Path
    bdt.addItem(new BitDI("TP Reply Path", NumericCoding.HEX));
    // The bit items fill the first byte in the order added, so this sequence defines each field's
    // bit position within the byte.
    addItem(new BitContainer("First Byte", bdt));

    // TP Originating Address Length
    ByteDI addressLength = new ByteDI("TP Originating Address Length", NumericCoding.HEX);
    // The address length item must be added before the address field, because the address length
    // provider reads its value during parsing.
    addItem(addressLength);
    // Type of Address
    addItem(new TypeOfAddressField(1, 8));
    // TP Originating Address
    AddressLP addressLP = new AddressLP(addressLength);
    addItem(new ByteFieldDI("TP Originating Address", BCDCoding.BCD, addressLP));
    // TP Protocol Identifier
    addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));
    // TP Data Coding Scheme
    addItem(new DataCodingScheme());
    // TP Service Centre Time Stamp
    addItem(new ByteFieldDI("TP Service Centre Time Stamp", NumericCoding.HEX, 7));
    // TP User Data Length
    ByteDI udL = new ByteDI("TP User Data Length", NumericCoding.HEX, (byte)0x00);
    // The user data length item precedes the user data field, whose length provider reads this
    // byte's value.
    addItem(udL);
    // TP User Data
    ByteValueLP udLP = new ByteValueLP(udL);
    addItem(new ByteFieldDI("TP User Data", NumericCoding.HEX, udLP));
  }


  /**
   * Every item is copied through a single clone manager, so the copied address and user data
   * fields stay bound to the copied length bytes.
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
