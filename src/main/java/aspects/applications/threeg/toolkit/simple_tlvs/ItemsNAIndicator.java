/*
 * Holds an items next action indicator as a hex byte field of any length, which is set and read as
 * raw bytes. initialiseImpl marks the TLV as not comprehension-required once base initialisation
 * is done.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class ItemsNAIndicator extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 720060159114409904L;

	public static final String TLV_NAME = "Items Next Action Indicator";

	public static final int TLV_TAG = 0x18;

	public static final String ITEMS_STR = "Items Next Action Indicator";

	private static DataItemTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();

			template.addDataItem(new ByteFieldDI(ITEMS_STR, NumericCoding.HEX,
					new AvailableDataLP()));
		}
		return template;
	}

	public ItemsNAIndicator() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Base initialisation runs first, so this setting is applied on top of its defaults and is not
	 * overwritten by them.
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		setComprehensionRequired(false);
	}

	/**
	 * Stores the bytes as given and returns the base setter's flag.
	 */
	public boolean setItemsNAIndicator(final byte[] ind) {
		return setByteFieldDIValue(ITEMS_STR, ind);
	}

	public byte[] getItemsNAIndicator() {
		return getDataItemAsByteArray(ITEMS_STR);
	}

}
