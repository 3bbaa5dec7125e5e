/*
 * Models a simple TLV with tag 0x34 whose value is one byte holding a browser termination cause.
 * The byte is shown through an enumerated coding that names 0x00 and 0x01. Every instance shares
 * one lazily built template whose single byte item starts at USER_TERMINATION. The constructor
 * passes name and tag to the superclass and then calls initialise(). The cause and
 * browser-identity accessors all read and write that same byte by its name string.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

import aspects.applications.gsm.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteEnumCoding;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

/**
 * Proactive SIM: 
 * Browser Termination Cause 
 */
public class BrowserTerminationCause extends TKT_SIMPLE_TLV
{
  /* 
   * constants 
   */
  
  // for serialization
  static final long serialVersionUID = 3763940902459764751L;
  
  // type
  public static final String TLV_NAME = "Browser Termination Cause";
  /**
   * Tag byte that identifies this TLV; the 0x34 value is passed to the superclass constructor.
   */
  public static final int TLV_TAG = 0x34; // = 52
  // data item identifer
  public static final String BROWSER_TERMINATION_CAUSE_STR = TLV_NAME;
  // possible values
  public static final int USER_TERMINATION = 0x00;
  public static final int ERROR_TERMINATION = 0x01;
  
  // possible values
  public static final String USER_TERMINATION_STR = "User Termination";
  public static final String ERROR_TERMINATION_STR = "Error Termination";
  
  // coding used
  public static final CauseCoding CAUSE_CODING = new CauseCoding();
  
  
  
  /* 
   * members 
   */
  
  private static DataItemTemplate template;
  
  
  /* 
   * methods 
   */
  
  protected DataTemplate createDefaultTemplate()
  {
    return getStaticTemplate();
  }

  /**
   * Synchronized so that two threads constructing the first instance at once cannot both see null
   * and build two templates. The one template is shared by all instances, so changing its items
   * affects every object.
   */
  private static synchronized DataTemplate getStaticTemplate()
  {
    if (template == null)
    {
      // Built only on the first call; later calls return the same object.
      template = new DataItemTemplate(); 

      // now create data items      
      template.addDataItem(new ByteDI(BROWSER_TERMINATION_CAUSE_STR,
          CAUSE_CODING, (byte)USER_TERMINATION));
    }
    return template;
  }
  
  /**
   * Browser Termination Cause object constructor
   */
  public BrowserTerminationCause()
  { 
    // set tag
    super(TLV_NAME,TLV_TAG);
    
    // Runs after super() has set name and tag, so the template from createDefaultTemplate is
    // applied to a fully tagged object.
    initialise();
  }
  
  protected void initialiseImpl()
  {
    super.initialiseImpl();
  }
  
  public boolean setCause(int cause)
  {
    // The name string must match the one used when the template was built; the boolean is whatever
    // the inherited byte setter reports.
    return setByteDIValue(BROWSER_TERMINATION_CAUSE_STR,cause);
  }
  
  public boolean setBrowserIdentity(int browserID)
  {
    // Writes the same byte as setCause, so calling both leaves only the last value.
    return setCause(browserID);
  }
  
  public int getCause()
  {
    return getByteDIAsInt(BROWSER_TERMINATION_CAUSE_STR);
  }
  
  public int getBrowserIdentity()
  {
    // Reads the cause byte; there is no separate identity field.
    return getCause();
  }
  
  /**
   * The class representing the coding of the cause
   */
  public static class CauseCoding extends ByteEnumCoding
  {
    static final long serialVersionUID = -5391301358354380658L;

    /**
     * Registers only 0x00 and 0x01; setUnknownText supplies the label used for any other byte
     * value.
     */
    public CauseCoding()
    {
      // set text for undefined values
      setUnknownText("Unknown Browser Termination Cause");
      
      // set enum items
      addEnumItem(USER_TERMINATION,USER_TERMINATION_STR);
      addEnumItem(ERROR_TERMINATION,ERROR_TERMINATION_STR);
    }
  }
}
