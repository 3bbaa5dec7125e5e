/*
 * Models a toolkit simple TLV with tag 0x63 whose value is one byte giving the battery state.
 * Every instance takes its layout from one lazily built, shared template that holds a one-byte
 * field with named codes. The setter and getter read and write that field by its name, BS_STR.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Battery state.
 */
public class BatteryState extends TKT_SIMPLE_TLV {

	private static final long serialVersionUID = -6578059468595476951L;

	public static final String	TLV_NAME = "Battery State";
	public static final int		TLV_TAG = 0x63;
	
	public static final String BS_STR = "Battery State";

	/**
	 * Shared by all instances, and null until the first call to getStaticTemplate builds it.
	 */
	private static DataItemTemplate template = null;

	//
	// Constructors
	//

	public BatteryState() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	public BatteryState(int batteryState) {
		this();
		setBatteryState(batteryState);
	}

	//
	// Initialisation
	//

	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that concurrent first calls build the template only once; later calls return
	 * the same object.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			ByteEnumCoding batteryStateCoding = new ByteEnumCoding("RFU");
			batteryStateCoding.addEnumItem(0x00, "battery very low");
			batteryStateCoding.addEnumItem(0x01, "battery low");
			batteryStateCoding.addEnumItem(0x02, "battery average");
			batteryStateCoding.addEnumItem(0x03, "battery good");
			batteryStateCoding.addEnumItem(0x04, "battery full");
			batteryStateCoding.addEnumItem(0xFE, "Status not applicable - Not powered by a Battery");
			batteryStateCoding.addEnumItem(0xFF, "Status Unknown - e.g. battery is charging");
			// The field name must match BS_STR, because the accessors find the field by this
			// string.
			template.addDataItem(new ByteFieldDI(BS_STR, batteryStateCoding, 1));
		}
		return template;
	}

	//
	// Accessors
	//

	/**
	 * Sets the battery state value.
	 */
	public boolean setBatteryState(int batteryState) {
		return setByteFieldDIValue(BS_STR, new int[] { batteryState });
	}

	/**
	 * Gets the battery state value.
	 */
	public int getBatteryState() {
		int[] dataItemAsIntArray = getDataItemAsIntArray(BS_STR);
		if(dataItemAsIntArray != null && dataItemAsIntArray.length != 0){
			return dataItemAsIntArray[0];
		}else{
			// -1 marks that the field is missing or empty, so callers must check for it before
			// treating the result as a state code.
			return -1;
		}
	}
}
