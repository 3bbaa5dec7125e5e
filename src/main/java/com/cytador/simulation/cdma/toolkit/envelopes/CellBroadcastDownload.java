package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.utilities.Preconditions;

/**
 * This class represents a CDMA Cell Broadcast data download from the network. 
 */
public class CellBroadcastDownload extends TKT_BER_TLV {
	
	private static final long serialVersionUID = 2157397528796286467L;

	// The TLV name and value type
	private static final String TLV_NAME = "Cell Broadcast data download";
	/**
	 * The template holds Device identities followed by CDMA SMS TPDU. It is built once and shared,
	 * and getStaticTemplate is synchronized to guard it.
	 */
	public static final int TLV_TAG = 0xD2;

	// The template to use for the TLV
	private static SimpleTLVTemplate template;

	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}

	/**
	 * Retrieves the internal template used in this TLV
	 * 
	 * @return the internal template.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new SimpleTLVTemplate();

			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new CDMASMSTPDU());
		}

		return template;
	}

	/**
	 * Creates a new instance of Cell Broadcast download.
	 */
	public CellBroadcastDownload() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

	/**
	 * Sets the devices for this CellBroadcastDownload
	 * 
	 */
	@Override
	protected void initialiseImpl() {
		// The source and destination are reset every time initialisation runs.
		super.initialiseImpl();

		DeviceIdentities devIDs = (DeviceIdentities) find("Device identities");
		devIDs.setSource(0x83); // Network
		devIDs.setDestination(0x81); // UICC
	}

	/**
	 * Get the Device identities TLV.
	 * 
	 * @return the device identities TLV of the cell broadcast download, or null if none was found.
	 */
	public DeviceIdentities getDeviceIdentities() {
		// Any exception from the lookup or the cast is swallowed and turned into null.
		try {
			return (DeviceIdentities) find("Device identities");
		} catch (Exception any) {
			return null;
		}
	}

	/**
	 * Get the CDMA SMS TPDU TLV.
	 * 
	 * @return the CDMA SMS TPDU TLV of the cell broadcast download or null if none was found.
	 */
	public CDMASMSTPDU getCDMASMSTPDU() {
		return (CDMASMSTPDU) find("CDMA SMS TPDU");
	}

	/**
	 * Sets the CDMASMSTPDU for the TLV.
	 * 
	 * @param cdmaSMSTPDU
	 *            the new CDMASMSTPDU, must not be null.
	 */
	public void setCDMASMSTPDU(CDMASMSTPDU cdmaSMSTPDU) {
		Preconditions.checkForNull("cdmaSMSTPDU", cdmaSMSTPDU);

		// Replaces the existing TPDU if there is one, otherwise adds it.
		addOrReplace(cdmaSMSTPDU);
	}
}
