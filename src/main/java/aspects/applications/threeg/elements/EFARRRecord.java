/*
 * Turns the raw bytes of an access-rule record into a list of expanded access rules. parse splits
 * the record into data objects and joins their encodings again. It wraps the result in a BER-TLV
 * with tag 0xAB and hands that to a parser subclass whose getter exposes the parsed security
 * attributes. The rules are then copied out in order, and any failure surfaces as a
 * DataFormatException carrying the original bytes.
 */
package aspects.applications.threeg.elements;

import aspects.applications.threeg.fcp.ExpandedAccessRule;
import aspects.applications.threeg.fcp.SecurityAttributesExpandedTlv;
import aspects.structure.tlv.BER_TLV;

import com.cytador.applications.threeg.fcpimpl.SecurityAttributesExpandedTlvImpl;
import com.cytador.iso7816.dataobject.DataObject;
import com.cytador.iso7816.dataobject.DataObjectCreator;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;

import java.util.ArrayList;
import java.util.List;

// //////////////////////////////////////////////////////////////////////////////
// //////////////////////////////////////////////////////////////////////////////
/**
 * Parses an EF<sub>ARR</sub> record into its expanded access rules.
 */
public final class EFARRRecord
{

	/**
	 * One creator is shared by every call to parse.
	 */
	private static final DataObjectCreator DATA_OBJECT_CREATOR = new DataObjectCreator(new int[] { 0xFF });

	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 *
	 * Returns the expanded access rules for the ARR record
	 * @param recordData The ARR record to parse.
	 * @return The list of Expanded Access Rules
	 */
	public static ExpandedAccessRuleList parse(byte[] recordData)
	{
		TLVWrapper tlvWrapper = new TLVWrapper();
		try
		{
			// The rebuilt value is the concatenation of the parsed data objects' encodings, so
			// bytes that do not end up in a data object are left out; the record length serves as
			// the initial capacity.
			final ByteArrayBuilder builder = new ByteArrayBuilder(recordData.length);

			ByteProvider byteProvider = new ByteProvider(recordData);
			List<DataObject> dataObjects = DATA_OBJECT_CREATOR.parseBytes(byteProvider);

			for (DataObject dataObject : dataObjects)
			{
				builder.add(dataObject.toByteArray());
			}

			// Wrapping the rebuilt objects under tag 0xAB gives the parser one complete TLV to
			// read.
			BER_TLV recordAsTLV = new BER_TLV(0xAB);
			recordAsTLV.setValue(builder.build());
			
			tlvWrapper.parseByteArray(recordAsTLV.toByteArray());
			SecurityAttributesExpandedTlv securityAttributesExpandedTLV = tlvWrapper
					.getSecurityAttributesExpandedTLV();
			List<ExpandedAccessRule> list = new ArrayList<ExpandedAccessRule>(
					securityAttributesExpandedTLV.getAccessRuleCount());
			// Rules are copied by index, so the list keeps the order in which the parser holds
			// them.
			for (int i = 0; i < securityAttributesExpandedTLV.getAccessRuleCount(); i++)
			{
				list.add(i, securityAttributesExpandedTLV.getAccessRule(i));
			}
			return new ExpandedAccessRuleList(list);
		}
		catch (Exception e)
		{
			// Any exception, including one raised by a null recordData, is reported as this one;
			// the caught exception is not passed along.
			throw new DataFormatException("Record data is not correctly formatted", recordData);
		}
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////////////////////
	private static class TLVWrapper extends SecurityAttributesExpandedTlvImpl{
		/**
		 * The subclass exists to expose getApiTlv, casting its result to the security attributes
		 * interface.
		 */
		public SecurityAttributesExpandedTlv getSecurityAttributesExpandedTLV(){
			return (SecurityAttributesExpandedTlv) getApiTlv();
		}
	}
	
}
