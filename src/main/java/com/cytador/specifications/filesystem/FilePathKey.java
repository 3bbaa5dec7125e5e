package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.filesystem.FilePathComparator;
import com.cytador.utilities.ToStringSupport;

/**
 * A FileKey that represents a file at a fixed path.
 * 
 */
public class FilePathKey implements FileKey {

    /**
     * Matches on this type instance let callers treat a key as a FilePathKey.
     */
    public static final FileKeyType TYPE = new FileKeyType("File Path Type");

    /** The path of the file. */
    private FilePath path;

    /**
     * Construct the file path key.
     * 
     * @param path the path of the file.
     */
    public FilePathKey(FilePath path) {
        // Stored as given. equals, hashCode and toString dereference it, so a null path fails
        // there, not here.
        this.path = path;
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
     * Fetch the value of path.
     * 
     * @return the path
     */
    public FilePath getPath() {
        return path;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(FileKey that) {
        int result;
        if (that instanceof FilePathKey) {
            // Keys order by path. A key of another class orders by class name.
            result = FilePathComparator.getInstance().compare(path, ((FilePathKey) that).getPath());
        } else {
            // Keys of different classes order by fully qualified class name, the same rule
            // IdentifiedFileKey uses, so mixed keys order the same whichever side compares.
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

        FilePathKey that = (FilePathKey) o;
        // Equality uses FilePath.equals while ordering uses FilePathComparator. The two must agree
        // for sorted and hashed collections to treat the same keys as equal.
        if (!path.equals(that.path)) {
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
        // Path must be non-null, or hashing and equality throw a NullPointerException.
        return path.hashCode();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name.
        ToStringSupport support = new ToStringSupport(this.getClass().getName());
        // Prints the path text from getPath, not FilePath.toString.
        support.addField("path", path.getPath());
        return support.getDescription();
    }

}
