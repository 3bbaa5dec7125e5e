/*
 * Holds the response length simple TLV (tag 0x11) as two single bytes, the minimum and maximum
 * length of a response, both shown in decimal. The template is built lazily under the class lock
 * and shared. initialiseImpl sets the defaults of 4 and 8 after the superclass setup, and each
 * setter returns the result of setByteDIValue. Nothing here checks that the minimum does not
 * exceed the maximum.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ResponseLength extends TKT_SIMPLE_TLV
{
	static final long serialVersionUID = -5292904651163160544L;

	public static final String TLV_NAME = "Response length";

	public static final int TLV_TAG = 0x11;

	public static final String MIN_L_STR = "Minimum length of response";
	public static final String MAX_L_STR = "Maximum length of response";

	private static DataItemTemplate template;

	public ResponseLength()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	protected DataTemplate createDefaultTemplate ()
	{
		return getStaticTemplate();
	}

	private synchronized static DataTemplate getStaticTemplate ()
	{
	    if (template == null)
	    {
            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(MIN_L_STR, NumericCoding.DECIMAL));
            template.addDataItem(new ByteDI(MAX_L_STR, NumericCoding.DECIMAL));
	    }
	    return template;
	}

	protected void initialiseImpl ()
	{
		super.initialiseImpl();

		// Runs after super.initialiseImpl(), so these two defaults are applied last.
		setMinimum(0x04);
		setMaximum(0x08);
	}

	public boolean setMinimum(int length)
	{
		return setByteDIValue(MIN_L_STR, length);
	}

    public int getMinimum()
    {
        return getByteDIAsInt(MIN_L_STR);
    }

	public boolean setMaximum(int length)
	{
		return setByteDIValue(MAX_L_STR, length);
	}

	public int getMaximum()
    {
        return getByteDIAsInt(MAX_L_STR);
    }
}
