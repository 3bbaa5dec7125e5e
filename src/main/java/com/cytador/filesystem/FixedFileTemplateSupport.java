package com.cytador.filesystem;

import com.cytador.specifications.filesystem.EFSpecification;
import com.cytador.specifications.filesystem.FilePathKey;
import com.cytador.specifications.filesystem.FileSpecification;

import java.util.Map;

/**
 * Helper that registers fixed files into a template keyed by FileLocation.
 */
public class FixedFileTemplateSupport {

    /**
     * Adds a fixed file to the given template. The file is identified by its location.
     * If the file's specification defines an SFI then the last element of the
     * location also carries that SFI.
     * 
     * @param path
     *            the file which should be added.
     * @return the FileInformation for the file, if the path specified
     *         is unknown then null is returned.
     */
    public FileInformation addFile(FilePath path, FileInformationCreator fileInformationCreator, Map<FileLocation, FileInformation> template) {
        // An unknown path yields null, and in that case the template is left unchanged.
        FileInformation fileInformation = fileInformationCreator.getFileInformation(new FilePathKey(path));

        if (fileInformation != null) {
            FileLocation location = new FileLocation(path);

            FileSpecification specification = fileInformationCreator.getFileSpecification(new FilePathKey(path));
            if (specification != null && specification instanceof EFSpecification) {
                EFSpecification efSpecification = (EFSpecification) specification;

                // The SFI is attached only when the specification is for an EF, does not declare
                // "no SFI", and holds an SFI other than -1.
                if (!efSpecification.isNoSFI()) {
                    int sfi = efSpecification.getSfi();
                    if (sfi != -1) {
                        location = location.replaceLastElement(location.lastElement().withSFI(sfi));
                    }
                }
            }

            // The key is the location with the SFI if one was added, so lookups must use an equal
            // location.
            template.put(location, fileInformation);
        }

        return fileInformation;
    }
}
