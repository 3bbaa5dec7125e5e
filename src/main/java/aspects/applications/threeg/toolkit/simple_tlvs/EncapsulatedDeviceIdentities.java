/*
 * Reuses DeviceIdentities under another name, passed to its name-taking constructor; everything
 * else is inherited.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

public class EncapsulatedDeviceIdentities extends DeviceIdentities {

  public static final String TLV_NAME = "Device identities of encapsulated envelope";

  public EncapsulatedDeviceIdentities() {
    super(TLV_NAME);
  }

}
