/*
 * Represents the BC Repeat Indicator simple TLV, tag 0x2a, which holds one byte item whose values
 * are labelled by a shared enum coding. The item layout comes from a static template built on
 * first use, initialisation sets the byte to 1, and the accessors read and write it as an int by
 * name.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * This class implements BC Repeat Indicator structure.
 * 
 */
public class BCRepeatIndicator extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -5530552385117194782L;

	public static final String TLV_NAME = "BC Repeat Indicator";
	
	public static final int TLV_TAG = 0x2a;

	public static final String BC_REPEAT_IND_STR = "BC repeat indicator values";
	
	/**
	 * Labels the values 0x01 to 0x03; no other byte value has an entry here.
	 */
	private static ByteEnumCoding bcRepeatIndicatorList = new ByteEnumCoding();
	
	private static DataItemTemplate template;

	static {
	  bcRepeatIndicatorList.addEnumItem(0x01, "Circular for successive selection \"mode 1 alternate mode 2\"");
	  bcRepeatIndicatorList.addEnumItem(0x02, "Support of fallback - mode 1 preferred, mode 2 selected if setup of mode 1 fails");
	  bcRepeatIndicatorList.addEnumItem(0x03, "reserved: was allocated in earlier phases of the protocol");
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (null == template) {
			template = new DataItemTemplate();

			template.addDataItem(new ByteDI(BC_REPEAT_IND_STR, bcRepeatIndicatorList));
		}
		
		return template;
	}
	
	public BCRepeatIndicator() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * After the base initialisation, sets the indicator to 0x01, the first value in the enum list.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setBCRepeatIndicator(1);
	}
	/**
	 * Sets BCRepeatIndicator values
	 * 
	 * @param bc Repeat indicator value
	 * @return set operation success
	 */
	public boolean setBCRepeatIndicator(int bc) {
		return setByteDIValue(BC_REPEAT_IND_STR, bc);
	}

	/**
	 * Gets BCRepeatIndicator values
	 * 
	 * @return value of BC Repeat indicator
	 */
	public int getBCRepeatIndicator() {
		// Reads the single byte item back as an int through the base-class helper.
		return getByteDIAsInt(BC_REPEAT_IND_STR);
	}
}
