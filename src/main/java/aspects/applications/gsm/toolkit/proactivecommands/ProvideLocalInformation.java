/*
 * Builds a Provide Local Information proactive command in which the command qualifier picks the
 * local information requested. The same qualifier decides which items the terminal response
 * carries. Construction sets the type of command, the source and destination identities and
 * qualifier 0. The paired setter and is-methods write the qualifier and compare it through the
 * command details. A shared enum coding gives readable text for qualifier values 0 to 6 and
 * registers separate text for any other value.
 */
package aspects.applications.gsm.toolkit.proactivecommands;

import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.simple_tlvs.AccessTechnology;
import aspects.applications.gsm.toolkit.simple_tlvs.BCCHChannelList;
import aspects.applications.gsm.toolkit.simple_tlvs.DateTimeTimezone;
import aspects.applications.gsm.toolkit.simple_tlvs.IMEI;
import aspects.applications.gsm.toolkit.simple_tlvs.Language;
import aspects.applications.gsm.toolkit.simple_tlvs.LocationInformation;
import aspects.applications.gsm.toolkit.simple_tlvs.NetworkMeasurementResults;
import aspects.applications.gsm.toolkit.simple_tlvs.TimingAdvance;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * ProvideLocalInformation
 *
 */

public class ProvideLocalInformation extends ProactiveCommand
{
  static final long serialVersionUID = -5397844680641811882L;
  
  public static final String TLV_NAME = "Provide Local Information";
  public static final int CMD_TYPE = 0x26;
  /**
   * One coding object shared by every qualifier item this class creates; it is static but not
   * final, so reassigning it changes what later createCommandQualifier calls use.
   */
  public static ByteCoding COMMAND_QUALIFIER = new CommandQualifierList();  
  
  /**
   * Command qualifiers
   */
 
  public static final int LOCATION_INFORMATION          = 0;
  /**
   * Together with LOCATION_INFORMATION these are qualifier values 0 to 6. Adding a value needs a
   * matching case in createTerminalResponseDIs and an addEnumItem line in CommandQualifierList, or
   * it gets null responses and no text of its own.
   */
  public static final int IMEI                          = 1;
  public static final int NETWORK_MEASUREMENT_RESULTS   = 2;
  public static final int DATE_TIME_TIME_ZONE           = 3;
  public static final int LANGUAGE_SETTING              = 4;
  public static final int TIMING_ADVANCE                = 5;
  public static final int ACCESS_TECHNOLOGY             = 6;
 
