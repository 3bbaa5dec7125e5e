package nl.dalrenor.api.simulation.gp.amendmentc;

import com.cytador.utilities.api.API;

/**
 * As defined in Global Platform Card Specification Amendment C.
 * <br />
 * Status interface for possible state values.<br />
 */
@API
public interface Status {

  String getName();

  int getValue();

  /**
   * Implementations compare masked bits, so several raw values may equal one constant.
   */
  boolean equals(final int status);

}
