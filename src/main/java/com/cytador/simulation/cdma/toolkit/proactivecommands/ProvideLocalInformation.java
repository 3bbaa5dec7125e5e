/*
 * Builds the Provide Local Information proactive command (type 0x26), where the command qualifier
 * selects which piece of local information is requested. The qualifier values are kept as int
 * constants, labelled through a shared enum coding, and mapped to the items expected in the
 * terminal response. Paired setter and checker methods write and compare the raw qualifier in the
 * command details. A new command starts with source 0x81, destination 0x82 and the location
 * information qualifier.
 */
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;

import com.cytador.simulation.cdma.toolkit.general.ProactiveCommand;
import com.cytador.simulation.cdma.toolkit.simpletlvs.AccessTechnology;
import com.cytador.simulation.cdma.toolkit.simpletlvs.DateTimeTimezone;
import com.cytador.simulation.cdma.toolkit.simpletlvs.ElectronicSerialNumber;
import com.cytador.simulation.cdma.toolkit.simpletlvs.Language;
import com.cytador.simulation.cdma.toolkit.simpletlvs.LocationInformation;

public class ProvideLocalInformation extends ProactiveCommand
{
	private static final long serialVersionUID = -1254984170993877532L;
	public static final String TLV_NAME = "Provide Local Information";
	public static final int CMD_TYPE = 0x26;
	
	/**
	 * Shared by every command qualifier item this class creates. The int constants below are
	 * compile-time constants, so the list built here already sees their values although it is
	 * declared above them.
	 */
	private static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();
	/**
	 * Qualifier values, one per kind of information; each has an entry in CommandQualifierList and
	 * is a case in createTerminalResponseDIs.
	 */
	private static final int LOCATION_INFORMATION           = 0x00;
	private static final int IMEI                           = 0x01;
	private static final int NETWORK_MEASUREMENT_RESULTS    = 0x02;
	private static final int DATE_TIME_TIME_ZONE            = 0x03;
	private static final int LANGUAGE_SETTING               = 0x04;
	private static final int TIMING_ADVANCE                 = 0x05;
	private static final int ACCESS_TECHNOLOGY              = 0x06;
	private static final int ESN                            = 0x07;
	private static final int IMEISV                         = 0x08;
	private static final int SEARCH_MODE                    = 0x09;
	private static final int BATTERY_STATE                  = 0x0A;
	private static final int MEID                           = 0x0B;
	
	
	private static ProactiveCommandTemplate template = null;
	
	protected DataTemplate createDefaultTemplate() { return getStaticTemplate(); }
    private static synchronized DataTemplate getStaticTemplate()
    {
        if (template == null)
        {
            template = new ProactiveCommandTemplate();
        }
        return template;
    }
    
	/**
	 * Constructor.
	 */
	public ProvideLocalInformation()
	{
		super(TLV_NAME);
		initialise();
	}

    protected void initialiseImpl()
    {
        super.initialiseImpl();
        setTypeOfCommand(CMD_TYPE);
        // The qualifier is set last, after the base setup, so a new command starts out requesting
        // location information until another setter runs.
        this.setSource(0x81);
        this.setDestination(0x82);
        this.localInformation();
    }
    
    public DataItem createCommandQualifier()
    {
        // Wraps the qualifier byte with the shared coding, so a value of 0x07 is labelled with the
        // ESN entry.
        return new ByteDI("Command qualifier", COMMAND_QUALIFIER);
    }
    
    public DataItem[] createTerminalResponseDIs(int commandQualifier)
    {
        // Maps the qualifier to the items the terminal response carries: 0x07 gives an
        // ElectronicSerialNumber item and 0x06 an AccessTechnology item. Qualifiers with no item
        // class here, SEARCH_MODE and any unlisted value included, end with null, so callers must
        // handle a null array.
        switch(commandQualifier)
        {
            case LOCATION_INFORMATION:
                return new DataItem[] { new LocationInformation() };
            case IMEI:
                return null;
            case NETWORK_MEASUREMENT_RESULTS:
                return null;
            case DATE_TIME_TIME_ZONE:
                return new DataItem[] { new DateTimeTimezone() };
            case LANGUAGE_SETTING:
                return  new DataItem[] { new Language() };
            case TIMING_ADVANCE:
                return null;    
            case ACCESS_TECHNOLOGY:
                return new DataItem[] { new AccessTechnology() };
            case ESN:
                return new DataItem[] { new ElectronicSerialNumber() };
            case BATTERY_STATE:
                return null;
            case MEID:
                return null;
            case IMEISV:
                return null;
                       
        }
        return null;
        
    }
	
    public void localInformation()
    { 
        // Writes the qualifier through setCommandQualifier, while each checker reads it back
        // through getCommandDetails().
        this.setCommandQualifier(LOCATION_INFORMATION); 
    } 
    public boolean isLocalInformation()
    { 
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier(); 
        // Exact comparison, so only a qualifier of 0x00 counts as location information.
        return (tempCmdQualifier == LOCATION_INFORMATION); 
    }
    
    public void esn()                
    {
        this.setCommandQualifier(ESN); 
    } 
    public boolean isESN()                
    {
        // ESN is 0x07, so only that exact qualifier value returns true.
        return getCommandDetails().getCommandQualifier() == ESN;
    }   
    
    
    public void dateTimeTimezone()               
    {
        this.setCommandQualifier(DATE_TIME_TIME_ZONE); 
    }
    public boolean isDateTimeTimezone()               
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier();              
        return (tempCmdQualifier == DATE_TIME_TIME_ZONE);
    }
    
    public void languageSetting()                
    {
        this.setCommandQualifier(LANGUAGE_SETTING); 
    } 
    public boolean isLanguageSetting()                
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier(); 
        return (tempCmdQualifier == LANGUAGE_SETTING);
    } 
    
    
    public void accessTechnology()                
    {
        this.setCommandQualifier(ACCESS_TECHNOLOGY); 
    }
    public boolean isAccessTechnology()                
    {
        int tempCmdQualifier = this.getCommandDetails().getCommandQualifier(); 
        return (tempCmdQualifier == ACCESS_TECHNOLOGY);
    } 

	
    /**
     * Registers a display text for each of the twelve qualifier constants and sets the text shown
     * for values that have no entry.
     */
    private static class CommandQualifierList extends ByteEnumCoding
    {
        static final long serialVersionUID = -8786798336445286442L;
        public CommandQualifierList()
        {
            setUnknownText("Unknown Command Qualifier");
            addEnumItem(LOCATION_INFORMATION        , "Location Information according to current NAA");
            addEnumItem(IMEI            , "IMEI of the terminal");
            addEnumItem(NETWORK_MEASUREMENT_RESULTS , "Network Measurement results according to current NAA");
            addEnumItem(DATE_TIME_TIME_ZONE        , "Date, Time, and Time Zone");
            addEnumItem(LANGUAGE_SETTING           , "Language setting");
            addEnumItem(TIMING_ADVANCE             , "Reserved for GSM");
            addEnumItem(ACCESS_TECHNOLOGY          , "Access Technology");
            addEnumItem(ESN                        , "ESN of the terminal");
            addEnumItem(IMEISV                     , "IMEISV of the terminal");
            addEnumItem(SEARCH_MODE                , "Search Mode");
            addEnumItem(BATTERY_STATE              , "Charge State of the Battery (if class \"X\" is supported)");
            addEnumItem(MEID                       , "MEID of the terminal");

        }
        
    }	
}
