/*
 * Collects certificate and private-key file path pairs in the order they are added. Each add
 * converts both strings with Paths.get, and the getter returns the backing list itself.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.consumer;

import com.cytador.utilities.Pair;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CertificateIssuerProperties {
  private final List<Pair<Path, Path>> ciCertificatePrivateKeyPairs = new ArrayList<>();

  public void addAuthenticationPair(String certificateFile, String privateKeyFile) {
    ciCertificatePrivateKeyPairs.add(new Pair<>(Paths.get(certificateFile), Paths.get(privateKeyFile)));
  }

  public List<Pair<Path, Path>> getAuthenticationPairs() {
    return ciCertificatePrivateKeyPairs;
  }
}
