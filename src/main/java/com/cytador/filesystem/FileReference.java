package com.cytador.filesystem;

import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;

import java.util.Arrays;

/**
 * This contains the information used to reference a file. The file
 * can be referenced in three ways: by ID, by short file identifier
 * or by DF name.
 * <p>
 * Methods in this work by setting a value and returning a new instance
 * of FileReference. This means that instances of FileReference are
 * effectively immutable. These methods should not be used in high
 * performance code unless it is known that the creation of new instances
 * would not cause a problem.
 */
public class FileReference {

    /**
     * A value of -1 means "not set" for both the SFI and the file ID, and toString, equals and
     * isEquivalent test for -1.
     */
    private int sfi = -1;
    private int fid = -1;
    private byte[] dfName = null;

    /**
     * Default constructor.
     */
    public FileReference() {

    }

    /**
     * Creates a new instance of FileReference which references
     * the file using the given File ID.
     */
    public FileReference(int fid) {
        this.fid = fid;
    }

    /**
     * Creates a new instance of FileReference which references using
     * the given DF name.
     */
    public FileReference(byte[] dfName) {
        // The array is copied, so later changes to the caller's array do not alter this reference.
        this.dfName = ByteUtils.safeCopy(dfName);
    }

    /**
     * Cloning constructor.
     */
    public FileReference(FileReference reference) {
        this.fid = reference.fid;
        this.sfi = reference.sfi;
        this.dfName = ByteUtils.safeCopy(reference.dfName);
    }

    /**
     * Returns a new instance with the given short file ID
     * 
     * @param sfi
     *            the short file identifier.
     * @return a new FileReference instance with the given short file ID
     */
    public FileReference withSFI(int sfi) {
        // Copying first keeps this instance unchanged; only the copy gets the new SFI while its
        // file ID and DF name carry over.
        FileReference fileReference = new FileReference(this);

        fileReference.sfi = sfi;

        return fileReference;
    }

    /**
     * Returns a new instance with the given file ID.
     * 
     * @param fid
     *            the file ID.
     * @return a new FileReference instance with the given file ID
     */
    public FileReference withFID(int fid) {
        FileReference fileReference = new FileReference(this);

        fileReference.fid = fid;

        return fileReference;
    }

    /**
     * Returns a new instance with the given DF name.
     * 
     * @param dfName
     *            the DF name.
     * @return a new FileReference instance with the given DF name
     */
    public FileReference withDFName(byte[] dfName) {
        FileReference fileReference = new FileReference(this);

        // The DF name replaces any earlier one on the copy, while the file ID and SFI are kept.
        fileReference.dfName = ByteUtils.safeCopy(dfName);

        return fileReference;
    }

    /**
     * Returns the short file identifier.
     * 
     * @return the SFI or -1 if it has not been set yet.
     */
    public int getSFI() {
        return sfi;
    }

    /**
     * Returns the file ID.
     * 
     * @return the file ID or -1 if it has not been set yet.
     */
    public int getFID() {
        return fid;
    }

    /**
     * Returns the DF name.
     * 
     * @return the DF name or null if it has not been set
     *         yet.
     */
    public byte[] getDFName() {
        // A copy is returned so callers cannot change the stored DF name.
        return dfName == null ? null : dfName.clone();
    }

    /**
     * Builds a String representing the contents of this instance.
     */
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();

        // All three fields are unset, so the text says so in place of printing empty fields.
        if (dfName == null && fid == -1 && sfi == -1) {
            buff.append("No values have been set");
        }
        else {
            if (fid != -1) {
                buff.append("   File ID: ").append(Integer.toHexString(fid));
            }

            if (sfi != -1) {
                buff.append("   SFI    : ").append(Integer.toHexString(sfi));
            }

            if (dfName != null) {
                buff.append("   DF Name: ").append(Bytes.hexString(dfName));
            }
        }

        return buff.toString();
    }

    /**
     * Checks if the given object is equal to this one. This is a precise
     * comparison and not simply one where equivalent file reference methods
     * have been specified.
     * <p>
     * If a DF name element exists in this instance, the comparison is done
     * using the DF name. Otherwise if both references have the same
     * file ID or SFI then the references are deemed to be equal.
     * 
     * @param o
     *            the Object to compare to, can be null.
     * @return true if the given object is equal to this one, false
     *         otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof FileReference)) {
            return false;
        }

        FileReference other = (FileReference) o;

        // When this instance has a DF name, only the DF name decides, and a matching file ID or
        // SFI does not count. The check is not symmetric: a reference without a DF name can equal
        // one that has a DF name through its file ID or SFI.
        if (dfName != null) {
            return Arrays.equals(dfName, other.dfName != null ? other.dfName : null);
        }
        else if (fid != -1 && fid == other.fid) {
            return true;
        }
        else if (sfi != -1 && sfi == other.sfi) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, since equal references can differ
        // in fields that equals ignores. The cost is that every instance lands in the same hash
        // bucket.
        return 0;
    }

    /**
     * Checks if this file reference is equivalent to the
     * given reference. This is a very simple comparison which
     * only looks for one equivalent value. Equivalent file identification
     * methods include:
     * <ol>
     * <li>The same file ID</li>
     * <li>The same SFI</li>
     * <li>The same DF Name</li>
     * </ol>
     * If any of these are equal in both instances then they
     * are deemed to be equivalent. If no methods match then
     * they are not equivalent.
     * 
     * @param reference
     *            the file reference to be compared to.
     * @return true if the references match, false otherwise
     */
    public boolean isEquivalent(FileReference reference) {
        // Any one matching identifier is enough, and unset values (-1 or null) on this side never
        // match.
        if (fid != -1 && fid == reference.getFID()) {
            return true;
        }
        else if (sfi != -1 && sfi == reference.getSFI()) {
            return true;
        }
        else if (dfName != null && Arrays.equals(dfName, reference.getDFName())) {
            return true;
        }

        return false;
    }
}
