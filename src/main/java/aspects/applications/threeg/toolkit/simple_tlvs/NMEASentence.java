/*
 * Models a simple TLV with tag 0x78 that carries one sentence field, shown as US-ASCII text and
 * sized by AvailableDataLP. Its single-item template is built lazily once and shared. No typed
 * accessors are defined, so the item is reached by its name through inherited members.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.applications.telecoms.codings.CodingText;

public class NMEASentence extends TKT_SIMPLE_TLV
{

	public static final String TLV_NAME = "NMEA Sentence";

	public static final int TLV_TAG = 0x78;
	
	private static DataItemTemplate template = null;

	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}
	
	/**
	* Method for return the static template.
	*/
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();
			// The item name is a literal here, identical to TLV_NAME.
			template.addDataItem( new ByteFieldDI( "NMEA Sentence", CodingText.US_ASCII, new AvailableDataLP() ) );
		}
		return template;
	}
	
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public NMEASentence()
	{
		super( TLV_NAME, TLV_TAG );
	}
}
