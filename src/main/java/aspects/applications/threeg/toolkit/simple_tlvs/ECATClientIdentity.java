/*
 * Models the eCAT client identifier TLV (tag 0x0F) as a one-byte field. Its enum coding names 0x31
 * to 0x3F by their hex text and labels every other value "Reserved value". All instances share one
 * template, built once under the class lock. The int constructor first builds a default instance
 * and then sets the identifier.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

import com.cytador.utilities.HexStrings;

public class ECATClientIdentity extends TKT_SIMPLE_TLV 
{

    public static final String TLV_NAME = "eCat Client Identifier";
    public static final int TLV_TAG = 0x0F;

    public static final String ECAT_CLIENT_IDENTIFIER_STR = "eCAT client identifier";

    private static DataItemTemplate template = null;
    protected DataTemplate createDefaultTemplate()
    {
	return getStaticTemplate();
    }

    private synchronized static DataTemplate getStaticTemplate()
    {		
	if (template == null) {
	    template = new DataItemTemplate();

	    //Define a template for this TLV
	    ByteEnumCoding dfiCoding = new ByteEnumCoding("Reserved value");
	    // Gives names to 15 values, 0x31 to 0x3F inclusive.
	    for (int i = 0x31; i <= 0x3F; ++i) {
		dfiCoding.addEnumItem(i, HexStrings.toHexWord(i, 1));
	    }

	    // The final argument fixes the field at one byte.
	    template.addDataItem(new ByteFieldDI(ECAT_CLIENT_IDENTIFIER_STR, 
						 dfiCoding, 1));
	}

	return template;
    }

    public ECATClientIdentity() 
    {
	super(TLV_NAME, TLV_TAG);
	initialise();
    }

    protected void initialiseImpl()
    {
	super.initialiseImpl();
    }

    public ECATClientIdentity(int value)
    {
	// Runs the default set-up before the identifier is applied.
	this();
	setIdentifier(value);
    }

    public boolean setIdentifier(int value)
    {
	// Values from 0 to 255 fit in a byte; anything else is refused and the stored value stays
	// unchanged.
	if (value < 0 || value > 0xFF) {
	    return false;
	}

	return setByteFieldDIValue(ECAT_CLIENT_IDENTIFIER_STR, new int[] {value});
    }
    public int getIdentifier()
    {
	// The field is one byte long, so element 0 holds the whole identifier.
	return getDataItemAsIntArray(ECAT_CLIENT_IDENTIFIER_STR)[0];
    }
}
