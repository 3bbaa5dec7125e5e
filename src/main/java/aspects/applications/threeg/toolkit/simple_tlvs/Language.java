/*
 * Holds a two-character language code as a two-byte text field, set to "EN" during initialisation.
 * Setting checks the length, clears the top bit of each byte and writes to the field found by its
 * label. Reading turns the stored bytes back into a String.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.TextCoding;

public class Language extends TKT_SIMPLE_TLV
{

	static final long serialVersionUID = 129981683948837018L;

	public static final String TLV_NAME = "Language";

	public static final int TLV_TAG = 0x2D;

	public static final String LANGUAGE_STR = "Language";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new DataItemTemplate();

			template.addDataItem(new ByteFieldDI(LANGUAGE_STR, TextCoding.TEXT, 2));
		}
		return template;
	}

	public Language()
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public Language(final String language)
	{
		super(TLV_NAME, TLV_TAG);
		initialise();
		// The return flag is ignored here, so a rejected code leaves the value already stored in
		// place.
		setLanguage(language);
	}

	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		setLanguage("EN");
	}

	public boolean setLanguage(final String language)
	{
		// Only strings of exactly two characters pass; "ENG" or "" return false without touching
		// the field.
		if (language == null || language.length() != 2)
		{
			return false;
		}

		// The null check covers find returning no item for the label, in which case false is
		// returned.
		final ByteFieldDI lang = (ByteFieldDI) find(LANGUAGE_STR);
		if (lang != null)
		{
			final byte[] bytes = language.getBytes();
			// Masking with 0x7f keeps each byte within 0 to 127; for "EN" the bytes 0x45 and 0x4E
			// pass through unchanged.
			bytes[0] &= (byte) 0x7f;
			bytes[1] &= (byte) 0x7f;
			lang.setValue(bytes);

			return true;
		}

		return false;
	}

	public String getLanguage()
	{
		final ByteFieldDI lang = (ByteFieldDI) find(LANGUAGE_STR);
		if (lang != null)
		{
			final byte[] bytes = lang.toByteArray();
			// Decodes with the platform default charset, the same one getBytes used in
			// setLanguage.
			return new String(bytes);
		}

		return null;
	}

}
