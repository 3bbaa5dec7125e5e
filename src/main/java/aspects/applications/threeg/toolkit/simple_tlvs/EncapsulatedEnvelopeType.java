/*
 * Models a simple toolkit TLV, tag 0x10, that holds one hex-coded byte, read and written by item
 * name. All instances share one lazily built template.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class EncapsulatedEnvelopeType extends TKT_SIMPLE_TLV {

	public final static String TLV_NAME = "Encapsulated envelope type";
	public static final int TLV_TAG = 0x10;

	/**
	 * Item name that the setter and getter use as their lookup key. Its trailing space is part of
	 * the key, so lookups must use this constant.
	 */
	public static final String ENCAPSULATED_ENVELOPE_TYPE_DATA = "Encapsulated envelope type data ";
	

	/* Static Template */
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

			template.addDataItem(new ByteDI(ENCAPSULATED_ENVELOPE_TYPE_DATA, NumericCoding.HEX));
			
		}
		return template;
	}

	public EncapsulatedEnvelopeType() {
		super(TLV_NAME, TLV_TAG);

		this.initialise();
	}
	
	/**
	 * Calls the no-argument constructor first so the template item exists before the value is
	 * stored. An out-of-range typeData is quietly ignored, because the setter's false result is
	 * dropped.
	 */
	public EncapsulatedEnvelopeType(int typeData) {
		this();

		this.setEncapsulatedEnvelopeTypeData(typeData);
	}

	/** {@inheritDoc} */
	@Override
	protected void initialiseImpl()
	{
		super.initialiseImpl();
		
	}
	/**
	 * Sets the encapsulated envelope type data
	 *
	 * @param typeData
	 *            the byte to put in the DataItem. 
	 * @return true if successful. False if a non-byte value was specified 
	 */
	public boolean setEncapsulatedEnvelopeTypeData(int typeData) {
		// Rejects anything outside one unsigned byte, such as -1 or 0x100, and leaves the stored
		// byte unchanged.
		if ((typeData < 0) || (typeData > 0xFF))
			return false;

		setByteDIValue(ENCAPSULATED_ENVELOPE_TYPE_DATA, typeData);
		return true;

	}
	
	public int getEncapsulatedEnvelopeTypeData() {
		return getByteDIAsInt(ENCAPSULATED_ENVELOPE_TYPE_DATA);
		
	}


}
