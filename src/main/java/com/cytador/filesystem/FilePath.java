package com.cytador.filesystem;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The path of a file in a smart card file system. A path is rooted either at
 * the MF or, when it has an optional AID, at the application DF (ADF) with
 * that AID. The components are the file IDs below the root; the MF (0x3F00)
 * itself is never part of the components, so an MF path has no components.
 * <p>
 * A path can also end with a short file identifier (SFI). Such a path names
 * the file with that SFI inside the DF reached by the components, and it is
 * a different path from one that names the same file by its file ID.
 * <p>
 * Instances are immutable: the methods that derive a path return a new
 * instance. Equality compares the components, the AID bytes and the SFI,
 * so paths can be used as keys in maps.
 */
public class FilePath {

    /**
     * The path of the MF of a card, without an AID.
     */
    public static final FilePath MF_FILEPATH = new FilePath();

    /**
     * The file ID of the MF, shown as the first element of MF-rooted paths in getPath.
     */
    private static final int MF_FILE_ID = 0x3F00;

    /**
     * An unmodifiable copy of the caller's list, so getComponents can return it directly.
     */
    private final List<Integer> components;
    /**
     * Cloned on the way in and out, so this array is never shared with a caller.
     */
    private final byte[] optionalAID;
    /**
     * -1 means no SFI, so the path ends with its last component.
     */
    private final int sfi;

    /**
     * Creates the path of the MF.
     */
    public FilePath() {
        // Equal to MF_FILEPATH: no components, no AID and no SFI.
        this(Collections.<Integer>emptyList(), null, -1);
    }

    /**
     * Creates the path of a file directly under the MF.
     * 
     * @param fileID
     *            the file ID of the file.
     */
    public FilePath(int fileID) {
        this(Collections.singletonList(fileID), null, -1);
    }

    /**
     * Creates a path under the MF from the given file IDs.
     * 
     * @param fileIDs
     *            the file IDs below the MF, the MF itself excluded; never null.
     */
    public FilePath(int[] fileIDs) {
        this(toList(fileIDs), null, -1);
    }

    /**
     * Creates a path under the MF from its components.
     * 
     * @param components
     *            the file IDs below the MF, the MF itself excluded; never null.
     */
    public FilePath(List<Integer> components) {
        this(components, null, -1);
    }

    /**
     * Creates the path of the application DF with the given AID.
     * 
     * @param aid
     *            the AID of the application.
     */
    public FilePath(byte[] aid) {
        this(Collections.<Integer>emptyList(), aid, -1);
    }

    /**
     * Creates a path from its components, rooted at the ADF with the given AID or,
     * when the AID is null, at the MF.
     * 
     * @param components
     *            the file IDs below the root; never null.
     * @param optionalAID
     *            the AID of the root application, or null for the MF.
     */
    public FilePath(List<Integer> components, byte[] optionalAID) {
        this(components, optionalAID, -1);
    }

    /**
     * Creates a path that ends with an SFI.
     * 
     * @param components
     *            the file IDs of the DF holding the file, below the root; never null.
     * @param optionalAID
     *            the AID of the root application, or null for the MF.
     * @param sfi
     *            the short file identifier of the file inside that DF, or -1 for none.
     */
    public FilePath(List<Integer> components, byte[] optionalAID, int sfi) {
        Preconditions.checkForNull("components", components);

        // The list is copied, so later changes to the caller's list do not alter this path.
        this.components = Collections.unmodifiableList(new ArrayList<Integer>(components));
        // An empty array is kept as an AID, so it does not root the path at the MF.
        this.optionalAID = optionalAID == null ? null : optionalAID.clone();
        // The SFI is not range-checked. Any value other than -1 counts as an SFI.
        this.sfi = sfi;
    }

    private static List<Integer> toList(int[] fileIDs) {
        Preconditions.checkForNull("fileIDs", fileIDs);

        List<Integer> list = new ArrayList<Integer>(fileIDs.length);
        for (int fileID : fileIDs) {
            list.add(fileID);
        }

        return list;
    }

    /**
     * Returns the path of the file with the given ID inside the file named by
     * this path. The AID is kept.
     * 
     * @param fileID
     *            the file ID of the child.
     * @return the child's path.
     */
    public FilePath getChildPath(int fileID) {
        List<Integer> childComponents = new ArrayList<Integer>(components.size() + 1);
        childComponents.addAll(components);
        childComponents.add(fileID);

        // The SFI is dropped: the child of 3F00/7F20/SFI 05 with 6F38 is 3F00/7F20/6F38.
        return new FilePath(childComponents, optionalAID);
    }

