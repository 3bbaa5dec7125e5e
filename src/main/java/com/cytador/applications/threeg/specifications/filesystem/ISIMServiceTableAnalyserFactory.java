/*
 * Builds the analyser that links entries of the ISIM service table to the files each service
 * enables, with every path rooted at a given ADF. The analyser recognises the table itself either
 * by file ID 0x6F07 or by short identifier 7, the values ISIMFiles registers for IST. It reads the
 * table with the UICC parser and status-word interpreter. Service numbers are then mapped to their
 * files, and three files get an explicit condition over a pair of service numbers.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import com.cytador.filesystem.CompositeFilePathMatcher;
import com.cytador.filesystem.ExactFilePathMatcher;
import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.ServiceTableAnalyser;
import com.cytador.utilities.Predicates;
import com.cytador.utilities.PrimitiveUtils;

public class ISIMServiceTableAnalyserFactory extends UICCServiceTableAnalyserFactory
{
    private ISIMServiceTableAnalyserFactory() {
    }

    /**
     * Roots all paths at the default AID from ISIMFiles.
     */
    public final static ServiceTableAnalyser createAnalyser() {
        return createAnalyser(ISIMFiles.getISIMAID());
    }

    public final static ServiceTableAnalyser createAnalyser(byte[] adfISIM) {

        CompositeFilePathMatcher sourceFileMatcher = new CompositeFilePathMatcher();
        sourceFileMatcher.add(new ExactFilePathMatcher(fileUnderADF(0x6F07, adfISIM)));
        sourceFileMatcher.add(new ExactFilePathMatcher(sfiUnderADF(7, adfISIM)));
        ServiceTableAnalyser table = new ServiceTableAnalyser(sourceFileMatcher, new UICCServiceTableParser(), new UICCStatusWordInterpreter());

        table.defineService(1, fileUnderADF(0x6F09, adfISIM));
        table.defineService(2, fileUnderADF(0x6FD5, adfISIM), fileUnderADF(0x6FD7, adfISIM), fileUnderADF(0x6FDD, adfISIM));
        table.defineService(4, fileUnderADF(0x6FDD, adfISIM));
        table.defineService(5, fileUnderADF(0x6F09, adfISIM));
        table.defineService(6, fileUnderADF(0x6F3C, adfISIM), fileUnderADF(0x6F47, adfISIM));
        table.defineService(7, fileUnderADF(0x6F47, adfISIM));
        // Service 8 also reaches outside the ADF, to 0x6FE5 under 0x7F10 below the MF.
        table.defineService(8, fileUnderADF(0x6F3C, adfISIM), fileUnderADF(0x6F42, adfISIM), FilePath.MF_FILEPATH.getChildPath(0x7F10).getChildPath(0x6FE5));
        table.defineService(10, fileUnderADF(0x6FE7, adfISIM));

        // 0x6FDD is defined under both service 2 and service 4, so it gets a condition built from
        // both numbers instead of depending on either one alone.
        table.setMultipleServiceDependency(fileUnderADF(0x6FDD, adfISIM), Predicates.containsAll(PrimitiveUtils.toIntegerList(2, 4)));
        table.setMultipleServiceDependency(fileUnderADF(0x6F3C, adfISIM), Predicates.containsAll(PrimitiveUtils.toIntegerList(6, 8)));
        table.setMultipleServiceDependency(fileUnderADF(0x6F47, adfISIM), Predicates.containsAll(PrimitiveUtils.toIntegerList(7, 8)));

        return table;
    }
}
