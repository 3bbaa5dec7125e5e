package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.FilePathComparator;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.ToStringSupport;

/**
 * A FileKey that represents a set of files under a particular parent.
 * 
 * 
 */
public class RangedFileKey implements FileKey {

    /**
     * Matches on this type instance let callers treat a key as a RangedFileKey.
     */
    public static final FileKeyType TYPE = new FileKeyType("Ranged File Type");

    /** The parent of the range. */
    private FilePath parent;

    /** The minimum range. */
    private int rangeMin;

    /** The maximum range. */
    private int rangeMax;

    /**
     * Construct the ranged file key.
     * 
     * @param parent the parent path.
     * @param rangeMin the minimum value for the range.
     * @param rangeMax the maximum value for the range.
     */
    public RangedFileKey(FilePath parent, int rangeMin, int rangeMax) {
        this.parent = parent;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }

    /*
     * (non-Javadoc)
     * @see com.cytador.specifications.filesystem.FileKey#getType()
     */
    @Override
    public FileKeyType getType() {
        return TYPE;
    }

    /**
     * Fetch the value of parent.
     * 
     * @return the parent
     */
    public FilePath getParent() {
        return parent;
    }

    /**
     * Fetch the value of rangeMin.
     * 
     * @return the rangeMin
     */
    public int getRangeMin() {
        return rangeMin;
    }

    /**
     * Fetch the value of rangeMax.
     * 
     * @return the rangeMax
     */
    public int getRangeMax() {
        return rangeMax;
    }

    /**
     * Get the path of the first range. This can be used to create a valid file location
     * for a ranged file.
     * 
     * @return the first path in the range.
     */
    public FilePath getMinRangePath() {
        // Uses the low end of the range as one concrete file path that stands for the whole range.
        return parent.getChildPath(rangeMin);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(FileKey that) {
        int result;
        if (that instanceof RangedFileKey) {
            RangedFileKey thatFileLocation = (RangedFileKey) that;
            // Keys order by parent path, then by rangeMin, then by rangeMax. A non-ranged key
            // orders by class name.
            result = FilePathComparator.getInstance().compare(parent, thatFileLocation.getParent());
            if (result == 0) {
                result = (new Integer(rangeMin)).compareTo(thatFileLocation.getRangeMin());
                if (result == 0) {
                    result = (new Integer(rangeMax)).compareTo(thatFileLocation.getRangeMax());
                }
            }
        } else {
            // Keys of different classes are compared by class name, so the result is stable across
            // mixed key types.
            result = this.getClass().getName().compareTo(that.getClass().getName());
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is needed, so subclasses never equal this key. This keeps equals
        // symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RangedFileKey that = (RangedFileKey) o;
        if (rangeMax != that.rangeMax) {
            return false;
        }
        if (rangeMin != that.rangeMin) {
            return false;
        }
        if (!parent.equals(that.parent)) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Parent must be non-null here and in equals, otherwise a NullPointerException is thrown.
        int result = parent.hashCode();
        result = 31 * result + rangeMin;
        result = 31 * result + rangeMax;
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        ToStringSupport support = new ToStringSupport(this.getClass().getName());
        support.addField("parent", parent.getPath());
        // Range bounds are shown as two-byte hex, for example 0x4f00 shows as the word 4F00.
        support.addField("rangeMin", HexStrings.toHexWord(rangeMin, 2));
        support.addField("rangeMax", HexStrings.toHexWord(rangeMax, 2));
        return support.getDescription();
    }

}