    /**
     * Returns the path of the file with the given ID that has the same parent
     * as this path, so the last component is replaced.
     * 
     * @param fileID
     *            the file ID of the sibling.
     * @return the sibling's path.
     * @throws IllegalStateException
     *             if this is a root path, which has no siblings.
     */
    public FilePath getSiblingPath(int fileID) {
        // A path with no components has no sibling, even if it ends with an SFI.
        Preconditions.checkState(!components.isEmpty(), "A root path has no sibling");

        List<Integer> siblingComponents = new ArrayList<Integer>(components);
        siblingComponents.set(siblingComponents.size() - 1, fileID);

        // The SFI is dropped, and on a path ending with an SFI the last component of the DF is
        // replaced.
        return new FilePath(siblingComponents, optionalAID);
    }

    /**
     * Returns the root of this path: the MF, or the ADF when this path has an AID.
     * 
     * @return the root path.
     */
    public FilePath getRootPath() {
        // The SFI is dropped. An ADF path keeps its AID.
        return new FilePath(Collections.<Integer>emptyList(), optionalAID);
    }

    /**
     * Determines if this path names the MF.
     * 
     * @return true if this path has no components, no AID and no SFI.
     */
    public boolean isMF() {
        // An ADF path without components is not the MF, and neither is an MF path ending with an
        // SFI.
        return components.isEmpty() && optionalAID == null && sfi == -1;
    }

    /**
     * Determines if the given path names a file directly inside the file named
     * by this path. Both paths must have the same AID. A path ending with an SFI
     * is a child of the DF its components lead to.
     * 
     * @param path
     *            the possible child.
     * @return true if the path is a direct child of this one, false otherwise.
     */
    public boolean isChild(FilePath path) {
        // A path ending with an SFI names a file inside its own components, so nothing lies below
        // it.
        if (sfi != -1 || !Arrays.equals(optionalAID, path.optionalAID)) {
            return false;
        }

        // A path ending with an SFI is a child of the path made of its components: 3F00/7F20 has
        // the child 3F00/7F20/SFI 05.
        if (path.sfi != -1) {
            return components.equals(path.components);
        }

        // 3F00/7F20 is the parent of 3F00/7F20/6F38, but not of 3F00/7F20/5F3A/4F20.
        return path.components.size() == components.size() + 1 && path.components.subList(0, components.size()).equals(components);
    }

    /**
     * Returns the file IDs below the root of this path.
     * 
     * @return an unmodifiable list of the components, empty for a root path.
     */
    public List<Integer> getComponents() {
        return components;
    }

    /**
     * Returns the AID of the application this path is rooted at.
     * 
     * @return a copy of the AID, or null if the path is rooted at the MF.
     */
    public byte[] getOptionalAID() {
        return optionalAID == null ? null : optionalAID.clone();
    }

    /**
     * Returns a path with the same components and SFI as this one, rooted at the
     * application with the given AID.
     * 
     * @param aid
     *            the AID, or null to root the path at the MF.
     * @return the new path.
     */
    public FilePath setOptionalAID(byte[] aid) {
        // The constructor clones the AID, and null roots the path at the MF.
        return new FilePath(components, aid, sfi);
    }

    /**
     * Returns the short file identifier this path ends with.
     * 
     * @return the SFI, or -1 if the path does not end with an SFI.
     */
    public int getSFI() {
        return sfi;
    }

    /**
     * Returns the path as text, for example "3F00/7F20/6F38" for a path under the
     * MF or "A0000000871002/6F07" for a path under an ADF. An SFI is shown as a
     * final "SFI xx" element.
     * 
     * @return the path as text.
     */
    public String getPath() {
        StringBuilder builder = new StringBuilder();

        if (optionalAID == null) {
            // The MF is not a component, but it is shown first so MF-rooted paths read as 3F00/...
            builder.append(HexStrings.toHexWord(MF_FILE_ID, 2));
        }
        else {
            builder.append(HexStrings.toUnspacedHexString(optionalAID));
        }

        for (Integer component : components) {
            builder.append('/').append(HexStrings.toHexWord(component, 2));
        }

        if (sfi != -1) {
            // The SFI is shown one byte wide, as the final element "SFI xx".
            builder.append("/SFI ").append(HexStrings.toHexWord(sfi, 1));
        }

        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof FilePath)) {
            return false;
        }

        FilePath other = (FilePath) o;

        // Arrays.equals compares AID contents and treats two null AIDs as equal, so paths built
        // from separate but equal AID arrays are equal.
        return sfi == other.sfi && components.equals(other.components) && Arrays.equals(optionalAID, other.optionalAID);
    }

    @Override
    public int hashCode() {
        int result = components.hashCode();
        // Arrays.hashCode gives 0 for a null AID and depends on contents, which keeps it
        // consistent with equals.
        result = 31 * result + Arrays.hashCode(optionalAID);
        result = 31 * result + sfi;
        return result;
    }

    @Override
    public String toString() {
        // Same text as getPath, so a path can be logged directly.
        return getPath();
    }
}
