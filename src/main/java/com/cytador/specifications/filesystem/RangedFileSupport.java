package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.utilities.Preconditions;

/**
 * Support adding a file that handles a range of values.
 * 
 */
public class RangedFileSupport {

    private DefaultFileSystemSpecification specification;

    /**
     * Initialise The default file system specification being used to store the nodes.
     * 
     * @param specification the file system specification.
     */
    public RangedFileSupport(DefaultFileSystemSpecification specification) {
        this.specification = specification;
    }

    /**
     * Add a ranged file using the default range 4f00-4fff.
     * 
     * @param parent the parent path.
     * @param fileSpecification the file specification.
     */
    public void addRangedFile(FilePath parent, EFSpecification fileSpecification) {
        // 4f00-4fff
        addRangedFile(parent, fileSpecification, 0x4f00, 0x4fff);
    }

    /**
     * Add a ranged file.
     * 
     * @param parent the parent path.
     * @param fileSpecification the file specification.
     * @param rangeLow the lowest value in the range.
     * @param rangeHigh the highest value in the range.
     */
    public void addRangedFile(FilePath parent, EFSpecification fileSpecification, int rangeLow, int rangeHigh) {
        // Each bound must fit in a two-byte file ID. The code does not check that low is at most
        // high.
        Preconditions.checkRange("rangeLow", rangeLow, 0x0000, 0xffff);
        Preconditions.checkRange("rangeHigh", rangeHigh, 0x0000, 0xffff);
        specification.add(new RangedFileKey(parent, rangeLow, rangeHigh), fileSpecification);
    }

}
