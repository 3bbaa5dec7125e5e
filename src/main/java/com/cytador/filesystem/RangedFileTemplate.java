package com.cytador.filesystem;

import com.cytador.specifications.filesystem.RangedFileKey;
import com.cytador.utilities.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks ranged files in the file system. A ranged file is a file whose
 * identifier falls within a range of identifiers under a parent folder.
 */

public class RangedFileTemplate {

    /**
     * The map is keyed by the parent folder's location, so each parent holds at most one range; a
     * later add for the same parent replaces the earlier one.
     */
    private Map<FileLocation, RangedFile> rangeFiles;

    public RangedFileTemplate() {
        rangeFiles = new HashMap<FileLocation, RangedFile>();
    }

    /**
     * Adds a ranged file to the set. The parent file is assumed to
     * always be visible. The ranged file is assigned the range 0x4F00
     * to 0x4FFF in its parent folder by default.
     * If the parentFile element is unknown to the file system then
     * the file is not added and null is returned.
     * 
     * @param parentFile
     *            the parent for this file.
     * @return the FileInformation for the file, if the path specified is
     *         unknown then null is returned.
     */
    public FileInformation addFile(FilePath parentFile, FileInformationCreator creator) {
        // The default range runs from 0x4F00 to 0x4FFF, which covers 256 identifiers.
        return addFile(parentFile, creator, 0x4F00, 0x4FFF);
    }

    /**
     * Adds a ranged file to the set. The parent file is assumed to
     * always be visible. If the parentFile element is unknown to the
     * file system then the file is not added and null is returned.
     * 
     * @param parentFile
     *            the parent for this file.
     * @param rangeLow
     *            the lowest value of the file identifier range for this file.
     *            The value can be between 0 and 0xFFFF.
     * @param rangeHigh
     *            the highest value of the file identifier range for this file.
     *            The value can be between 0 and 0xFFFF.
     * @return the FileInformation for the file, if the path specified is
     *         unknown then null is returned.
     */
    public FileInformation addFile(FilePath parentFile, FileInformationCreator creator, int rangeLow, int rangeHigh) {
        // Both bounds are checked separately, and nothing requires rangeLow <= rangeHigh. If
        // rangeLow is greater than rangeHigh, isInRange matches no identifier.
        Preconditions.checkRange("rangeLow", rangeLow, 0, 65535);
        Preconditions.checkRange("rangeHigh", rangeHigh, 0, 65535);

        FileInformation fileInformation = creator.getFileInformation(new RangedFileKey(parentFile, rangeLow, rangeHigh));

        if (fileInformation != null) {
            // The file is stored only when the creator knows the key.
            rangeFiles.put(new FileLocation(parentFile), new RangedFile(fileInformation, rangeLow, rangeHigh));
        }

        return fileInformation;
    }

    /**
     * Adds all files from the given RangedFileTemplate to this one.
     */
    public void addAll(RangedFileTemplate template) {
        // Entries from the other template overwrite entries here that have the same parent
        // location.
        rangeFiles.putAll(template.rangeFiles);
    }

    /**
     * Determines if a file that has a certain identifier is contained within a certain
     * path. The ranged file is looked up under the given location.
     * 
     * @param parent
     *            the location of the folder that holds the ranged file.
     * @param fileID
     *            the file's identifier.
     * @return true if there is a file with that identifier under that folder, false
     *         otherwise
     */
    public boolean contains(FileLocation parent, int fileID) {
        // The map is keyed by the folder's own location, as addFile stores it.
        RangedFile rangedFile = rangeFiles.get(parent);

        return rangedFile != null && rangedFile.isInRange(fileID);
    }

    /**
     * Returns the FileInformation object that has the given file location.
     * Null is returned if the file is not contained in this template.
     */
    public FileInformation getFileInformation(FileLocation path) {
        FileLocation parent = path.getParent();

        if (parent != null) {
            RangedFile rangedFile = rangeFiles.get(parent);

            if (rangedFile != null) {
                // Only the file ID of the last element is tested. A location whose last element
                // has no file ID passes -1, which is outside every range of 0 to 0xFFFF.
                if (rangedFile.isInRange(path.lastElement().getFID())) {
                    return rangedFile.getInfo();
                }
            }
        }

        return null;
    }

    /**
     * Tracks a file in a range from where the parent is.
     */
    private static class RangedFile {

        private final FileInformation info;
        private final int rangeLow;
        private final int rangeHigh;

        public RangedFile(FileInformation info, int rangeLow, int rangeHigh) {
            this.info = info;
            this.rangeLow = rangeLow;
            this.rangeHigh = rangeHigh;
        }

        public FileInformation getInfo() {
            return info;
        }

        public boolean isInRange(int fileID) {
            // Both bounds are inclusive, so with the default range 0x4F00 and 0x4FFF both match.
            return fileID >= rangeLow && fileID <= rangeHigh;
        }
    }
}
