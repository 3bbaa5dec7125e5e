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
 * This class encapsulates a GSM Short Message (SMS) Submit Message.
 * The data structure follows GSM 03.40.
 */
class SMSSubmitTemplate extends DynamicDataTemplate {

  static final long serialVersionUID = -3094668386962914880L;

  /** Needed for data dependent length processing by inner class. */
  private transient CloneManager cloneManager;
  
  /**
   * Creates a new SMSSubmitTemplate.
   */
  public SMSSubmitTemplate(){
    
    // First Byte
    ExtendedReverseBitItemTemplate bdt = new ExtendedReverseBitItemTemplate();
    // TP Message Type Indicator
    bdt.addItem(new BitFieldDI("TP Message Type Indicator", 
                               StructuredSMSTPDU.mtiTypes, new boolean[] {false,true}));
    // TP Reject Duplicates
    bdt.addItem(new BitDI("TP Reject Duplicates", NumericCoding.HEX, false));
    // TP Validity Period Format
    BitFieldDI vpf = new BitFieldDI("TP Validity Period Format", 
                       NumericCoding.HEX, new boolean[] {true,false});
    // The validity period field below takes its length from this format field, so both must come
    // from the same clone manager.
    bdt.addItem(vpf);
    // TP Status Report Request
    bdt.addItem(new BitDI("TP Status Report Request", NumericCoding.HEX, false));
    //TP User Data Header Indication
    bdt.addItem(new BitDI("TP User Data Header Indication", NumericCoding.HEX, false));
    // TP Reply Path
    bdt.addItem(new BitDI("TP Reply Path", NumericCoding.HEX, false));
    // The bit items fill the first byte in the order added, so this sequence defines each field's
    // bit position within the byte.
    addItem(new BitContainer("First Byte", bdt));
    

    // TP Message Reference
    addItem(new ByteDI("TP Message Reference", NumericCoding.HEX));
    // TP Destination Address Length
    ByteDI addressLength = new ByteDI("TP Destination Address Length", NumericCoding.HEX);
    addItem(addressLength);
    // Type of Address
    addItem(new TypeOfAddressField(1, 8));
    // TP Destination Address
    AddressLP addressLP = new AddressLP(addressLength);
    addItem(new ByteFieldDI("TP Destination Address", BCDCoding.BCD, addressLP));
    // TP Protocol Identifier
    addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));
    // TP Data Coding Scheme
    addItem(new DataCodingScheme());
    // TP Validity Period
    ValidityPeriodLP vplp = new ValidityPeriodLP(vpf);
    // The field length depends on the validity period format bits in the first byte, and may be
    // zero.
    addItem(new ByteFieldDI("TP Validity Period", NumericCoding.HEX, vplp));
    // TP User Data Length
    ByteDI udL = new ByteDI("TP User Data Length", NumericCoding.HEX, (byte)0x00);
    ByteValueLP udLP = new ByteValueLP(udL);
    addItem(udL);
    // TP User Data
    addItem(new ByteFieldDI("TP User Data", NumericCoding.HEX, udLP));
  }
  
  /**
   * Copies made through one clone manager keep the validity period, address and user data lengths
   * linked to their copied source items.
   */
  public DataItem[] createBasicStructure() {
    DataItem[] items = toDataItemArray();
    DataItem[] copy = new DataItem[items.length];
    CloneManager manager = new CloneManager();
    cloneManager = manager;
    for (int i = 0; i < copy.length; i++) {
      copy[i] = (DataItem)manager.getCopy(items[i]);
    }
    return copy;
  }

  public DataItem nextDataItem(int index, byte[] data, CloneManager manager){
    // This must be stored before any copy is made, so the first-byte template reuses the same
    // manager and the format field is shared rather than copied twice.
    cloneManager = manager;
    if (index < size()) {
      DataItem next = (DataItem)cloneManager.getCopy(getDataItem(index));
      return next;
    }
    else
      return new ByteFieldDI("Excess data", null, data.length);
  }
  
  /**
   * Bit template for the first byte that reuses the clone manager
   * of the enclosing template, if one is set.
   */
  class ExtendedReverseBitItemTemplate extends ReverseBitItemTemplate {
    
    /**
     * If no manager has been set yet, a fresh one is used, and links to later
     * fields are not preserved.
     */
    protected CloneManager retrieveCloneManager() {
      if (cloneManager != null)
        return cloneManager;
      else
        return new CloneManager();
    }
  } 
}
