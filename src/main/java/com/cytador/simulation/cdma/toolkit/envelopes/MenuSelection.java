package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.HelpRequest;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ItemIdentifier;

/**
 * Classe que modela o TLV de Menu Selection.
 * <p>
 * Este comando descreve todos os elementos de dados que são fornecidos em resposta de uma seleção de um item de um
 * menu apresentado ao utilizador.
 *
 * @see DeviceIdentities
 * @see HelpRequest
 * @see ItemIdentifier
 */
public class MenuSelection extends TKT_BER_TLV {
	/**
	 * Fixed serialization id; changing it breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 8358148868796431695L;

	public final static String TLV_NAME = "Menu selection";
	public final static int TLV_TAG = 0xd3;
	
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
	 * Cria e devolve o template simples (TLVs de nível único) que será usado por omissão em novas instâncias desta classe.
	 *
	 * @return DataTemplate
	 */
	private synchronized static DataTemplate getStaticTemplate() {
		// Built once under the class lock and shared by all instances, with Device Identities
		// before Item Identifier.
		if (template == null) {
			template = new SimpleTLVTemplate();
			
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new ItemIdentifier());
		}
		
		return template;
	}
	
	/**
	 * Construtor de objetos vazios (e reutilizáveis) desta classe.
	 *
	 */
	public MenuSelection() {
		super(TLV_NAME, TLV_TAG);
		
		initialise();
	}
	
	/**
	 * Construtor de objetos desta classe provindos de um map com elementos de Nível único.
	 *
	 * @param tlvMap TLVMap
	 */
	public MenuSelection(TLVMap tlvMap) {
		// setMap is followed by initialise(). If initialise rebuilds the value from the template,
		// the map contents are lost; the device identities are reset either way.
		this();
		setMap(tlvMap);
		initialise();
	}
	
	/**
	 * Define os valores por omissão de alguns elementos deste objeto.
	 */
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		// Assumes Device Identities exists after the template is applied; otherwise this throws a
		// NullPointerException.
		getDeviceIdentities().setSource(0x01);
		getDeviceIdentities().setDestination(0x81);
	}
	
	/********************************************************************************************
	 * Métodos com acesso aos componentes
	 *******************************************************************************************/
	/**
	 * Pede ajuda para o item selecionado, adicionando o TLV de pedido de ajuda se ainda não existir.
	 * <p>
	 * ATENÇÃO: Não é usual usar este método.
	 *
	 * @param helpFlag não é usado.
	 *
	 * @return <code>true</code> se as coisas funcionaram conforme o esperado; <code>false</code> caso contrário.
	 */
	public boolean requestHelp(boolean helpFlag) {
		// Adding the child at most once keeps repeated calls from creating duplicate Help Request
		// TLVs; the flag argument is ignored.
		if (!isHelpRequest()) {
			getValue().addDataItem(new HelpRequest());
		}
		
		return true;
	}
	
	/**
	 * Indica se foi pedida ajuda para o item selecionado.
	 *
	 * @return <code>true</code> se existe tal pedido.
	 */
	public boolean isHelpRequest() {
		// Presence of the child alone counts as a request; its content is not read.
		return find("Help request") != null;
	}
	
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
	 * Obtem o TLV do item selecionado.
	 *
	 * @return Objeto {@link ItemIdentifier}.
	 */
	public ItemIdentifier item() {
		// Unlike getDeviceIdentities(), this does not catch a failed cast.
		return (ItemIdentifier)find("Item identifier"); //$NON-NLS-1$
	}
}
