package com.cytador.simulation.cdma.toolkit.envelopes;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

import com.cytador.simulation.cdma.toolkit.general.TKT_BER_TLV;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AccessTechnology;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Address;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BearerDescription;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowserTerminationCause;
import com.cytador.simulation.cdma.toolkit.simpletlvs.BrowsingStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.CardReaderStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Cause;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelDataLength;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ChannelStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DeviceIdentities;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DisplayParameters;
import com.cytador.simulation.cdma.toolkit.simpletlvs.EventList;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Language;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationInformation;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationStatus;
import com.cytador.simulation.cdma.toolkit.simpletlvs.NetworkSearchMode;
import com.cytador.simulation.cdma.toolkit.simpletlvs.OtherAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.RemoteEntityAddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ServiceRecord;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Subaddress;
import com.cytador.simulation.cdma.toolkit.simpletlvs.TransactionIdentifier;

/**
 * Classe que modela o TLV do Envelope Event Download.
 * <p>
 * Para definir os tipos de eventos devem ser usadas as constantes de eventos
 * definidas nesta classe. Para o situações mais comuns,
 * devem ser usados os métodos <code><b>setXXXXEvent()</b></code> para cada evento. Só é preciso
 * avançar para o método genérico {@link #setEventType(int)} em situações particulares.
 * 
 * @see EventList
 */
public class EventDownload extends TKT_BER_TLV {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2245054645598809430L;

	public static final String TLV_NAME = "Event Download";
	/**
	 * BER tag written for this envelope; it must match the tag that parsers use to pick this
	 * class.
	 */
	public static final int TLV_TAG = 0xd6;

