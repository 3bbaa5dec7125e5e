package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * 
 * This class represents the <em> Duration Simple TLV</em> of GSM 11.14.<br>
 * This TLV is identified by the tag <em>04</em>
 * <p>
 * <br>
 * 
 *
 *
 */
public class Duration extends TKT_SIMPLE_TLV {
	static final long serialVersionUID = 486321535770905045L;
	public static final String TLV_NAME = "Duration";
	public static final int TLV_TAG = 0x04;
	public static final String TU_STR = "Time unit";
	public static final String TI_STR = "Time interval";
	private static ByteEnumCoding timeUnitTypes = new ByteEnumCoding();

	static {
		timeUnitTypes.addEnumItem(0x00, "Minutes");
		timeUnitTypes.addEnumItem(0x01, "Seconds");
		timeUnitTypes.addEnumItem(0x02, "Tenths of seconds");
	}

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	private static DataItemTemplate template;

	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteDI(TU_STR, timeUnitTypes));
			template.addDataItem(new ByteDI(TI_STR, NumericCoding.DECIMAL));
		}
		return template;
	}

	/**
	 * Constructor
	 */
	public Duration() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * A new Duration defaults to 30 seconds.
	 */
	protected void initialiseImpl() {
		super.initialiseImpl();
		setTimeUnit(0x01);
		setTimeInterval(30);
	}

	/**
	 * Sets the time unit used in determining the duration
	 * 
	 * @param unit
	 *            the intended time unit
	 * @return <code>true</code> if setting time unit succeeded
	 */
	public boolean setTimeUnit(int unit) {
		ByteDI tempTimeUnit = (ByteDI) find(TU_STR);
		if (tempTimeUnit == null) {
			return false;
		} else if ((unit >= 0x00) && (unit <= 0x02)) {
			tempTimeUnit.setValue((byte) unit);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the time unit used in determining the duration
	 * 
	 * @return the time unit of the duration
	 */
	public int getTimeUnit() {
		return getByteDIAsInt(TU_STR);
	}

	/**
	 * Sets the time interval used in determining the duration.
	 * 
	 * @param interval
	 *            the intended time interval
	 * @return <code>true</code> if setting time interval is successfull
	 */
	public boolean setTimeInterval(int interval) {
		return setByteDIValue(TI_STR, interval);
	}

	/**
	 * Returns the time interval used in determining the duration.
	 * 
	 * @return the time interval
	 */
	public int getTimeInterval() {
		return getByteDIAsInt(TI_STR);
	}

	/**
	 * Returns the duration expressed as milliseconds.
	 * 
	 * @return the length of duration
	 */
	public long getDurationAsLong() {
		long duration = 0;
		int timeInterval = getTimeInterval();
		int timeUnit = getTimeUnit();

		// The result is in milliseconds. 30 seconds gives 30*10*100 = 30000, 5 minutes gives
		// 5*60000 = 300000, and 7 tenths give 700. An unknown or unset unit gives -1. The product
		// is computed in int before it is widened to long.
		switch (timeUnit) {
		case 0x00:
			duration = timeInterval * 10 * 60 * 100;
			break;
		case 0x01:
			duration = timeInterval * 10 * 100;
			break;
		case 0x02:
			duration = timeInterval * 100;
			break;
		default:
			duration = -1;
		}
		return duration;
	}
}
