package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.ByteDI;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

/**
 * Access mode byte followed by one security condition byte for each command bit set in it.
 */
public class AM_SC extends DataGroup {

  /**
   * Bit masks within the AM byte. Bit 0x80 selects proprietary handling and is not a command.
   */
  public static int DELETE = 0b01000000;
  public static int TERMINATE = 0b00100000;
  public static int ACTIVATE = 0b00010000;
  public static int DEACTIVATE = 0b00001000;
  public static int WRITE = 0b00000100;
  public static int UPDATE = 0b00000010;
  public static int READ = 0b00000001;

  /** An array of all the possible commands in the AM_SC field
   */
  public static int[] COMMAND_LIST = {
     DELETE,
     TERMINATE,
     ACTIVATE,
     DEACTIVATE,
     WRITE,
     UPDATE,
     READ
  };

  /** This value is used if the command cannot be found in the AM or SC fields.
   *  The probable values for a sec condition are:
   *  <pre>
   *  <code>
   *      Always Or Never Or Nybble(s)
   *  </code>
   *  </pre>
   *  so this should be suitable
   */
  private static int DEFAULT_SECURITY = 0xffffffff;  // -1

  public static int COMPACT_SC_ALWAYS = 0x00;
  public static int COMPACT_SC_NEVER = 0xff;
  public static int COMPACT_SC_PIN = 0x10;

    /**
     * Our item template.
     */
  private DataItemTemplate template = new DataItemTemplate();

    /**
     * Default constructor.  Sets up a new instance to use default name.
     * Excess data is not parsed.
     */
  public AM_SC()
    {
    super( "AM_SC" );
        this.setParseExcessData(false);
    }

    /**
     * Each instance of this will have its own underlying datagroup template.
     * @return The <code>DataTemplate</code> for the underlying <code>DataItem</code> that this wraps.
     */
  public DataTemplate getTemplate() {
      return template;
  }


    /**
     * Parse the byte array.  If the top bit of the first byte is set proprietary processing is assumed
     * and hence call the virtual <code>proprietaryParsing</code> on this instance.
     * @param source
     * @return The number of bytes parsed from the source.
     */
  public int parseByteArray(byte[] source)
      {
      if( source != null ){
        // A source starting with 0x80 is handed to proprietaryParsing, which gives an empty
        // template. An empty array throws here because byte 0 is read.
        if( ( source[ 0 ] & 0x80 ) == 1 ){
          this.template = this.proprietaryParsing( source );
        } else {
          // The template has to be replaced before super.parseByteArray, because the number of SC
          // bytes depends on this AM byte.
          this.template = this.createAC_SCTemplate( source );
        }
      }

      return super.parseByteArray( source );
      }

      /** Builds the template: the AM byte followed by one SC byte per command bit set in it.
       * @param source Source to parse.
       * @return The <code>DataItemTemplate</code> that will be used.
       */
    private DataItemTemplate createAC_SCTemplate(byte[] source)
        {
        DataItemTemplate ti = new DataItemTemplate();
        ByteDI amByte = new ByteDI("AM Byte", NumericCoding.HEX );
        ti.addItem( amByte );
        int numSCBytes = 0;
        // Counts the set bits among 0x01 to 0x40. For example, AM 0x43 gives 3 SC bytes.
        for( int i = 1; i <= 64; i*=2 )
            {
            if( ( source[0] & i ) == i )
                {
                ++numSCBytes;
                }
            }
        ByteFieldDI sc = new ByteFieldDI( "SC Bytes", NumericCoding.HEX, numSCBytes );
        ti.addItem( sc );
        return(ti);
        }

    /**
     * @return The value of the security condition for given command in standard spec tables, -1 if the
     * specified command could not be found.
     * @param commandToCheck The command to find the security condition for
     */
    public final int findSecurityCondition( int commandToCheck )
        {
        int answer = AM_SC.DEFAULT_SECURITY;
        if( this.isInitialised() )
            {
            // Masked with 0xff so the AM byte is unsigned, 0 to 255.
            int amByte = ( ( ByteDI )this.getItem( 0 ) ).toByte() & 0xff;

            if( ( amByte & 0x80 ) == 1 )
                {
                answer = this.proprietaryFindSC( commandToCheck, amByte );
                }
            else
                {
                answer = this.defaultFindSC( commandToCheck, amByte );
                }
            }
        return( answer );
        }

    /**
     * The actual searching etc.
     * @param commandToCheck
     * @param amByte
     * @return The security condition to use in response to client enquires.
     */
  private int defaultFindSC( int commandToCheck, int amByte )
    {
      int answer = AM_SC.DEFAULT_SECURITY;
        // If the command's bit is absent from the AM byte, the default -1 is kept.
        if( ( amByte & commandToCheck ) == commandToCheck )
        {
            int scByteNum = 0;
            // SC bytes are ordered from the highest command bit down
            for( int i = 0b01000000; i > commandToCheck; i/=2 )
                {
                if( ( amByte & i ) == i )
                    {
                    ++scByteNum;
                    }
                }
            byte[] scBytes = (( ByteFieldDI )this.getItem( 1 )).toByteArray();
            // Masked, so the result is 0 to 255, which keeps it distinct from the default -1.
            answer = scBytes[ scByteNum ] & 0xff;
            }
        return( answer );
    }


    /**
     * @param commandToCheck
     * @return The security condition to use in response to client enquires.
     */
  public int getSecurityCondition( int commandToCheck )
      {
      int answer = this.findSecurityCondition( commandToCheck );
      return( answer );
      }

    /**
     *
     * @return The security condition to use in response to client enquires.
     */
    public int deactivateSC()
      {
      return( this.findSecurityCondition( AM_SC.DEACTIVATE ) );
      }


    /**
     *
     * @return The security condition to use in response to client enquires.
     */
    public int activateSC()
        {
        return( this.findSecurityCondition( AM_SC.ACTIVATE ) );
        }

    /**
     *
     * @return The security condition to use in response to client enquires.
     */
  public int updateSC()
      {
      return( this.findSecurityCondition( AM_SC.UPDATE ) );
      }


    /**
     *
     * @return the security condition to use in response to client enquires.
     */
    public int readSC()
      {
      return( this.findSecurityCondition( AM_SC.READ ) );
      }

    /**
     * This is called if the AM Byte has an indication that the 1st byte is
     * proprietary.  As we don't know what the bits might mean an empty
     * template is returned.
     * @param source
     * @return the data item template derived by parsing the source.
     */
    protected DataItemTemplate proprietaryParsing( byte[] source )
    {
        // An empty template means super.parseByteArray maps no AM or SC items.
        return( new DataItemTemplate() );
    }


    /**
     * There is probably no case where derived classes should override this unless
     * they are using a different scheme from the native byte-a-cmd.
     * @param commandToCheck The command of interest
     * @param amByte The amByte as an int
     * @return -1 if not known or the security condition
     */
    protected int proprietaryFindSC( int commandToCheck, int amByte )
        {
        return( this.defaultFindSC( commandToCheck, amByte ) );
        }

}
