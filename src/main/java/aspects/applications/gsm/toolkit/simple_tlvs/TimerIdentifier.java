/*
 * Models a one-byte timer identifier TLV whose value is displayed through an enumeration of Timer
 * 1 to Timer 8 and defaults to 0x01.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class TimerIdentifier extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = -2184852385489552721L;

	public static final String TLV_NAME = "Timer Identifier";
	
	public static final int TLV_TAG = 0x24;
	
	public static final String TIMER_STR = "Timer identifier";

	private static DataItemTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * This runs only once an instance exists, and by then the static initialiser has set
	 * TIMER_IDS, so the item gets a non-null coding even though the field is declared further
	 * down.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(TIMER_STR, TIMER_IDS));
		}
	
		return template;
	}
	
	private static ByteCoding TIMER_IDS = new TimerIdentifierList();
	
	public TimerIdentifier() {
		super(TLV_NAME, TLV_TAG);

		initialise();
	}
	
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		// Defaults to the first enumerated timer.
		setID(0x01);
	}
	
	/**
	 * This method does no range check; values outside 0x01 to 0x08 have no enumerated name.
	 */
	public boolean setID(int id) {		
		return setByteDIValue(TIMER_STR, id);
	}
	
	public int getID() {
		return getByteDIAsInt(TIMER_STR);
	}

	private static class TimerIdentifierList extends ByteEnumCoding {
		
		static final long serialVersionUID = 3929475035215679734L;

		public TimerIdentifierList() {
			addEnumItem(0x01, "Timer 1");
			addEnumItem(0x02, "Timer 2");
			addEnumItem(0x03, "Timer 3");
			addEnumItem(0x04, "Timer 4");
			addEnumItem(0x05, "Timer 5");
			addEnumItem(0x06, "Timer 6");
			addEnumItem(0x07, "Timer 7");
			addEnumItem(0x08, "Timer 8");
		}
	}

}
