/*
 * Static helpers build FilePath values relative to an ADF named by its AID, either by file IDs, by
 * SFI, or by both. Two nested classes plug into ServiceTableAnalyser: one turns raw service table
 * bytes into per-service flags, and the other hands status word checks to StatusWordUtils.
 */
package com.cytador.applications.threeg.specifications.filesystem;

import aspects.applications.threeg.util.USIMServiceTable;

import com.cytador.applications.threeg.statuswords.StatusWordUtils;
import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.ServiceTableAnalyser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UICCServiceTableAnalyserFactory {

    /**
     * An immutable empty parent path, shared by every SFI-only path that sits directly under the
     * ADF.
     */
    private static final List<Integer> EMPTY_FILE_PATH = Collections.unmodifiableList(new ArrayList<Integer>(0));

    protected static FilePath fileUnderADF(int fileID, byte[] aid) {
        FilePath path = new FilePath(fileID);
        path = path.setOptionalAID(aid);
        return path;
    }

    protected static FilePath sfiUnderADF(int sfi, byte[] aid) {
        return new FilePath(EMPTY_FILE_PATH, aid, sfi);
    }

    protected static FilePath fileIDPathUnderADF(byte[] aid, int... fileIDs) {
        // The SFI position gets -1 because this path is given by file IDs alone.
        return new FilePath(path(fileIDs), aid, -1);
    }

    protected static FilePath sfiPathUnderADF(byte[] aid, int sfi, int... pathToParent) {
        return new FilePath(path(pathToParent), aid, sfi);
    }

    /**
     * Copies the varargs into a list in order. With no arguments the result is an empty list.
     */
    private static List<Integer> path(int... fileIDs) {
        List<Integer> path = new ArrayList<Integer>(fileIDs.length);
        for (int fileID : fileIDs) {
            path.add(fileID);
        }

        return path;
    }


    protected static final class UICCServiceTableParser implements ServiceTableAnalyser.ServiceTableParser {

        public void parseServiceTableContents(byte[] responseData, ServiceTableAnalyser table) {
            USIMServiceTable usimTable = new USIMServiceTable(responseData);
            // Each response byte holds 8 service flags, so 3 bytes give services 1 to 24. The loop
            // counts from 1 up to and including that total.
            int serviceCount = responseData.length * 8;

            for (int i = 1; i <= serviceCount; i++) {
                table.setServiceAvailability(i, usimTable.isServiceAvailable(i));
            }
        }
    }

    protected static final class UICCStatusWordInterpreter implements ServiceTableAnalyser.StatusWordInterpreter {

        public boolean isFileNotFound(int statusWord) {
            return StatusWordUtils.isFileNotFound(statusWord);
        }

        public boolean isNormalProcessing(int statusWord) {
            return StatusWordUtils.isNormalProcessing(statusWord);
        }
    }
}
