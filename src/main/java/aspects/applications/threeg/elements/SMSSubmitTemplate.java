/*
 * Lays out an SMS Submit TPDU: a first-byte bit container, the message reference, the destination
 * address with its length and type, the protocol identifier, the data coding scheme and a validity
 * period. These are followed by the user data length and a user data group. Some items are shared
 * with later ones: the validity period format bits feed the validity period's length provider, and
 * the header indicator, coding scheme and length items feed the user data group. Both
 * createBasicStructure and nextDataItem pass their CloneManager to the first-byte template before
 * copying items.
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

/** The TPDU template for an SMS Submit, as specified in GSM 23.040.
*/
class SMSSubmitTemplate extends DynamicDataTemplate
{
  /**
	* Needed to serialize
	*/
  static final long serialVersionUID = 8026177817913239512L;
  /**
   * Transient, so it is not serialized; it keeps the manager from the latest nextDataItem call.
   */
  private transient CloneManager cloneManager;

  /**
   * Held as a field rather than a local so that both copy methods can set its CloneManager.
   */
  private ExtendedReverseBitItemTemplate bdt = new ExtendedReverseBitItemTemplate();

  /**
	* Creates a new <code>SMSSubmitTemplate</code>.
	*/
  public SMSSubmitTemplate()
  {
	/* First Byte */
	bdt.addItem(new BitFieldDI("TP Message Type Indicator",
							   StructuredSMSTPDU.mtiTypes,
							   new boolean[]
							   {
							   false, true
	}));

	// The first byte's bits total eight: two type indicator bits (false, true), one reject bit,
	// two validity format bits, then three single bits.
	bdt.addItem(new BitDI("TP Reject Duplicates", NumericCoding.HEX, false));


	// Kept in a local because the ValidityPeriodLP below is built from this same instance; its
	// default bits are true, false.
	BitFieldDI vpf = new BitFieldDI("TP Validity Period Format",
									NumericCoding.HEX,
									new boolean[]
									{
									true, false
	});
	bdt.addItem(vpf);

	bdt.addItem(new BitDI("TP Status Report Request",   NumericCoding.HEX, false));
	BitDI udhi = new BitDI("TP User Data Header Indication", NumericCoding.HEX, false);
	bdt.addItem(udhi);

	bdt.addItem(new BitDI("TP Reply Path", NumericCoding.HEX, false));
	addItem(new BitContainer("First Byte", bdt));

	/*Nth byte*/
	addItem(new ByteDI("TP Message Reference", NumericCoding.HEX));

	/*Nth byte*/
	ByteDI destAddsDI = new ByteDI("TP Destination Address Length",
								   NumericCoding.HEX);
	addItem(destAddsDI);

	/*Nth byte*/
	addItem(new TypeOfAddressField(1, 8));
	// The address length provider is built from the length item added just before the
	// type-of-address field.
	AddressLP destAddressLP = new AddressLP(destAddsDI);
	addItem(new ByteFieldDI("TP Destination Address",
							BCDCoding.BCD, destAddressLP));

	/*Nth byte*/
	addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));

	/*Nth byte*/
	DataCodingScheme textCoding = new DataCodingScheme();
	addItem(textCoding);

	/*Nth byte*/
	ValidityPeriodLP vplp = new ValidityPeriodLP(vpf);
	// The length of this field comes from a provider constructed with the validity period format
	// bits of the first byte.
	addItem(new ByteFieldDI("TP Validity Period", NumericCoding.HEX, vplp));

	/*Nth byte*/
	ByteDI udL = new ByteDI("TP User Data Length", NumericCoding.HEX, (byte) 0);
	addItem(udL);

	// The user data group is tied to the header indicator bit, coding scheme and length items
	// created earlier in this constructor.
	addItem(new DynamicTpduDataGroup("TP User Data", udhi, textCoding, udL));
  }

  /**
	* Returns a copy of the basic structure of this template.
	*/
  public DataItem[] createBasicStructure()
  {
	DataItem[] inTempl = toDataItemArray();
	DataItem[] retVal = new DataItem[inTempl.length];
	CloneManager manager = new CloneManager();
	// The bit template receives this manager before any item is copied with it.
	bdt.setCloneManager(manager);
	for (int i = 0; i < retVal.length; i++)
	{
	  retVal[i] = (DataItem) manager.getCopy(inTempl[i]);
	}

	return retVal;
  }

  public DataItem nextDataItem(int nextItemNo, byte[] data, CloneManager manager)
  {
	cloneManager = manager;
	bdt.setCloneManager(cloneManager);
	// Ten items are added in the constructor, so if size() is 10, position 10 or higher yields an
	// "Excess data" field covering data.length bytes.
	if (nextItemNo < size())
		return (DataItem) manager.getCopy(getDataItem(nextItemNo));
	else
		return new ByteFieldDI("Excess data", null, data.length);
  }
}
