package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVMap;

/**
 * A TLVMap for proprietary info TLVs.
 *
 */
public class ProprietaryInfoTLVMap extends TLVMap {

	private static ProprietaryInfoTLVMap standardTLVMap;

	/**
	 * Get the standard Proprietary Info TLV Map, creating it if it does not exist.
	 * 
	 * @return The standard Proprietary Info TLV Map.
	 */
	public static final ProprietaryInfoTLVMap getStandardTLVMap() {
		
		// The lazy creation is unsynchronized, so concurrent first calls may each build a separate
		// map.
		if (standardTLVMap == null) {
			
			standardTLVMap = new ProprietaryInfoTLVMap();
			
		}
		
		return standardTLVMap;
		
	}
	
	/**
	 * Create a new ProprietaryInfoTLVMap instance, the constructor.
	 */
	public ProprietaryInfoTLVMap() {

		// Add the ones we know.
		addBER_TLV(new UiccCharacteristicsTlvImpl());
		addBER_TLV(new ApplicationPowerConsumptionTlvImpl());
		addBER_TLV(new ApplicationMinClockFrequencyTlvImpl());
		addBER_TLV(new AvailableMemoryTlvImpl());
		addBER_TLV(new FileDetailsTlvImpl());
		addBER_TLV(new ReservedFileSizeTlvImpl());
		addBER_TLV(new MaximumFileSizeTlvImpl());
		addBER_TLV(new SupportedSystemCommandsTlvImpl());
		addBER_TLV(new SpecificUICCEnvironmentalConditionsTLVImpl());
		
	}

	/*
	 *  (non-Javadoc)
	 * @see aspects.structure.tlv.TLVMap#getBER_TLV(byte[])
	 */
	public TLV getBER_TLV(byte[] data) {
		
		TLV tlv = super.getBER_TLV(data);
		// Any tag this map does not know becomes a PrivateTlvImpl instead of null. Whether it is
		// really private is left to PrivateTlvImpl.isConsistent().
		if (tlv == null) return new PrivateTlvImpl();
		return tlv;
		
	}

}
