/*
 * Builds a ServiceTableAnalyser for the CSIM application under a given AID. The analyser reads the
 * service table found at file ID 0x6F32 or SFI 0x02 under that ADF and decodes it with
 * UICCServiceTableParser and UICCStatusWordInterpreter. It links each service number to the EFs
 * that depend on it, and files that need more than one service then get an extra predicate over
 * the set of service numbers. Paths are built with fileUnderADF and sfiUnderADF, inherited from
 * UICCServiceTableAnalyserFactory.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.filesystem.CompositeFilePathMatcher;
import com.cytador.filesystem.ExactFilePathMatcher;
import com.cytador.filesystem.ServiceTableAnalyser;
import com.cytador.utilities.Predicate;
import com.cytador.utilities.Predicates;
import com.cytador.utilities.PrimitiveUtils;

import java.util.Collection;

public class CSIMServiceTableAnalyserFactory extends UICCServiceTableAnalyserFactory
{
  /**
   * Private constructor: the class is used only through its static createAnalyser methods.
   */
  private CSIMServiceTableAnalyserFactory() {}

  public final static ServiceTableAnalyser createAnalyser()
  {
    // Uses the CSIM AID prefix from CSIMFiles when no specific AID is given.
    return createAnalyser(CSIMFiles.getCSIMAIDPrefix());
  }

  public final static ServiceTableAnalyser createAnalyser(byte[] aid)
  {
    CompositeFilePathMatcher sourceFileMatcher = new CompositeFilePathMatcher();
    sourceFileMatcher.add(new ExactFilePathMatcher(fileUnderADF(0x6F32, aid)));
    sourceFileMatcher.add(new ExactFilePathMatcher(sfiUnderADF(0x02, aid)));

    ServiceTableAnalyser table = new ServiceTableAnalyser(sourceFileMatcher,
                                                          new UICCServiceTableParser(),
                                                          new UICCStatusWordInterpreter());

    table.defineService(2, fileUnderADF(0x6F75, aid));

    table.defineService(8, fileUnderADF(0x6F56, aid),
                            fileUnderADF(0x6F57, aid),
                            fileUnderADF(0x6F59, aid));

    table.defineService(9, fileUnderADF(0x6F5B, aid),
                            fileUnderADF(0x6F5C, aid),
                            fileUnderADF(0x6F5D, aid),
                            fileUnderADF(0x6F5E, aid));

    // Services 14 and 15 share 0x6F48, 0x6F49, 0x6F4D, 0x6F85, 0x6F88 and 0x6F89. 0x6F4A, 0x6F4C
    // and 0x6F50 appear only here, and 0x6F4B and 0x6F4F only under 15.
    table.defineService(14, fileUnderADF(0x6F48, aid),
                             fileUnderADF(0x6F49, aid),
                             fileUnderADF(0x6F4A, aid),
                             fileUnderADF(0x6F4C, aid),
                             fileUnderADF(0x6F4D, aid),
                             fileUnderADF(0x6F50, aid),
                             fileUnderADF(0x6F85, aid),
                             fileUnderADF(0x6F88, aid),
                             fileUnderADF(0x6F89, aid));

    table.defineService(15, fileUnderADF(0x6F48, aid),
                             fileUnderADF(0x6F49, aid),
                             fileUnderADF(0x6F4B, aid),
                             fileUnderADF(0x6F4D, aid),
                             fileUnderADF(0x6F4F, aid),
                             fileUnderADF(0x6F85, aid),
                             fileUnderADF(0x6F88, aid),
                             fileUnderADF(0x6F89, aid));

    table.defineService(16, fileUnderADF(0x6F6B, aid));
    
    table.defineService(17, fileUnderADF(0x6F77, aid),
                            fileUnderADF(0x6F78, aid));
    
    table.defineService(18, fileUnderADF(0x6F63, aid),
                            fileUnderADF(0x6F64, aid));
    
    table.defineService(19, fileUnderADF(0x6F65, aid),
                            fileUnderADF(0x6F67, aid),
                            fileUnderADF(0x6F68, aid),
                            fileUnderADF(0x6F69, aid));
    
    table.defineService(20, fileUnderADF(0x6F66, aid));

    // 0x6F69 also appears under service 19; see the combined rule further down.
    table.defineService(21, fileUnderADF(0x6F69, aid));

    table.defineService(22, fileUnderADF(0x6F6A, aid));

    table.defineService(23, fileUnderADF(0x6F6D, aid));

    table.defineService(24, fileUnderADF(0x6F6E, aid));

    table.defineService(25, fileUnderADF(0x6F6C, aid));

    table.defineService(26, fileUnderADF(0x6F6F, aid));

    table.defineService(27, fileUnderADF(0x6F7D, aid));

    table.defineService(28, fileUnderADF(0x6F7C, aid));

    table.defineService(34, fileUnderADF(0x6F74, aid));

    // These three files are also listed under 14 and 15; the combined rule set below requires
    // service 35 plus 14 or 15 for them.
    table.defineService(35, fileUnderADF(0x6F85, aid),
                            fileUnderADF(0x6F88, aid),
                            fileUnderADF(0x6F89, aid));

    table.defineService(36, fileUnderADF(0x6F82, aid));

    table.defineService(37, fileUnderADF(0x6F8A, aid),
                            fileUnderADF(0x6F8B, aid));

    table.defineService(38, fileUnderADF(0x6F8D, aid));


    // Files that are only available when a combination of services is present
    Predicate<Collection<Integer>> service14or15 = Predicates.containsAny(PrimitiveUtils.toIntegerList(14, 15));
    Predicate<Collection<Integer>> service35 = Predicates.contains(35);
    // Worked case: a service set {15, 35} passes, while {14} or {35} alone fails, since both
    // predicates must hold.
    Predicate<Collection<Integer>> service14or15and35 = Predicates.all(service14or15, service35);
    table.setMultipleServiceDependency(fileUnderADF(0x6F85, aid), service14or15and35);
    table.setMultipleServiceDependency(fileUnderADF(0x6F88, aid), service14or15and35);
    table.setMultipleServiceDependency(fileUnderADF(0x6F89, aid), service14or15and35);

    // 0x6F69 is listed under both 19 and 21, and this rule asks for services 19 and 21 together.
    table.setMultipleServiceDependency(fileUnderADF(0x6F69, aid), Predicates.containsAll(PrimitiveUtils.toIntegerList(19,
                                                                                                                      21)));

    // 0x6F84 is not listed under any single service above, so this rule, which needs both 15 and
    // 35, is its only dependency here.
    table.setMultipleServiceDependency(fileUnderADF(0x6F84, aid), Predicates.containsAll(PrimitiveUtils.toIntegerList(15,
                                                                                                                      35)));

    // The analyser is returned fully configured; each call builds a new instance.
    return table;
  }
}
