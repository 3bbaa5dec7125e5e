/*
 * Gathers the settings for an M2M eUICC simulation, fixed at construction through the one-shot
 * nested Builder. Unlike those fields, the list of ISD-P properties stays mutable after building
 * and is keyed by AID content. Add, remove and update all find entries through the private
 * getISDPProperties(byte[]) lookup, which compares arrays by value. Public readers get a snapshot
 * copy of the list, and the per-AID name queries scan such snapshots.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.m2m;

import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkState;

import com.cytador.util.Bytes;
import com.cytador.utilities.HexStrings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.m2m.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;

/**
 * The configuration settings required for the setup of a simulated being.
 */

public class M2MEUICCProperties implements EUICCProperties {
  private final EUICCType type;
  private final EUICCVersion version;
  private final TransportProtocolProperties transportProtocolProperties;
  private final CertificateIssuerProperties certificateIssuerProperties;
  private final EquipmentManufacturerProperties equipmentManufacturerProperties;
  private final ISDRProperties isdrProperties;
  /**
   * Holds at most one entry per AID, because addISDPProperties refuses an AID already present and
   * updateISDPProperties removes the old entry before adding the new one.
   */
  private final List<ISDPProperties> isdpKeysConfigurations = new ArrayList<>();
  private final ConfigurationOptions configurationOptions;

  /**
   * Every argument must be non-null except the equipment manufacturer properties, which are
   * optional.
   */
  private M2MEUICCProperties(EUICCType euiccType,
                          EUICCVersion euiccVersion,
                          TransportProtocolProperties transportProtocolProperties,
                          CertificateIssuerProperties certificateIssuerProperties,
                          EquipmentManufacturerProperties equipmentManufacturerProperties,
                          ISDRProperties isdrProperties,
                          ConfigurationOptions configurationOptions) {
    checkForNull("euiccType", euiccType);
    checkForNull("euiccVersion", euiccVersion);
    checkForNull("transportProtocolProperties", transportProtocolProperties);
    checkForNull("certificateIssuerProperties", certificateIssuerProperties);
    checkForNull("isdrProperties", isdrProperties);
    checkForNull("configurationOptions", configurationOptions);

    this.type = euiccType;
    this.version = euiccVersion;
    this.transportProtocolProperties = transportProtocolProperties;
    this.certificateIssuerProperties = certificateIssuerProperties;
    this.equipmentManufacturerProperties = equipmentManufacturerProperties;
    this.isdrProperties = isdrProperties;
    this.configurationOptions = configurationOptions;
  }

  /**
   * Returns the EUICCType of this EUICC;
   */
  @Override
  public EUICCType getType() {
    return type;
  }

  /**
   * Returns the EUICC Version that this EUICC supports.
   */
  public EUICCVersion getVersion() {
    return version;
  }

  /**
   * Returns the Transport Protocol properties for this EUICC.
   */
  public TransportProtocolProperties getTransportProtocolProperties() {
    return transportProtocolProperties;
  }

  /**
   * Returns the Certificate Issuer properties for this EUICC.
   */
  public CertificateIssuerProperties getCertificateIssuerProperties() {
    return certificateIssuerProperties;
  }

  /**
   * Returns the Equipment Manufacturer properties for this EUICC where they are present. If no Equipment Manufacturer Properties have
   * been set an empty Optional will be returned.
   */
  public Optional<EquipmentManufacturerProperties> getEquipmentManufacturerProperties() {
    // Empty when the builder was given no equipment manufacturer properties.
    return Optional.ofNullable(equipmentManufacturerProperties);
  }

  /**
   * Returns the ISD-R properties for this EUICC.
   */
  public ISDRProperties getISDRProperties() {
    return isdrProperties;
  }

  /**
   * Adds a new set of ISD-P properties to this EUICC;
   */
  public void addISDPProperties(ISDPProperties isdp) {
    checkForNull("isdp", isdp);

    // The lookup returns null both when no entry has this AID and when several do, so only an
    // exact single match counts as registered. The one-entry-per-AID rule keeps that count at zero
    // or one.
    boolean aidAlreadyRegistered = getISDPProperties(isdp.getAID()) != null;

    if (aidAlreadyRegistered) {
      throw new IllegalArgumentException("The aid: \"" + HexStrings.toHexString(isdp.getAID()) + "\" has already been registered as an ISD-P setting. Remove this setting before replacing it.");
    }

    // Appended at the end, so list order follows insertion; an entry re-created by
    // updateISDPProperties moves to the end.
    isdpKeysConfigurations.add(isdp);
  }

  public void removeISDPProperties(byte[] aid) {
    checkForNull("isdp", aid);

    ISDPProperties isdp = getISDPProperties(aid);

    if (isdp == null) {
      throw new IllegalArgumentException("ISD-P configuration aid: \"" + HexStrings.toHexString(aid) + "\" cannot be removed because it is not present.");
    }

    // ISDPProperties does not override equals, so ArrayList.remove matches this exact instance
    // taken from the list.
    isdpKeysConfigurations.remove(isdp);
  }

  /**
   * Replaces or creates the entry for aid with the given name, keeping any SCP03 keys from the
   * existing entry. An unknown AID gets a new entry with no keys instead of failing as
   * removeISDPProperties does. Example: an entry with keys K updated with name " B " becomes a new
   * entry with keys K and name "B", since the ISDPProperties constructor trims.
   */
  public void updateISDPProperties(byte[] aid, String humanReadableName) {
    checkForNull("isdp", aid);
    checkForNull("humanReadableName", humanReadableName);

    ISDPProperties currentIsdp = getISDPProperties(aid);

    if (currentIsdp != null) {
      isdpKeysConfigurations.remove(currentIsdp);
    }

    // hasSCP03Keys is tested first because getSCP03Keys is guarded by checkState when no keys are
    // set.
    ISDPProperties newISDP = new ISDPProperties(aid,
                                                humanReadableName,
                                                currentIsdp != null && currentIsdp.hasSCP03Keys()
                                                ? currentIsdp.getSCP03Keys()
                                                : null);

    isdpKeysConfigurations.add(newISDP);
  }


