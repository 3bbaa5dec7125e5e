/*
 * Builds a ServiceTableAnalyser whose source is the file at path 0x7F20/0x6F38, together with a
 * table that maps service numbers to the file paths each service covers. The source file's bytes
 * are turned into per-service availability flags by EFSSTParser, which uses SIMServiceTable.
 * Status words are judged by GSMStatusWordInterpreter, which hands them to StatusWordUtils. Each
 * call to createAnalyser returns a newly built analyser.
 */
package com.cytador.applications.gsm.filesystem;

import aspects.applications.gsm.util.SIMServiceTable;

import com.cytador.applications.gsm.statuswords.StatusWordUtils;
import com.cytador.filesystem.ExactFilePathMatcher;
import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.FilePathMatcher;
import com.cytador.filesystem.ServiceTableAnalyser;

/**
 * Static factory to supply SIM service table analyser instances.
 */
public class SIMServiceTableAnalyserFactory {

  /**
   * The constructor is private so that callers can only use the static createAnalyser method.
   */
  private SIMServiceTableAnalyserFactory() {
  }

  public final static ServiceTableAnalyser createAnalyser() {

    // The analyser identifies its source file by this two-level path, 0x7F20 followed by 0x6F38.
    final FilePathMatcher sourceFileMatcher = new ExactFilePathMatcher(new FilePath(new int[]{0x7F20, 0x6F38}));
    final ServiceTableAnalyser table =
        new ServiceTableAnalyser(sourceFileMatcher, new EFSSTParser(), new GSMStatusWordInterpreter());

    // Each defineService call ties one service number to one or more paths. The numbers are not in
    // order. A path may appear under more than one service, for example fileUnderGSM(0x6FCD) under
    // both 17 and 56.
    table.defineService(38, fileUnderGSM(0x6F53), fileUnderGSM(0x6F52));
    table.defineService(2, filePath(0x7F10, 0x6F3A));
    table.defineService(3, filePath(0x7F10, 0x6F3B));
    table.defineService(9, filePath(0x7F10, 0x6F40));
    table.defineService(13, filePath(0x7F10, 0x6F44));
    table.defineService(18, filePath(0x7F10, 0x6F49));
    table.defineService(31, filePath(0x7F10, 0x6F4D));
    table.defineService(53, fileUnderGSM(0x6FC7), fileUnderGSM(0x6FC9));
    table.defineService(10, filePath(0x7F10, 0x6F4A));
    table.defineService(11, filePath(0x7F10, 0x6F4B));
    table.defineService(19, filePath(0x7F10, 0x6F4C));
    table.defineService(32, filePath(0x7F10, 0x6F4E));
    table.defineService(4, filePath(0x7F10, 0x6F3C));
    table.defineService(35, filePath(0x7F10, 0x6F47));
    // Service 5 covers three files at once.
    table.defineService(5, fileUnderGSM(0x6F39), fileUnderGSM(0x6F37), fileUnderGSM(0x6F41));
    table.defineService(6, fileUnderGSM(0x6F3D));
    table.defineService(7, fileUnderGSM(0x6F30));
    table.defineService(14, fileUnderGSM(0x6F45));
    table.defineService(15, fileUnderGSM(0x6F3E));
    table.defineService(16, fileUnderGSM(0x6F3F));
    table.defineService(17, fileUnderGSM(0x6F46), fileUnderGSM(0x6FCD));
    table.defineService(21, fileUnderGSM(0x6FB1), fileUnderGSM(0x6FB2));
    table.defineService(22, fileUnderGSM(0x6FB3), fileUnderGSM(0x6FB4));
    table.defineService(23, fileUnderGSM(0x6FB5), fileUnderGSM(0x6FB6));
    table.defineService(30, fileUnderGSM(0x6F50));
    table.defineService(33, fileUnderGSM(0x6F2C));
    table.defineService(36, fileUnderGSM(0x6F51));
    table.defineService(43, fileUnderGSM(0x6F60));
    table.defineService(44, fileUnderGSM(0x6F61));
    table.defineService(45, fileUnderGSM(0x6F62));
    table.defineService(46, fileUnderGSM(0x6F63));
    table.defineService(47, fileUnderGSM(0x6F64));
    table.defineService(51, fileUnderGSM(0x6FC5));
    table.defineService(52, fileUnderGSM(0x6FC6));
    table.defineService(54, fileUnderGSM(0x6FCA));
    table.defineService(55, fileUnderGSM(0x6FCB));
    table.defineService(56, fileUnderGSM(0x6FCD));
    // Service 57 lists 0x6FD2, and service 59 lists the same file again.
    table.defineService(57, fileUnderGSM(0x6FCE), fileUnderGSM(0x6FD0), fileUnderGSM(0x6FD1), fileUnderGSM(0x6FD2));
    table.defineService(58, fileUnderGSM(0x6FCF));
    table.defineService(59, fileUnderGSM(0x6FD2));
    table.defineService(25, fileUnderGSM(0x6F48));

    // This is the only three-level path. filePath takes any depth, so it is not limited to
    // fileUnderGSM's fixed two levels.
    table.defineService(39, filePath(0x7F10, 0x5F50, 0x4F20));

    return table;
  }


  /**
   * A shorthand for building <code>FilePath</code>s with the GSM directory being one level above.
   */
  private static FilePath fileUnderGSM(final int fileID) {
    // For example, fileUnderGSM(0x6F53) gives the path {0x7F20, 0x6F53}.
    return new FilePath(new int[]{0x7F20, fileID});
  }


  /**
   * A <code>FilePath</code> factory.
   */
  private static FilePath filePath(final int... fileIDs) {
    // The varargs array is passed straight to FilePath, with the IDs ordered from outermost to
    // innermost.
    return new FilePath(fileIDs);
  }


  private static class EFSSTParser implements ServiceTableAnalyser.ServiceTableParser {
    public void parseServiceTableContents(final byte data[], final ServiceTableAnalyser analyser) {
      final SIMServiceTable table = new SIMServiceTable(data);
      // Service numbers start at 1 and run up to numberOfServices() inclusive, matching the
      // 1-based numbers given to defineService. Every service is reported, whether or not it is
      // allocated.
      for (int i = 1; i <= table.numberOfServices(); i++) {
        analyser.setServiceAvailability(i, table.isServiceAllocated(i));
      }
    }
  }

  /**
   * Both checks are passed to StatusWordUtils unchanged, so GSM status-word rules stay in one
   * place.
   */
  private static class GSMStatusWordInterpreter implements ServiceTableAnalyser.StatusWordInterpreter {
    public boolean isFileNotFound(final int statusWord) {
      return StatusWordUtils.isFileNotFound(statusWord);
    }

    public boolean isNormalProcessing(final int statusWord) {
      return StatusWordUtils.isNormalProcessing(statusWord);
    }
  }
}
