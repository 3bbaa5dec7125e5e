package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerIdentifier;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TimerValue;

/**
 * Classe que modela o Envelope Timer Expiration.
 * 
 * @see TimerIdentifier
 * @see TimerValue
 */
public class TimerExpiration extends TKT_BER_TLV {
	/**
	 * Fixed serialization id; keep it stable for serialized instances.
	 */
	private static final long serialVersionUID = -3802549689497669531L;
	
	public static final String TLV_NAME = "Timer Expiration";
	public static final int TLV_TAG = 0xd7;
	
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
		// Three children are created in a fixed order: Device Identities, Timer Identifier, Timer
		// Value.
		if (template == null) {
			template = new SimpleTLVTemplate();
			
			template.addDataItem(new DeviceIdentities());
			template.addDataItem(new TimerIdentifier());
			template.addDataItem(new TimerValue());
		}
		
		return template;
	}
	
	/**
	 * Construtor de objetos vazios (e reutilizáveis) desta classe.
	 *
	 */
	public TimerExpiration() {
		super(TLV_NAME, TLV_TAG);
		
		initialise();
	}
	
	/**
	 * Construtor de objetos desta classe provindos de um map com elementos de Nível único.
	 *
	 * @param tlvMap TLVMap
	 */
	public TimerExpiration(TLVMap tlvMap) {
		this();
		// initialise() runs after setMap, so the device identities are forced back to their
		// defaults even when the map carried others.
		setMap(tlvMap);
		initialise();
	}
	
	@Override
	protected void initialiseImpl() {
		super.initialiseImpl();
		
		// Assumes the template child exists; a missing Device Identities throws a
		// NullPointerException here.
		getDeviceIdentities().setSource(0x82);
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
	 * Obtem o TLV Timer Identifier deste comando.
	 *
	 * @return Objeto {@link TimerIdentifier}.
	 */
	public TimerIdentifier timerIdentifier() {
		// No try/catch, so a wrong child type throws a ClassCastException to the caller.
		return (TimerIdentifier)find("Timer Identifier");
	}
	
   /**
    * Obtem o TLV Timer Value deste comando.
    *
    * @return Objeto {@link TimerValue}.
    */
   public TimerValue timerValue() {
       return (TimerValue)find("Timer Value");
   }
}
