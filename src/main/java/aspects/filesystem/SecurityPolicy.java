package aspects.filesystem;

import aspects.simulation.Command;

/**
 * This interface provides information related
 * to policies, which can be dynamically checked
 * by a <code>FileSystem</code>.
 */
public interface SecurityPolicy {
  /**
   * An ISOException rejects the command and carries the status word.
   */
  public void checkSecurity(Command cmd) throws ISOException;
}
