/*
 * Carries the settings for a consumer eUICC simulation: type, version, certificate issuer and
 * SMDPPlusProperties, plus configuration options. Instances come only from the nested Builder.
 * Each Builder setter takes one value once, and build() is guarded so it runs once; the private
 * constructor then null-checks all five fields. The object exposes only getters, but the nested
 * property objects it returns are the stored references, not copies.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.consumer;

import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkState;

import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.consumer.EUICCVersion;
import nl.dalrenor.internal.euicc.simulation.keystore.ConfigurationOptions;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;

public class ConsumerEUICCProperties implements EUICCProperties {
  private final EUICCType type;
  private final EUICCVersion version;
  private final CertificateIssuerProperties certificateIssuerProperties;
  private final SMDPPlusProperties smdpPlusProperties;
  private final ConfigurationOptions configurationOptions;

  /**
   * All five arguments are required and none has a default, so a Builder missing any setter call
   * reaches these checkForNull calls with a null.
   */
  private ConsumerEUICCProperties(EUICCType euiccType,
                                  EUICCVersion euiccVersion,
                                  CertificateIssuerProperties certificateIssuerProperties,
                                  SMDPPlusProperties smdpPlusProperties,
                                  ConfigurationOptions configurationOptions) {
    checkForNull("euiccType", euiccType);
    checkForNull("euiccVersion", euiccVersion);
    checkForNull("certificateIssuerProperties", certificateIssuerProperties);
    checkForNull("smdpPlusProperties", smdpPlusProperties);
    checkForNull("configurationOptions", configurationOptions);

    this.type = euiccType;
    this.version = euiccVersion;
    this.certificateIssuerProperties = certificateIssuerProperties;
    this.smdpPlusProperties = smdpPlusProperties;
    this.configurationOptions = configurationOptions;
  }

  @Override
  public EUICCType getType() {
    return type;
  }

  public EUICCVersion getVersion() {
    return version;
  }

  public CertificateIssuerProperties getCertificateIssuerProperties() {
    return certificateIssuerProperties;
  }

  public SMDPPlusProperties getSMDPPlusProperties() {
    return smdpPlusProperties;
  }

  public ConfigurationOptions getConfigurationOptions() {
    return configurationOptions;
  }

  /**
   * One-shot builder. Fields start null, each setter may fill its field once, and hasBuilt guards
   * every setter and build() after the first build().
   */
  public static class Builder {
    private EUICCType euiccType = null;
    private EUICCVersion euiccVersion = null;
    private CertificateIssuerProperties certificateIssuerProperties = null;
    private SMDPPlusProperties smdpPlusProperties = null;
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

    public Builder certificateIssuerProperties(CertificateIssuerProperties certificateIssuerProperties) {
      validateBuildProperty(this.certificateIssuerProperties, certificateIssuerProperties, "CertificateIssuerProperties");
      this.certificateIssuerProperties = certificateIssuerProperties;
      return this;
    }

    public Builder smdpPlusProperties(SMDPPlusProperties smdpPlusProperties) {
      validateBuildProperty(this.smdpPlusProperties, smdpPlusProperties, "SMDPPlusProperties");
      this.smdpPlusProperties = smdpPlusProperties;
      return this;
    }

    public Builder configurationOptions(ConfigurationOptions configurationOptions) {
      validateBuildProperty(this.configurationOptions, configurationOptions, "ConfigurationOptions");
      this.configurationOptions = configurationOptions;
      return this;
    }

    /**
     * hasBuilt is set before the constructor runs, so the builder is spent after one call. For
     * example, calling build() without euiccVersion, then setting it and retrying, meets the
     * checkState guard in the setter.
     */
    public ConsumerEUICCProperties build() {
      checkState(!hasBuilt, "An instance of EUICCProperties has already been built.");
      hasBuilt = true;
      return new ConsumerEUICCProperties(euiccType, euiccVersion, certificateIssuerProperties, smdpPlusProperties, configurationOptions);
    }

    /**
     * Checks run in order: builder not built yet, field still null, new value not null. Because
     * the current field is tested, calling a setter a second time is refused even with an equal
     * value.
     */
    private <T> void validateBuildProperty(T currentPropertyValue, T newPropertyValue, String name) {
      checkState(!hasBuilt, "Cannot set properties as this builder has already been used to build an instance of EUICCProperties.");
      checkState(currentPropertyValue == null, String.format("%s has already been set.", name));
      checkForNull(name, newPropertyValue);
    }
  }
}
