/*
 * Base for SIM Toolkit proactive commands. Every subclass is a BER-TLV with the same tag, 0xd0, so
 * commands are told apart by their children rather than by their tag. Initialisation adds a
 * command qualifier item to Command details and then writes command number 1, qualifier 0 and
 * source 0x81. Subclasses shape this by overriding createCommandQualifier and through their
 * templates, which must supply Command details and Device identities. The getters find children by
 * name and return null when a child is absent, and the protected setters delegate to those
 * children.
 */
package aspects.applications.gsm.toolkit.general;

import aspects.applications.gsm.toolkit.simple_tlvs.AlphaIdentifier;
import aspects.applications.gsm.toolkit.simple_tlvs.CommandDetails;
import aspects.applications.gsm.toolkit.simple_tlvs.DeviceIdentities;
import aspects.applications.gsm.toolkit.simple_tlvs.IconIdentifier;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.SimpleTLVTemplate;

import com.cytador.utilities.Key;

public abstract class ProactiveCommand extends TKT_BER_TLV {

  public static final Key<ProactiveCommand> KEY = new Key<>(ProactiveCommand.class.getName());

  static final long serialVersionUID = 7217638271296931668L;

  //************************************************************************
  // Class fields
  //************************************************************************

  /** The tag for proactive commands */
  public final static int TLV_TAG = 0xd0;

  //************************************************************************
  // Constructors
  //************************************************************************

  protected ProactiveCommand(final String name) {
    super(name, TLV_TAG);
  }

  //************************************************************************
  // Overridden TLV methods
  //************************************************************************

  @Override
  protected void initialiseImpl() {
      super.initialiseImpl();
      // The qualifier item comes from the overridable createCommandQualifier and is added before
      // the values below are written. If the template gave no Command details or Device
      // identities, the getters return null and these calls throw a NullPointerException.
      this.getCommandDetails().getValue().addDataItem(this.createCommandQualifier());
      this.setCommandNumber(1);
      this.setCommandQualifier(0);
      this.setSource((byte) 0x81);
  }

  //************************************************************************
  // Public methods
  //************************************************************************

  public String getDisplayTextString() {
      AlphaIdentifier alphaID = this.getAlphaIdentifier();
      // Returns null when the command has no Alpha identifier child, rather than failing.
      if (alphaID != null)
          return alphaID.getAlphaID();
      else
          return null;
  }

  /**
   * Gives the same result as getIconIdentifier.
   */
  public IconIdentifier iconIdentifier() {
      return this.getIconIdentifier();
  }

  public IconIdentifier getIconIdentifier() {
      return (IconIdentifier)this.find("Icon Identifier"); // TODO: error handling
  }

  public AlphaIdentifier getAlphaIdentifier() {
      return (AlphaIdentifier)this.find("Alpha identifier"); // TODO: error handling
  }

  public CommandDetails getCommandDetails() {
      return (CommandDetails)this.find("Command details"); // TODO: error handling
  }

  public DeviceIdentities getDeviceIdentities() {
      return (DeviceIdentities)this.find("Device identities"); // TODO: error handling
  }

  //************************************************************************
  // Protected methods
  //************************************************************************

  public DataItem createCommandQualifier() {
      return CommandDetails.createDefaultCommandQualifier();
  }

  /**
   * Returns null at this level, whatever qualifier is passed.
   */
  public DataItem[] createTerminalResponseDIs(final int proactiveCommandQualifier) {
      return null;
  }

  /**
   * Each protected setter returns whatever the underlying Command details or Device identities
   * setter reports, and throws if that child is missing.
   */
  protected boolean setCommandNumber(final int commandNumber) {
      return this.getCommandDetails().setCommandNumber(commandNumber);
  }

  protected boolean setTypeOfCommand(final int typeOfCommand) {
      return this.getCommandDetails().setTypeOfCommand(typeOfCommand);
  }

  protected boolean setCommandQualifier(final int commandQualifier) {
      return this.getCommandDetails().setCommandQualifier(commandQualifier);
  }

  protected boolean setSource(final int sourceDeviceIdentity) {
      return this.getDeviceIdentities().setSource(sourceDeviceIdentity);
  }

  protected boolean setDestination(final int destinationDeviceIdentity) {
      return this.getDeviceIdentities().setDestination(destinationDeviceIdentity);
  }

  //************************************************************************
  // Inner classes
  //************************************************************************

  public static class ProactiveCommandTemplate
      extends SimpleTLVTemplate {

      static final long serialVersionUID = 1048529611178647277L;

      /**
       * Lists Command details before Device identities. DummyProactiveCommand uses this template
       * unchanged, and any other template needs both items for initialiseImpl to succeed.
       */
      public ProactiveCommandTemplate() {
          super();
          this.addDataItem(new CommandDetails());
          this.addDataItem(new DeviceIdentities());
      }
  }

}
