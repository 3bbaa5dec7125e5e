package com.cytador.specifications.filesystem;

import com.cytador.filesystem.FileLocation;
import com.cytador.utilities.Identifier;
import com.cytador.utilities.Key;

import java.util.HashMap;
import java.util.Map;

/**
 * Register a file that cannot be defined by standards but is uniquely identified.
 */
public class IdentifiedFileRegister {

    /**
     * Typed key, likely used to look up the register from a shared context.
     */
    public static final Key<IdentifiedFileRegister> KEY = new Key<IdentifiedFileRegister>();

    /** Map of card file to the layer. */
    private Map<FileLocation, Identifier> files = new HashMap<FileLocation, Identifier>();

    /**
     * Add information about a file. Overwrites existing layer.
     * 
     * @param fileInformation the file information.
     * @param layer the identifier.
     */
    public void registerFile(FileLocation fileInformation, Identifier layer) {
        // A later registration for the same location replaces the earlier identifier.
        files.put(fileInformation, layer);
    }

    /**
     * Get the identifier for a particular file or <code>null</code> if the file is unknown.
     * 
     * @param fileInformation the information about the file.
     * @return the identifier for the file.
     */
    public Identifier getIdentifier(FileLocation fileInformation) {
        // Lookup depends on FileLocation equality and hashCode.
        return files.get(fileInformation);
    }
}
