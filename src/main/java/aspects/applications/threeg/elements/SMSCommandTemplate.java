/*
 * Lays out an SMS Command TPDU as an ordered list of items, all built once in the constructor: a
 * bit container for the first byte, single-byte header fields, the destination address with its
 * length and type, then the user data length and user data. createBasicStructure returns a copy of
 * every item. nextDataItem returns a copy of the item at a given position, or an excess-data field
 * once the position passes the last item.
 */
package aspects.applications.threeg.elements;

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

 /** The TPDU template for an SMS Command, as specified in GSM 23.040.
 */
class SMSCommandTemplate extends DynamicDataTemplate
{
 /** Needed to serialize. */
 static final long serialVersionUID = -8633302879408405487L;

	/** Creates a new <code>SMSCommandTemplate</code>. */
	public SMSCommandTemplate()
	{
		/* First Byte */
		ReverseBitItemTemplate bdt = new ReverseBitItemTemplate();
		// The first-byte items add up to eight bits: two for the message type indicator (set to
		// true, false), three reserved bits, then three single bits.
		bdt.addItem(new BitFieldDI("TP Message Type Indicator",
								StructuredSMSTPDU.mtiTypes,
								new boolean[]{true, false}));
		bdt.addItem(new BitFieldDI("RFU",  NumericCoding.HEX,
								new boolean[]{false,false,false}));
		bdt.addItem(new BitDI("TP Status Report Request", NumericCoding.HEX));
		bdt.addItem(new BitDI("TP User Data Header Indication", NumericCoding.HEX));
		bdt.addItem(new BitDI("RFU", NumericCoding.HEX, false));		
		addItem(new BitContainer("First Byte", bdt));
				
		/* Second Byte */
		addItem(new ByteDI("TP Message Reference", NumericCoding.HEX));				
		
		/* Third Byte */
		addItem(new ByteDI("TP Protocol Identifier", NumericCoding.HEX));

		/* Fourth Byte */
		addItem(new ByteDI("TP Command Type", NumericCoding.HEX));

		/* Fifth Byte */
		addItem(new ByteDI("TP Message Number", NumericCoding.HEX));
		
		/* Sixth Byte */
		ByteDI destAddsDI = new ByteDI("TP Destination Address Length",
								NumericCoding.HEX); 
		// This same ByteDI instance is handed to the AddressLP below, which links the destination
		// address field to this length item.
		addItem(destAddsDI);

		/* Seventh Byte */
		addItem(new TypeOfAddressField());

		AddressLP destAddressLP = new AddressLP(destAddsDI);	
		addItem(new ByteFieldDI("TP Destination Address",
							BCDCoding.BCD, destAddressLP));
		
		/* Nth byte */
	 	addItem(new ByteDI("TP User Data Length", NumericCoding.HEX, (byte)0));
		addItem(new ByteFieldDI("TP User Data", NumericCoding.HEX, new AvailableDataLP()));			    			
	}

	/** Returns a copy of the basic structure of this template.
	*/
	public DataItem[] createBasicStructure()
	{
    	DataItem[] inTempl = toDataItemArray();		
		DataItem[] retVal = new DataItem[inTempl.length];
		// One CloneManager serves the whole loop, so every item is copied through the same
		// manager.
		CloneManager manager = new CloneManager();
        for (int i = 0; i < retVal.length; i++)
			retVal[i] = ( DataItem)manager.getCopy(inTempl[i]);

		return retVal;	
	}		
		
	public DataItem nextDataItem(int nextItemNo, byte[] data, CloneManager manager)
	{	
		// The constructor adds ten items, so if size() is 10, positions 0 to 9 get copies of
		// template items. Position 10 or higher gets an "Excess data" field whose length is the
		// full data.length, with no coding.
		if (nextItemNo < size())
			return (DataItem)manager.getCopy(getDataItem(nextItemNo));
		else
			return new ByteFieldDI("Excess data", null, data.length);
	}

}
