package com.cytador.specifications.filesystem;

import com.cytador.utilities.Identifier;
import com.cytador.utilities.ToStringSupport;

/**
 * A FileKey that represents a file that is uniquely identified rather than
 * found at a location defined by a standard.
 * 
 */
public class IdentifiedFileKey implements FileKey {

    /**
     * Matches on this type instance let callers treat a key as an IdentifiedFileKey.
     */
    public static final FileKeyType TYPE = new FileKeyType("Identified File Type");

    /** The identifier of the file. */
    private Identifier identifier;

    /**
     * Construct the identified file key.
     * 
     * @param identifier the identifier of the file.
     */
    public IdentifiedFileKey(Identifier identifier) {
        // Stored as given. equals, hashCode, compareTo and toString dereference it, so a null
        // identifier fails there, not here.
        this.identifier = identifier;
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
     * Fetch the value of identifier.
     * 
     * @return the identifier
     */
    public Identifier getIdentifier() {
        return identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(FileKey that) {
        int result;
        if (that instanceof IdentifiedFileKey) {
            // Keys order by the text of their identifiers. A key of another class orders by class
            // name.
            result = identifier.toString().compareTo(((IdentifiedFileKey) that).getIdentifier().toString());
        } else {
            // The same rule as FilePathKey, so mixed keys order the same whichever side compares.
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

        IdentifiedFileKey that = (IdentifiedFileKey) o;
        if (!identifier.equals(that.identifier)) {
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
        // Identifier must be non-null, or hashing and equality throw a NullPointerException.
        return identifier.hashCode();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints its own name.
        ToStringSupport support = new ToStringSupport(this.getClass().getName());
        // Prints the same identifier text that compareTo orders by.
        support.addField("identifier", identifier.toString());
        return support.getDescription();
    }

}
