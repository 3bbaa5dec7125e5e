package nl.dalrenor.internal.euicc.simulation.keystore;

import nl.dalrenor.internal.euicc.EUICCType;

/**
 * The configuration settings required for the setup of a simulated being.
 */

public interface EUICCProperties {

  /**
   * Returns the EUICCType of this EUICC;
   */
  EUICCType getType();
}
