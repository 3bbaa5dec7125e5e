package com.cytador.data.iso7816;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.PrimitiveUtils;
import com.cytador.utilities.StringUtils;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import static com.cytador.utilities.HexStrings.toUnspacedHexString;
import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkForNull;
import static com.cytador.utilities.Preconditions.checkLowerRange;
import static com.cytador.utilities.Preconditions.checkRange;
import static java.lang.Math.min;

/**
 * Immutable path of 16-bit file IDs, optionally rooted at an AID; equality compares the AID bytes
 * and the ID list.
 */
public final class FilePath {

    private static final int MF_ID = 0x3f00;
    /**
     * Built from MF_ID through filePath(int...), so MF_ID must be declared first or the ID would
     * still be zero here.
     */
    private static final FilePath MF = filePath(MF_ID);

    private final ImmutableList<Integer> fileIDList;
    private final byte[] aid;
    private final boolean isAbsolute;
    private final String toString;

    /*
     * Creates a new instance of FilePath.
     * This instance holds a copy of the aid.
     * 
     * @seealso filePath factory methods
     */
    private FilePath(byte[] aid, ImmutableList<Integer> path) {
        checkForNull("path", path);
        check(!path.isEmpty(), "path may not be empty");
        if (aid != null) {
            checkRange("aid.length", aid.length, 1, 16);
        }
        this.fileIDList = path;
        this.aid = aid == null ? null : aid.clone();
        // An AID always makes the path absolute; otherwise only a leading MF ID does.
        this.isAbsolute = aid != null ? true : fileIDList.get(0) == MF_ID;
        // Computed once because every field it reads is final.
        this.toString = generateToString();
    }

    /*
     * Builds a path from the given file IDs.
     * 
     * @seealso the private constructor. 
     */
    public static FilePath filePath(int... fileIDs) {
        checkForNull("fileIDs", fileIDs);
        checkLowerRange("fileIDs.length", fileIDs.length, 1);
        for (int fileID : fileIDs) {
            checkRange("fileID", fileID, 0, 65535);
        }
        // Never carries an AID, so the result is absolute only when the first ID is 0x3f00.
        return new FilePath(null, ImmutableList.copyOf(PrimitiveUtils.toIntegerList(fileIDs)));
    }

    /**
     * Parses a path of '/'-separated file IDs, optionally starting with an AID.
     */
    public static FilePath filePath(String pathAsString) {
        checkForNull("pathAsString", pathAsString);
        check(!pathAsString.trim().isEmpty(), "pathAsString may not be empty");
        StringTokenizer tokenizer = new StringTokenizer(pathAsString, "/");
        assert tokenizer.hasMoreTokens();
        byte[] aid = null;
        ImmutableList.Builder<Integer> fileIDs = ImmutableList.builder();
        String firstToken = tokenizer.nextToken().trim();
        // Three or more hex bytes, e.g. "A0 00 00 00 87", are read as an AID; two bytes would be a
        // file ID instead.
        Pattern aidPattern = Pattern.compile("(\\p{XDigit}{2} *){3,}+");
        if (aidPattern.matcher(firstToken).matches()) {
            aid = HexStrings.fromUnspacedHexString(firstToken.replaceAll(" ", ""));
            // The -1 placeholder keeps the ADF as the list's first element, so getFileID and
            // getParent work on AID paths.
            fileIDs.add(-1); // represent the ADF
        } else {
            fileIDs.add(parseAsFileID(firstToken));
        }
        while (tokenizer.hasMoreTokens()) {
            fileIDs.add(parseAsFileID(tokenizer.nextToken().trim()));
        }
        return new FilePath(aid, fileIDs.build());
    }

    /*
     * Returns the path representing the master file.
     */
    public static FilePath mf() {
        return MF;
    }

    /*
     * Creates a FilePath representing an ADF.
     * This instance holds a copy of the aid.
     */
    public static FilePath adf(byte[] aid) {
        // A bare ADF has exactly one element, the -1 placeholder, so isADF holds for it.
        return new FilePath(aid, ImmutableList.of(-1));
    }

    public boolean isAbsolute() {
        return isAbsolute;
    }

    public boolean isRelative() {
        return !isAbsolute;
    }

    public boolean isRoot() {
        return isMF() || isADF();
    }

    /**
     * Returns the root of this path.
     * This may be a master file or application DF.
     * 
     * @return Null if this is a relative path.
     */
    public FilePath getRoot() {
        if (isRelative())
            return null;
        else if (aid != null)
            return adf(aid);
        else
            // MF
            return MF;
    }

