/*
 * Implements EUICCManager by forwarding each operation to one of two managers, an M2M one and a
 * consumer one, both built from the same terminal-layer supplier. The type of the EUICCProperties
 * argument picks the target. The EID lookup takes no properties, so it tries M2M first and then
 * consumer. loadProfile keeps its properties, so a later getLoadProfileResponses asks the same
 * manager and is only meaningful after a load.
 */
package nl.dalrenor.internal.euicc.simulation;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.simulation.consumer.ConsumerEUICCManager;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;
import nl.dalrenor.internal.euicc.simulation.m2m.M2MEUICCManager;

public class DelegatingEUICCManager implements EUICCManager {

  private M2MEUICCManager m2MEUICCManager;
  private ConsumerEUICCManager consumerEUICCManager;

  /**
   * Set by loadProfile before it delegates, so it still points at the chosen manager if the load
   * throws. It stays null until the first load.
   */
  private EUICCProperties euiccPropertiesForPreviousLoad = null;

  public DelegatingEUICCManager(
          Supplier<ISO7816ApplicationTerminalLayer> isoLayerSupplier
  ) {
    // Both managers receive the same supplier; routing is decided per call, not here.
    this.m2MEUICCManager = new M2MEUICCManager(isoLayerSupplier);
    this.consumerEUICCManager = new ConsumerEUICCManager(isoLayerSupplier);
  }

  public boolean isEUICCInserted() throws IOException {
    // Short-circuits: the consumer manager is asked only when M2M reports false. An IOException
    // from M2M propagates without asking the consumer manager.
    return m2MEUICCManager.isEUICCInserted() || consumerEUICCManager.isEUICCInserted();
  }

  /**
   * This EUICCManager does not know what kind of EUICCProperties should be used; it is not possible
   * to ask for the EID of the current EUICC.
   * Hence, try on both Manager types that are supported and rethrow the last error if neither works.
   */
  public byte[] getEIDOfCurrentEUICC() throws IOException {
    return getEIDOfUnknownEUICC();
  }

  public List<EUICCProfile> getProfiles(byte[] eid, EUICCProperties euiccProperties) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    List<EUICCProfile> profiles = euiccManager.getProfiles(eid, euiccProperties);
    return profiles;
  }

  public ISDPProperties loadProfile(byte[] eid, EUICCProperties euiccProperties, ProfileLoadParameters profileLoadParameters) throws IOException {
    euiccPropertiesForPreviousLoad = euiccProperties;
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    ISDPProperties isdpProperties = euiccManager.loadProfile(eid, euiccProperties, profileLoadParameters);
    return isdpProperties;
  }

  /**
   * Returns the load responses of the manager used for the previous profile load.
   */
  public List<byte[]> getLoadProfileResponses() {
    // A new list on every call, empty if loadProfile was never called. Changing it does not change
    // the delegate's own list.
    List<byte[]> loadResponses = new ArrayList<>();

    if (euiccPropertiesForPreviousLoad != null) {
      EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccPropertiesForPreviousLoad);
      loadResponses.addAll(euiccManager.getLoadProfileResponses());
    }

    return loadResponses;
  }

  public void enableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeEnabled) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    euiccManager.enableProfile(eid, euiccProperties, profileToBeEnabled);
  }

  public void disableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeDisabled) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    euiccManager.disableProfile(eid, euiccProperties, profileToBeDisabled);
  }

  public void deleteProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeDeleted) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    euiccManager.deleteProfile(eid, euiccProperties, profileToBeDeleted);
  }

  public Map<String, String> getAuditInformation(byte[] eid, EUICCProperties euiccProperties) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    Map<String, String> auditInformation = euiccManager.getAuditInformation(eid, euiccProperties);
    return auditInformation;
  }

  public List<ISOResponse> sendSCP80SMSOTAScript(
          EUICCProperties euiccProperties,
          List<ISOCommand> commands,
          byte[] tar,
          byte[] spi,
          int kicAlgorithm,
          int kidAlgorithm,
          SCP80Keys scp80Keys
  ) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    List<ISOResponse> responses = euiccManager.sendSCP80SMSOTAScript(euiccProperties, commands, tar, spi, kicAlgorithm, kidAlgorithm, scp80Keys);
    return responses;
  }

  public byte[] sendSCP80SMSOTAData(
          EUICCProperties euiccProperties,
          byte[] data,
          byte[] tar,
          byte[] spi,
          int kicAlgorithm,
          int kidAlgorithm,
          SCP80Keys scp80Keys
  ) throws IOException {
    EUICCManager euiccManager = getEUICCManagerFromEUICCProperties(euiccProperties);
    byte[] response = euiccManager.sendSCP80SMSOTAData(euiccProperties, data, tar, spi, kicAlgorithm, kidAlgorithm, scp80Keys);
    return response;
  }

  /**
   * Routes by getType(): M2M and CONSUMER map to the two fields, and any other type throws
   * IllegalArgumentException. Null properties throw NullPointerException.
   */
  private EUICCManager getEUICCManagerFromEUICCProperties(EUICCProperties euiccProperties) {
    switch (euiccProperties.getType()) {
      case M2M: return m2MEUICCManager;
      case CONSUMER: return consumerEUICCManager;
      default: throw new IllegalArgumentException("Unsupported EUICCProperties type: " + euiccProperties.getType().getDisplayName());
    }
  }

  /**
   * Asks the consumer manager only if M2M threw an IOException. If M2M fails and consumer returns
   * an EID, that EID is returned. If both fail, the consumer's exception is thrown and the M2M one
   * is dropped. Exceptions other than IOException are not caught.
   */
  private byte[] getEIDOfUnknownEUICC() throws IOException {
    // Overwritten by whichever call succeeds; every path that leaves it unassigned ends in a
    // throw.
    byte[] eid = new byte[0];
    IOException error = null;
    try {
      eid = this.m2MEUICCManager.getEIDOfCurrentEUICC();
    } catch (IOException e) {
      error = e;
    }
    if (error != null) {
      // Either a communication error occurred while getting the eid or the M2M eUICC is not available.
      error = null;
      try {
        eid = this.consumerEUICCManager.getEIDOfCurrentEUICC();
      } catch (IOException e) {
        error = e;
      }
    }
    if (error != null) {
      throw error;
    }
    return eid;
  }
}
