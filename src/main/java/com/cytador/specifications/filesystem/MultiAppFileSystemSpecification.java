package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FilePath;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Specification of files on a card not easily defined on one tree such as an MF, and
 * files in applications.
 * 
 */
public class MultiAppFileSystemSpecification implements FileSystemSpecification {

    /** List of application file system specifications. */
    private List<ApplicationFileSystemSpecification> applications = new ArrayList<ApplicationFileSystemSpecification>();

    /** The MF specification. */
    private FileSystemSpecification mfSpecification = null;

    /**
     * Set the MF file specification.
     * 
     * @param specification the new value.
     */
    public void setMFSpecification(FileSystemSpecification specification) {
        this.mfSpecification = specification;
    }

    /**
     * Add an application to the specification.
     * 
     * @param specification the application specification to add
     */
    public void addApplication(ApplicationFileSystemSpecification specification) {
        // Null applications are rejected now, so the later loops never see null.
        Preconditions.checkForNull("specification", specification);
        applications.add(specification);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FileSpecification getFileSpecification(FileKey fileKey) {
        FilePath path = null;

        // Find the path for the specification
        if (fileKey.getType().equals(FilePathKey.TYPE)) {
            FilePathKey filePathKey = (FilePathKey) fileKey;
            path = filePathKey.getPath();
        } else if (fileKey.getType().equals(RangedFileKey.TYPE)) {
            RangedFileKey rangedFileKey = (RangedFileKey) fileKey;
            path = rangedFileKey.getParent();
        } else if (fileKey.getType().equals(TaggedFileKey.TYPE)) {
            TaggedFileKey taggedFileKey = (TaggedFileKey) fileKey;
            path = taggedFileKey.getParent();
        }

        // Key types other than path, ranged and tagged have no path, so no specification is found
        // for them.
        if (path == null) {
            return null;
        }

        // Lookup the MF or best matching application specification.
        FileSystemSpecification fileSystemSpecification = getBestMatch(path);
        if (fileSystemSpecification != null) {

            // For an application, rebuild the path against the application's AID prefix
            if (fileSystemSpecification instanceof ApplicationFileSystemSpecification) {
                List<Integer> components = path.getComponents();
                // The application specification stores keys under its AID prefix, so the path
                // components are rebuilt on that prefix before lookup. The ranged bounds and the
                // tag are kept unchanged.
                FilePath newPath = new FilePath(components, ((ApplicationFileSystemSpecification) fileSystemSpecification).getAidPrefix());

                // Construct the new key
                if (fileKey.getType().equals(FilePathKey.TYPE)) {
                    fileKey = new FilePathKey(newPath);
                } else if (fileKey.getType().equals(RangedFileKey.TYPE)) {
                    RangedFileKey rangedFileKey = (RangedFileKey) fileKey;
                    fileKey = new RangedFileKey(newPath, rangedFileKey.getRangeMin(), rangedFileKey.getRangeMax());
                } else if (fileKey.getType().equals(TaggedFileKey.TYPE)) {
                    TaggedFileKey taggedFileKey = (TaggedFileKey) fileKey;
                    fileKey = new TaggedFileKey(newPath, taggedFileKey.getTag());
                }
            }

            return fileSystemSpecification.getFileSpecification(fileKey);
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.cytador.specifications.filesystem.FileSystemSpecification#getFileKeyTypes()
     */
    @Override
    public Set<FileKeyType> getFileKeyTypes() {
        HashSet<FileKeyType> fileKeyTypes = new HashSet<FileKeyType>();
        if (mfSpecification != null) {
            fileKeyTypes.addAll(mfSpecification.getFileKeyTypes());
        }
        for (ApplicationFileSystemSpecification specification : applications) {
            fileKeyTypes.addAll(specification.getFileKeyTypes());
        }
        return fileKeyTypes;
    }

    /**
     * Fetch the best matching file system specification given a path. Consider
     * searching for CARD path to fetch a card object?.
     * 
     * @param path the path.
     * @return the best matching file system specification or <code>null</code>.
     */
    private FileSystemSpecification getBestMatch(FilePath path) {
        FileSystemSpecification specification = null;
        // An MF-rooted path starts as a candidate for the MF specification. An application match
        // found below replaces it.
        if (path.getRootPath().isMF()) {
            specification = mfSpecification;
        }
        byte[] aidBytes = path.getOptionalAID();
        int bestMatchLength = 0;
        if (aidBytes != null) {
            for (ApplicationFileSystemSpecification applicationSpecification : applications) {
                byte[] aidPrefix = applicationSpecification.getAidPrefix();
                // The longest matching AID prefix wins. Equal lengths keep the earlier-added
                // application, because the test is strictly greater.
                if (ByteUtils.startsWith(aidPrefix, aidBytes)) {
                    if (aidPrefix.length > bestMatchLength) {
                        specification = applicationSpecification;
                        // Only a prefix longer than zero can match, so an empty AID prefix never
                        // wins.
                        bestMatchLength = applicationSpecification.getAidPrefix().length;
                    }
                }
            }
        }
        return specification;
    }

    /*
     * (non-Javadoc)
     * @see com.cytador.specifications.filesystem.FileSystemSpecification#getFileKeys(com.
     * cytador.specifications.filesystem.FileKeyType)
     */
    @Override
    public List<FileKey> getFileKeys(FileKeyType fileKeyType) {
        List<FileKey> keys = new ArrayList<FileKey>();
        if (mfSpecification != null) {
            keys.addAll(mfSpecification.getFileKeys(fileKeyType));
        }
        for (ApplicationFileSystemSpecification specifcation : applications) {
            keys.addAll(specifcation.getFileKeys(fileKeyType));
        }
        // Keys from all specifications are merged and then put in FileKey order. Keys of different
        // classes order by class name.
        Collections.sort(keys);
        return keys;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cytador.specifications.filesystem.FileSystemSpecification#getFixedChildren(com
     * .cytador.filesystem.FilePath)
     */
    @Override
    public List<FilePath> getFixedChildren(FilePath filePath) {
        Preconditions.checkForNull("parentPath", filePath);
        List<FilePath> children = new ArrayList<FilePath>();
        if (mfSpecification != null) {
            children.addAll(mfSpecification.getFixedChildren(filePath));
        }
        for (ApplicationFileSystemSpecification specification : applications) {
            children.addAll(specification.getFixedChildren(filePath));
        }
        // Children from the MF and from every application are combined without removing duplicates
        // or sorting.
        return children;
    }

}
