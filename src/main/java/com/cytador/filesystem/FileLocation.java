package com.cytador.filesystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location of a file given as the sequence of {@link FileReference}s
 * used to reach it from the root. The first element references the root,
 * the MF by its file ID 0x3F00 or an ADF by its DF name, and each further
 * element references a file inside the one before it.
 * <p>
 * Instances are effectively immutable: the methods that change the location
 * return a new instance. Equality compares the elements with
 * {@link FileReference#equals(Object)}, so locations can be used as map keys.
 */
public class FileLocation {

    /**
     * The file ID of the MF, used as the root element of locations under the MF.
     */
    private static final int MF_FILE_ID = 0x3F00;

    private final List<FileReference> elements;

    /**
     * Creates an empty location, to which elements are added with fileID.
     */
    public FileLocation() {
        // The empty list cannot be changed. fileID copies it into a new list, so elements can
        // still be added.
        this.elements = Collections.emptyList();
    }

    /**
     * Creates the location of the file named by the given path. A path ending
     * with an SFI gives a last element that carries only that SFI.
     * 
     * @param filePath
     *            the path of the file, never null.
     */
    public FileLocation(FilePath filePath) {
        // Two extra slots hold the root element and a possible SFI element.
        List<FileReference> list = new ArrayList<FileReference>(filePath.getComponents().size() + 2);

        byte[] aid = filePath.getOptionalAID();
        // The MF is never among the components of a FilePath, so it is added here as the root. An
        // MF path gives a single element.
        if (aid == null) {
            list.add(new FileReference(MF_FILE_ID));
        }
        else {
            list.add(new FileReference(aid));
        }

        for (Integer fileID : filePath.getComponents()) {
            list.add(new FileReference(fileID));
        }

        if (filePath.getSFI() != -1) {
            // This element has only the SFI set, with no file ID.
            list.add(new FileReference().withSFI(filePath.getSFI()));
        }

        this.elements = Collections.unmodifiableList(list);
    }

    private FileLocation(List<FileReference> elements) {
        // The list is wrapped, not copied. Every caller passes a new list that it does not keep.
        this.elements = Collections.unmodifiableList(elements);
    }

    /**
     * Returns the location of the file with the given ID inside the file at
     * this location.
     * 
     * @param fileID
     *            the file ID of the child.
     * @return a new location with one more element.
     */
    public FileLocation fileID(int fileID) {
        List<FileReference> list = new ArrayList<FileReference>(elements.size() + 1);
        list.addAll(elements);
        list.add(new FileReference(fileID));

        return new FileLocation(list);
    }

    /**
     * Returns the location of the file that holds the file at this location.
     * 
     * @return the parent location, or null if this location has only its root
     *         element or no element at all.
     */
    public FileLocation getParent() {
        // A one-element location has no parent, whether its root is the MF or an ADF.
        if (elements.size() <= 1) {
            return null;
        }

        // The sublist is copied, so the parent does not share this location's list.
        return new FileLocation(new ArrayList<FileReference>(elements.subList(0, elements.size() - 1)));
    }

    /**
     * Returns the reference of the file at this location.
     * 
     * @return the last element, or null if this location is empty.
     */
    public FileReference lastElement() {
        if (elements.isEmpty()) {
            return null;
        }

        return elements.get(elements.size() - 1);
    }

    /**
     * Returns a location with the last element replaced by the given reference.
     * 
     * @param reference
     *            the new last element.
     * @return the new location.
     * @throws IllegalStateException
     *             if this location is empty.
     */
    public FileLocation replaceLastElement(FileReference reference) {
        if (elements.isEmpty()) {
            throw new IllegalStateException("An empty location has no last element to replace");
        }

        List<FileReference> list = new ArrayList<FileReference>(elements);
        // On a one-element location this replaces the root.
        list.set(list.size() - 1, reference);

        return new FileLocation(list);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof FileLocation)) {
            return false;
        }

        // Order matters. The same file reached by a different sequence, for example by SFI instead
        // of by file ID, gives a different location.
        return elements.equals(((FileLocation) o).elements);
    }

    @Override
    public int hashCode() {
        // FileReference has a constant hash code, so this depends only on the number of elements.
        return elements.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer("FileLocation:");

        for (FileReference element : elements) {
            // Each element's text is trimmed before it is put between brackets.
            buff.append(" [").append(element.toString().trim()).append("]");
        }

        return buff.toString();
    }
}
