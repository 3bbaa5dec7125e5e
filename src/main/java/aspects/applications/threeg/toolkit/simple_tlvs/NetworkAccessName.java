/*
 * Models a simple TLV with tag 0x47 whose value is one network access name field. A custom coding
 * shows the raw bytes as dotted text. The bytes are a sequence of labels, each a length byte
 * followed by that many ASCII characters. For example, 03 'a' 'b' 'c' 02 'd' 'e' displays as
 * "abc.de". Typed text goes back through the same coding, and the accessors move raw bytes in and
 * out by name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.data.coding.HexStringCoding;
import com.cytador.util.ByteProvider;
import com.cytador.utilities.ByteArrayBuilder;
import com.google.common.base.Charsets;

//------------------------------------------------------------------------------------------------------------
// Source file: NetworkAccessName.java

/**
* Class NetworkAccessName
*
* 3G Simple TLV object.
*/
//------------------------------------------------------------------------------------------------------------
public class NetworkAccessName extends TKT_SIMPLE_TLV
{

	// Version number for serialised objects.
	static final long serialVersionUID = 6214092252342109430L;

	public static final String TLV_NAME = "Network Access Name";

	public static final int TLV_TAG = 0x047;
	
	// Data items
	public static final String NAN_STR = "Network Access Name";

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
			
			// The field length is left to AvailableDataLP; the coding gives the label structure
			// inside it.
			template.addDataItem( new ByteFieldDI(NAN_STR, new AccessNameCoding(), new AvailableDataLP()));

		}
		return template;
	}

	//Custom coding to parse the ascii characters as divided by a dot with the length of each section as the 
	//first value.
	private static final class AccessNameCoding implements ByteCoding
	{

		@Override
		public int numberOfLinesOfText(byte[] data)
		{
			// The whole name is always one line, so getLineOfText ignores lineNumber.
			return 1;
		}

		@Override
		public String getLineOfText(byte[] data, int lineNumber)
		{
			return toString(data);
		}

		@Override
		public String toString(byte[] data)
		{
			ByteProvider provider = new ByteProvider(data);
			
			StringBuilder builder = new StringBuilder();
			
			// Empty data skips the loop and yields an empty string.
			while(provider.hasMoreBytes())
			{
				if (builder.length()>0)
					builder.append(".");
				
				// Each label starts with its length byte, read here before the label's characters.
				int length = provider.consumeByteAsInt();
				
				//If we don't have enough bytes we should return it as bytes...
				if (!(provider.availableByteCount()>=length))
					return HexStringCoding.toHexString(data);
					
				builder.append(new String(provider.consumeByte(length), Charsets.US_ASCII) );
					
				
			}
			
			return builder.toString();
		}

		@Override
		public byte[] toByteArray(String data, byte[] oldValue) throws Exception
		{
			ByteArrayBuilder builder = new ByteArrayBuilder();
			// The input is split on dots. Java's split drops trailing empty parts, so "abc." gives
			// one label, while "a..b" gives an empty middle label with length 0.
			String[] strings = data.split("\\.");
			
			for(String string : strings)
			{
				// Each label's character count becomes its length prefix, so "abc.de" turns back
				// into 3 a b c 2 d e.
				builder.add(string.length());
				builder.add(string.getBytes(Charsets.US_ASCII));
			}
		
			return builder.build();
		}

		@Override
		public FieldEditor getByteEditor(Field field)
		{
			// A text editor, so the value is edited as the dotted string that toByteArray converts
			// back.
			return new TextFieldEditor(field);
		}
		
	}
	
	//------------------------------------------------------------------------------------------------------------
	/**
	* Constructor
	*/
	public NetworkAccessName()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public byte[] getNetworkAccessName(){
		// Returns the encoded bytes with their length prefixes, not the dotted text.
		return getDataItemAsByteArray(NAN_STR);
	}
	
	public boolean setNetworkAccessName(byte[] networkAccessName){
		// Expects bytes already in the length-prefixed form; the inherited setter's result is
		// returned.
		return setByteFieldDIValue(NAN_STR, networkAccessName);
	}
	
}