    /**
     * Event codes are stored as a single byte in the Event List, so every constant must stay
     * within 0x00 to 0xFF.
     */
    public final static int MT_CALL_EVENT                = 0x00;
    public final static int CALL_CONNECTED_EVENT         = 0x01;
    public final static int CALL_DISCONNECTED_EVENT      = 0x02;
    public final static int LOCATION_STATUS_EVENT        = 0x03;
    public final static int USER_ACTIVITY_EVENT          = 0x04;
    public final static int IDLE_SCREEN_AVAILABLE_EVENT  = 0x05;
    public final static int CARD_READER_STATUS_EVENT     = 0x06;
    public final static int LANGUAGE_SELECTION_EVENT     = 0x07;
    public final static int CHANNEL_STATUS_EVENT         = 0x0a;
    public static final int ACCESS_TECHNOLOGY_CHANGED_EVENT = 0x0b;
    public static final int DISPLAY_PARAMETERS_CHANGED_EVENT = 0x0c;
    /**
     * Constants are declared out of numeric order; the values, not their position, are what gets
     * encoded.
     */
    public static final int DATA_AVAILABLE_EVENT = 0x09;
    public static final int BROWSER_TERMINATION_EVENT = 0x08;
    public static final int LOCAL_CONNECTION_EVENT = 0x0d;
    public static final int NETWORK_SEARCH_MODE_CHANGE = 0x0e;
    public static final int BROWSING_STATUS = 0x0f;
    public static final int FRAMES_INFO_CHANGE = 0x10;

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
        // Every instance gets the same shared template rather than a private copy.
        return getStaticTemplate();
    }

    /**
     * Cria e devolve o template simples (TLVs de nível único) que será usado por omissão em novas instâncias desta classe.
     *
     * @return DataTemplate
     */
    private synchronized static DataTemplate getStaticTemplate() {
        // Synchronized on the class, so concurrent first calls build the template only once.
        if (template == null) {
            template = new SimpleTLVTemplate();

            // Insertion order defines the default child order: Event List first, then Device
            // Identities.
            template.addDataItem(new EventList());
            template.addDataItem(new DeviceIdentities());
        }

        return template;
    }

    /**
     * Construtor de objetos vazios (e reutilizáveis) desta classe.
     *
     */
    public EventDownload() {
        super(TLV_NAME, TLV_TAG);
        // Fills the value from the template, so a new instance already holds an Event List and
        // Device Identities.
        initialise();
    }

    /**
     * Construtor de objetos desta classe provindos de um map com elementos de Nível único.
     *
     * @param tlvMap TLVMap
     */
    public EventDownload(TLVMap tlvMap) {
        // Starts from the template defaults and then lets the map replace them.
        this();
        setMap(tlvMap);
    }

    /**
     * Substitui a lista de eventos (TLV <i>Event List</i>) que este comando descreve pelo evento especificado.
     * <p>
     * Para os eventos usuais, na maioria das aplicações é preferível usar um dos métodos <code>setXXXXEvent()</code>.
     *
     * @param eventType Tipo de evento que este comando descreve (e.g. {@link #USER_ACTIVITY_EVENT}).
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setEventType(int eventType) {
    	
    	// Returns false when the Event List child is absent, for example after a map that lacked
    	// it.
    	final EventList eventList = getEventList();
        if(eventList == null) {
            return false;
        }
        
        // Only one event is kept; any list set earlier is replaced, not appended to.
        final byte[] eventListArray = new byte[1];
        // The cast keeps the low 8 bits only, e.g. 0x10A would be stored as 0x0A.
        eventListArray[0] = (byte)eventType;

        return eventList.setEventList(eventListArray);
    }

    /**
     * Define o evento como um aviso de chamada recebida.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setMTCallEvent() {
    	
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        // Reached when initialise() did not restore Device Identities; the value has already been
        // reset at this point.
        if(devIDs == null) {
            return false;
        }

        // Source and destination are written after the reset, because the reset would overwrite
        // them.
        devIDs.setSource(0x83);
        devIDs.setDestination(0x81);

        // Added empty; callers fill it afterwards through getTransactionIdentifier().
        final TransactionIdentifier ti = new TransactionIdentifier();
        getValue().addDataItem(ti);

        // The event type is set last. If that fails, the children above are already in place but
        // false is returned.
        return setEventType(MT_CALL_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Ligação efetuada&#146; ou &#145;Ligação recebida&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @param mtCall <code>true</code> para defirnir uma ligação recebida; <code>false</code> para defirnir uma
     * ligação efetuada.
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setCallConnectedEvent(boolean mtCall) {
    	
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        // Only the source identity differs between the two call directions; the destination stays
        // the same.
        if(mtCall) {
            devIDs.setSource(0x82);
        }
        else {
            devIDs.setSource(0x83);
        }
        devIDs.setDestination(0x81);

        getValue().addDataItem(new TransactionIdentifier());

        return setEventType(CALL_CONNECTED_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Desligação local&#146; ou &#145;Desligação remota&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @param nearEnd <code>true</code> para defirnir uma desligação local; <code>false</code> para defirnir uma
     * desligação remota.
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setCallDisconnectedEvent(boolean nearEnd) {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        // Near-end and far-end disconnects differ only in the source identity.
        if(nearEnd) {
            devIDs.setSource(0x82);
        }
        else {
            devIDs.setSource(0x83);
        }
        devIDs.setDestination(0x81);

        // Cause, Address and Subaddress are not added here; use addCause() and the related
        // methods, which insert them after this Transaction Identifier.
        getValue().addDataItem(new TransactionIdentifier());

        return setEventType(CALL_DISCONNECTED_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Variação da localização ou alteração do estado do serviço&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setLocationStatusEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        // Added with its default content; set the status through locationStatus().
        getValue().addDataItem(new LocationStatus());

        return setEventType(LOCATION_STATUS_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Notificação da existência de ações do utilizador&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setUserActivityEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        // No extra child TLV is added for this event; only the Event List and Device Identities
        // remain.
        return setEventType(USER_ACTIVITY_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Ecrã inativo disponível&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setIdleScreenAvailableEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        // This is the only event that uses source 0x02 instead of 0x82.
        devIDs.setSource(0x02);
        devIDs.setDestination(0x81);

        return setEventType(IDLE_SCREEN_AVAILABLE_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Estado do leitor de cartões&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setCardReaderStatusEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        final CardReaderStatus crs = new CardReaderStatus();

        getValue().addDataItem(crs);

        return setEventType(CARD_READER_STATUS_EVENT);
    }

    /**
     * Define o evento como sendo &#145;Seleção de língua&#146;.
     * <p>
     * Este método sobrepõe explicitamente o tipo de evento e as identidades dos dispositivos.
     *
     * @return <code>true</code> everything worked as expected; <code>false</code> otherwise.
     */
    public boolean setLanguageSelectedEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new Language());

        return setEventType(LANGUAGE_SELECTION_EVENT);
    }

    /**
     * Same reset, identity and event sequence as the methods above, with an Access Technology
     * child.
     */
    public boolean setAccessTechnologyChangedEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new AccessTechnology());

        return setEventType(ACCESS_TECHNOLOGY_CHANGED_EVENT);
    }
    /**
     * Same sequence as above, with a Display Parameters child.
     */
    public boolean setDisplayParametersChangedEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new DisplayParameters());

        return setEventType(DISPLAY_PARAMETERS_CHANGED_EVENT);
    }
    /**
     * Same sequence as above, with a Service Record child. Remote Entity Address can be added
     * later with addRemoteEntityAddress().
     */
    public boolean setLocalConnectionEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new ServiceRecord());

        return setEventType(LOCAL_CONNECTION_EVENT);
    }
    /**
     * Same sequence as above, with a Channel Status child. Bearer Description and Other Address
     * can be added later.
     */
    public boolean setChannelStatusEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new ChannelStatus());

        return setEventType(CHANNEL_STATUS_EVENT);
    }
    /**
     * Both children are required for this event; Channel Status must come before Channel Data
     * Length.
     */
    public boolean setDataAvailableEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new ChannelStatus());
        getValue().addDataItem(new ChannelDataLength());

        return setEventType(DATA_AVAILABLE_EVENT);
    }
    /**
     * Same sequence as above, with a Browser Termination Cause child.
     */
    public boolean setBrowserTerminationEvent() {
        // Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new BrowserTerminationCause());

        return setEventType(BROWSER_TERMINATION_EVENT);
    }
    /**
     * Same sequence as above, with a Network Search Mode child.
     */
    public boolean setNetworkSearchModeChange() {
    	// Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new NetworkSearchMode());

        return setEventType(NETWORK_SEARCH_MODE_CHANGE);
    }
    /**
     * Same sequence as above, with a Browsing Status child.
     */
    public boolean setBrowsingStatus() {
    	// Reinicia o conteúdo deste TLV
        getValue().initialise();

        // Obtem o DeviceIdentities desta instância.
        final DeviceIdentities devIDs = getDeviceIdentities();
        if(devIDs == null) {
            return false;
        }

        devIDs.setSource(0x82);
        devIDs.setDestination(0x81);

        getValue().addDataItem(new BrowsingStatus());

        return setEventType(BROWSING_STATUS);
    }
    /********************************************************************************************
     * Métodos com acesso aos componentes
     *******************************************************************************************/
    /**
     * Obtem o TLV Event List, se existir.
     *
     * @return Objeto <code>Event List</code> ou <code>null</code> se não existir.
     */
    public EventList getEventList() {
	    // Any lookup or cast failure is turned into null, so callers must check for null rather
	    // than catch.
	    try {
	        return (EventList)find("Event List");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Obtem o TLV Device Identities, se existir.
     *
     * @return Objeto <code>Device Identities</code> ou <code>null</code> se não existir.
     */
    public DeviceIdentities getDeviceIdentities() {
	    try {
	        // The lookup name is "Device identities" with a lower-case i. It must match the
	        // child's name exactly or null is returned.
	        return (DeviceIdentities)find("Device identities");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Obtem o TLV Transaction Identifier, se existir.
     *
     * @return Objeto <code>Transaction Identifier</code> ou <code>null</code> se não existir.
     */
    public TransactionIdentifier getTransactionIdentifier() {
	    try {
	        return (TransactionIdentifier)find("Transaction Identifier");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Insere o TLV Address, se ainda não existir.
     *
     * @return Objeto <code>Address</code> ou <code>null</code> se não foi possível inserí-lo.
     */
    public Address addAddress() {
        // The first argument names the existing child that the new one is placed after; insertion
        // fails if "Transaction Identifier" is absent.
        if(addSimpleTlv("Transaction Identifier", new Address())) {
            return getAddress();
        }
        
        return null;
    }

    /**
     * Obtem o TLV Address, se existir.
     *
     * @return Objeto <code>Address</code> ou <code>null</code> se não existir.
     */
    public Address getAddress() {
	    try {
	        return (Address)find("Address");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Insere o TLV Subaddress, se ainda não existir.
     *
     * @return Objeto <code>Subaddress</code> ou <code>null</code> se não foi possível inserí-lo.
     */
    public Subaddress addSubaddress() {
        // The extra name lets Subaddress be placed after Address when Address is present.
        if(addSimpleTlv("Transaction Identifier", new String[]{"Address"}, new Subaddress())) {
            return getSubaddress();
        }
        
        return null;
    }

    /**
     * Obtem o TLV Subaddress, se existir.
     *
     * @return Objeto <code>Subaddress</code> ou <code>null</code> se não existir.
     */
    public Subaddress getSubaddress() {
	    try {
	        return (Subaddress)find("Subaddress");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Insere o TLV Cause, se ainda não existir.
     *
     * @return Objeto <code>Cause</code> ou <code>null</code> se não foi possível inserí-lo.
     */
    public Cause addCause() {
        // Cause is positioned relative to Transaction Identifier in the same way as Address.
        if(addSimpleTlv("Transaction Identifier", new Cause())) {
            return getCause();
        }
        
        return null;
    }

    /**
     * Obtem o TLV Cause, se existir.
     *
     * @return Objeto <code>Cause</code> ou <code>null</code> se não existir.
     */
    public Cause getCause() {
	    try {
	        return (Cause)find("Cause");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    /**
     * Obtem o TLV Location Status, se existir.
     *
     * @return Objeto <code>LocationStatus</code> ou <code>null</code> se não existir.
     */
    public LocationStatus locationStatus() {
        // This getter has no "get" prefix, unlike its siblings.
        try {
            return (LocationStatus)find("Location Status");
        }
        catch (Exception any) {
            return null;
        }
    }

    /**
     * Insere o TLV Location Information, se ainda não existir.
     *
     * @return Objeto <code>LocationInformation</code> ou <code>null</code> se não foi possível inserí-lo.
     */
    public LocationInformation addLocationInformation() {
        // Inserted after Location Status, so the value must come from setLocationStatusEvent()
        // first.
        if(addSimpleTlv("Location Status", new LocationInformation())) {
            return getLocationInformation();
        }
        
        return null;
    }

    /**
     * Obtem o TLV Location Information, se existir.
     *
     * @return Objeto <code>LocationInformation</code> ou <code>null</code> se não existir.
     */
    public LocationInformation getLocationInformation() {
        try {
            return (LocationInformation)find("Location Information");
        }
        catch (Exception any) {
            return null;
        }
    }

    /**
     * Obtem o TLV Card Reader Status, se existir.
     *
     * @return Objeto <code>CardReaderStatus</code> ou <code>null</code> se não existir.
     */
    public CardReaderStatus getCardReaderStatus() {
        try {
            return (CardReaderStatus)find("Card Reader Status");
        }
        catch (Exception any) {
            return null;
        }
    }

    /**
     * Obtem o TLV Language, se existir.
     *
     * @return Objeto <code>Language</code> ou <code>null</code> se não existir.
     */
    public Language getLanguage() {
        try {
            return (Language)find("Language");
        }
        catch (Exception any) {
            return null;
        }
    }
    
    public ChannelStatus getChannelStatus() {
	    try {
	        return (ChannelStatus)find("Channel Status");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public ChannelDataLength getChannelDataLength() {
	    try {
	        return (ChannelDataLength)find("Channel Data Length");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public BrowserTerminationCause getBrowserTerminationCause() {
	    try {
	        return (BrowserTerminationCause)find("Browser Termination Cause");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public AccessTechnology getAccessTechnology() {
	    try {
	        return (AccessTechnology)find("Access Technology");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public DisplayParameters getDisplayParameters() {
	    try {
	        return (DisplayParameters)find("Display parameters");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public ServiceRecord getServiceRecord() {
	    try {
	        return (ServiceRecord)find("Service Record");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public RemoteEntityAddress getRemoteEntityAddress() {
	    try {
	        // The lookup name must match the name the child reports, spelling included.
	        return (RemoteEntityAddress)find("Remote Enitity Address");
	    }
	    catch (Exception any) {
	        return null;
	    }
    }

    public RemoteEntityAddress addRemoteEntityAddress() {
        // Requires a Service Record, as set by setLocalConnectionEvent().
        if(addSimpleTlv("Service Record", new RemoteEntityAddress())) {
            return getRemoteEntityAddress();
        }
        
        return null;
    }

    public BearerDescription getBearerDescription() {
        try {
            return (BearerDescription)find("Bearer Description");
        }
        catch (Exception any) {
            return null;
        }
    }

    public BearerDescription addBearerDescription() {
        // Requires Channel Status, as set by setChannelStatusEvent() or setDataAvailableEvent().
        if(addSimpleTlv("Channel Status", new BearerDescription())) {
            return getBearerDescription();
        }
        
        return null;
    }

    public OtherAddress getLocalAddress() {
        try {
            return (OtherAddress)find("Other Address");
        }
        catch (Exception any) {
            return null;
        }
    }

    public OtherAddress addLocalAddress() {
        // Placed after Channel Status, or after Bearer Description when that is present.
        if(addSimpleTlv("Channel Status", new String[]{"Bearer Description"}, new OtherAddress())) {
            return getLocalAddress();
        }
        
        return null;
    }

    public NetworkSearchMode getNetworkSearchMode() {
        try {
            // Lookup names differ in case from child to child; each one must match its child's
            // name exactly.
            return (NetworkSearchMode)find("Network search mode");
        }
        catch (Exception any) {
            return null;
        }
    }

    public BrowsingStatus getBrowsingStatus() {
        try {
            return (BrowsingStatus)find("Browsing status");
        }
        catch (Exception any) {
            return null;
        }
    }
}
