/*
 * Models the Timer Expiration envelope as a BER-TLV with tag 0xd7. Its children follow a template
 * shared by all instances: Device identities, Timer Identifier and Timer Value, in that order. The
 * accessors look children up by name and return null when no child of that name is present. This
 * class sets no device identity values.
 */
package aspects.applications.gsm.toolkit.envelopes;

import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.TimerValue;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.SimpleTLVTemplate;
import aspects.structure.tlv.TLVMap;

/**
 * Class providing access to the Timer Expiration envelope.
 */
public class TimerExpiration extends TKT_BER_TLV {

  static final long serialVersionUID = -4229499634403127973L;

  //************************************************************************
  // Class fields
  //************************************************************************

  /** The name for envelopes of this type. */
  public final static String TLV_NAME = "Timer Expiration";
  /** The tag for envelopes of this type. */
  public final static int TLV_TAG = 0xd7;

  /** The template for envelopes of this type. */
  private static SimpleTLVTemplate template;

  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }

  /**
   * Created on the first call and reused afterwards; synchronized so that only one template is
   * ever stored.
   */
  private static synchronized DataTemplate getStaticTemplate() {
    if (template == null) {
      template = new SimpleTLVTemplate();
      template.addDataItem(new DeviceIdentities());
      template.addDataItem(new TimerIdentifier());
      template.addDataItem(new TimerValue());
    }
    return template;
  }

  public TimerExpiration() {
    super(TLV_NAME, TLV_TAG);
    initialise();
  }

  /**
   * The no-argument constructor initialises first; then the map is set and initialise runs a
   * second time.
   */
  public TimerExpiration(TLVMap tlvMap) {
    this();
    setMap(tlvMap);
    initialise();
  }

  public DeviceIdentities deviceIdentities() {
    return (DeviceIdentities)this.find("Device identities");
  }

  public TimerIdentifier timerIdentifier() {
    return (TimerIdentifier)this.find("Timer Identifier");
  }

  public TimerValue timerValue() {
    return (TimerValue)this.find("Timer Value");
  }
}
