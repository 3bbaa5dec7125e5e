package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.FilePathComparator;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.ToStringSupport;

/**
 * A FileKey that represents a file identified by a tag under a particular parent.
 * 
 */
public class TaggedFileKey implements FileKey {

    /**
     * Matches on this type instance let callers treat a key as a TaggedFileKey.
     */
    public static final FileKeyType TYPE = new FileKeyType("Tagged File Type");

    /** The parent of the tagged file. */
    private FilePath parent;

    /** The tag. */
    private int tag;

    /**
     * Construct the tagged file key.
     * 
     * @param parent the parent path.
     * @param tag the tag value.
     */
    public TaggedFileKey(FilePath parent, int tag) {
        this.tag = tag;
        this.parent = parent;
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
     * Fetch the value of tag.
     * 
     * @return the tag
     */
    public int getTag() {
        return tag;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(FileKey that) {
        int result;
        if (that instanceof TaggedFileKey) {
            TaggedFileKey thatFileLocation = (TaggedFileKey) that;
            // Keys order by parent path and then by tag. A non-tagged key orders by class name.
            result = FilePathComparator.getInstance().compare(parent, thatFileLocation.getParent());
            if (result == 0) {
                result = (new Integer(tag)).compareTo(thatFileLocation.getTag());
            }
        } else {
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
        // An exact class match is needed, so subclasses never equal this key.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TaggedFileKey that = (TaggedFileKey) o;
        if (tag != that.tag) {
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
        // Parent must be non-null, or hashing and equality throw a NullPointerException.
        int result = parent.hashCode();
        result = 31 * result + tag;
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
        // The tag is shown as two-byte hex.
        support.addField("tag", HexStrings.toHexWord(tag, 2));
        return support.getDescription();
    }

}
