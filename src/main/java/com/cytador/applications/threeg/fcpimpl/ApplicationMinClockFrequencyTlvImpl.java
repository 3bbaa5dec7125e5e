package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.AppMinClockFrequencyTlv;
import aspects.structure.data.ByteDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.SetGetUtil;

/**
 * FCP TLV 0x82 carrying a single byte: the application's minimum clock frequency.
 */
public class ApplicationMinClockFrequencyTlvImpl extends FCP_BER_TLV {

  public static final String TLV_NAME = "Application Minimum Clock Frequency";
  public static final String MIN_CLOCK_FREQ_STR = "Minimum Clock Frequency";
  public static final int TLV_TAG = 0x82;

  /**
   * Shared by every instance and created lazily under the class lock.
   */
  private static DataItemTemplate template;

  /**
   * Constructor method to create an instance of the Application Minimum Clock Frequency
   * TLV datatype.
   *
   */

  public ApplicationMinClockFrequencyTlvImpl() {
    super( TLV_NAME , ApplicationMinClockFrequencyTlvImpl.TLV_TAG );
    // initialise runs after super, so the subclass's template is in use when data items are built.
    this.initialise();

  }


  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }

  private static synchronized DataTemplate getStaticTemplate() {

    if( template == null ) {
      template = new DataItemTemplate();
      // Default value 10, the lowest value isConsistent accepts.
      template.addDataItem( new ByteDI( MIN_CLOCK_FREQ_STR , NumericCoding.DECIMAL , ( byte ) 10 ) );
    }
    return template;
  }

  /**
   * Retrieves the Minimum Clock Frequency, in Decimal.
   *
   * @return Minimum Clock Frequency
   */
  public int getRefFrequency() {
    return SetGetUtil.getByteDIAsInt( this , MIN_CLOCK_FREQ_STR );
  }

  /**
   * Sets the Minimum Clock Frequency.
   *
   * @param freq <code>int</code> with the Minimum Clock Frequency
   */
  public void setRefFrequency( int freq ) {
    // Writes the value with no range check. isConsistent is what enforces 10 to 255.
    SetGetUtil.setByteDIValue( this , MIN_CLOCK_FREQ_STR , freq );
  }

  /** Override TlvImpl to provide extended framework properties.
   */

  protected TlvImpl createTlvImpl() {
    return new AppMinClockFrequencyImpl();
  }

  /** TLV implementation exposing the AppMinClockFrequencyTlv interface.
   */
  private class AppMinClockFrequencyImpl
      extends FCP_BER_TLV.TlvImpl implements AppMinClockFrequencyTlv {

    private AppMinClockFrequencyImpl() {
      super();
    }

    /**
     * Retreives Minimum Clock Frequence.
     *
     * @return Minimum Clock Frequency .
     * @throws FCPException if there are values out of range within the FCP.
     */
    public int getAppMinClockFrequency() {
      // The getter refuses to return a value from an inconsistent TLV and throws instead.
      if( !this.isConsistent() ) {
        throw new FCPException( "The Application Minimum Clock Frequency TLV does not contain consistent data." );
      }
      return getRefFrequency();
    }

    /**
     * We say that the TLV is consistent if the length of the value is one byte
     * and the content of that byte is between 0A and FF
     * @return <code>boolean</code> to show if this attribute is consistent.
     */
    public boolean isConsistent() {
      // The length must be exactly 1. Longer or empty values are rejected before the frequency is
      // read.
      if( this.getLength() != 1 ) {
        return false;
      }
      int freq = getRefFrequency();
      // Rejects values below 10. A value read from one byte can't exceed 255 unless it comes back
      // signed, so the upper bound is a guard.
      if( ( freq < 10 ) || ( freq > 255 ) ) {
        return false;
      }
      return true;
    }
  }
}