  public List<ISDPProperties> getISDPProperties() {
    // Returns an unmodifiable copy, so later adds or removes do not show in a list already handed
    // out, and callers cannot change the internal list through it.
    return Collections.unmodifiableList(new ArrayList<>(isdpKeysConfigurations));
  }

  public boolean hasHumanReadableName(byte[] aid) {
    // Scans a fresh snapshot comparing AIDs by content. An unknown AID gives false, and a null aid
    // matches nothing because every stored AID is non-null.
    return getISDPProperties().stream().filter(p -> Arrays.equals(p.getAID(), aid)).anyMatch(ISDPProperties::hasHumanReadableName);
  }

  public String getHumanReadableName(byte[] aid) {
    List<ISDPProperties> properties = getISDPProperties().stream()
                                                         .filter(p -> Arrays.equals(p.getAID(), aid))
                                                         .collect(Collectors.toList());

    // Exactly one match is required, and under the one-entry-per-AID rule only an unknown AID
    // breaks that. A matching entry without a name still passes and returns null.
    if (properties.size() != 1) {
      throw new IllegalStateException(String.format("Cannot return the human readable name for aid \"%s\" because no profile with that aid has been defined.",
                                                    Bytes.hexString(aid))
      );
    }

    return properties.get(0).getHumanReadableName();
  }

  public ConfigurationOptions getConfigurationOptions() {
    return configurationOptions;
  }

  private ISDPProperties getISDPProperties(byte[] aid) {
    // Collects every content match instead of stopping at the first, so the list size can tell a
    // unique match from none.
    List<ISDPProperties> isdp = isdpKeysConfigurations.stream().filter(i -> Arrays.equals(i.getAID(), aid)).collect(Collectors.toList());

    return isdp.size() == 1
           ? isdp.get(0)
           : null;
  }

  /**
   * Same one-shot pattern as the consumer builder: each setter accepts a value once, and hasBuilt
   * guards setters and build() after the first build(). equipmentManufacturerProperties may be
   * left unset, which the constructor allows.
   */
  public static class Builder {
    private EUICCType euiccType = null;
    private EUICCVersion euiccVersion = null;
    private TransportProtocolProperties transportProtocolProperties = null;
    private CertificateIssuerProperties certificateIssuerProperties = null;
    private EquipmentManufacturerProperties equipmentManufacturerProperties = null;
    private ISDRProperties isdrProperties = null;
    private ConfigurationOptions configurationOptions = null;
    private boolean hasBuilt = false;

    public Builder() {
    }

    public Builder euiccType(EUICCType type) {
      validateBuildProperty(euiccType, type, "EUICCType");
      this.euiccType = type;
      return this;
    }

    public Builder euiccVersion(EUICCVersion version) {
      validateBuildProperty(euiccVersion, version, "EUICCVersion");
      this.euiccVersion = version;
      return this;
    }

    public Builder transportProtocolProperties(TransportProtocolProperties transportProtocolProperties) {
      validateBuildProperty(this.transportProtocolProperties, transportProtocolProperties, "Transport Protocol Properties");
      this.transportProtocolProperties = transportProtocolProperties;
      return this;
    }

    public Builder certificateIssuerProperties(CertificateIssuerProperties certificateIssuerProperties) {
      validateBuildProperty(this.certificateIssuerProperties, certificateIssuerProperties, "CertificateIssuerProperties");
      this.certificateIssuerProperties = certificateIssuerProperties;
      return this;
    }

    public Builder equipmentManufacturerProperties(EquipmentManufacturerProperties equipmentManufacturerProperties) {
      validateBuildProperty(this.equipmentManufacturerProperties, equipmentManufacturerProperties, "EquipmentManufacturerProperties");
      this.equipmentManufacturerProperties = equipmentManufacturerProperties;
      return this;
    }

    public Builder isdrProperties(ISDRProperties isdrProperties) {
      validateBuildProperty(this.isdrProperties, isdrProperties, "ISDRProperties");
      this.isdrProperties = isdrProperties;
      return this;
    }

    public Builder configurationOptions(ConfigurationOptions configurationOptions) {
      validateBuildProperty(this.configurationOptions, configurationOptions, "ConfigurationOptions");
      this.configurationOptions = configurationOptions;
      return this;
    }

    public M2MEUICCProperties build() {
      checkState(!hasBuilt, "An instance of EUICCProperties has already been built.");
      // hasBuilt is set before construction, so the builder is spent after one build() call even
      // if the constructor's checks meet a missing field.
      hasBuilt = true;
      return new M2MEUICCProperties(euiccType, euiccVersion, transportProtocolProperties, certificateIssuerProperties, equipmentManufacturerProperties, isdrProperties, configurationOptions);
    }

    private <T> void validateBuildProperty(T currentPropertyValue, T newPropertyValue, String name) {
      // Passing the current field in lets one helper serve every setter, including the optional
      // equipment manufacturer one; that field therefore cannot be set to null on purpose, only
      // left unset.
      checkState(!hasBuilt, "Cannot set properties as this builder has already been used to build an instance of EUICCProperties.");
      checkState(currentPropertyValue == null, String.format("%s has already been set.", name));
      checkForNull(name, newPropertyValue);
    }
  }
}
