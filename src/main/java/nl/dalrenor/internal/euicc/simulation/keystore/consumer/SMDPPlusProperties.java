/*
 * Keeps two separate ordered lists of certificate and private-key path pairs, one fed by
 * addAuthenticationPair and one by addProfileBindingPair. Each add converts the strings with
 * Paths.get. The getters return the live backing lists, so pairs added later are visible to anyone
 * already holding a list.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.consumer;

import com.cytador.utilities.Pair;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SMDPPlusProperties {
  private final List<Pair<Path, Path>> dpauthCertificatePrivateKeyPairs = new ArrayList<>();
  private final List<Pair<Path, Path>> dppbCertificatePrivateKeyPairs = new ArrayList<>();

  public void addAuthenticationPair(String certificateFile, String privateKeyFile) {
    dpauthCertificatePrivateKeyPairs.add(new Pair<>(Paths.get(certificateFile), Paths.get(privateKeyFile)));
  }

  public void addProfileBindingPair(String certificateFile, String privateKeyFile) {
    dppbCertificatePrivateKeyPairs.add(new Pair<>(Paths.get(certificateFile), Paths.get(privateKeyFile)));
  }

  public List<Pair<Path, Path>> getAuthenticationPairs() {
    return dpauthCertificatePrivateKeyPairs;
  }

  public List<Pair<Path, Path>> getProfileBindingPairs() {
    return dppbCertificatePrivateKeyPairs;
  }
}
