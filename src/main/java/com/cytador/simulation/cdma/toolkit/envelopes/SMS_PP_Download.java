package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CDMASMSTPDU;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.utilities.Preconditions;

/**
 * Classe que modela o TLV SMS-PP Download.
 * <p>
 * Este comando transporta um SMS recebido pelo <b>ME</b> numa CDMA SMS TPDU. Para
 * um SMS Point-to-Point são usados os seguintes TLVs: <b>Device Identities</b> e <b>CDMA SMS-TPDU</b>,
 * nessa ordem.
 *
 * @see CDMASMSTPDU
 * @see DeviceIdentities
 */
public class SMS_PP_Download extends TKT_BER_TLV {
	/**
	 * Fixed serialization id; keep it stable for serialized instances.
	 */
	private static final long serialVersionUID = -5053526510034445836L;
	/**
	 * Private, unlike the TLV_NAME of the sibling envelopes.
	 */
	private static final String TLV_NAME = "SMS-PP data download";
	public final static int TLV_TAG = 0xd1;
	
	/**
	 * Template simples (TLVs de nível único) que é usado por omissão em novas instâncias desta classe.
	 *
	 * @see #createDefaultTemplate()
	 */
	private static SimpleTLVTemplate template;
	
	/**
	 * Cria e devolve o template simples (TLVs de nível único) que será usado por omissão em novas instâncias desta classe.
	 *
	 * @return DataTemplate
	 */
	@Override
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Devolve a instância de DataTemplate definida para esta classe, criando-a na primeira chamada.
	 *
	 * @return The default DataTemplate for this class.
	 *
	 * @see #createDefaultTemplate()
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		// Order follows the class description: Device Identities, then CDMA SMS TPDU.
		if (template == null) {
			template = new SimpleTLVTemplate();
			
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new CDMASMSTPDU());
		}
		
		return template;
	}
	
	/**
	 * Construtor de objetos vazios (e reutilizáveis) desta classe.
	 *
	 */
	public SMS_PP_Download() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	/**
	 * Define os valores por omissão de alguns elementos deste objeto.
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Runs on every initialise(), so the identities are always reset to these values.
		getDeviceIdentities().setSource(0x83);
		getDeviceIdentities().setDestination(0x81);
	}
	
	/********************************************************************************************
	 * Métodos com acesso aos componentes
	 *******************************************************************************************/
	/**
	 * Obtem o TLV Device Identities, se existir.
	 *
	 * @return Objeto <code>DeviceIdentities</code> ou <code>null</code> se não existir.
	 */
	public DeviceIdentities getDeviceIdentities() {
		try {
			return (DeviceIdentities)find("Device identities");
		} catch (Exception any) {
			return null;
		}
	}
	
	/**
	 * Obtem o TLV CDMA SMS TPDU.
	 *
	 * @return Objeto <code>CDMASMSTPDU</code>.
	 */
	public CDMASMSTPDU getCDMASMSTPDU() {
		// Returns null or throws if the child is missing or of another type; there is no catch
		// here.
		return (CDMASMSTPDU)find("CDMA SMS TPDU");
	}
	
	/**
	 * Adiciona ou substitui o TLV CDMA SMS TPDU.
	 *
	 * @param cdmaSMSTPDU TLV que se quer colocar neste comando.
	 */
	public void setCDMASMSTPDU(CDMASMSTPDU cdmaSMSTPDU) {
		// A null argument is rejected before the value is changed.
		Preconditions.checkForNull("cdmaSMSTPDU", cdmaSMSTPDU);
		// Replaces an existing TPDU instead of adding a second one.
		addOrReplace(cdmaSMSTPDU);
	}
}
