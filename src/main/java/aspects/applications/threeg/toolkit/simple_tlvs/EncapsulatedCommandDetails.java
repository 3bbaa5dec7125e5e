/*
 * Reuses CommandDetails under another name, passed to its constructor that takes a name.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

public class EncapsulatedCommandDetails extends CommandDetails {

  public static final String TLV_NAME = "Command details of encapsulated command";

  public EncapsulatedCommandDetails() {
    super(TLV_NAME);
  }

}
