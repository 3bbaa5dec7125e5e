/*
 * Orders FilePaths so a null path sorts before any non-null one, and two identical references
 * compare equal. Otherwise the optional AIDs decide the order, and the lists of path components
 * break a tie. One shared stateless instance serves all callers.
 */
package com.cytador.filesystem;

import com.cytador.utilities.ByteArrayComparator;
import com.cytador.utilities.IntegerListComparator;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator that compares two {@link FilePath}s. It compares them
 * firstly by their optional AID and then by their structure.
 */
public class FilePathComparator implements Comparator<FilePath> {

    private static final FilePathComparator INSTANCE = new FilePathComparator();

    private FilePathComparator() {
    }

    public static FilePathComparator getInstance() {
        return INSTANCE;
    }

    public int compare(FilePath o1, FilePath o2) {
        if (o1 == o2) {
            return 0;
        }

        if (o1 == null && o2 != null) {
            return -1;
        }

        // Past this check neither path is null, so the getter calls below never run on a null
        // path.
        if (o1 != null && o2 == null) {
            return 1;
        }

        // Compare AID
        byte[] aidOne = o1.getOptionalAID();
        byte[] aidTwo = o2.getOptionalAID();

        int aidComparison = ByteArrayComparator.getInstance().compare(aidOne, aidTwo);
        if (aidComparison != 0) {
            return aidComparison;
        }

        // Compare structure
        List<Integer> componentsOne = o1.getComponents();
        List<Integer> componentsTwo = o2.getComponents();

        // This line is reached only when the AIDs compare equal.
        return IntegerListComparator.getInstance().compare(componentsOne, componentsTwo);
    }
}
