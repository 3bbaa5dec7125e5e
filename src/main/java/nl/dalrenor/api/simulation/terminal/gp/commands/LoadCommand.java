/*
 * Builds a Load command with class byte 0x80 and instruction 0xE8 through chained setters: P1
 * marks more blocks or the last block, P2 holds the block number, and the data field holds a copy
 * of the caller's bytes.
 */
package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

//CHECKSTYLE:OFF
public class LoadCommand extends BasicISOCommand{
  private static final int CLA = 0x80;
  private static final int INS = 0xe8;
  private static final String NAME = "Load";

  public LoadCommand() {
    super(NAME, CLA, INS, true);
    LicenseChecker.getInstance().checkLicensed(this);
  }

  public LoadCommand moreBlocks() {
    setP1(0);
    return this;
  }

  public LoadCommand lastBlock() {
    setP1(0x80);
    return this;
  }

  public LoadCommand blockNumber(int blockNumber) {
    Preconditions.checkRange("blockNumber", blockNumber, 0, 255);
    setP2(blockNumber);
    return this;
  }

  public LoadCommand data(byte[] data) {
    Preconditions.checkForNull("Data", data);
    // The copy keeps later changes to the caller's array out of the command.
    setCommandData(Arrays.copyOf(data, data.length));
    return this;
  }

}
