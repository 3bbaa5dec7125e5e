/*
 * Operations on an eUICC: detecting it, reading its EID, listing, loading, enabling, disabling and
 * deleting profiles, reading audit data, and sending SCP80 OTA traffic. The profile, audit and OTA
 * methods take an EUICCProperties; DelegatingEUICCManager uses its type to pick an implementation.
 */
package nl.dalrenor.internal.euicc.simulation;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import nl.dalrenor.internal.euicc.EUICCProfile;
import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.m2m.ISDPProperties;
import nl.dalrenor.internal.euicc.simulation.keystore.ota.SCP80Keys;

public interface EUICCManager {

  boolean isEUICCInserted() throws IOException;

  byte[] getEIDOfCurrentEUICC() throws IOException;

  List<EUICCProfile> getProfiles(byte[] eid, EUICCProperties euiccProperties) throws IOException;

  /**
   * The profile bytes come from the input stream of profileLoadParameters.
   */
  ISDPProperties loadProfile(byte[] eid, EUICCProperties euiccProperties, ProfileLoadParameters profileLoadParameters) throws IOException;

  /**
   * Returns the responses collected during the previous profile load.
   */
  List<byte[]> getLoadProfileResponses();

  void enableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeEnabled) throws IOException;

  void disableProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeDisabled) throws IOException;

  void deleteProfile(byte[] eid, EUICCProperties euiccProperties, EUICCProfile profileToBeDeleted) throws IOException;

  Map<String, String> getAuditInformation(byte[] eid, EUICCProperties euiccProperties) throws IOException;

  /**
   * Sends ISO commands using the given TAR, SPI, KIc and KID algorithms and keys, and returns ISO
   * responses. EUICCConstants defines values with matching names, such as ISDR_TAR and SCP80_SPI.
   */
  List<ISOResponse> sendSCP80SMSOTAScript(
          EUICCProperties euiccProperties,
          List<ISOCommand> commands,
          byte[] tar,
          byte[] spi,
          int kicAlgorithm,
          int kidAlgorithm,
          SCP80Keys scp80Keys
  ) throws IOException;

  /**
   * Same parameters, but sends raw bytes and returns raw response bytes.
   */
  byte[] sendSCP80SMSOTAData(
          EUICCProperties euiccProperties,
          byte[] data,
          byte[] tar,
          byte[] spi,
          int kicAlgorithm,
          int kidAlgorithm,
          SCP80Keys scp80Keys
  ) throws IOException;
}