  private static ProactiveCommand.ProactiveCommandTemplate template;
 
  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }
  
  /**
   * Lazily built under the class lock and shared by all instances, with no items added.
   */
  private synchronized static DataTemplate getStaticTemplate() {
    if(template == null) {
      template = new ProactiveCommand.ProactiveCommandTemplate();
    }
    return template;
  }
  
  public ProvideLocalInformation()
  {
    super(TLV_NAME);
    initialise();
  }
  
  public ProvideLocalInformation(TLVMap map)
  {
    this();
    setMap(map);
  }

  protected void initialiseImpl()
  {
    // Runs inside initialise(). localInformation() at the end sets qualifier 0, so a new command
    // requests location information until another setter is called.
    super.initialiseImpl();
    setTypeOfCommand(CMD_TYPE);
    // -127 and -126 are the signed byte forms of the 0x81 and 0x82 values noted beside them.
    setSource(-127); // 0x81
    setDestination(-126); // 0x82
    localInformation();
  }

  public DataItem createCommandQualifier()
  {
    // Overrides the qualifier item so its byte is paired with COMMAND_QUALIFIER rather than a
    // plain number coding.
    return new ByteDI("Command qualifier", COMMAND_QUALIFIER);  
  }
  
  public DataItem[] createTerminalResponseDIs(int CQ)
  {
    // Each qualifier maps to freshly created response items. Value 2 yields two items,
    // NetworkMeasurementResults and BCCHChannelList. Any value outside 0..6, such as 7, matches no
    // case and returns null.
    switch(CQ)
    {
      case LOCATION_INFORMATION : return new DataItem[]{
        new LocationInformation()
      };
      // Here IMEI resolves to the int constant, whereas new IMEI() below resolves to the imported
      // class, because a type is expected in that position.
      case IMEI : return new DataItem[]{
        new IMEI()
      };
      case NETWORK_MEASUREMENT_RESULTS : return new DataItem[]{
        new NetworkMeasurementResults(),
        new BCCHChannelList()
      };
      case DATE_TIME_TIME_ZONE : return new DataItem[]{
       new DateTimeTimezone()
      };
      case LANGUAGE_SETTING : return new DataItem[]{
        new Language()
      };
      case TIMING_ADVANCE : return new DataItem[]{
        new TimingAdvance()
      };
      case ACCESS_TECHNOLOGY : return new DataItem[]{
        new AccessTechnology()
      };
    }
    return null;
  }

  public void localInformation()
  {
    // Writes the literal 0, which equals LOCATION_INFORMATION.
    setCommandQualifier(0);
  }
  
  public boolean isLocalInformation()
  {
    // Each is-method compares the current qualifier with a single constant, so exactly one of them
    // is true for values 0 to 6 and none is true for any other value.
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == LOCATION_INFORMATION;
  }
   
  /**
   * Shares its name with the IMEI constant and the imported IMEI class; a call is told apart from
   * them only by its parentheses.
   */
  public void IMEI()
  {
    setCommandQualifier(IMEI);
  }
  
  public boolean isIMEI()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == IMEI;
  } 
  
  public void networkMeasurementResults()
  {
    setCommandQualifier(NETWORK_MEASUREMENT_RESULTS);
  }
  
  public boolean isNetworkMeasurementResults()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == NETWORK_MEASUREMENT_RESULTS;
  } 
   
  public void dateTimeTimezone()
  {
    setCommandQualifier(DATE_TIME_TIME_ZONE);
  }
  
  public boolean isDateTimeTimezone()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == DATE_TIME_TIME_ZONE;
  } 
   
  public void languageSetting()
  {
    setCommandQualifier(LANGUAGE_SETTING);
  }
  
  public boolean isLanguageSetting()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == LANGUAGE_SETTING;
  }  
  
  public void timingAdvance()
  {
    setCommandQualifier(TIMING_ADVANCE);
  }
  
  public boolean isTimingAdvance()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == TIMING_ADVANCE;
  }
  public void accessTechnology()
  {
    setCommandQualifier(ACCESS_TECHNOLOGY);
  }
  
  public boolean isAccessTechnology()
  {
    int tempCmdQualifier = getCommandDetails().getCommandQualifier();
    return tempCmdQualifier == ACCESS_TECHNOLOGY;
  }   
    
  /**
   * Private nested coding, instantiated once into COMMAND_QUALIFIER. Each addEnumItem pairs a
   * qualifier constant with its display text, and setUnknownText gives the text registered for
   * values with no entry.
   */
  private static class CommandQualifierList extends ByteEnumCoding
  {
    static final long serialVersionUID = 9181687653075969627L;
    
    public CommandQualifierList ()
    {
      setUnknownText("Unknown Command Qualifier");

      addEnumItem(LOCATION_INFORMATION,"Location information (MCC, MNC, LAC and Cell Identity)");
      addEnumItem(IMEI,"IMEI of the ME");   
      addEnumItem(NETWORK_MEASUREMENT_RESULTS,"Network Measurement Results");      
      addEnumItem(DATE_TIME_TIME_ZONE,"Date, Time, and Time Zone"); 
      addEnumItem(LANGUAGE_SETTING,"Language setting");  
      addEnumItem(TIMING_ADVANCE,"Timing Advance");      
      addEnumItem(ACCESS_TECHNOLOGY,"Access Technology");
    }
  }//CommandQualifierList
}