    /**
     * Returns the parent directory or null if this path represents
     * the root of the FilePath tree, a master file or an application DF.
     * 
     * @return null if this path represents the root of the FilePath  tree, a master file or an application DF.
     */
    public FilePath getParent() {
        if (isRoot())
            return null;
        // A one-element relative path has no parent to fall back to.
        if (isRelative() && fileIDList.size() == 1)
            return null;
        else
            return new FilePath(aid, fileIDList.subList(0, fileIDList.size() - 1));
    }

    /**
     * The file ID of this directory or file. 
     */
    public int getFileID() {
        return fileIDList.get(fileIDList.size() - 1);
    }

    /*
     * The AID for this directory.
     * 
     * @return The AID or null, if this path does not represent a root directory.
     */
    public byte[] getAID() {
        // The AID is returned only for the root itself, not for files under it.
        return isRoot() ? aid : null;
    }

    /*
     * Creates a new path with the given relative file path appended to this path.
     * 
     * @param filePath    a relative file path that gets appended to this file path.
     * @return a new path with the given file path appended.
     */
    public FilePath child(FilePath filePath) {
        checkForNull("filePath", filePath);
        check(filePath.isRelative(), "Only relative file paths are allowed in FilePath.child(FilePath)");
        // The child keeps this path's AID, so appending to an ADF stays absolute.
        return new FilePath(aid, ImmutableList.<Integer> builder().addAll(fileIDList).addAll(filePath.fileIDList)
                .build());
    }

    /*
     * Creates a child path for this path.
     * 
     * @seealso child(FilePath)
     * @seealso filePath(int...)
     */
    public FilePath child(int... fileIDs) {
        checkForNull("fileIDs", fileIDs);
        checkLowerRange("fileIDs.length", fileIDs.length, 1);
        // Rejected here because a leading MF would make the appended path absolute.
        check(fileIDs[0] != MF_ID, "Expected a relative path, the first element cannot be the MF.");
        return child(filePath(fileIDs));
    }

    /**
     * Creates a child path for this path.
     * 
     * @seealso child(FilePath)
     * @seealso filePath(String)
     */
    public FilePath child(String filePathAsString) {
        checkForNull("filePathAsString", filePathAsString);
        return child(filePath(filePathAsString));
    }
    
    @Override
    public String toString() {
        return toString;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(aid);
        result = prime * result + ((fileIDList == null) ? 0 : fileIDList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilePath other = (FilePath) obj;
        if (!Arrays.equals(aid, other.aid))
            return false;
        if (fileIDList == null) {
            if (other.fileIDList != null)
                return false;
        } else if (!fileIDList.equals(other.fileIDList))
            return false;
        return true;
    }
    
    private static int parseAsFileID(String fileID) {
        // Two hex bytes, optionally spaced, e.g. "3F 00" gives 0x3f00.
        if (fileID.matches("(\\p{XDigit}{2} *){2}")) {
            fileID = fileID.replaceAll(" ", "");
            return Integer.parseInt(fileID, 16);
        }
        throw new IllegalArgumentException("Illegal file ID " + fileID + ", file IDs must consist of 2 hex digits.");
    }

    private boolean isMF() {
        return fileIDList.size() == 1 && fileIDList.get(0) == MF_ID;
    }

    private boolean isADF() {
        return fileIDList.size() == 1 && aid != null;
    }

    private String generateToString() {
        List<String> components = Lists.newArrayList();
        List<Integer> path = fileIDList;
        if(aid != null) {
            components.add(formatAID(aid));
            // Skips the -1 ADF placeholder, which the AID text already stands for.
            path = path.subList(1, path.size());
        }
        components.addAll(Lists.transform(path, new Function<Integer, String>() {

            @Override
            public String apply(Integer from) {
                return HexStrings.toHexWord(from, 2);
            }
        }));
        return StringUtils.join(components, "/");
    }
    
    private static String formatAID(byte[] aid) {
        // The AID is split after five bytes, e.g. 7 bytes give "A000000087 1002".
        StringBuilder b = new StringBuilder(toUnspacedHexString(Arrays.copyOfRange(aid, 0, min(aid.length, 5))));
        if(aid.length > 5)
            b.append(" ").append(toUnspacedHexString(Arrays.copyOfRange(aid, 5, aid.length)));
        return b.toString();
    }
}
