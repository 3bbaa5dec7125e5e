/*
 * Lays out an SMS Deliver TPDU: a first-byte bit container, the originating address with its
 * length and type, the protocol identifier, the data coding scheme and a seven-byte time stamp.
 * These are followed by the user data length and a user data group tied to the header indicator,
 * coding scheme and length items. The first-byte template is kept as a field so that nextDataItem
 * can give it the caller's CloneManager before returning a copy of the item at a position. Past
 * the last item it returns an excess-data field instead.
 */
package aspects.applications.threeg.elements;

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

/** The TPDU template for an SMS Deliver, as specified in GSM 23.040.
*/
class SMSDeliverTemplate extends DynamicDataTemplate
{
  /**
	* Needed to serialize
	*/
  static final long serialVersionUID = -6836429368120264298L;

  /**
   * Transient, so it is not serialized; it holds the manager from the most recent nextDataItem
   * call.
   */
  private transient CloneManager cloneManager;
  private ExtendedReverseBitItemTemplate bdt = new ExtendedReverseBitItemTemplate();

  /**
	* Creates a new <code>SMSDeliverTemplate</code>.
	*/
  public SMSDeliverTemplate()
  {
	/* First Byte */
	bdt.addItem(new BitFieldDI("TP Message Type Indicator",
							   StructuredSMSTPDU.mtiTypes,
							   new boolean[]
							   {
							   false, false
	}));
	// The first byte's bits total eight: two for the type indicator plus six single bits.
	bdt.addItem(new BitDI("TP More Messages To Send", NumericCoding.HEX));
	bdt.addBitItem(new BitDI("TP Loop Prevention", NumericCoding.HEX, false));
	bdt.addBitItem(new BitDI("RFU", NumericCoding.HEX, false));
	bdt.addItem(new BitDI("TP Status Report Indication", NumericCoding.HEX));
	// Kept in a local because the user data group at the end of the constructor takes this same
	// instance.
	BitDI udhi = new BitDI("TP User Data Header Indication", NumericCoding.HEX, false);
	bdt.addItem(udhi);
	bdt.addItem(new BitDI("TP Reply Path", NumericCoding.HEX));

	addItem(new BitContainer("First Byte", bdt));

	/* Second Byte */
	ByteDI origAddsDI = new ByteDI("TP Originating Address Length",
								   NumericCoding.HEX);
	addItem(origAddsDI);

	/* Third Byte */
	addItem(new TypeOfAddressField(1, 8));

	/* Nth Byte	*/
	AddressLP origAddressLP = new AddressLP(origAddsDI);
	// The AddressLP was built from the length item added as the second byte, which links the two
	// fields.
	addItem(new ByteFieldDI("TP Originating Address",
							BCDCoding.BCD, origAddressLP));

	/* Next Byte */
	addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));

	/* Nth byte */
	DataCodingScheme textCoding = new DataCodingScheme();
	addItem(textCoding);

	/* Nth byte */
	addItem(new ByteFieldDI("TP Service Centre Time Stamp",
							NumericCoding.HEX, 7));

	/* there are more but should be no problem to add them if necessary */
	ByteDI udL = new ByteDI("TP User Data Length", NumericCoding.HEX, (byte) 0);
	addItem(udL);
	// The group receives the header indicator bit, coding scheme and length items created above,
	// so user data is parsed with reference to them.
	addItem(new DynamicTpduDataGroup("TP User Data", udhi, textCoding, udL));

  }

  /** Returns a copy of the basic structure of this template.
    */
  public DataItem[] createBasicStructure()
  {
	DataItem[] inTempl = toDataItemArray();
	DataItem[] retVal = new DataItem[inTempl.length];
	CloneManager manager = new CloneManager();
	for (int i = 0; i < retVal.length; i++)
	{
	  retVal[i] = (DataItem) manager.getCopy(inTempl[i]);
	}
   
	return retVal;
  }

  public DataItem nextDataItem(int nextItemNo, byte[] data, CloneManager manager)
  {
	cloneManager = manager;
	// The bit template receives the manager before the copy below is made with it.
	bdt.setCloneManager(cloneManager);

	// Nine items are added above, so if size() is 9, position 9 or higher yields an "Excess data"
	// field spanning all data.length bytes.
	if (nextItemNo < size())
		return (DataItem) manager.getCopy(getDataItem(nextItemNo));
	else
		return new ByteFieldDI("Excess data", null, data.length);

  }

}
