package com.cytador.DDFRuntime;

import com.cytador.filesystem.FileIDSelector;
import com.cytador.filesystem.FileLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>Class Name</h3>
 * 
 * DDFFileIDSelector <br>
 * 
 * <h3>Description</h3>
 * 
 * <code>DDFFileSelector</code> provides an application specific filesystem traversal for DDF. A file system search is provided within the current DF, the current EF and parents of both can be searched.
 * <p>
 * A special case is made for the 3F00.
 */
public class DDFFileIDSelector implements FileIDSelector {
    /*
     * (non-Javadoc)
     * 
     * @see com.cytador.filesystem.FileIDSelector#getPotentialSelections(com.cytador.filesystem.FileLocation, int, int)
     */
    public List<FileLocation> getPotentialSelections(FileLocation currentFile, int currentFileType, int fileID) {
        List<FileLocation> list = new ArrayList<>();

        // special case for the master file
        if (fileID == 0x3F00) {
            // The master file is looked up by its ID alone, with no path, whatever the current
            // location.
            list.add(new FileLocation().fileID(fileID));
            return list;
        }

        // File types 0 and 2: search up from the parent level
        if (currentFileType == 0 || currentFileType == 2) {
            // go up one level
            FileLocation parent = currentFile.getParent();

            // Types 0 and 2 skip the current level and try the parent and grandparent only.
            if (parent != null) {
                // add the search at the parent level
                list.add(parent.fileID(fileID));

                // go up another level
                parent = parent.getParent();

                if (parent != null) {
                    // add the search at the parent level
                    list.add(parent.fileID(fileID));

                    // if the parent FID is the one that is being looked for we can select it
                    if (parent.lastElement().getFID() == fileID) {
                        // The grandparent itself is offered when its own FID is the one requested.
                        list.add(parent);
                    }
                }
            }
        }

        // File types 1 and 2: search from the current level upwards
        if (currentFileType == 1 || currentFileType == 2) {
            // Types 1 and 2 try the current level first, then the parent and grandparent. Type 2
            // can therefore list the same location twice.
            list.add(currentFile.fileID(fileID));
            FileLocation parent = currentFile.getParent();

            if (parent != null) {
                // add the search at the parent level
                list.add(parent.fileID(fileID));

                // go up another level
                parent = parent.getParent();

                if (parent != null) {
                    // add the search at the parent level
                    list.add(parent.fileID(fileID));
                }
            }
        }

        // Returns an empty list for any other file type with a non-master ID. Earlier entries are
        // listed first.
        return list;
    }
}
